/*
 * Reuses the series, number and date fields of SravniRuLicense and adds an int document type. The
 * constructor accepts any int, not just the two constants.
 */
package ru.tinkoff.tisdk.gateway.model.thirdparty;

public class SravniRuCarDocument extends SravniRuLicense {

    public static final int TYPE_PTS = 1;
    public static final int TYPE_STS = 2;

    public final int DocumentType;

    public SravniRuCarDocument(String series, String number, String date, int documentType) {
        super(series, number, date);
        this.DocumentType = documentType;
    }
}
