/*
 * Technical inspection record whose source is always customer and whose document type is always
 * DiagnosticCard; only the inspection number and expiration date vary, and both are stored as the
 * given strings.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GTechInspectionInfo {

    public static final String SOURCE_INFO_CUSTOMER = "customer";
    public static final String DOC_TYPE_DC = "DiagnosticCard";

    public final String SourceInfo;
    public final String TechDocumentType;
    public final String TechInspNumber;
    public final String TechInspExpirationDate;


    public GTechInspectionInfo(String techInspNumber, String techInspExpirationDate) {
        this.SourceInfo = SOURCE_INFO_CUSTOMER;
        this.TechDocumentType = DOC_TYPE_DC;
        this.TechInspNumber = techInspNumber;
        this.TechInspExpirationDate = techInspExpirationDate;
    }
}
