/*
 * Holds a bank name and a correspondent account wrapped in an inner class; the getter unwraps it,
 * returning null when absent.
 */
package ru.tinkoff.core.model.operation;

public class BankInfo {
	private String name;
	private CorrespondentAccount correspondentAccount;

	public String getName() {
		return name;
	}

	public String getCorrespondentAccount() {
		return correspondentAccount == null ? null : correspondentAccount.value;
	}

	private class CorrespondentAccount {
		String value;
	}
}
