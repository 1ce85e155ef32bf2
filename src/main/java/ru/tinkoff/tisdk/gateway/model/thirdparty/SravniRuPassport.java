/*
 * Immutable passport series, number and issue date, all stored as the given strings without
 * parsing or validation.
 */
package ru.tinkoff.tisdk.gateway.model.thirdparty;

public class SravniRuPassport {

    public final String Series;
    public final String Number;
    public final String IssueDate;

    public SravniRuPassport(final String series,
                            final String number,
                            final String issueDate) {
        this.Series = series;
        this.Number = number;
        this.IssueDate = issueDate;
    }
}
