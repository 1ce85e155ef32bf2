/*
 * Maps each server endpoint to a Retrofit Call, taking the paths from ApiMethodsConsts. Most
 * responses are declared as Payload<T>, which the configured converter decodes into the wrapped
 * type. confirm and downloadReceipt instead return an undecoded ResponseBody, and request returns
 * Call<Object> for an arbitrary URL. Nothing is sent until the Call is executed or enqueued.
 * Several paths serve more than one method, and the query names chosen tell the server which
 * variant is meant.
 */
package ru.talrifen.mcp.network;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import ru.talrifen.mcp.api.Payment;
import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.model.PaymentData;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.model.ProviderPayload;
import ru.talrifen.tcsbase.model.Commission;
import ru.talrifen.tcsbase.model.FeedbackTopics;
import ru.talrifen.tcsbase.model.PersonalInfo;
import ru.talrifen.tcsbase.model.account.BaseBankAccount;
import ru.talrifen.tcsbase.model.banner.McpBanner;
import ru.talrifen.tcsbase.model.subscription.Subscription;
import ru.talrifen.tcsbase.model.subscription.SubscriptionAll;
import ru.tinkoff.core.model.Ping;
import ru.tinkoff.core.model.payload.Payload;
import ru.tinkoff.core.model.payload.SessionPayload;
import ru.tinkoff.core.model.provider.Provider;
import ru.tinkoff.core.model.provider.ProviderGroup;
import ru.tinkoff.core.model.subscription.NotificationsSubscription;
import ru.tinkoff.core.model.time.Time;

/**
 * Retrofit declarations; every call but attachCard is a GET, so its data, including the card details
 * of payFine, travels as query parameters. attachCard sends the card in a form body.
 */
public interface ApiService {

    @GET(ApiMethodsConsts.NOW)
    Call<Payload<Time>> now();

    @GET(ApiMethodsConsts.PING)
    Call<Payload<Ping>> ping(@Query("deviceId") String deviceId);

    /**
     * session and extendSession hit the same path. A fresh session is requested by deviceId, an
     * extension by the lower-case sessionid query.
     */
    @GET(ApiMethodsConsts.SESSION)
    Call<Payload<String>> session(@Query("deviceId") String deviceId);

    @GET(ApiMethodsConsts.SESSION)
    Call<Payload<String>> extendSession(@Query("sessionid") String oldSessionId);

    @GET(ApiMethodsConsts.SIGN_UP)
    Call<Payload<SessionPayload>> signUpByPhone(@Query("phone") String phoneNumber, @Query("deviceId") String deviceId);

    @GET(ApiMethodsConsts.SIGN_UP)
    Call<Payload<SessionPayload>> signUpByEmail(@Query("email") String email, @Query("deviceId") String deviceId);

    /**
     * The body is handed back undecoded, so the caller parses the confirmation result itself.
     */
    @GET(ApiMethodsConsts.CONFIRM)
    Call<ResponseBody> confirm(@Query("initialOperationTicket") String initialOperationTicketParam, @Query("initialOperation") String initialOperationParam, @Query("confirmationData") String confirmationDataParam);

    @GET(ApiMethodsConsts.LOG)
    Call<Payload<Void>> log(@Query("message") String message, @Query("component") String component, @Query("level") String level);

    @GET(ApiMethodsConsts.PROVIDERS)
    Call<Payload<List<Provider>>> providers(@Query("id") String providerId, @Query("region") String region, @Query("phone") String phone, @Query("query") String termToSearch, @Query("groupLimit") Integer groupLimit, @Query("version") String frontVersion, @Query("groups") String groups);

    @GET(ApiMethodsConsts.ACCOUNT_FLAT)
    Call<Payload<List<BaseBankAccount>>> accountsFlat();

    /**
     * The long bounds are written into the URL as decimal numbers under start and end.
     */
    @GET(ApiMethodsConsts.PAYMENTS)
    Call<Payload<List<Payment>>> payments(@Query("start") long from, @Query("end") long to);

    @GET(ApiMethodsConsts.PERSONAL_INFO)
    Call<Payload<PersonalInfo>> personalInfo();

    /**
     * Retrofit formats the Double, Long and Boolean values with their string form and drops any
     * that are null. A payment without the bill date therefore simply has no fielddate.
     */
    @GET(ApiMethodsConsts.PAY_FINE)
    Call<Payload<HashMap<String, Object>>> payFine(@Query("cardId") String paramCardId,
                                                   @Query("cardNumber") String paramCardNumber,
                                                   @Query("expiryDate") String paramCardNumberDate,
                                                   @Query("cardholder") String paramCardHolder,
                                                   @Query("securityCode") String paramSecurityCode,
                                                   @Query("moneyAmount") Double paramMoneyAmount,
                                                   @Query("moneyCommission") Double paramMoneyCommission,
                                                   @Query("currency") String paramCurrency,
                                                   @Query("provider") String paramProvider,
                                                   @Query("userPaymentId") String paramUserPaymentId,
                                                   @Query("fieldfio") String paramFieldFio,
                                                   @Query("fieldbill") String paramFieldBill,
                                                   @Query("fielddate") Long paramFieldDate,
                                                   @Query("attachCard") Boolean paramAttachCard);

    /**
     * The PaymentData object becomes the single payParameters value through the registered string
     * converter, which falls back to toString().
     */
    @GET(ApiMethodsConsts.PAY_FINE)
    Call<Payload<HashMap<String, Object>>> payFine(@Query("payParameters") PaymentData paymentData,
                                                   @Query("attachCard") Boolean paramAttachCard);

    /**
     * The group parameters arrive already serialized to a String; Retrofit sends that string as-is
     * in the groupPay query.
     */
    @GET(ApiMethodsConsts.GROUP_PAY_FINE)
    Call<Payload<HashMap<String, Object>>> groupPayFine( @Query("groupPay") String groupPayParameters,@Query("attachCard") Boolean paramAttachCard);

    @GET(ApiMethodsConsts.FEEDBACK_EMAIL_TOPICS)
    Call<Payload<FeedbackTopics>> feedbackEmailTopics();

    @GET(ApiMethodsConsts.BANNERS)
    Call<Payload<List<McpBanner>>> banners(@Query("screen_size") String screenSize, @Query("resolution") String screenResolution, @Query("placement") String placement);

    @GET(ApiMethodsConsts.CONFIG)
    Call<Payload<McpConfigs>> config(@Query("config") String configName);

    @FormUrlEncoded
    @POST(ApiMethodsConsts.ATTACH_CARD)
    Call<Payload<Void>> attachCard(@Field("cardName") String cardId, @Field("cardNumber") String cardNumber, @Field("expiryDate") String expiryDate, @Field("cardholder") String cardholder, @Field("securityCode") String securityCode);

    @GET(ApiMethodsConsts.DETACH_CARD)
    Call<Payload<Void>> detachCard(@Query("cardId") String cardId);

    @GET(ApiMethodsConsts.ADD_APPLICATION)
    Call<Payload<Map<String, Object>>> addApplication(@QueryMap Map<String, Object> request);

    /**
     * The front-version value is sent under the key ApiServer.KEY_FRONT_VERSION, so renaming that
     * constant changes the wire name.
     */
    @GET(ApiMethodsConsts.BILLS_TO_PAY)
    Call<Payload<List<Penalty>>> billsToPay(@Query("provider") String provider, @Query("fielddocument") String fieldDocument, @Query("fieldtype") String feildType, @Query(ApiServer.KEY_FRONT_VERSION) String frontVersion);

    @GET(ApiMethodsConsts.PROVIDERS_GROUPS)
    Call<Payload<List<ProviderGroup>>> providersGroups(@Query("region") String location, @Query("group") String catalogName);

    @GET
    Call<Object> request(@Url String url, @QueryMap Map<String, Object> params);

    @GET(ApiMethodsConsts.PROVIDER_BY_QR)
    Call<Payload<ProviderPayload>> providerByQr(@Query("qr") String qr);

    /**
     * moneyAmount is a String here, so the caller's formatting is sent unchanged.
     */
    @GET(ApiMethodsConsts.PAYMENT_COMMISSION)
    Call<Payload<Commission>> paymentCommission(@Query("provider") String provider,
                                                @Query("currency") String currency,
                                                @Query("moneyAmount") String moneyAmount,
                                                @Query("cardId") String cardId,
                                                @Query("cardNumber") String cardNumber);

    @GET(ApiMethodsConsts.GROUP_COMMISSION)
    Call<Payload<Commission>> groupCommission(@Query("groupPay") String groupPayParameters);

    /**
     * Both grouped methods call the same endpoint with one requestsData string. The declared
     * return type alone decides whether each entry decodes as a raw Payload or as
     * Payload<List<Penalty>>.
     */
    @GET(ApiMethodsConsts.GROUPED_REQUESTS)
    Call<Payload<Map<String, Payload>>> groupedRequestsSendReceipt(@Query("requestsData") String requestsData);

    @GET(ApiMethodsConsts.GROUPED_REQUESTS)
    Call<Payload<Map<String, Payload<List<Penalty>>>>> groupedRequestsBills(@Query("requestsData") String requestsData);

    /**
     * paymentId is sent alongside any extra query entries from the map. The raw ResponseBody
     * leaves reading the receipt content to the caller.
     */
    @GET(ApiMethodsConsts.DOWNLOAD_RECEIPT)
    Call<ResponseBody> downloadReceipt(@Query("paymentId") String paymentId,@QueryMap  Map<String, Object> request);

    @GET(ApiMethodsConsts.SEND_RECEIPT)
    Call<Payload<Void>> sendReceipt(@QueryMap Map<String, Object> params);

    @GET(ApiMethodsConsts.SEND_FEEDBACK_EMAIL)
    Call<Payload<Void>> sendFeedbackEmail(@Query("subject") String paramSubject,
                                          @Query("email") String paramEmail,
                                          @Query("message") String paramMessage,
                                          @Query("type") String paramType);

    @GET(ApiMethodsConsts.UPDATE_EMAIL)
    Call<Payload<Void>> updateEmail(@Query("email") String email);

    @GET(ApiMethodsConsts.SUBSCRIPTION_BILLS)
    Call<Payload<List<Penalty>>> billsOfSubscriptions(@Query("provider") String providerId,
                                                      @Query("subscriptionId") String subscriptionId,
                                                      @Query(ApiServer.KEY_FRONT_VERSION) String frontVersion);

    /**
     * The static "?count=true" stays in the relative URL, and Retrofit appends the provider query
     * after it, so every call sends count=true.
     */
    @GET(ApiMethodsConsts.SUBSCRIPTION_ALL + "?count=true")
    Call<Payload<SubscriptionAll>> allSubscriptions(@Query("provider") String providerId);

    /**
     * paramDeliveryChannels is sent as kind and excludeNotification as channels. The keys of
     * paramFieldValues become further query names next to these fixed ones.
     */
    @GET(ApiMethodsConsts.SUBSCRIPTION_CREATE)
    Call<Payload<Subscription>> createSubscription(@Query("anonymous") boolean anonymous,
                                                   @Query("provider") String paramProviderId,
                                                   @Query("description") String paramDescription,
                                                   @Query("kind") String paramDeliveryChannels,
                                                   @Query("channels") String excludeNotification,
                                                   @QueryMap Map<String, Object> paramFieldValues);

    /**
     * Uses the same kind/channels mapping as createSubscription, with the extra fields merged in
     * from params.
     */
    @GET(ApiMethodsConsts.SUBSCRIPTION_EDIT)
    Call<Payload<Void>> editSubscription(@Query("provider") String providerId,
                                         @Query("subscriptionId") String subscriptionId,
                                         @Query("description") String subscriptionName,
                                         @Query("kind") String deliveryChannels,
                                         @Query("channels") String excludeNotification,
                                         @QueryMap Map<String, Object> params);

    /**
     * The subscription is identified only by the provider and subscriptionId pair.
     */
    @GET(ApiMethodsConsts.SUBSCRIPTION_DELETE)
    Call<Payload<Void>> deleteSubscription(@Query("provider") String providerId,
                                           @Query("subscriptionId") String subscriptionId);

    /**
     * The boolean is sent as "true" or "false".
     */
    @GET(ApiMethodsConsts.SUBSCRIBER_RESET)
    Call<Payload<Void>> resetSubscriber(@Query("detachCards") boolean detachCards);

    @GET(ApiMethodsConsts.UPDATE_MOBILE_PHONE)
    Call<Payload<Void>> updateMobilePhone(@Query("mobilePhoneNumber") String mobile);

    /**
     * The query names fix the meaning of each argument: the PIN hash goes second, and the new
     * session travels as the lower-case sessionid.
     */
    @GET(ApiMethodsConsts.MOBILE_AUTH)
    Call<Payload<SessionPayload>> mobileAuth(@Query("deviceId") String deviceId, @Query("pinHash") String newPin,
                                             @Query("oldSessionId") String oldSessionId, @Query("sessionid") String sessionId);

    @GET(ApiMethodsConsts.MOBILE_SAVE_PIN)
    Call<Payload<Void>> mobileSavePin(@Query("deviceId") String deviceId, @Query("pinHash") String pinHash);

    @GET(ApiMethodsConsts.REGISTER_FOR_PUSH_NOTIFICATION)
    Call<Payload<Void>> registerForPushNotification(@Query("deviceId") String deviceId, @Query("securityToken") String securityToken, @Query("oldSessionId") String oldSessionId);

    /**
     * All subscriptions go as one string value named by the parameter plistBase64, under the
     * subscriptions query.
     */
    @GET(ApiMethodsConsts.SUBSCRIBE_FOR_PUSH_NOTIFICATION)
    Call<Payload<Void>> subscribeForPushNotification(@Query("deviceId") String deviceId, @Query("subscriptions") String plistBase64);

    @GET(ApiMethodsConsts.GET_PUSH_NOTIFICATION_SUBSCRIPTION)
    Call<Payload<List<NotificationsSubscription>>> getPushNotificationSubscriptions(@Query("deviceId") String deviceId);

    /**
     * The first argument is sent under the provider query name.
     */
    @GET(ApiMethodsConsts.SUBSCRIBER_UPDATE_NOTIFICATION_CHANNELS)
    Call<Payload<Void>> updateNotificationChannels(@Query("provider") String provider, @Query("channels") String channels, @Query("email") String email);

    @GET(ApiMethodsConsts.SIGN_OUT)
    Call<Payload<Void>> signOut();

    /**
     * The ticket and confirmation types go into this map; like addApplication, null keys or values
     * are rejected.
     */
    @GET(ApiMethodsConsts.RESEND_CODE)
    Call<Payload<Void>> resendCode(@QueryMap Map<String, Object> request);
}
