/*
 * Enumerates the predefined smart field kinds and maps integer codes onto them.
 */
package ru.tinkoff.core.smartfields;

/**
 * Предопределенные типы полей
 */
public enum SmartFieldAttrs$FieldType {
    TEXT,
    DATE,
    SIMPLE_LIST,
    FULL_NAME,
    PHONE_NUMBER,
    BOOLEAN,
    CARD_NUMBER,
    MULTI_CHOICE_LIST,
    SIMPLE_LIST_NEW,
    SLIDER,
    STEPPER,
    IMAGE_SUGGESTED_FIELD,
    PICTURE;

    /**
     * Codes follow declaration order, from 0 for TEXT through 12 for PICTURE, so code 5 gives
     * BOOLEAN. Any other code, including negatives, returns null rather than throwing, so callers
     * must check the result. A new constant needs its own case here, because nothing derives the
     * mapping from ordinal().
     */
    public static SmartFieldAttrs$FieldType byCode(int code) {
        switch (code) {
            case 0:return SmartFieldAttrs$FieldType.TEXT;
            case 1:return SmartFieldAttrs$FieldType.DATE;
            case 2:return SmartFieldAttrs$FieldType.SIMPLE_LIST;
            case 3:return SmartFieldAttrs$FieldType.FULL_NAME;
            case 4:return SmartFieldAttrs$FieldType.PHONE_NUMBER;
            case 5:return SmartFieldAttrs$FieldType.BOOLEAN;
            case 6:return SmartFieldAttrs$FieldType.CARD_NUMBER;
            case 7:return SmartFieldAttrs$FieldType.MULTI_CHOICE_LIST;
            case 8:return SmartFieldAttrs$FieldType.SIMPLE_LIST_NEW;
            case 9:return SmartFieldAttrs$FieldType.SLIDER;
            case 10:return SmartFieldAttrs$FieldType.STEPPER;
            case 11:return SmartFieldAttrs$FieldType.IMAGE_SUGGESTED_FIELD;
            case 12:return SmartFieldAttrs$FieldType.PICTURE;
        }
        return null;
    }
}
