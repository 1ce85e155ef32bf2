/*
 * Lists each server API call by its path and by the Gson type of its response, so a reply can be
 * deserialized into the right Payload shape. Each constant wraps its path string and an anonymous
 * TypeToken subclass. getType unwraps that token into a java.lang.reflect.Type. fromEndpoint goes
 * the other way, turning a path string back into its constant.
 */
package ru.talrifen.mcp.network;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.talrifen.mcp.api.Payment;
import ru.talrifen.mcp.api.Penalty;
import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.model.ProviderPayload;
import ru.talrifen.tcsbase.model.Commission;
import ru.talrifen.tcsbase.model.FeedbackTopics;
import ru.talrifen.tcsbase.model.PersonalInfo;
import ru.talrifen.tcsbase.model.account.BankAccount;
import ru.talrifen.tcsbase.model.banner.McpBanner;
import ru.talrifen.tcsbase.model.subscription.Subscription;
import ru.talrifen.tcsbase.model.subscription.SubscriptionAll;
import ru.tinkoff.core.model.Ping;
import ru.tinkoff.core.model.payload.Payload;
import ru.tinkoff.core.model.payload.SessionPayload;
import ru.tinkoff.core.model.provider.Provider;
import ru.tinkoff.core.model.provider.ProviderGroup;
import ru.tinkoff.core.model.subscription.NotificationsSubscription;

public enum RequestEndpoint {

    /**
     * The empty braces create an anonymous TypeToken subclass, which is how Gson keeps the full
     * generic type, such as Payload<List<ProviderGroup>>, past erasure.
     */
    PROVIDER_GROUPS("providers_groups", new TypeToken<Payload<List<ProviderGroup>>>() {
    }),
    PROVIDERS("providers", new TypeToken<Payload<List<Provider>>>() {
    }),
    PROVIDER_BY_QR("provider_by_qr", new TypeToken<Payload<ProviderPayload>>() {
    }),
    /**
     * The only camelCase path; fromEndpoint still finds it from "RESENDCODE" or "resendcode"
     * because matching ignores case. Transport.requestResend parses replies with this
     * Payload<Void> type.
     */
    RESEND_CODE("resendCode", new TypeToken<Payload<Void>>() {
    }),
    /**
     * Payload<?> leaves the content unspecified; Transport.requestConfirmation sends to this path
     * but hands the parser the endpoint being confirmed instead.
     */
    CONFIRM("confirm", new TypeToken<Payload<?>>() {
    }),
    /**
     * One call that carries several requests; its reply maps keys to separate Payloads, and
     * Transport.requestGrouped gives the parser the endpoint for each key.
     */
    GROUPED_REQUESTS("grouped_requests", new TypeToken<Payload<Map<String, Payload<?>>>>() {
    }),

    DOWNLOAD_RECEIPT("download_receipt", new TypeToken<Payload<?>>() {
    }),
    LOG("log", new TypeToken<Payload<?>>() {
    }),
    RESET_WALLET("reset_wallet", new TypeToken<Payload<?>>() {
    }),
    SESSION("session", new TypeToken<Payload<?>>() {
    }),
    PING("ping", new TypeToken<Payload<Ping>>() {
    }),

    SIGN_UP("sign_up", new TypeToken<Payload<SessionPayload>>() {
    }),
    SIGN_OUT("sign_out", new TypeToken<Payload<?>>() {
    }),
    SEND_RECEIPT("send_receipt", new TypeToken<Payload<?>>() {
    }),
    SEND_FEEDBACK_EMAIL("send_feedback_email", new TypeToken<Payload<?>>() {
    }),
    GET_CODE("get_code", new TypeToken<Payload<?>>() {
    }),
    UPDATE_NAME("update_name", new TypeToken<Payload<?>>() {
    }),

    UPDATE_PERSONAL_INFO("update_personal_info", new TypeToken<Payload<?>>() {
    }),
    PERSONAL_INFO("personal_info", new TypeToken<Payload<PersonalInfo>>() {
    }),

    UPDATE_EMAIL("update_email", new TypeToken<Payload<?>>() {
    }),
    UPDATE_MOBILE_PHONE("update_mobile_phone", new TypeToken<Payload<?>>() {
    }),
    ATTACH_CARD("attach_card", new TypeToken<Payload<?>>() {
    }),
    DETACH_CARD("detach_card", new TypeToken<Payload<?>>() {
    }),
    FEEDBACK_EMAIL_TOPICS("feedback_email_topics", new TypeToken<Payload<FeedbackTopics>>() {
    }),
    ADD_APPLICATION("add_application", new TypeToken<Payload<Map<String, Object>>>() {
    }),
    CONFIG("config", new TypeToken<Payload<McpConfigs>>() {
    }),

    ACCOUNTS_FLAT("accounts_flat", new TypeToken<Payload<List<BankAccount>>>() {
    }),

    PAYMENT_COMMISSION("payment_commission", new TypeToken<Payload<Commission>>() {
    }),
    PAYMENT_GROUP_COMMISSION("group_commission", new TypeToken<Payload<Commission>>() {
    }),
    PAY("pay", new TypeToken<Payload<HashMap<String, String>>>() {
    }),
    PAY_GROUP_FINE("group_pay_fine", new TypeToken<Payload<HashMap<String, Object>>>() {
    }),
    PAY_FINE("pay_fine", new TypeToken<Payload<HashMap<String, Object>>>() {
    }),
    PAYMENTS("payments", new TypeToken<Payload<List<Payment>>>() {
    }),
    /**
     * The constant name differs from its path "payment_items", so fromEndpoint finds it only by
     * "payment_items", not by "penalty".
     */
    PENALTY("payment_items", new TypeToken<Payload<List<Penalty>>>() {
    }),

    PIN_AUTH("mobile_auth", new TypeToken<Payload<SessionPayload>>() {
    }),
    LINK_DEVICE("mobile_link_device", new TypeToken<Payload<?>>() {
    }),

    PUSH_REGISTRATION("register_for_push_notification", new TypeToken<Payload<?>>() {
    }),

    PUSH_SUBSCRIPTION_LIST("get_push_notification_subscriptions", new TypeToken<Payload<List<NotificationsSubscription>>>() {
    }),

    ENABLE_PUSH_SUBSCRIBE("subscribe_for_push_notification", new TypeToken<Payload<?>>() {
    }),

    RESET_USER_DATA("reset_fines", new TypeToken<Payload<?>>() {
    }),

    /**
     * The path keeps its trailing slash, so fromEndpoint matches "banners/" but not "banners".
     */
    BANNERS("banners/", new TypeToken<Payload<List<McpBanner>>>() {
    }),

    SETUP_PIN("mobile_save_pin", new TypeToken<Payload<?>>() {
    }),

    // SUBSCRIPTIONS
    BILLS_TO_PAY("bills_to_pay", new TypeToken<Payload<List<ru.talrifen.mcp.model.Penalty>>>() {
    }),
    /**
     * The fully qualified ru.talrifen.mcp.model.Penalty is needed because the imported name
     * Penalty refers to ru.talrifen.mcp.api.Penalty, used by PENALTY above.
     */
    SUBSCRIPTIONS_BILLS("subscription_bills", new TypeToken<Payload<List<ru.talrifen.mcp.model.Penalty>>>() {
    }),
    DELETE_SUBSCRIPTION("delete_subscription", new TypeToken<Payload<?>>() {
    }),
    EDIT_SUBSCRIPTION("edit_subscription", new TypeToken<Payload<?>>() {
    }),
    CREATE_SUBSCRIPTION("create_subscription", new TypeToken<Payload<HashMap<String, String>>>() {
    }),
    /**
     * Slash-separated paths are distinct strings from underscore ones such as create_subscription,
     * and their response types differ too: Subscription here, HashMap<String, String> there.
     */
    SUBSCRIPTION_CREATE("subscription/create", new TypeToken<Payload<Subscription>>() {
    }),
    SUBSCRIPTION_EDIT("subscription/edit", new TypeToken<Payload<?>>() {
    }),
    SUBSCRIPTION_DELETE("subscription/delete", new TypeToken<Payload<?>>() {
    }),
    SUBSCRIPTION_ALL("subscription/all", new TypeToken<Payload<SubscriptionAll>>() {
    }),
    SUBSCRIPTION_BILLS("subscription/bills", new TypeToken<Payload<List<ru.talrifen.mcp.model.Penalty>>>() {
    }),
    SUBSCRIPTION_IDENTIFY("subscriber/identify", new TypeToken<Payload<?>>() {
    }),
    SUBSCRIPTION_RESET("subscriber/reset", new TypeToken<Payload<?>>() {
    }),
    SUBSCRIPTION_EDIT_DETAILS("subscriber/edit_details", new TypeToken<Payload<?>>() {
    }),
    NEAREST_REGION("nearest_region", new TypeToken<Payload<Map<String, Object>>>() {
    }),;

    private final String endpoint;
    /**
     * Typed as TypeToken<?> because each constant carries a different Payload type.
     */
    private final TypeToken<?> token;

    RequestEndpoint(final String endpoint, final TypeToken<?> token) {
        this.endpoint = endpoint;
        this.token = token;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose path equals the
     * argument ignoring case, e.g. "Ping" gives PING; an unknown path throws
     * IllegalArgumentException, and a null argument throws NullPointerException at the
     * equalsIgnoreCase call.
     */
    public static RequestEndpoint fromEndpoint(final String endpoint) {
        for (final RequestEndpoint requestEndpoint : values()) {
            if (endpoint.equalsIgnoreCase(requestEndpoint.getEndpoint())) {
                return requestEndpoint;
            }
        }
        throw new IllegalArgumentException("Unknown endpoint = " + endpoint);
    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Returns the full generic Type captured by the token, e.g. Payload<List<Payment>> for
     * PAYMENTS, in the form Gson's fromJson(reader, Type) accepts.
     */
    public Type getType() {
        return token.getType();
    }

}
