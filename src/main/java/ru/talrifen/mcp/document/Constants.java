/*
 * Integer codes for document types and string field keys; the type codes are compared with the
 * values returned by Document.getDocumentType().
 */
package ru.talrifen.mcp.document;

public class Constants {

    public static final int DOCUMENT_TYPE_DRIVER = 3;
    public static final int DOCUMENT_TYPE_CAR = 4;
    public static final int DOCUMENT_TYPE_ACT = 5;
    public static final int DOCUMENT_TYPE_BIKE = 6;

    public static final String FIELD_DOCUMENT = "document";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_FIO = "fio";

}
