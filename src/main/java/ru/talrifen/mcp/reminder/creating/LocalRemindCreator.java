/*
 * Expands notification parameters into LocalRemind objects. For each parameter it makes one remind
 * for each days-before offset and one for each days-after offset. Each fire date is the base date
 * moved by that many days plus the parameter's time in milliseconds. Each text is chosen at random
 * from the parameter's notifications and has its placeholders filled in. The type-specific alarm
 * data is added last. One placeholder map is shared across the whole call and is changed in place.
 */
package ru.talrifen.mcp.reminder.creating;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import ru.talrifen.mcp.insurance.BuyInsuranceType;
import ru.talrifen.mcp.insurance.InsuranceType;
import ru.talrifen.mcp.reminder.AlarmItemType;
import ru.talrifen.mcp.reminder.LocalRemind;
import ru.talrifen.mcp.reminder.LocalRemindType;
import ru.talrifen.tcsbase.model.NotificationParam;

public class LocalRemindCreator {

    private static final String PLACEHOLDER_CARRIAGE_RETURN = "%{carriage_return}";

    private static final String PLACEHOLDER_DAYS_BEFORE = "%{days_before}";

    private static final String PLACEHOLDER_DAYS_AFTER = "%{days_after}";

    public @NonNull List<LocalRemind> createLocalRemind(final long baseDate, @NonNull final LocalRemindType localRemindType,
            @NonNull final String title, @NonNull final List<NotificationParam> notificationParams,
            @Nullable Map<String, String> placeholderReplacements, @Nullable final Object payload) {
        // A map given by the caller is written to directly. Entries added here, such as the
        // carriage return and day offsets, are still in it after the call.
        if (placeholderReplacements == null) {
            placeholderReplacements = new HashMap<>();
        }
        placeholderReplacements.put(PLACEHOLDER_CARRIAGE_RETURN, "\n");

        final List<LocalRemind> resultLocalReminds = new ArrayList<>();

        List<Integer> daysBefore;
        List<Integer> daysAfter;
        long timeOffset;
        // For each parameter, all before-reminds come first, then the after-reminds. For example,
        // daysBefore [3,1] and daysAfter [2] give three reminds in that order.
        for (NotificationParam notificationParam : notificationParams) {
            daysBefore = notificationParam.getDaysBefore();
            daysAfter = notificationParam.getDaysAfter();
            timeOffset = notificationParam.getTime();
            // The day lists are iterated with no null check. Each parameter must return non-null
            // lists, though they may be empty.
            resultLocalReminds.addAll(createReminds(true, baseDate, timeOffset, notificationParam, title,
                    localRemindType, daysBefore, placeholderReplacements, payload));
            resultLocalReminds.addAll(createReminds(false, baseDate, timeOffset, notificationParam, title,
                    localRemindType, daysAfter, placeholderReplacements, payload));
        }

        return resultLocalReminds;
    }

    private @NonNull
    List<LocalRemind> createReminds(final boolean isBefore, final long baseDate, final long timeOffset, @NonNull final NotificationParam notificationParam,
            @NonNull final String title, @NonNull final LocalRemindType localRemindType,
            @NonNull final List<Integer> daysOffset, @NonNull final Map<String, String> placeholderReplacements,
            @Nullable final Object payload) {
        final List<LocalRemind> resultLocalReminds = new ArrayList<>();
        long fireDate;
        LocalRemind localRemind;
        for (Integer dayOffset : daysOffset) {
            // Null offsets are skipped and produce no remind.
            if (dayOffset != null) {
                // Calendar.add on DAY_OF_YEAR rolls across year ends. For example, a base of 2
                // January 10:00 with before-offset 3 becomes 30 December 10:00, and a time offset
                // of 3600000 then makes it 11:00.
                final Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(baseDate);
                if (isBefore) {
                    calendar.add(Calendar.DAY_OF_YEAR, -dayOffset);
                } else {
                    calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
                }
                // The time offset is read as milliseconds and narrowed to int, so it has to fit
                // that range.
                calendar.add(Calendar.MILLISECOND, (int) timeOffset);

                fireDate = calendar.getTimeInMillis();

                // The entry is overwritten for each offset, so each text shows its own day count.
                // Because the map is shared, the last value written stays visible to later texts.
                placeholderReplacements.put(isBefore ? PLACEHOLDER_DAYS_BEFORE : PLACEHOLDER_DAYS_AFTER, String.valueOf(dayOffset));

                // The text is picked separately for each remind, so reminds from one parameter can
                // get different texts.
                localRemind = new LocalRemind(title, getRandomNotificationText(notificationParam.getNotifications(), placeholderReplacements),
                        fireDate, localRemindType);
                // addAdditionInfo reads the remind's type and text, so it must run after the
                // constructor has set them.
                addAdditionInfo(localRemind);
                localRemind.setPayload(payload);

                resultLocalReminds.add(localRemind);
            }
        }
        return resultLocalReminds;
    }

    private @NonNull String getRandomNotificationText(@Nullable final List<String> notifications,
            @Nullable final Map<String, String> placeholderReplacements) {
        // Returns "" when there are no texts to choose from.
        String notificationText = "";
        if (notifications != null && !notifications.isEmpty()) {
            final Random random = new Random();
            notificationText = notifications.get(random.nextInt(notifications.size()));

            if (placeholderReplacements != null) {
                String placeholderReplacement;
                // Null or empty replacements are skipped, so the placeholder stays in the text.
                // For example, an empty document title leaves "%{document_name}" as written.
                for (String placeholder : placeholderReplacements.keySet()) {
                    placeholderReplacement = placeholderReplacements.get(placeholder);
                    if (!TextUtils.isEmpty(placeholderReplacement)) {
                        notificationText = notificationText.replace(placeholder, placeholderReplacement);
                    }
                }
            }
        }
        return notificationText;
    }

    /**
     * INSURANCE reminds get the insurance alarm type and a buy type, UNPAID_PENALTIES reminds get
     * the penalty alarm type, and every other type is left as it is.
     */
    private void addAdditionInfo(@NonNull final LocalRemind localRemind) {
        switch (localRemind.getType()) {
            case INSURANCE:
                localRemind.setAlarmItemType(AlarmItemType.ALARM_ADVER_INSURANCE);

                // тип покупаемого полиса определяется по наличию в тексте упоминания каско
                final BuyInsuranceType buyInsuranceType;
                // Because texts are picked at random, two reminds for the same policy can end up
                // with different buy types.
                if (localRemind.getText().contains(InsuranceType.CASCO.getValue())) {
                    buyInsuranceType = BuyInsuranceType.KASKO_OSAGO;
                } else {
                    buyInsuranceType = BuyInsuranceType.OSAGO;
                }
                // The remind itself carries which policy to buy.
                localRemind.setAlarmOpt(buyInsuranceType.getValue());
                break;

            case UNPAID_PENALTIES:
                localRemind.setAlarmItemType(AlarmItemType.ALARM_PENALTY);
                break;

            default:
                // other types need no additional info
        }
    }
}
