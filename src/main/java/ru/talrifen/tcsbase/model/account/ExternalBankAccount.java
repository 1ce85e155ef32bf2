package ru.talrifen.tcsbase.model.account;

/**
 * A external (another bank's card) account of the accounts list.
 */
public class ExternalBankAccount extends BankAccount {
}
