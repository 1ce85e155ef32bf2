package ru.talrifen.mcp.reminder.config;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.talrifen.tcsbase.model.NotificationParam;

/**
 * Adds fine-specific thresholds and lists; numeric fields fall back to defaults when absent from
 * the config.
 */
public class UnpaidPenaltiesConfig extends LocalRemainderConfig {

    /**
     * Значение по умолчанию для {@link #oldestFineBorderDays}
     */
    private static final int DEFAULT_OLDEST_FINE_BORDER_DAYS = 76;

    /**
     * Значение по умолчанию: количество дней, в течение которых не показываем повторные уведомления.
     */
    private static final int DEFAULT_OVERLAP_SILENT_DAYS = 2;

    /**
     * Граничное значение количества дней для самого старого штрафа
     */
    private Integer oldestFineBorderDays;

    /**
     * Количество дней, в течение которых повторное уведомление не показывается
     */
    private Integer overlapSilentDays;

    /**
     * Список уведомлений для неоплаченных штрафов, по которым действует скидка
     */
    private List<NotificationParam> discountFinesNotifyParameters;

    /**
     * Список уведомлений для любых неоплаченных штрафов
     */
    private List<NotificationParam> anyFineNotifyParameters;

    /**
     * Уведомления, которые можно показывать регулярно (т.е. не как одноразовые)
     */
    private List<NotificationParam> repeatingNotifyParameters;

    /**
     * Returns 76 when the config omits the value.
     */
    public int getOldestFineBorderDays() {
        return oldestFineBorderDays == null ? DEFAULT_OLDEST_FINE_BORDER_DAYS : oldestFineBorderDays;
    }

    /**
     * Returns 2 when the config omits the value.
     */
    public int getOverlapSilentDays() {
        return overlapSilentDays == null ? DEFAULT_OVERLAP_SILENT_DAYS : overlapSilentDays;
    }

    /**
     * @return список уведомлений для штрафов, по которым действует скидка
     */
    public @NonNull List<NotificationParam> getDiscountFinesNotifyParameters() {
        // Missing lists become empty ones, so callers iterate without null checks and simply
        // create no reminders.
        if (discountFinesNotifyParameters == null) {
            discountFinesNotifyParameters = new ArrayList<>();
        }
        return discountFinesNotifyParameters;
    }

    public @NonNull List<NotificationParam> getAnyFineNotifyParameters() {
        if (anyFineNotifyParameters == null) {
            anyFineNotifyParameters = new ArrayList<>();
        }
        return anyFineNotifyParameters;
    }

    public @NonNull List<NotificationParam> getRepeatingNotifyParameters() {
        if (repeatingNotifyParameters == null) {
            repeatingNotifyParameters = new ArrayList<>();
        }
        return repeatingNotifyParameters;
    }

}
