/*
 * Posts local notifications that open app screens when tapped. The multiline path wraps a
 * SplashScreenActivity intent carrying NotificationData in a PendingIntent keyed by the
 * notification id and shows the text in BigTextStyle. The pay-button path attaches a custom
 * expanded RemoteViews layout whose button starts FioPayActivity with the document and resolution.
 * So that layout's text matches the platform look, getNotificationTextColors inflates a throwaway
 * standard notification with marker strings, and findNotificationColorsInViewGroup walks its views
 * to copy the title and body text colors.
 */
package ru.talrifen.mcp.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Calendar;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.PenaltyPushData;
import ru.tinkoff.mcp.payment.FioPayActivity;
import ru.talrifen.mcp.ui.activity.SplashScreenActivity;
import ru.talrifen.cards.Logger;

public class NotificationUtils {
    /**
     * Marker strings set as title and text of the probe notification. The TextViews showing them
     * are recognised by matching these exact strings.
     */
    private static final String NOTIFICATION_TITLE = "TITLE";
    private static final String NOTIFICATION_TEXT = "TEXT";
    /**
     * Sentinel meaning no color was found; such a color is left unapplied.
     */
    private static final int TEXT_COLOR_UNASSIGNED = -1;

    /**
     * Extra key under which getDefaultIntent stores the NotificationData.
     */
    public static final String NOTIFICATION_DATA = "notification_data";

    /**
     * Данные, получаемые и передаваемые внутри Extra-ов Intent.
     *
     */
    public static class NotificationData implements Serializable {
        public Object payload;
        public String data;
        public String dataType;
    }

    /**
     * Colors found by the probe, each starting at TEXT_COLOR_UNASSIGNED until a matching TextView
     * is seen.
     */
    private static class NotificationTextColors {
        int titleTextColor = TEXT_COLOR_UNASSIGNED;
        int bodyTextColor = TEXT_COLOR_UNASSIGNED;
    }

    /**
     * Возвращает {@link Intent} для открытия {@link SplashScreenActivity}
     *
     * @param context Контекст приложения
     * @param notificationData данные, которые нужно передать с Intent
     * @return {@link Intent} для открытый с  {@link SplashScreenActivity}
     */
    public static Intent getDefaultIntent(@NonNull Context context, @NonNull NotificationData notificationData) {
        Intent notificationIntent = new Intent(context, SplashScreenActivity.class);
        notificationIntent.putExtra(NOTIFICATION_DATA, notificationData);
        // CLEAR_TOP with SINGLE_TOP finishes activities above an existing SplashScreenActivity and
        // delivers the intent to that instance instead of creating a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return notificationIntent;
    }

    /**
     * Отправка локального Notification через notification manager
     *
     * @param context контекст
     * @param id      идентификатор обработки Notification
     */
    public static void sendMultilineNotification(@NonNull Context context,
            int id,
            @NonNull String title,
            @NonNull String multilineContent,
            @NonNull NotificationData data) {
        // Wraps the data in the default SplashScreenActivity intent and delegates to the overload
        // below.
        sendMultilineNotification(context, getDefaultIntent(context, data), id, title, multilineContent);
    }

    /**
     * Отправка локального Notification через notification manager
     *
     * @param context контекст
     * @param id      идентификатор обработки Notification
     */
    public static void sendMultilineNotification(@NonNull Context context,
                                                 @NonNull Intent intent,
                                                 int id,
                                                 @NonNull String title,
                                                 @NonNull String multilineContent) {

        // PendingIntents match on request code and intent, not extras. Using id as the request
        // code keeps one per notification id, and FLAG_UPDATE_CURRENT refreshes the extras when an
        // id is reused.
        PendingIntent pIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(App.getInstance())
                        .setContentIntent(pIntent)
                        .setLargeIcon(largeIcon)
                        .setSmallIcon(R.drawable.ic_drive_eta_white)
                        .setContentTitle(title)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setTicker(App.getInstance().getString(R.string.app_name))
                        .setContentText(multilineContent);


        // The collapsed view shows the content text; expanding it shows the full multiline text
        // through BigTextStyle.
        NotificationCompat.BigTextStyle inboxStyle = new NotificationCompat.BigTextStyle()
                .bigText(multilineContent);

        mBuilder.setStyle(inboxStyle);
        // Tapping the notification dismisses it.
        mBuilder.setAutoCancel(true);

        NotificationManager notificationManager = SystemServices.getNotificationManager(context);
        // Posting with an id already shown replaces that notification.
        notificationManager.notify(id, mBuilder.build());
    }

    /**
     * Отправка Notification с кнопкой оплаты в развернутом виде
     *
     * @param context контекст
     * @param id      идентификатор обработки Notification
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void sendNotificationWithPayButton(@NonNull Context context,
                                                     long id,
                                                     @NonNull String title,
                                                     @NonNull String multilineContent,
                                                     @NonNull Document document,
                                                     @NonNull PenaltyPushData data) {
        // Narrowed to int for the notification and request-code ids; larger values keep only the
        // low 32 bits, e.g. 4294967297L becomes 1.
        final int idInt = (int)id;
        Intent notificationIntent = new Intent(context, SplashScreenActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 and no flags: every notification from this method shares one
        // PendingIntent, whose intent carries no extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                0,
                notificationIntent,
                0);

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(App.getInstance())
                        .setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.ic_drive_eta_white)
                        .setLargeIcon(largeIcon)
                        .setContentTitle(title)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setTicker(App.getInstance().getString(R.string.app_name))
                        .setContentText(multilineContent);
        mBuilder.setAutoCancel(true);

        NotificationManager notificationManager = SystemServices.getNotificationManager(context);

        // Built first because the custom expanded view is set on the built Notification object.
        Notification notice = mBuilder.build();


        // The layout must contain the ids used below: notification_time, textBody,
        // notification_pay_btn and title.
        notice.bigContentView = new RemoteViews(context.getPackageName(), R.layout.expanded_notification);
        Intent startApp = new Intent(context, FioPayActivity.class);

        startApp.putExtra("document", document);
        startApp.putExtra("resolution", data.getResolutionNumber());
        startApp.putExtra("from_notification", true);
        startApp.putExtra("notification_id", idInt);

        // Keyed by the notification id. FLAG_CANCEL_CURRENT cancels an earlier PendingIntent with
        // that id, so the button always carries this document's extras.
        PendingIntent startAppIntent = PendingIntent.getActivity(context.getApplicationContext(),
                idInt,
                startApp,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar calendar = Calendar.getInstance();

        // Posting time in the user's locale and 12/24-hour setting.
        notice.bigContentView.setTextViewText(R.id.notification_time, DateFormat.getTimeFormat(context).format(calendar.getTime()));
        notice.bigContentView.setTextViewText(R.id.textBody, multilineContent);
        notice.bigContentView.setOnClickPendingIntent(R.id.notification_pay_btn, startAppIntent);

        NotificationTextColors notiColors = getNotificationTextColors(context);

        // Colors are applied only when the probe found them; otherwise the layout's own colors
        // stay.
        if (notiColors.titleTextColor != TEXT_COLOR_UNASSIGNED) {
            notice.bigContentView.setTextColor(R.id.title, notiColors.titleTextColor);
        }

        if (notiColors.bodyTextColor != TEXT_COLOR_UNASSIGNED) {
            notice.bigContentView.setTextColor(R.id.textBody, notiColors.bodyTextColor);
        }

        // Posts under the same int id passed to FioPayActivity as notification_id.
        notificationManager.notify(idInt, notice);
    }

    /**
     * Возвращает цвета по умолчанию для текста Notification
     *
     * @param context контекст
     * @return NotificationTextColors цвета title и body текста Notification
     */
    private static NotificationTextColors getNotificationTextColors(Context context) {
        // Both colors start unassigned and stay so if the probe fails.
        NotificationTextColors notiParams = new NotificationTextColors();

        try {

            // Используем специальный текст (NOTIFICATION_TEXT,NOTIFICATION_TITLE), чтобы найти
            // View заголовка и текста в стандартной разметке Notification.

            // Создаем простое уведомление средствами NotificationCompat
            Notification ntf = new NotificationCompat.Builder(App.getInstance())
                    .setContentIntent(null)
                    .setSmallIcon(R.drawable.ic_drive_eta_white)
                    .setContentTitle(NOTIFICATION_TITLE)
                    .setContentText(NOTIFICATION_TEXT)
                    .build();

            // Создаем контейнер для хранения контента Notification и получаем View представление
            LinearLayout group = new LinearLayout(context.getApplicationContext());
            // Inflates the probe's standard content view into a temporary parent. Any exception
            // here, such as a null contentView or a root that is not a ViewGroup, is caught below
            // and both colors stay unassigned.
            ViewGroup event = (ViewGroup) ntf.contentView.apply(context.getApplicationContext(), group);

            // Рекурсивно извлекаем дочерние View элементы из ViewGroup, чтобы найти нужные цвета
            findNotificationColorsInViewGroup(event, notiParams);

            // Detaches the inflated probe views from the temporary container once the colors are
            // read.
            group.removeAllViews();

        } catch (Exception e) {
            // Failures are only logged, so callers always get a color holder, possibly with
            // nothing found.
            Logger.e(NotificationUtils.class.getName(), e.getMessage(), e);
        }

        return notiParams;
    }


    /**
     * Находит TextViews в ViewGroup и вытаскивает цвет текста по умолчанию
     *
     * @param gp            ViewGroup, в котором ищем цвет
     * @param textColorsOut Цвет текста по умолчанию в структуре параметров
     * @return Сигнализацию что мы нашли все цвета, и дальнейший поиск не имеет смысла
     */
    private static boolean findNotificationColorsInViewGroup(ViewGroup gp, NotificationTextColors textColorsOut) {
        // Depth-first search that returns true only once both colors are set, so the recursion can
        // stop early.
        int count = gp.getChildCount();
        for (int i = 0; i < count; i++) {
            if (gp.getChildAt(i) instanceof TextView) {
                TextView text = (TextView) gp.getChildAt(i);
                String szText = text.getText().toString();
                if (NOTIFICATION_TITLE.equals(szText)) {
                    textColorsOut.titleTextColor = text.getTextColors().getDefaultColor();
                    // Example: if the title is found first while the body is still unassigned, the
                    // search goes on; when the body is found next, this returns true.
                    if (textColorsOut.bodyTextColor != TEXT_COLOR_UNASSIGNED) {
                        return true;
                    }
                } else if (NOTIFICATION_TEXT.equals(szText)) {
                    textColorsOut.bodyTextColor = text.getTextColors().getDefaultColor();
                    if (textColorsOut.titleTextColor != TEXT_COLOR_UNASSIGNED) {
                        return true;
                    }
                }
            } else if (gp.getChildAt(i) instanceof ViewGroup) {
                // A true result from a nested group means both colors are found and is passed
                // straight up.
                if (findNotificationColorsInViewGroup((ViewGroup) gp.getChildAt(i), textColorsOut)) {
                    return true;
                }
            }
        }
        // False means at least one color is still unassigned after this subtree. Any color already
        // found stays set in textColorsOut.
        return false;
    }


}
