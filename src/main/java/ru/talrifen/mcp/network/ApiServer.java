/*
 * Declares the server operations the rest of the app calls, each returning already-unwrapped data
 * and reporting failure as ServerException. It mirrors the endpoints of ApiService, which return
 * raw Retrofit Call<Payload<...>> objects, but parameter lists and their order differ in places.
 * The nullability annotations are the contract callers can rely on: @Nullable results must be
 * checked, while @NonNull ones, such as billsToPay and the grouped calls, come back as objects
 * even when empty. The interface also extends SessionHolder and carries the frontVersion query key
 * that ApiService uses.
 */
package ru.talrifen.mcp.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.QueryMap;

import ru.talrifen.mcp.api.Payment;
import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.model.GroupPayParameters;
import ru.talrifen.mcp.model.PaymentData;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.model.ProviderPayload;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.tcsbase.model.Commission;
import ru.talrifen.tcsbase.model.FeedbackTopics;
import ru.talrifen.tcsbase.model.PersonalInfo;
import ru.talrifen.tcsbase.model.account.BaseBankAccount;
import ru.talrifen.tcsbase.model.banner.McpBanner;
import ru.talrifen.tcsbase.model.subscription.Subscription;
import ru.talrifen.tcsbase.model.subscription.SubscriptionAll;
import ru.tinkoff.core.model.Ping;
import ru.tinkoff.mcp.data.repository.api.portal.confirmation.ConfirmationType;
import ru.tinkoff.core.model.money.MoneyAmount;
import ru.tinkoff.core.model.payload.Payload;
import ru.tinkoff.core.model.payload.SessionPayload;
import ru.tinkoff.core.model.provider.Provider;
import ru.tinkoff.core.model.provider.ProviderGroup;
import ru.tinkoff.core.model.subscription.NotificationsSubscription;
import ru.tinkoff.core.model.time.Time;

public interface ApiServer extends SessionHolder {

    @Nullable
    Ping ping(String deviceId) throws ServerException;

    @Nullable
    String session(String deviceId) throws ServerException;

    /**
     * Takes the previous session id; ApiService sends it as the sessionid query to the same
     * session endpoint that session(deviceId) uses.
     */
    @Nullable
    String extendSession(String oldSessionId) throws ServerException;

    @Nullable
    Time now() throws ServerException;

    @Nullable
    SessionPayload signUpByPhone(String phoneNumber, String deviceId) throws ServerException;

    @Nullable
    SessionPayload signUpByEmail(String email, String deviceId) throws ServerException;

    /**
     * The three confirm methods share the ticket and the operation name of the operation being
     * confirmed. They differ only in the proof supplied: free-form confirmation data, data plus
     * the accepted confirmation types, or a money amount. The wildcard Payload<?> lets each return
     * the payload of whatever operation was confirmed.
     */
    @Nullable
    Payload<?> confirmThreeDSecure(String initialOperationTicket, String initialOperation, String confirmationData) throws ServerException;

    @Nullable
    Payload<?> confirmSmsById(String initialOperationTicket, String initialOperation, String confirmationData, List<ConfirmationType> confirmationTypes) throws ServerException;

    @Nullable
    Payload<?> confirmLoop(String initialOperationTicket, String initialOperation, MoneyAmount amount) throws ServerException;

    void log(String message, String component, String level) throws ServerException;

    /**
     * Any of these filters may be null; groupLimit is boxed for that reason. The version argument
     * is sent to the server as the version query.
     */
    @Nullable
    List<Provider> providers(String providerId, String region, String phone, String query, Integer groupLimit, String version, String groups) throws ServerException;

    @Nullable
    List<BaseBankAccount> accountsFlat() throws ServerException;

    @Nullable
    PersonalInfo personalInfo() throws ServerException;

    /**
     * The two bounds go to ApiService.payments as the start and end query values.
     */
    @Nullable
    List<Payment> payments(long from, long to) throws ServerException;

    /**
     * saveCard is nullable, so "not specified" is a separate state from false. ApiService passes
     * it under the attachCard query name.
     */
    @Nullable
    HashMap<String, Object> payFine(@NonNull PaymentData paymentData, @Nullable Boolean saveCard) throws ServerException;

    /**
     * The group variant likewise takes a nullable attachCard flag, while ApiService receives the
     * group parameters as a single String.
     */
    @Nullable
    HashMap<String, Object> groupPayFine(@NonNull GroupPayParameters payParameters, @Nullable Boolean attachCard) throws ServerException;

    @Nullable
    FeedbackTopics feedbackEmailTopics() throws ServerException;

    @Nullable
    List<McpBanner> banners(String screenSize, String screenResolution, String placement) throws ServerException;

    void attachCard(String cardId, String cardNumber, String expiryDate, String cardholder, String securityCode) throws ServerException;

    void detachCard(String cardId) throws ServerException;

    @Nullable
    Map<String, Object> addCardApplication(boolean preparePayment, String clientName, String phoneNumber, String pointId, Map<String, Object> otherParameters) throws ServerException;

    @NonNull
    List<Penalty> billsToPay(String provider, int valueType) throws ServerException;

    @Nullable
    List<ProviderGroup> providersGroups(String catalogName, String location) throws ServerException;

    @Nullable
    ProviderPayload providerByQr(String code) throws ServerException;


    @Nullable
    Commission paymentCommission(@NonNull String cardId, @NonNull String cardNumber, @NonNull String currency, @Nullable String amount, @Nullable String commission) throws ServerException;

    /**
     * Both grouped methods take a map of named call signatures plus an explicit session id, and
     * return one result per string key. They correspond to the single grouped_requests endpoint,
     * which takes one requestsData string.
     */
    @NonNull
    Map<String, Payload> groupedRequestsSendReceipt(Map<String, GroupedRequestsBuilder.CallSignature> requests, String sessionId) throws ServerException;

    @NonNull
    Map<String, List<Penalty>> groupedRequestsBills(Map<String, GroupedRequestsBuilder.CallSignature> requests, String sessionId) throws ServerException;

    @Nullable
    ResponseBody downloadReceipt(String token, Map<String, Object> params) throws ServerException;

    void sendReceipt(@QueryMap Map<String, Object> request) throws ServerException;
    @Nullable
    Commission groupCommission(@NonNull GroupPayParameters groupPayParameters) throws ServerException;

    void sendFeedbackEmail(String email, String orderId, String clientName, String message) throws ServerException;

    void updateEmail(String email) throws ServerException;

    @NonNull
    List<Penalty> billsOfSubscriptions(String paramProviderId, String paramSubscriptionId) throws ServerException;

    @Nullable
    SubscriptionAll allSubscriptions(String providerId) throws ServerException;

    /**
     * The argument order differs from ApiService.createSubscription, which takes anonymous first.
     * Pass values by meaning, not by position. paramFieldValues carries the provider-specific
     * fields.
     */
    @Nullable
    Subscription createSubscription(@NonNull String paramProviderId,
                                         @NonNull String paramSubscriptionId,
                                         @NonNull String paramDescription,
                                         @NonNull String paramDeliveryChannels,
                                         boolean anonymous,
                                         Map<String, Object> paramFieldValues) throws ServerException;

    /**
     * The boxed Void return type can only ever hold null, so the method signals nothing except by
     * throwing ServerException.
     */
    Void editSubscription(String paramProviderId,
                          String paramSubscriptionId,
                          String paramDescription,
                          String paramDeliveryChannels,
                          String excludeNotification,
                          Map<String, Object> paramFieldValues) throws ServerException;

    Void deleteSubscription(@NonNull String paramProviderId, @NonNull String paramSubscriptionId) throws ServerException;

    /**
     * detachCards maps to the detachCards query of subscriber/reset.
     */
    void resetSubscriber(boolean detachCards) throws ServerException;

    void updateMobilePhone(String mobile) throws ServerException;

    Void mobileSavePin(String oldSessionId, String sessionId) throws ServerException;

    /**
     * The parameters here (deviceId, sessionId, newPin, context) are in a different order and set
     * from ApiService.mobileAuth (deviceId, pinHash, oldSessionId, sessionid).
     */
    @Nullable
    SessionPayload mobileAuth(String deviceId, String sessionId, String newPin, String context) throws ServerException;

    void registerForPushNotification(@NonNull String deviceId, @NonNull String token, @Nullable String sessionId) throws ServerException;

    /**
     * Both push-subscription methods take a URL argument, unlike every other method here.
     */
    void subscribeForPushNotification(String baseUrl, NotificationsSubscription subscriptions) throws ServerException;

    @Nullable
    List<NotificationsSubscription> getPushNotificationSubscriptions(String tinkoffApiUrl) throws ServerException;

    /**
     * Only deliveryChannels is required; the phone number and the email may be null.
     */
    void updateNotificationChannels(@Nullable String notificationsPhoneNumber, @NonNull String deliveryChannels, @Nullable String notificationsEmail) throws ServerException;

    void signOut() throws ServerException;

    void resendCode(String operationTicket, List<ConfirmationType> types) throws ServerException;

    @Nullable
    String getConfirmationCodeDebug(String operationTicket, String confirmationCode) throws ServerException;

    @Nullable
    McpConfigs config(String paramProviderId)throws ServerException;
    /**
     * Interface fields are implicitly public static final. ApiService uses KEY_FRONT_VERSION as
     * the query name on billsToPay and billsOfSubscriptions, and VALUE_FRONT_VERSION is the value
     * declared alongside it.
     */
    String KEY_FRONT_VERSION = "frontVersion";
    String VALUE_FRONT_VERSION = "1";
}
