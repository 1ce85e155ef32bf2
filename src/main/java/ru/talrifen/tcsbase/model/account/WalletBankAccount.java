package ru.talrifen.tcsbase.model.account;

/**
 * A wallet account of the accounts list.
 */
public class WalletBankAccount extends BankAccount {
}
