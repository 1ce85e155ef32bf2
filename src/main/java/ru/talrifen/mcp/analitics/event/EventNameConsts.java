/*
 * String values used as event names. Each Event subclass passes one of them to the Event
 * constructor, which keeps it as the event's name and also stores it in the data map under the
 * eventName key, so changing a value changes what gets sent.
 */
package ru.talrifen.mcp.analitics.event;

public class EventNameConsts {

    public static final String EVENT_NAME_APPLICATION_LOADED = "applicationLoaded";
    public static final String EVENT_NAME_LOGIN = "login";
    public static final String EVENT_NAME_OFERTA = "oferta";
    public static final String EVENT_NAME_POPUP_SUBS_SUBMIT = "popupSubsSubmit";
    public static final String EVENT_NAME_POPUP_SUBS_CLOSED = "popupSubsClosed";
    /**
     * Card submission and payment events; both payment events may add a serializationID entry when
     * GTMUtils supplies one.
     */
    public static final String EVENT_NAME_CARD_SUBMIT = "cardSubmit";
    public static final String EVENT_NAME_PAYMENT_SUBMIT = "paymentSubmit";
    public static final String EVENT_NAME_RECEIPT_SENT = "receiptSent";
    public static final String EVENT_NAME_PAYMENT_FAIL = "paymentFail";
    public static final String EVENT_NAME_BANNER_SHOW = "bannerShow";
    public static final String EVENT_NAME_BANNER_CLOSE = "bannerClose";
    public static final String EVENT_NAME_BANNER_CLICK = "bannerClick";
    /**
     * Fine, document and insurance events; the three insurance events carry productName and
     * policyType, and the document ones carry productName only.
     */
    public static final String EVENT_NAME_ADD_FINE = "addFine";
    public static final String EVENT_NAME_ADD_DOC = "addDoc";
    public static final String EVENT_NAME_ADD_INSUR = "addInsur";
    public static final String EVENT_NAME_EDIT_DOC = "editDoc";
    public static final String EVENT_NAME_EDIT_INSUR = "editInsur";
    public static final String EVENT_NAME_REMOVE_FINE = "removeFine";
    public static final String EVENT_NAME_REMOVE_DOC = "removeDoc";
    public static final String EVENT_NAME_REMOVE_INSUR = "removeInsur";
    public static final String EVENT_NAME_ATTACH_CARD = "attachCard";
    public static final String EVENT_NAME_DEATACH_CARD = "deattachCard";
    /**
     * screenLoaded carries screenName plus the screen's own data map, while subsUpdate records a
     * channel and on or off.
     */
    public static final String EVENT_NAME_SCREEN_LOADED = "screenLoaded";
    public static final String EVENT_NAME_ON_APP_OPEN_ATTR = "onAppOpenAttribution";
    public static final String EVENT_NAME_SUBS_CHANNEL_UPDATE = "subsUpdate";
}
