/*
 * Turns push messages delivered by the push library into system notifications. saveMessages sorts
 * a batch by send time and keeps the newest three. It stores each one in the shared message field
 * before handleNotificationMessage decodes its Base64 JSON body and passes it, by resultCode, to
 * the open-screen, pay-fine or buy-insurance handler. When no handler reports success, a plain
 * notification with the short text is shown instead, and every processed message is then marked
 * read. The handlers and sendSimpleNotification all read the message field, so they must run only
 * after it has been set.
 */
package ru.talrifen.mcp.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.google.common.collect.FluentIterable;
import com.zalmelio.android.PushController;
import com.zalmelio.android.PushMessage;
import com.zalmelio.android.PushServerIntentService;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.analitics.FlurryAnalytics;
import ru.talrifen.mcp.analitics.gtm.GTMManager;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.document.predicate.NumberPredicate;
import ru.talrifen.mcp.document.predicate.TypePredicate;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.model.PenaltyPushData;
import ru.talrifen.mcp.network.SecurityManager;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.penalty.PenaltiesManager;
import ru.talrifen.mcp.reminder.AlarmItemType;
import ru.talrifen.mcp.util.NotificationUtils;
import ru.talrifen.cards.Logger;

public class PushNotificationIntentService extends PushServerIntentService {

    /**
     * These JSON keys and resultCode values are read by handleNotificationMessage; a resultCode
     * that matches none of the three types leaves the result false.
     */
    private static final String KEY_RESULT_CODE = "resultCode";
    private static final String TYPE_PUSH_OPEN_SCREEN = "OPEN_SCREEN";
    private static final String TYPE_PUSH_PAY_FINE = "PENALTIES";
    private static final String TYPE_PUSH_BUY_INSURANCE = "BUY_INSURANCE";
    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_CAMPAIGN_ID = "campaignId";

    @NonNull
    private final GTMManager gtmManager;
    @NonNull
    private final DocumentManager documentManager;
    @NonNull
    private final PenaltiesManager penaltiesManager;
    @NonNull
    private final SecurityManager securityManager;

    /**
     * Holds the message currently being processed. saveMessages sets it before each handler call,
     * and every notification method reads it.
     */
    private PushMessage message;

    /**
     * The managers are fetched from the dependency graph here, so the graph must be ready before
     * this service is created.
     */
    public PushNotificationIntentService() {
        gtmManager = DependencyGraphContainer.graph().getGTMManager();
        documentManager = DependencyGraphContainer.graph().getDocumentManager();
        penaltiesManager = DependencyGraphContainer.graph().getPenaltiesManager();
        securityManager = DependencyGraphContainer.graph().getSecurityManager();
    }

    @Override
    protected boolean saveMessages(List<PushMessage> messages) {
        // Returns true whether or not the list is null.
        if (messages != null) {
            // Sorts oldest first, and a null send time sorts ahead of a non-null one, so the tail
            // of the list holds the newest messages.
            Collections.sort(messages, (lhs, rhs) -> {
                if (lhs.getSentAt() != null && rhs.getSentAt() != null) {
                    return lhs.getSentAt().compareTo(rhs.getSentAt());
                } else {
                    return lhs.getSentAt() == null ? -1 : 1;
                }
            });
            FluentIterable<PushMessage> fluentMessages;
            // Keeps only the last three after sorting; for 5 messages, skip(2) keeps positions 2
            // to 4.
            int count = 3;
            if (messages.size() > count) {
                fluentMessages = FluentIterable.from(messages).skip(messages.size() - count);
            } else {
                fluentMessages = FluentIterable.from(messages);
            }
            for (PushMessage pushMessage : fluentMessages.toList()) {
                message = pushMessage;
                // False covers an empty body, an unknown code and any exception, and all of these
                // fall back to the short-message notification.
                if (!handleNotificationMessage()) {
                    sendSimpleNotification();
                }
                // Marked read whether the message was handled or fell back.
                PushController.getInstance(App.getInstance()).notifyMessageRead(pushMessage.getMessageId());
            }
        }
        return true;
    }

    @Override
    protected void messagesWereRead(List<Long> messages) {
    }

    //messages with unknown resultCode will be ignored
    //returns true if resultCode processed well
    public boolean handleNotificationMessage() {
        boolean result = false;
        // The full message is Base64 of UTF-8 JSON; a body that decodes to an object with
        // resultCode "PENALTIES" and a payload object goes to handlePayFine.
        String messageJson = message.getFullMessage();
        if (!TextUtils.isEmpty(messageJson)) {
            try {
                String info = new String(Base64.decode(messageJson, Base64.DEFAULT), "UTF-8");
                JSONObject messageObject = new JSONObject(info);
                String resultCode = getResultCode(messageObject);
                // getJSONObject throws when payload is missing, and the catch below turns that
                // into false, so even a known resultCode needs a payload.
                JSONObject payload = messageObject.getJSONObject(KEY_PAYLOAD);
                String campaignId = getCampaignId(payload);
                // The campaign id, possibly null, is recorded before dispatch, so it is tracked
                // even when the code is unknown or the handler fails.
                FlurryAnalytics.getInstance().setCampaignId(campaignId);
                gtmManager.pushCampaignId(campaignId);
                if (!TextUtils.isEmpty(resultCode)) {
                    switch (resultCode) {
                        case TYPE_PUSH_OPEN_SCREEN:
                            result = handleOpenScreen(payload);
                            break;
                        case TYPE_PUSH_PAY_FINE:
                            result = handlePayFine(payload);
                            break;
                        case TYPE_PUSH_BUY_INSURANCE:
                            result = handleBuyInsurance(payload);
                            break;
                    }
                }
            } catch (Exception e) {
                // Any failure is logged and the method returns false: bad Base64, invalid JSON, a
                // ServerException from handlePayFine, or a missing deeplink.
                Logger.e(this.getClass().getName(), e.getMessage(), e);
            }
        }
        return result;
    }

    private void sendSimpleNotification() {
        // Uses the message hash code as the notification id and passes empty notification data.
        NotificationUtils.sendMultilineNotification(App.getInstance().getApplicationContext(), message.hashCode(),
                getString(R.string.app_name), message.getShortMessage(), new NotificationUtils.NotificationData());
    }

    @Nullable
    private String getCampaignId(@NonNull JSONObject payload) {
        String campaignId = null;
        try {
            // A missing campaignId yields null rather than an exception.
            campaignId = payload.getString(KEY_CAMPAIGN_ID);
        } catch (JSONException ignored) {
        }
        return campaignId;
    }

    @Nullable
    private String getResultCode(@NonNull JSONObject messageObject) {
        String resultCode = null;
        try {
            // All exceptions are swallowed, so a missing resultCode yields null and no handler
            // runs.
            resultCode = messageObject.getString(KEY_RESULT_CODE);
        } catch (Exception ignored) {
        }
        return resultCode;
    }

    private boolean handlePayFine(@NonNull JSONObject payload) throws ServerException {
        // Succeeds only when the penalty named in the push is found after a server sync and its
        // document is stored locally; any missing piece returns false, so the caller shows a plain
        // notification.
        boolean result = false;
        App app = App.getInstance();
        // The session is prepared before penalties are synced; both run on this service's thread
        // and may throw ServerException.
        securityManager.prepareSession();
        penaltiesManager.syncPenaltiesWithServer();
        PenaltyPushData penaltyPushData = PenaltyPushData.getDataFromJson(payload);
        if (penaltyPushData.isValidForPenaltyNotification()) {
            String findResolution = penaltyPushData.getResolutionNumber();
            if (!TextUtils.isEmpty(findResolution)) {
                // Matches the resolution number against the synced penalties and takes the first
                // match.
                Penalty penalty = FluentIterable.from(penaltiesManager.getPenalties())
                        .firstMatch(item -> findResolution.equals(item.getResolution()))
                        .orNull();
                if (penalty != null) {
                    // Looks up the local document by the number and type from the push data,
                    // taking the first one found.
                    Document doc = FluentIterable.from(documentManager.getDocuments(
                            new NumberPredicate(penaltyPushData.getDocumentNumber()),
                            new TypePredicate(penaltyPushData.getDocumentType()))).first().orNull();
                    if (doc != null) {
                        StringBuilder messageBuilder = new StringBuilder();
                        messageBuilder.append(message.getShortMessage())
                                .append("\n").append(doc.getTitle());
                        // On API 16 and later, the notification gets a pay button and uses the
                        // parsed message id as its id; a non-numeric id throws here and is caught
                        // by the caller. Older versions get a plain notification keyed by the hash
                        // code.
                        if (Build.VERSION.SDK_INT >= 16) {
                            NotificationUtils.sendNotificationWithPayButton(app.getApplicationContext(),
                                    Long.parseLong(message.getMessageId()), getString(R.string.about_app_name), messageBuilder.toString(),
                                    doc, penaltyPushData);
                        } else {
                            NotificationUtils.sendMultilineNotification(app.getApplicationContext(), message.hashCode(),
                                    getString(R.string.about_app_name), messageBuilder.toString(),
                                    new NotificationUtils.NotificationData());
                        }
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    private boolean handleBuyInsurance(@NonNull JSONObject payload) {
        // Always succeeds; the notification data carries the insurance alarm type value and
        // option.
        NotificationUtils.NotificationData notificationData = new NotificationUtils.NotificationData();
        notificationData.dataType = AlarmItemType.ALARM_INSURANCE.getValue();
        notificationData.data = AlarmItemType.ALARM_INSURANCE.getOpt();
        NotificationUtils.sendMultilineNotification(App.getInstance().getApplicationContext(), message.hashCode(),
                getString(R.string.app_name), message.getShortMessage(), notificationData);
        return true;
    }

    /**
     * Both deeplink and alternative_url are required. getString throws JSONException when either
     * is missing, and the message then falls back to a simple notification.
     */
    private boolean handleOpenScreen(@NonNull JSONObject payload) throws JSONException {
        Intent intent = NotificationUtils.getDefaultIntent(getApplicationContext(), new NotificationUtils.NotificationData());
        // Starts from the default notification intent and turns it into a VIEW of the deep link,
        // with alternative_url attached as an extra.
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(payload.getString("deeplink")));
        intent.putExtra("alternative_url",payload.getString("alternative_url"));
        NotificationUtils.sendMultilineNotification(getApplicationContext(), intent, message.hashCode(),
                getString(R.string.app_name), message.getShortMessage());
        return true;
    }
}
