/*
 * Holds the constants shared by the Google Tag Manager integration: container settings, names of
 * tracking calls, data-layer keys, allowed values for those keys, parameter names and screen
 * names. AnalyticsDataCollector pushes values under the KEY_DATA_LAYER_ keys and pairs several of
 * them with the value constants grouped further down. Keys and values travel as plain strings, so
 * editing a value changes what is sent, not only a Java identifier.
 */
package ru.talrifen.mcp.analitics.gtm;

/**
 * Константы Google Tag Manager.
 */
public class GTMConstants {

    public static final String GTM_CONTAINER_ID = "GTM-XXXXXX";
    public static final long CONTAINER_REFRESH_TIME_INTERVAL = 420000L;
    /**
     * Unlike the refresh interval above, this timeout carries its unit in its name: 3000
     * milliseconds is three seconds.
     */
    public static final int TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS = 3000;

    //trackEventGTM
    public static final String TRACK_EVENT_GTM = "trackEventGTM";

    //trackActionGTM
    public static final String TRACK_ACTION_GTM = "trackActionGTM";

    //trackStateGTM
    public static final String TRACK_STATE_GTM = "trackStateGTM";

    //trackLifetimeValueIncreaseGTM
    public static final String TRACK_LIFE_TIME_VALUE_INCREASE_GTM = "trackLifetimeValueIncreaseGTM";

    //trackTimedActionStartGTM
    public static final String TRACK_TIMED_ACTION_START_GTM = "trackTimedActionStartGTM";

    //trackTimedActionEndGTM
    public static final String TRACK_TIMED_ACTION_END_GTM = "trackTimedActionEndGTM";

    //trackTimedActionUpdateGTM
    public static final String TRACK_TIMED_ACTION_UPDATE_GTM = "trackTimedActionUpdateGTM";

    //setCustomerUserIdGTM
    public static final String SET_CUSTOMER_USER_ID_GTM = "setCustomerUserIdGTM";

    /**
     * Поля из dataLayer
     */
    public static final String EVENT_NAME = "eventName";
    //"screenName": поле для трекинга экранов приложения
    public static final String KEY_DATA_LAYER_SCREEN_NAME = "screenName";

    public static final String BANNER_GO_ABROAD = "bannerGoAbroad";

    public static final String FLG = "flg";
    public static final String FLG1 = "flg1";


    public static final String FLG_GEN_SER_ID_ON_LIFECYCLE_EVENT = "generateSerializationIDOnLifecycleEvent";
    /**
     * Despite the similar names, this key is the string orderCardSerializationID while
     * KEY_DATA_LAYER_SERIALIZATION_ID is serializationID, so they are two separate data-layer
     * fields.
     */
    public static final String KEY_DATA_LAYER_SERIALIZATION_ID2 = "orderCardSerializationID";
    /**
     * Names a tracking call in the same style as the TRACK_ constants above, ending in the GTM
     * suffix.
     */
    public static final String COLLECT_LIFE_CYCLE_DATA_WITH_ADDITIONAL_DATA_GTM = "collectLifecycleDataWithAdditionalDataGTM";
    public static final String KEY_DATA_LAYER_PID = "pid";
    public static final String KEY_DATA_LAYER_C = "c";

    public static final String KEY_DATA_LAYER_SERIALIZATION_ID = "serializationID";
    //идентификатор устройства
    public static final String KEY_DATA_LAYER_DEVICE_ID = "deviceID";
    public static final String KEY_DATA_LAYER_SIEBEL_ID = "siebelID";
    //уникальный идентификатор оплаты
    public static final String KEY_DATA_LAYER_PAYMENT_ID = "paymentID";
    //Тип ошибки
    public static final String KEY_DATA_LAYER_ERROR_TYPE = "errorType";
    //"campaign_id"
    public static final String KEY_DATA_LAYER_CAMPAIGN_ID = "campaign_id";
    //"af_status"
    public static final String KEY_DATA_LAYER_AF_STATUS = "af_status";
    //"af_ad_id"
    public static final String KEY_DATA_LAYER_AF_AD_ID = "af_ad_id";
    //"af_keywords"
    public static final String KEY_DATA_LAYER_AF_KEYWORDS = "af_keywords";
    //"af_sub1"
    public static final String KEY_DATA_LAYER_AF_SUB1 = "af_sub1";
    //"af_cost_model"
    public static final String KEY_DATA_LAYER_AF_COST_MODEL = "af_cost_model";
    //способ авторизации ("email"/"phone")
    public static final String KEY_DATA_LAYER_AUTH_METHOD = "authMethod";
    //идентификатор сессии
    public static final String KEY_DATA_LAYER_SESSION_ID = "sessionID";
    //IDFA
    public static final String KEY_DATA_LAYER_ID_FA = "IDFA";
    //mcvisid
    public static final String KEY_DATA_LAYER_MC_VIS_ID = "mcvisid";
    //analyticsID
    public static final String KEY_DATA_LAYER_ANALYTICS_ID = "analyticsID";
    //attachedCard ("us"/"nonus"/"no")
    public static final String KEY_DATA_LAYER_ATTACHED_CARD = "attachedCard";
    //clientType ("authorized"/"anonymous")
    public static final String KEY_DATA_LAYER_CLIENT_TYPE = "clientType";
    //dlNum - количество ВУ
    public static final String KEY_DATA_LAYER_DL_NUM = "dlNum";
    //docsNum - количество добавленных пользователем документов
    public static final String KEY_DATA_LAYER_DOCS_NUM = "docsNum";
    //finesAvailNum: количество доступных штрафов
    public static final String KEY_DATA_LAYER_FINES_AVAIL_NUM = "finesAvailNum";
    //finesAvailSum: сумма, на которую начислены доступные штрафы
    public static final String KEY_DATA_LAYER_FINES_AVAIL_SUM = "finesAvailSum";
    //finesComission:
    public static final String KEY_DATA_LAYER_FINES_COMMISSION = "finesComission";
    //finesNum
    public static final String KEY_DATA_LAYER_FINES_NUM = "finesNum";
    //finesSum
    public static final String KEY_DATA_LAYER_FINES_SUM = "finesSum";
    //insurNum:
    public static final String KEY_DATA_LAYER_INSUR_NUM = "insurNum";
    //loginStatus("authorized"/"anonymous")
    public static final String KEY_DATA_LAYER_LOGIN_STATUS = "loginStatus";
    //newUser("new"/"repeat")
    public static final String KEY_DATA_LAYER_NEW_USER = "newUser";
    //overdue
    public static final String KEY_DATA_LAYER_OVERDUE = "overdue";
    //overdueDays
    public static final String KEY_DATA_LAYER_OVERDUE_DAYS = "overdueDays";
    //subsChannels (email/phone/push или пустая строка)
    public static final String KEY_DATA_LAYER_SUBS_CHANNELS = "subsChannels";
    //subsEnabled (true/false)
    public static final String KEY_DATA_LAYER_SUBS_ENABLED = "subsEnabled";
    //channelType
    public static final String KEY_DATA_LAYER_CHANNEL_TYPE = "channelType";
    //channelValue ("on"/"off")
    public static final String KEY_DATA_LAYER_CHANNEL_VALUE = "channelValue";
    public static final String KEY_DATA_LAYER_OPTION = "option";
    //productType
    public static final String KEY_DATA_LAYER_PRODUCT_TYPE = "productType";
    //policyType
    public static final String KEY_DATA_LAYER_POLICY_TYPE = "policyType";
    //productCategory
    public static final String KEY_DATA_LAYER_PRODUCT_CATEGORY = "productCategory";
    //productName
    public static final String KEY_DATA_LAYER_PRODUCT_NAME = "productName";
    /***
     * ЗНАЧЕНИЯ ПАРАМЕТРОВ
     **/

    //AUTH METHODS
    public static final String AUTH_METHOD_VALUE_EMAIL = "email";
    /**
     * These two values match the "email"/"phone" choices documented for
     * KEY_DATA_LAYER_AUTH_METHOD.
     */
    public static final String AUTH_METHOD_VALUE_PHONE = "phone";

    //new user
    public static final String NEW_USER_VALUE_NEW = "new";
    /**
     * collectApplicationData pushes "new" while ALREADY_LAUNCHED is still unset and "repeat" on
     * every later run.
     */
    public static final String NEW_USER_VALUE_REPEAT = "repeat";

    //clientType
    public static final String CLIENT_TYPE_VALUE_AUTHORIZED = "authorized";
    /**
     * Shared by two keys: clientType (has the user ever authorized) and loginStatus (is the user
     * authorized now).
     */
    public static final String CLIENT_TYPE_VALUE_ANONYMOUS = "anonymous";

    //subscription
    public static final String SUBS_CHANNELS_VALUE_PHONE = "phone";
    /**
     * collectSubsChannels joins these with spaces in the order email, phone, push, so subsChannels
     * can hold several words, e.g. "email push".
     */
    public static final String SUBS_CHANNELS_VALUE_EMAIL = "email";
    public static final String SUBS_CHANNELS_VALUE_PUSH = "push";

    //attachedCard
    public static final String ATTACHED_CARD_VALUE_US = "us";
    /**
     * collectCardData writes "us", "nonus" and "no" as literals rather than through these
     * constants, so changing a value here does not change what it pushes.
     */
    public static final String ATTACHED_CARD_VALUE_NO = "no";
    public static final String ATTACHED_CARD_VALUE_NON_US = "nonus";

    //subscription channel value
    public static final String CHANNEL_VALUE_ON = "on";
    /**
     * on/off are the values documented for channelValue, each describing the channel named under
     * channelType.
     */
    public static final String CHANNEL_VALUE_OFF = "off";

    //product category
    public static final String PRODUCT_CATEGORY_VALUE_FINES = "Fines";
    /**
     * Category values are capitalized and may contain a space, unlike the lowercase value sets
     * above.
     */
    public static final String PRODUCT_CATEGORY_VALUE_CARD_CREDIT = "Credit Cards";
    public static final String PRODUCT_CATEGORY_VALUE_CARD_DEBIT = "Debit Cards";

    //document product name
    public static final String DOCUMENT_PRODUCT_NAME_VALUE_DRIVER = "driver";
    /**
     * Document product names are single lowercase words.
     */
    public static final String DOCUMENT_PRODUCT_NAME_VALUE_AUTO = "auto";
    public static final String DOCUMENT_PRODUCT_NAME_VALUE_MOTO = "moto";

    //card product name
    public static final String CARD_PRODUCT_NAME_VALUE_BLACK = "Tinkoff Black";
    public static final String CARD_PRODUCT_NAME_VALUE_PLATINUM = "Tinkoff Platinum";
    public static final String CARD_PRODUCT_NAME_VALUE_ALL_AIRLINES = "Tinkoff All Airlines";

    //polisy
    public static final String POLICY_TYPE_VALUE_KASCO = "kasko";
    /**
     * Policy type values for policyType; the combined value joins two names with "+".
     */
    public static final String POLICY_TYPE_VALUE_OSAGO = "osago";
    public static final String POLICY_TYPE_VALUE_OSAGO_KASCO = "osago+ksako";

    /***
     * ПАРАМЕТРЫ И ЭКРАНЫ
     **/
    public static final String PARAMETER_TF_EVENT_NAME = "tf.EventName";

    /**
     * The tf. parameter names use a lowercase prefix, while the screen names below use uppercase
     * TF., so case-sensitive matching keeps the two sets apart.
     */
    public static final String PARAMETER_TF_STATE_NAME = "tf.StateName";
    public static final String PARAMETER_TF_LTV_INCREASE_AMOUNT = "tf.LTVIncreaseAmount";
    public static final String PARAMETER_TF_TIMING_NAME = "tf.TimingName";
    public static final String PARAMETER_TF_VIS_ID = "tf.visid";
    /**
     * Screen names, sent under screenName, form a dotted hierarchy under TF.; for example
     * TF.Fines.List, TF.Fines.Receipt and TF.Fines.FineDetails all sit under TF.Fines, so a prefix
     * such as "TF.Fines." selects that whole section.
     */
    public static final String SCREEN_SPLASH = "TF.Splash";
    public static final String SCREEN_SIGN_UP = "TF.SignUp";
    public static final String SCREEN_CONFIRMATION = "TF.Confirmation";
    /**
     * TF.Confirmation is a screen in its own right and also the parent of the Notification, SignUp
     * and Payment variants.
     */
    public static final String SCREEN_CONFIRMATION_NOTICE = "TF.Confirmation.Notification";
    public static final String SCREEN_CONFIRMATION_SIGN_UP = "TF.Confirmation.SignUp";
    public static final String SCREEN_CONFIRMATION_PAYMENT = "TF.Confirmation.Payment";
    public static final String SCREEN_CARDS = "TF.Cards";
    public static final String SCREEN_CARD = "TF.Card";
    public static final String SCREEN_PAYMENTS = "TF.Payments";
    public static final String SCREEN_FINES_LIST = "TF.Fines.List";
    public static final String SCREEN_FINES_RECEIPT = "TF.Fines.Receipt";
    public static final String SCREEN_FINES_SEARCH = "TF.Fines.Search";
    public static final String SCREEN_FINES_GROUP_PAYMENT_ERROR = "TF.Fines.GroupPaymentError";
    public static final String SCREEN_FINES_VIOLATOR_INPUT = "TF.Fines.ViolatorInput";
    public static final String SCREEN_FINES_DETAILS = "TF.Fines.FineDetails";
    public static final String SCREEN_MENU = "TF.Menu";
    public static final String SCREEN_NOTIFICATIONS = "TF.Notifications";
    /**
     * The edit screen nests under TF.Notifications, one level below the list screen.
     */
    public static final String SCREEN_NOTIFICATIONS_EDIT = "TF.Notifications.Edit";
    /**
     * The insurance screens follow the same List/Add/Edit pattern as the document screens further
     * down.
     */
    public static final String SCREEN_INSURANCE_LIST = "TF.Insurance.List";
    public static final String SCREEN_INSURANCE_ADD = "TF.Insurance.Add";
    public static final String SCREEN_INSURANCE_EDIT = "TF.Insurance.Edit";
    public static final String SCREEN_DOCUMENTS_LIST = "TF.Documents.List";
    public static final String SCREEN_DOCUMENTS_ADD = "TF.Documents.Add";
    public static final String SCREEN_DOCUMENTS_EDIT = "TF.Documents.Edit";
    /**
     * Both become-client screens share the TF.BecomeClient parent, one for choosing a card and one
     * for the form.
     */
    public static final String SCREEN_BECOME_CLIENT_SELECT_CARD = "TF.BecomeClient.SelectCard";
    public static final String SCREEN_BECOME_CLIENT_FORM = "TF.BecomeClient.Form";
    public static final String SCREEN_ABOUT = "TF.About";
    /**
     * EULA and SendMessage sit one level below TF.About.
     */
    public static final String SCREEN_ABOUT_EULA = "TF.About.EULA";
    public static final String SCREEN_ABOUT_SEND_MESSAGE = "TF.About.SendMessage";
    public static final String SCREEN_OPERATION_RESULT = "TF.OperationResult";
    public static final String SCREEN_RATE = "TF.Rate";
    public static final String SCREEN_WHATS_NEW = "TF.WhatsNew";
    public static final String SCREEN_OFFER_CREATE_SUBSCRIPTION = "TF.Offer.CreateSubscription";
    /**
     * TF.Offer.BuyInsurance has two variants, NotSetUp and SetUp, which differ only in their last
     * segment.
     */
    public static final String SCREEN_OFFER_BUY_INSURANCE_NOT_SET_UP = "TF.Offer.BuyInsurance.NotSetUp";
    public static final String SCREEN_OFFER_BUY_INSURANCE_SET_UP = "TF.Offer.BuyInsurance.SetUp";
    public static final String SCREEN_SEND_RECEIPT_BY_EMAIL = "TF.SendReceiptByEmail";

    public static final String SCREEN_OFFER_SAVE_CARD = "TF.Offer.SaveCard";
    /**
     * The screen value keeps the segment goAbroad exactly as written; the similarly named
     * BANNER_GO_ABROAD is a separate string, bannerGoAbroad.
     */
    public static final String SCREEN_OFFER_GO_ABROAD = "TF.Offer.goAbroad";
}
