package ru.talrifen.tcsbase.model.account;

import java.util.Collection;

import ru.talrifen.tcsbase.model.Card;
import ru.tinkoff.mcp.data.repository.card.service.AccountType;

/**
 * The common part of a bank account: its type and the cards it holds.
 */
public class BaseBankAccount extends BankAccount {

    private AccountType accountType;
    /**
     * Never set in this class, so it stays null unless the object is filled from outside.
     */
    private Collection<Card> cardNumbers;

    public AccountType getAccountType() {
        return accountType;
    }

    public Collection<Card> getCardNumbers() {
        return cardNumbers;
    }
}
