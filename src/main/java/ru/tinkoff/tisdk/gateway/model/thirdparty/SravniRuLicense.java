/*
 * Immutable series, number and date strings, kept unparsed; SravniRuCarDocument extends it to
 * reuse these three fields.
 */
package ru.tinkoff.tisdk.gateway.model.thirdparty;

public class SravniRuLicense {

    public final String Series;
    public final String Number;
    public final String Date;

    public SravniRuLicense(final String series,
                           final String number,
                           final String date) {
        this.Series = series;
        this.Number = number;
        this.Date = date;
    }
}
