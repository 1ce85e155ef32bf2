/*
 * Implements the ApiServer client over a Retrofit ApiService, turning each call into a blocking
 * HTTP request and unwrapping the server's Payload envelope. Most public methods hand their Call
 * to request(), which executes it and rejects non-2xx statuses. It then lets
 * swapPayloadAfterConfirm pass WAITING_CONFIRMATION or DEVICE_LINK_NEEDED responses to the app's
 * confirmation listener, and checkPayloadForOK maps the remaining result codes to typed
 * exceptions. Grouped calls go through groupedRequest, which applies the same steps to each
 * sub-result by key. The session id lives in a static field shared by every instance and is
 * appended to each Retrofit request by the interceptor that createDefaultApiServer installs.
 */
package ru.talrifen.mcp.network;

import android.util.Log;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import androidx.collection.ArrayMap;
import android.text.TextUtils;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.QueryMap;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.api.Payment;
import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.model.GroupPayParameters;
import ru.talrifen.mcp.model.PaymentData;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.model.ProviderPayload;
import ru.talrifen.mcp.network.exception.ConfirmationCancelledException;
import ru.talrifen.mcp.network.exception.DeviceLinkNeededWithLogin;
import ru.talrifen.mcp.network.exception.IdentificationIsNeededException;
import ru.talrifen.mcp.network.exception.InsufficientPrivilegesException;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.network.exception.ServerSideException;
import ru.talrifen.mcp.network.exception.ServerUnavailableException;
import ru.talrifen.mcp.util.GsonUtils;
import ru.talrifen.tcsbase.model.Commission;
import ru.talrifen.tcsbase.model.FeedbackTopics;
import ru.talrifen.tcsbase.model.PersonalInfo;
import ru.talrifen.tcsbase.model.account.BaseBankAccount;
import ru.talrifen.tcsbase.model.banner.McpBanner;
import ru.talrifen.tcsbase.model.subscription.Subscription;
import ru.talrifen.tcsbase.model.subscription.SubscriptionAll;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.model.Ping;
import ru.tinkoff.mcp.data.repository.api.portal.confirmation.ConfirmationData;
import ru.tinkoff.mcp.data.repository.api.portal.confirmation.ConfirmationType;
import ru.tinkoff.core.model.money.MoneyAmount;
import ru.tinkoff.core.model.payload.Payload;
import ru.tinkoff.core.model.payload.ResultCode;
import ru.tinkoff.core.model.payload.SessionPayload;
import ru.tinkoff.core.model.provider.Provider;
import ru.tinkoff.core.model.provider.ProviderGroup;
import ru.tinkoff.core.model.report.Report;
import ru.tinkoff.core.model.report.ReportBuilder;
import ru.tinkoff.core.model.subscription.NotificationsSubscription;
import ru.tinkoff.core.model.time.Time;
import ru.tinkoff.core.root.Root;
import ru.tinkoff.core.util.DeviceUtils;

public class ApiServerImpl implements ApiServer {

    /**
     * Maps operation names to the Gson type that confirm() uses for its second parse of a
     * confirmation response. The key is the initialOperation string passed by the caller, so an
     * operation needs an entry here for its confirmed payload to get a typed body. Each value is
     * an anonymous TypeToken subclass, so the generic arguments survive erasure.
     */
    private static HashMap<String, TypeToken<?>> methodApiReturnedType = new HashMap<String, TypeToken<?>>() {{
        put("resendCode", new TypeToken<Payload<Void>>() {
        });
        put("ping", new TypeToken<Payload<Ping>>() {
        });
        put("mobile_auth", new TypeToken<Payload<SessionPayload>>() {
        });
        //session
        put("session", new TypeToken<Payload<String>>() {
        });
        //signUpByPhone
        put("sign_up", new TypeToken<Payload<SessionPayload>>() {
        });
        //signOut
        put("sign_out", new TypeToken<Payload<Void>>() {
        });
        //mobileSavePin
        put("mobile_save_pin", new TypeToken<Payload<Void>>() {
        });

        //createSubscription
        put("subscription/create", new TypeToken<Payload<Subscription>>() {
        });
        //allSubscriptions
        put("subscription/all", new TypeToken<Payload<SubscriptionAll>>() {
        });
        //billsOfSubscriptions
        put("subscription/bills", new TypeToken<Payload<List<Penalty>>>() {
        });
        //editSubscription
        put("subscription/edit", new TypeToken<Payload<Void>>() {
        });
        //deleteSubscription
        put("subscription/delete", new TypeToken<Payload<Void>>() {
        });
        put("subscriber/reset", new TypeToken<Payload<Void>>() {
        });

        //personalInfo
        put("personal_info", new TypeToken<Payload<PersonalInfo>>() {
        });
        //accountsFlat
        put("accounts_flat", new TypeToken<Payload<List<BaseBankAccount>>>() {
        });
        put("pay_fine", new TypeToken<Payload<HashMap<String, Object>>>() {
        });
        put("group_pay_fine", new TypeToken<Payload<HashMap<String, Object>>>() {
        });

        put("payment_commission", new TypeToken<Payload<Commission>>() {
        });
        put("group_commission", new TypeToken<Payload<Commission>>() {
        });
        put("payments", new TypeToken<Payload<List<Payment>>>() {
        });

        put("bills_to_pay", new TypeToken<Payload<List<Penalty>>>() {
        });

        put("register_for_push_notification", new TypeToken<Payload<Void>>() {
        });

        put("get_push_notification_subscriptions", new TypeToken<Payload<List<NotificationsSubscription>>>() {
        });
        put("subscribe_for_push_notification", new TypeToken<Payload<Void>>() {
        });
        put("send_feedback_email", new TypeToken<Payload<Void>>() {
        });
        put("log", new TypeToken<Payload<Void>>() {
        });
        put("providers_groups", new TypeToken<Payload<List<ProviderGroup>>>() {
        });
        put("providers", new TypeToken<Payload<List<Provider>>>() {
        });
        put("provider_by_qr", new TypeToken<Payload<ProviderPayload>>() {
        });
        put("config", new TypeToken<Payload<McpConfigs>>() {
        });
        put("feedback_email_topics", new TypeToken<Payload<FeedbackTopics>>() {
        });
        put("attach_card", new TypeToken<Payload<Void>>() {
        });
        put("detach_card", new TypeToken<Payload<Void>>() {
        });
        // Unlike every other entry, this one is a raw ResponseBody rather than a Payload envelope.
        put("download_receipt", new TypeToken<ResponseBody>() {
        });
        put("send_receipt", new TypeToken<Payload<Void>>() {
        });

        put("add_application", new TypeToken<Payload<Map<String, Object>>>() {
        });
        put("update_mobile_phone", new TypeToken<Payload<Void>>() {
        });
        put("update_email", new TypeToken<Payload<Void>>() {
        });
        put("banners", new TypeToken<Payload<List<McpBanner>>>() {
        });
    }};

    /**
     * Static, so setSession on any instance changes the session read by all instances and by every
     * interceptor they built.
     */
    private static String sessionId;
    /**
     * Assigned only in createDefaultApiServer, so it stays null when an ApiService is injected.
     */
    private OkHttpClient okHttpClient;
    private String baseUrl;
    private Context context;
    @NonNull
    private ApiService apiService;
    /**
     * Notified in registration order by onSetSession and onSessionExpired.
     */
    private List<SessionListener> sessionListeners = new ArrayList<>();

    /**
     * Takes the base URL from the api_url string resource.
     */
    public ApiServerImpl(Context context) {
        this(context, context.getString(R.string.api_url));
    }

    public ApiServerImpl(Context context, String baseUrl) {
        this(context, baseUrl, null);
    }

    /**
     * Создать сервис взаимодействия с сервером, используя {@link ApiService}
     * или baseUrl и context
     */
    public ApiServerImpl(Context context, String baseUrl, @Nullable ApiService apiService) {
        // An injected service is used as is; baseUrl is then used only in error reports built by
        // checkPayloadForOK. Without a service, baseUrl must be non-empty, and it is used to build
        // the default service.
        this.context = context;
        this.baseUrl = baseUrl;
        if (apiService != null) {
            this.apiService = apiService;
        } else {
            if (TextUtils.isEmpty(baseUrl)) {
                throw new IllegalArgumentException("need baseUrl or apiService");
            }
            this.apiService = createDefaultApiServer(baseUrl);
        }
    }

    @NonNull
    @Override
    public Map<String, List<Penalty>> groupedRequestsBills(@NonNull Map<String, GroupedRequestsBuilder.CallSignature> subRequests, @NonNull String requestsData) throws ServerException {
        // Sub-results come back null from groupedRequest when they failed parsing or checks. Those
        // are dropped here, along with any whose list is null, so the result can have fewer keys
        // than subRequests. Example: for keys a, b and c where b failed, the map holds only a and
        // c.
        Map<String, Payload<List<Penalty>>> resultFromServer = groupedRequest(subRequests, apiService.groupedRequestsBills(requestsData));
        Map<String, List<Penalty>> result = new HashMap<>();
        for (String key : resultFromServer.keySet()) {
            Payload<List<Penalty>> payload = resultFromServer.get(key);
            if (payload != null) {
                List<Penalty> penalties = payload.getPayload();
                if (penalties != null) {
                    removeNullPenalties(penalties);
                    result.put(key, penalties);
                }
            }
        }
        return result;
    }

    @NonNull
    @Override
    public Map<String, Payload> groupedRequestsSendReceipt(@NonNull Map<String, GroupedRequestsBuilder.CallSignature> subRequests, @NonNull String requestsData) throws ServerException {
        // Unlike the bills variant, this returns the groupedRequest map unchanged, so failed keys
        // stay present and map to null.
        return groupedRequest(subRequests, apiService.groupedRequestsSendReceipt(requestsData));
    }

    @Override
    public void resendCode(String ticket, List<ConfirmationType> confirmations) throws ServerException {
        Map<String, Object> params = new HashMap<>();
        params.put("initialOperationTicket", ticket);
        // Only the first confirmation type is sent, so the list must hold at least one element; an
        // empty list makes get(0) throw IndexOutOfBoundsException.
        params.put("confirmationType", confirmations.get(0).getId());
        Call<Payload<Void>> payloadCall = apiService.resendCode(params);
        Payload<Void> payload;
        try {
            // A non-2xx status is raised as ServerUnavailableException.
            Response<Payload<Void>> response = payloadCall.execute();
            if (!response.isSuccessful()) {
                throw new ServerUnavailableException("Server temporary unavailable, HTTP response code = " + response.code());
            }
            payload = response.body();
        } catch (IOException e) {
            // Here I/O failures become ServerSideException, whereas request() wraps them in a
            // plain ServerException.
            throw new ServerSideException(e);
        }

        // This method bypasses request(), so no confirmation listener or checkPayloadForOK runs.
        // Success is a WAITING_CONFIRMATION code; any other code throws with the server's error
        // message.
        ResultCode code = payload.getResultCode();
        if (code != ResultCode.WAITING_CONFIRMATION) {
            throw new ServerSideException(payload.getErrorMessage());
        }
    }

    @Nullable
    @Override
    public Time now() throws ServerException {
        // Like the other thin wrappers, this returns the inner payload, which may be null even
        // when the result code is OK.
        return request(apiService.now()).getPayload();
    }

    @Nullable
    @Override
    public SessionPayload mobileAuth(String deviceId, String pinHash, String oldSession, String sessionId) throws ServerException {
        Call<Payload<SessionPayload>> payloadCall = apiService.mobileAuth(deviceId, pinHash, oldSession, sessionId);
        return request(payloadCall).getPayload();
    }

    @Nullable
    @Override
    public Ping ping(String deviceId) throws ServerException {
        return request(apiService.ping(deviceId)).getPayload();
    }

    @Nullable
    @Override
    public String session(String deviceId) throws ServerException {
        return request(apiService.session(deviceId)).getPayload();
    }

    @Nullable
    @Override
    public String extendSession(String sessionId) throws ServerException {
        return request(apiService.extendSession(sessionId)).getPayload();
    }

    @Nullable
    @Override
    public SessionPayload signUpByPhone(String phone, String deviceId) throws ServerException {
        return request(apiService.signUpByPhone(phone,deviceId)).getPayload();
    }

    @Nullable
    @Override
    public SessionPayload signUpByEmail(String email, String deviceId) throws ServerException {
        return request(apiService.signUpByEmail(email, deviceId)).getPayload();
    }

    @Override
    public void signOut() throws ServerException {
        request(apiService.signOut());
    }

    @Override
    public Void mobileSavePin(String deviceId, String pinHash) throws ServerException {
        return request(apiService.mobileSavePin(deviceId, pinHash)).getPayload();
    }

    @Nullable
    @Override
    public Payload<?> confirmSmsById(String initialOperationTicket, String initialOperation, String code, List<ConfirmationType> confirmations) throws ServerException {
        // Builds a JSON object by hand. With no confirmation types, the code is written under
        // SMSBYID without quotes, so it must be numeric to form valid JSON. Otherwise every type
        // gets the same code as a quoted string, with a comma between the pairs.
        StringBuilder data = new StringBuilder("{");
        if (confirmations.size() == 0) {
            data.append("\"SMSBYID\"").append(":").append(code);
        }
        for (ConfirmationType confirmation : confirmations) {
            if (data.length() > 1) {
                data.append(",");
            }
            // Example: types A and B with code 1234 produce {"A":"1234","B":"1234"}.
            data.append("\"").append(confirmation.getId()).append("\"").append(":").append("\"").append(code).append("\"");
        }

        data.append("}");
        return confirm(initialOperationTicket, initialOperation, data.toString());
    }


    @Nullable
    @Override
    public Payload<?> confirmLoop(String initialOperationTicket, String initialOperation, MoneyAmount amount) throws ServerException {
        // The amount value is written through %s, so it is sent as its string form inside quotes.
        String template = "{\"LOOP\":\"%s\"}";
        String data = String.format(template, amount.getValue());
        return confirm(initialOperationTicket, initialOperation, data);
    }

    @Nullable
    @Override
    public Payload<?> confirmThreeDSecure(String initialOperationTicket, String initialOperation, String paRes) throws ServerException {
        // paRes is inserted as is between the quotes.
        String template = "{\"3DSecure\":\"%s\"}";
        String data = String.format(template, paRes);
        return confirm(initialOperationTicket, initialOperation, data);
    }

    @Nullable
    private Payload<?> confirm(String initialOperationTicket, String initialOperation, String data) throws ServerException {
        Gson gson = GsonUtils.getGson();
        try {
            Call<ResponseBody> responseBodyCall = apiService.confirm(initialOperationTicket, initialOperation, data);
            Response<ResponseBody> response = responseBodyCall.execute();
            if (!response.isSuccessful()) {
                throw new ServerUnavailableException("Server temporary unavailable, HTTP response code = " + response.code());
            }
            // string() consumes the body, so reading it once and reusing the string is what allows
            // the two parses.
            String bodyString = response.body().string();
            Payload<?> payload = gson.fromJson(bodyString, new TypeToken<Payload<?>>() {
            }.getType());
            if (!ResultCode.CONFIRMATION_FAILED.equals(payload.getResultCode())) { // Кроме confirmation_failed
                // Example: an initialOperation of "pay_fine" reparses the body as
                // Payload<HashMap<String, Object>>.
                TypeToken<?> typeToken = methodApiReturnedType.get(initialOperation);
                payload = gson.fromJson(bodyString, typeToken.getType());
            }
            checkPayloadForOK(getParams(responseBodyCall.request()), payload);
            return payload;
        } catch (IOException exception) {
            // Covers failures both from execute() and from reading the body.
            throw new ServerException(exception);
        }
    }

    @NonNull
    @Override
    public List<Penalty> billsToPay(String documentNumber, int documentType) throws ServerException {
        // The document type is sent as its decimal string, for example 2 becomes "2"; the other
        // two arguments are fixed.
        Payload<List<Penalty>> payload = request(apiService.billsToPay("gibdd-online-rf",
                documentNumber,
                String.valueOf(documentType),
                "1"));

        List<Penalty> penalties;
        // A null payload becomes an empty list, so callers never receive null. A non-null list has
        // its null entries removed in place.
        if (payload.getPayload() == null) {
            penalties = new ArrayList<>();
        } else {
            penalties = payload.getPayload();
            removeNullPenalties(penalties);
        }

        return penalties;
    }

    @Nullable
    @Override
    public Subscription createSubscription(@NonNull String provider, @NonNull String name, @NonNull String kind,
                                           @NonNull String channels, boolean notConfirming, Map<String, Object> params) throws ServerException {
        return request(apiService.createSubscription(notConfirming, provider, name, kind, channels, params)).getPayload();

    }

    @Nullable
    @Override
    public SubscriptionAll allSubscriptions(String kind) throws ServerException {
        return request(apiService.allSubscriptions(kind)).getPayload();
    }

    @NonNull
    @Override
    public List<Penalty> billsOfSubscriptions(String kind, String name) throws ServerException {
        Payload<List<Penalty>> payload = request(apiService.billsOfSubscriptions(kind, name, "1"));

        List<Penalty> penalties;
        // Same normalisation as billsToPay: null becomes an empty list, and null entries are
        // stripped from a present list.
        if (payload.getPayload() == null) {
            penalties = new ArrayList<>();
        } else {
            penalties = payload.getPayload();
            removeNullPenalties(penalties);
        }

        return penalties;
    }

    @Override
    public Void editSubscription(String provider, String name, String description, String kind, String channels, Map<String, Object> params) throws ServerException {
        return request(apiService.editSubscription(provider, name, description, kind, channels, params)).getPayload();
    }

    @Override
    public Void deleteSubscription(@NonNull String provider, @NonNull String name) throws ServerException {
        return request(apiService.deleteSubscription(provider, name)).getPayload();
    }

    @Override
    public void updateNotificationChannels(@Nullable String provider, @NonNull String channels, @Nullable String subscription) throws ServerException {
        // Fails fast with NullPointerException before any network call when channels is null.
        Preconditions.checkNotNull(channels);
        request(apiService.updateNotificationChannels(provider, channels, subscription));
    }

    @Override
    public void resetSubscriber(boolean deleteBindings) throws ServerException {
        request(apiService.resetSubscriber(deleteBindings));
    }

    @Nullable
    @Override
    public PersonalInfo personalInfo() throws ServerException {
        return request(apiService.personalInfo()).getPayload();
    }

    @Nullable
    @Override
    public List<BaseBankAccount> accountsFlat() throws ServerException {
        return request(apiService.accountsFlat()).getPayload();
    }

    @Nullable
    @Override
    public HashMap<String, Object> payFine(@NonNull PaymentData data, @NonNull Boolean standin) throws ServerException {
        // All three stay null when the payment data has no provider fields.
        String fio = null;
        String bill = null;
        Long timestamp = null;
        Map<String, Object> fields = data.getProviderFields();
        if (fields != null) {
            fio = (fields.get("fio") == null) ? null : String.valueOf(fields.get("fio"));
            bill = (fields.get("bill") == null) ? null : String.valueOf(fields.get("bill"));
            // A missing date stringifies to "null", which fails parsing and falls back to 0.
            // Examples: "1500" gives 1500 and "abc" gives 0.
            try {
                timestamp = Long.valueOf(String.valueOf(fields.get("date")));
            } catch (NumberFormatException e) {
                timestamp = Long.valueOf(0L);
            }
        }

        // The seventh argument is always sent as 0.
        return request(apiService.payFine(data.getCardId(), data.getCardNumber(), data.getExpiryDate(), data.getCardholder(), data.getSecurityCode(),
                data.getMoneyAmount(), Double.valueOf(0d), data.getCurrency(), data.getProvider(), data.getUserPaymentId(), fio, bill, timestamp, standin)).getPayload();
    }

    @Nullable
    @Override
    public HashMap<String, Object> groupPayFine(@NonNull GroupPayParameters groupPayParameters, @NonNull Boolean standin) throws ServerException {
        // The parameters are serialised with a fresh default Gson, not the shared GsonUtils
        // instance used for responses.
        return request(apiService.groupPayFine(new Gson().toJson(groupPayParameters), standin)).getPayload();
    }

    @Nullable
    @Override
    public Commission groupCommission(@NonNull GroupPayParameters groupPayParameters) throws ServerException {
        return request(apiService.groupCommission(new Gson().toJson(groupPayParameters))).getPayload();
    }

    @Nullable
    @Override
    public Commission paymentCommission(@NonNull String provider, @NonNull String sum, @NonNull String currency, @Nullable String cardNumber, @Nullable String cardId) throws ServerException {
        // At least one of cardNumber and cardId must be non-empty, otherwise
        // IllegalArgumentException is thrown. The service call takes currency before sum and
        // cardId before cardNumber.
        Preconditions.checkArgument(!TextUtils.isEmpty(cardNumber) || !TextUtils.isEmpty(cardId));
        return request(apiService.paymentCommission(provider, currency, sum, cardId, cardNumber)).getPayload();
    }

    @Nullable
    @Override
    public List<Payment> payments(long offset, long limit) throws ServerException {
        return request(apiService.payments(offset, limit)).getPayload();
    }

    @Override
    public void registerForPushNotification(@NonNull String deviceToken, @NonNull String platform, @Nullable String oldSession) throws ServerException {
        request(apiService.registerForPushNotification(deviceToken, platform, oldSession));
    }

    @Nullable
    @Override
    public List<NotificationsSubscription> getPushNotificationSubscriptions(String section) throws ServerException {
        return request(apiService.getPushNotificationSubscriptions(section)).getPayload();
    }

    @Override
    public void subscribeForPushNotification(String section, NotificationsSubscription notification) throws ServerException {
        // The code and enabled flag are joined by a semicolon; for example, code "news" enabled
        // gives "news;true".
        request(apiService.subscribeForPushNotification(section, String.format("%s;%s", notification.getCode(), notification.isEnabled())));
    }

    @Override
    public void sendFeedbackEmail(String groups, String subject, String message, String emails) throws ServerException {
        request(apiService.sendFeedbackEmail(groups, subject, message, emails));
    }

    @Override
    public void log(String tag, String message, String level) throws ServerException {
        request(apiService.log(tag, message, level));
    }

    @Nullable
    @Override
    public List<ProviderGroup> providersGroups(String id, String include) throws ServerException {
        return request(apiService.providersGroups(id, include)).getPayload();
    }

    @Nullable
    @Override
    public List<Provider> providers(String include, String id, String provider, String isPopular, Integer limit, String account, String providerGroupId) throws ServerException {
        return request(apiService.providers(include, id, provider, isPopular, limit, account, providerGroupId)).getPayload();
    }

    @Nullable
    @Override
    public ProviderPayload providerByQr(String qrLink) throws ServerException {
        return request(apiService.providerByQr(qrLink)).getPayload();
    }

    @Nullable
    @Override
    public McpConfigs config(String name) throws ServerException {
        return request(apiService.config(name)).getPayload();
    }

    @Nullable
    @Override
    public FeedbackTopics feedbackEmailTopics() throws ServerException {
        return request(apiService.feedbackEmailTopics()).getPayload();
    }

    @Override
    public void attachCard(String appid, String number, String expiryDate, String cardholder, String cvc) throws ServerException {
        // The payload is read and discarded, so only the result-code checks in request() matter.
        request(apiService.attachCard(appid, number, expiryDate, cardholder, cvc)).getPayload();
    }

    @Override
    public void detachCard(String eid) throws ServerException {
        request(apiService.detachCard(eid)).getPayload();
    }

    @Nullable
    @Override
    public ResponseBody downloadReceipt(String paymentId, Map<String, Object> params) throws ServerException {
        // This bypasses request() because the body is not a Payload, so no result-code checks run.
        // The caller owns the returned ResponseBody and must close it.
        Call<ResponseBody> call = apiService.downloadReceipt(paymentId, params);
        Response<ResponseBody> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new ServerUnavailableException(e);
        }
        if (!response.isSuccessful()) {
            throw new ServerUnavailableException("Server temporary unavailable, HTTP response code = " + response.code());
        }
        return response.body();
    }

    @Override
    public void sendReceipt(@QueryMap Map<String, Object> params) throws ServerException {
        request(apiService.sendReceipt(params));
    }

    @Nullable
    @Override
    public Map<String, Object> addCardApplication(boolean isAuth, String name, String surname, String phone, Map<String, Object> newProductDescription) throws ServerException {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("surname", surname);
        params.put("phone_mobile", phone);

        // Unchecked cast, so a non-map value throws ClassCastException. A missing entry means only
        // name, surname and phone are sent.
        Map<String, Object> sendingParameters = (Map<String, Object>) newProductDescription.get("sendingParameters");
        if (sendingParameters != null) {
            params.put("app_type_id", sendingParameters.get("app_type_id"));
            params.put("completed", sendingParameters.get("completed"));
            params.put("is_pre_submit", sendingParameters.get("is_pre_submit"));
            params.put("utm_source", sendingParameters.get("utm_source"));
            params.put("utm_medium", sendingParameters.get("utm_medium"));
            params.put("product_name", sendingParameters.get("product_name"));

            // Authorised users send tid and channel as given. Anonymous users prefer the
            // _anonymous variants and fall back to the plain keys. Example: anonymous with
            // tid_anonymous "x" and tid "y" sends tid "x".
            if (isAuth) {
                params.put("tid", sendingParameters.get("tid"));
                params.put("channel", sendingParameters.get("channel"));
            } else {
                if (sendingParameters.get("tid_anonymous") != null) {
                    params.put("tid", sendingParameters.get("tid_anonymous"));
                } else {
                    params.put("tid", sendingParameters.get("tid"));
                }
                if (sendingParameters.get("channel_anonymous") != null) {
                    params.put("channel", sendingParameters.get("channel_anonymous"));
                } else {
                    params.put("channel", sendingParameters.get("channel"));
                }
            }
        }

        return request(apiService.addApplication(params)).getPayload();
    }

    @Override
    public void updateMobilePhone(String newPhone) throws ServerException {
        request(apiService.updateMobilePhone(newPhone));
    }

    @Override
    public void updateEmail(String newEmail) throws ServerException {
        request(apiService.updateEmail(newEmail));
    }

    @Nullable
    @Override
    public String getConfirmationCodeDebug(String initialOperationTicket, String sessionid) throws ServerException {
        // Alternating keys and values, which HttpRequest.post appends to the URL as query
        // parameters.
        String[] params =
                {"initialOperationTicket", initialOperationTicket,
                        "sessionId", sessionid};
        // Posts to a fixed absolute address outside baseUrl. Because this bypasses OkHttp, the
        // interceptor's common parameters are not added.
        String resultBody = wildRequestFromURL("https://mobileapptest.payments.example/v1.4.2/private/confirm", params);
        Payload<List<Map<String, String>>> payload = GsonUtils.getGson().fromJson(resultBody,
                new TypeToken<Payload<?>>() {
                }.getType());
        List<Map<String, String>> payloadPayload = payload.getPayload();
        // Returns the "value" entry of the first list element, or null when the list is absent or
        // empty.
        return payloadPayload == null || payloadPayload.size() == 0 ? null : payloadPayload.get(0).get("value");
    }

    @Nullable
    @Override
    public List<McpBanner> banners(String platform, String appVersion, String region) throws ServerException {
        return request(apiService.banners(platform, appVersion, region)).getPayload();
    }

    @Nullable
    @Override
    public String getSession() {
        // Returns null until setSession has been called on some instance.
        return sessionId;
    }

    @Override
    public void setSession(@NonNull String session) {
        sessionId = session;
    }

    @Override
    public void addSessionListener(@NonNull SessionListener sessionListener) {
        // add does not deduplicate, so a listener added twice is notified twice; remove drops only
        // one occurrence.
        if (sessionListeners == null) {
            sessionListeners = new ArrayList<>();
        }
        sessionListeners.add(sessionListener);
    }

    @Override
    public void removeSessionListener(@NonNull SessionListener sessionListener) {
        if (sessionListeners != null) {
            sessionListeners.remove(sessionListener);
        }
    }

    @NonNull
    protected ApiService createDefaultApiServer(String baseUrl) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        // Runs for every request, so the current static session and the root check are read at
        // send time, not at build time. addQueryParameter appends, so any same-named parameters
        // already on the call are kept alongside these.
        httpClientBuilder.addInterceptor(chain -> {
            Request original = chain.request();
            HttpUrl originUrl = original.url();

            HttpUrl.Builder urlBuilder = originUrl.newBuilder()
                    .addQueryParameter("appVersion", getAppVersion())
                    .addQueryParameter("platform", "android")
                    .addQueryParameter("origin", context.getString(R.string.cn_origin))
                    .addQueryParameter("referrers", context.getString(R.string.referrers))
                    .addQueryParameter("sessionid", getSession())
                    .addQueryParameter("deviceId", DeviceUtils.getDeviceId(context));

            boolean isRooted = new Root().isDeviceRooted();
            if (isRooted) {
                // marks requests coming from a rooted device
                urlBuilder.addQueryParameter("y", "omg");
            }
            Request.Builder requestBuilder = original.newBuilder()
                    .addHeader("User-Agent", getUserAgent())
                    .url(urlBuilder.build());

            Request request = requestBuilder.build();
            return chain.proceed(request);
        });

        // One resource value serves as both the connect and the read timeout, in milliseconds.
        httpClientBuilder.connectTimeout(context.getResources().getInteger(R.integer.http_connection_timeout), TimeUnit.MILLISECONDS);
        httpClientBuilder.readTimeout(context.getResources().getInteger(R.integer.http_connection_timeout), TimeUnit.MILLISECONDS);
        // The logger is added after the parameter interceptor, so in debug builds it logs the
        // rewritten URL and headers.
        if (context.getResources().getBoolean(R.bool.cb_debug)) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClientBuilder.addInterceptor(interceptor);
        }
        okHttpClient = httpClientBuilder.build();

        // The converter uses the shared GsonUtils instance, the same one confirm() uses for its
        // manual parsing.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
                .build();

        return retrofit.create(ApiService.class);
    }

    protected String getAppVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(this.getClass().getName(), "Can't find PackageName", e);
        }
        // Falls back to "unknown" when the package lookup fails.
        return pInfo == null ? "unknown" : pInfo.versionName;
    }

    protected String getUserAgent() {
        String phoneModel = getDeviceName();
        String version = "android: " + Build.VERSION.RELEASE;
        String appName = context.getString(R.string.cn_local_app_name);
        String appVersion = getAppVersion();
        // Example: device "Maker M1" on Android 10 with app name App and version 1.2 gives "Maker
        // M1/android: 10/App/1.2".
        return String.format("%s/%s/%s/%s",
                phoneModel, version, appName, appVersion);
    }

    protected String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive. An empty manufacturer always takes this branch, so
        // charAt(0) below is never reached with an empty string. Example: manufacturer "maker"
        // with model "M1" gives "Maker M1".
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return Character.toUpperCase(manufacturer.charAt(0)) + manufacturer.substring(1) + " " + model;
        }
    }

    /**
     * The order of checks matters. A waiting or device-link code that survives
     * swapPayloadAfterConfirm means the listener did not resolve it, so it is treated as
     * cancellation. Insufficient privileges notify session listeners before throwing. Any other
     * non-OK code builds a Report from baseUrl, the request parameters and the server message.
     */
    protected void checkPayloadForOK(String[] params, Payload<?> payload) throws ServerSideException {
        if (payload.getResultCode() == ResultCode.WAITING_CONFIRMATION || payload.getResultCode() == ResultCode.DEVICE_LINK_NEEDED) {
            throw new ConfirmationCancelledException();
        }

        if (payload.getResultCode() == ResultCode.INSUFFICIENT_PRIVILEGES) {
            onSessionExpired();
            throw new InsufficientPrivilegesException(payload);
        }

        if (payload.getResultCode() == ResultCode.NOT_IDENTIFICATED) {
            throw new IdentificationIsNeededException();
        }

        if (payload.getResultCode() != ResultCode.OK) {
            Report report = new ReportBuilder(context).build(baseUrl, params, payload.getErrorMessage());
            throw new ServerSideException(payload, report);
        }
    }

    @NonNull
    private <T> Payload<T> request(Call<Payload<T>> call) throws ServerException {
        try {
            Response<Payload<T>> payloadResponse = call.execute();
            if (!payloadResponse.isSuccessful()) {
                throw new ServerUnavailableException("Server temporary unavailable, HTTP response code = " + payloadResponse.code());
            }
            Payload<T> payload = payloadResponse.body();

            // The listener's result replaces the original payload only when it is non-null;
            // otherwise the original payload is checked as is.
            final Payload<?> confirmedPayload = swapPayloadAfterConfirm(payload);
            if (confirmedPayload != null) {
                payload = (Payload<T>) confirmedPayload;
            }

            checkPayloadForOK(getParams(call.request()), payload);

            return payload;
        } catch (IOException exception) {
            throw new ServerException(exception);
        }
    }

    /**
     * Iterates the caller's keys rather than the server's, so the result holds exactly the
     * subRequests keys. A failure on one key is logged and stored as null, except
     * InsufficientPrivilegesException, which aborts the whole batch.
     */
    @NonNull
    private <T extends Payload>
    Map<String, T> groupedRequest(
            Map<String, GroupedRequestsBuilder.CallSignature> subRequests,
            Call<Payload<Map<String, T>>> call) throws ServerException {
        try {
            Response<Payload<Map<String, T>>> payloadResponse = call.execute();
            if (!payloadResponse.isSuccessful()) {
                throw new ServerUnavailableException("Server temporary unavailable, HTTP response code = " + payloadResponse.code());
            }
            Payload<Map<String, T>> payload = payloadResponse.body();
            Map<String, T> payloadPayload = payload.getPayload();
            ArrayMap<String, T> result = new ArrayMap<>(subRequests.size());
            for (String key : subRequests.keySet()) {
                GroupedRequestsBuilder.CallSignature callSignature = subRequests.get(key);
                T singlePayload = null;
                try {
                    singlePayload = payloadPayload.get(key);
                    // Unlike request(), a null result here is not replaced by the original
                    // payload. The null reaches checkPayloadForOK, throws, is caught below and is
                    // stored as null; a key the server omitted ends the same way.
                    singlePayload = (T) swapPayloadAfterConfirm(singlePayload);
                    checkPayloadForOK(callSignature.getParams(), singlePayload);
                } catch (InsufficientPrivilegesException e) {
                    throw e;
                } catch (Exception e) {
                    Logger.e(this.getClass().getName(), "Cannot parse request from grouped result. Key = " + key, e);
                    singlePayload = null;
                }
                result.put(key, singlePayload);
            }

            return result;
        } catch (IOException exception) {
            throw new ServerException(exception);
        }
    }

    /**
     * WAITING_CONFIRMATION goes straight to the listener. For DEVICE_LINK_NEEDED, the inner
     * payload must be a SessionPayload, and a null one throws DeviceLinkNeededWithLogin. Its
     * session and confirmation fields are copied onto the outer payload so the listener sees the
     * same shape as a normal confirmation. Session listeners are notified first. Any other code is
     * returned unchanged.
     */
    private Payload<?> swapPayloadAfterConfirm(Payload<?> initPayload) throws ServerSideException {
        ResultCode resultCode = initPayload.getResultCode();
        final OnConfirmationListener confirmationListener = App.getInstance().getConfirmationListener();
        if (resultCode == ResultCode.WAITING_CONFIRMATION) {
            return confirmationListener.onConfirmation(initPayload);
        } else if (resultCode == ResultCode.DEVICE_LINK_NEEDED) {
            SessionPayload sessionPayloadPayload = (SessionPayload) initPayload.getPayload();
            if (sessionPayloadPayload == null) {
                throw new DeviceLinkNeededWithLogin(initPayload);
            }
            initPayload.setSessionId(sessionPayloadPayload.getSessionId());
            onSetSession(sessionPayloadPayload);
            ConfirmationData sessionConfirmationData = sessionPayloadPayload.getConfirmationData();
            // Lifts the SMS-by-id value from the nested confirmation data to the outer object
            // before it is attached to the payload.
            sessionConfirmationData.setSmsById(sessionConfirmationData.getConfirmationDataInner().getSmsById());
            initPayload.setConfirmationData(sessionConfirmationData);
            initPayload.setOperationTicket(sessionConfirmationData.getOperationTicket());
            initPayload.setInitialOperation(sessionConfirmationData.getInitialOperation());
            initPayload.setConfirmations(sessionConfirmationData.getConfirmations());
            return confirmationListener.onConfirmation(initPayload);
        } else {
            return initPayload;
        }
    }

    private void onSetSession(@NonNull SessionPayload sessionPayload) {
        if (sessionListeners != null) {
            for (SessionListener sessionListener : sessionListeners) {
                sessionListener.onSetSession(sessionPayload);
            }
        }
    }

    @WorkerThread
    private void onSessionExpired() {
        if (sessionListeners != null) {
            for (SessionListener sessionListener : sessionListeners) {
                sessionListener.onSessionExpired();
            }
        }
    }

    /**
     * code() is what actually sends the request, so any exception it throws is reported as
     * unavailability. Only exactly 200 is accepted, whereas the Retrofit path accepts any 2xx.
     * Gzip responses are accepted and decompressed before body() reads them.
     */
    private String wildRequestFromURL(String url, String... params) throws ServerException {
        HttpRequest httpRequest = HttpRequest.post(url, false, params);
        httpRequest.userAgent(getUserAgent());

        Logger.log(Log.DEBUG, this.getClass().getName(), "Request URL >>> " + httpRequest.getConnection().getURL());

        httpRequest.acceptGzipEncoding().uncompress(true);

        int code;
        try {
            code = httpRequest.code();
        } catch (Exception exception) {
            throw new ServerUnavailableException(exception);
        }
        if (code != HttpURLConnection.HTTP_OK) {
            throw new ServerUnavailableException("Server temporary unavailable, HTTP response code = " + code);
        }

        String body = httpRequest.body();
        Logger.log(Log.DEBUG, this.getClass().getName(), "Response " + body);
        return body;
    }

    /**
     * Flattens query parameters into alternating keys and values, the form that ReportBuilder and
     * CallSignature.getParams use. Only the first value of a repeated name is kept. Example:
     * ?a=1&b=2 gives ["a","1","b","2"].
     */
    private String[] getParams(Request request) {
        List<String> list = new ArrayList<>();
        HttpUrl httpUrl = request.url();
        for (String key : httpUrl.queryParameterNames()) {
            list.add(key);
            list.add(httpUrl.queryParameter(key));
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Edits the list in place, so it must support iterator removal; otherwise
     * UnsupportedOperationException is thrown.
     */
    private void removeNullPenalties(@NonNull List<Penalty> penalties) {
        Preconditions.checkNotNull(penalties);

        Iterator<Penalty> penaltyListIterator = penalties.listIterator();
        while (penaltyListIterator.hasNext()) {
            Penalty next = penaltyListIterator.next();
            if (next == null) {
                penaltyListIterator.remove();
            }
        }
    }
}
