package ru.talrifen.tcsbase.model.account;

import java.io.Serializable;

/**
 * A bank account of the accounts list; its common part is read into {@link BaseBankAccount}.
 */
public class BankAccount implements Serializable {

    /**
     * Null until setAccount is called; the type and cards are read through it.
     */
    private BaseBankAccount account;

    public BaseBankAccount getAccount() {
        return account;
    }

    public void setAccount(BaseBankAccount account) {
        this.account = account;
    }
}
