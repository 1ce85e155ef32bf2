/*
 * Turns a penalty's discount deadline and expiration into display text from Android resources,
 * through the Context held by the instance. The discount labels count days from a given time point
 * to the end of the discount. The details variant falls back to an expiration label, which
 * measures against DateManager's server time instead.
 */
package ru.talrifen.mcp.penalty;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.business.managers.DateManager;
import ru.talrifen.mcp.model.Penalty;
import ru.tinkoff.core.model.time.Time;

public class PenaltyUiUtils {
    private Context context;

    public PenaltyUiUtils(@NonNull Context context) {
        this.context = context;
    }

    @Nullable
    public String getDiscountLabel(@NonNull Penalty penalty, @NonNull Time timePoint) {
        // Days left from timePoint to the end of the discount; zero or less means no discount
        // applies.
        int discountAvailableDays = PenaltyUtility.getDiscountDays(
                new Time(PenaltyUtility.getDiscountValidUntil(penalty)),
                timePoint
        );
        // Example: 3 days gives the plural resource with quantity 3, formatted with 3; 1 day uses
        // a dedicated last-day string; 0 or less returns null, so callers can leave the label out.
        if (discountAvailableDays > 0) {
            if (discountAvailableDays == 1) {
                return context.getString(R.string.last_day_discount);
            } else {
                return context.getResources().getQuantityString(R.plurals.ofia_hot, discountAvailableDays, discountAvailableDays);
            }
        } else {
            return null;
        }
    }

    @NonNull
    public String getDiscountLabelForDetails(@NonNull Penalty penalty, @NonNull Time timePoint) {
        int discountAvailableDays = PenaltyUtility.getDiscountDays(
                new Time(PenaltyUtility.getDiscountValidUntil(penalty)),
                timePoint
        );
        // Same day count, but the last-day text is a different string, the multi-day text gets a
        // second string appended after a space, and with no discount it falls through to the
        // expiration label, so the result is never null.
        if (discountAvailableDays > 0) {
            if (discountAvailableDays == 1) {
                return context.getResources().getString(R.string.penalty_info_discount_last_day);
            } else {
                return context.getResources().getQuantityString(R.plurals.ofia_hot, discountAvailableDays, discountAvailableDays)
                        + " "
                        + context.getResources().getString(R.string.penalty_info_discount1);
            }
        }
        return getExpirationLabel(penalty);
    }

    @NonNull
    public String getExpirationLabel(@NonNull Penalty penalty) {
        // The sign of the expiration day count is dropped, so one positive number feeds both
        // messages and isExpired picks which message is used.
        long days = Math.abs(PenaltyUtility.getExpirationDays(penalty, DateManager.getInstance().getServerTime()));
        return PenaltyUtility.isExpired(penalty, DateManager.getInstance().getServerTime()) ? getExpirationMessage(days) : getStandardMessage(days);
    }

    @NonNull
    private String getExpirationMessage(long days) {
        // The day count is narrowed to int for the plural lookup and its format argument.
        return context.getResources().getString(R.string.penalty_info_status_expired) + " " + context.getResources().getQuantityString(R.plurals.expiration_days, (int) days, (int) days);
    }

    @NonNull
    private String getStandardMessage(long days) {
        return context.getResources().getQuantityString(R.plurals.ofia_hot, (int) days, (int) days);
    }
}
