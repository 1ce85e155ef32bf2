/*
 * Static helpers that turn a Penalty's string fields into epoch milliseconds, a ruble MoneyAmount,
 * a display label or an expiry check. Dates arrive either as digit strings holding milliseconds or
 * as formatted text parsed through DateUtils or DateManager. Parse failures are printed and yield
 * 0 or an empty label instead of throwing.
 */
package ru.talrifen.mcp.api;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.regex.Pattern;

import ru.talrifen.mcp.business.managers.DateManager;
import ru.talrifen.mcp.util.DateUtils;
import ru.talrifen.mcp.util.StringUtils;
import ru.tinkoff.core.model.money.Currency;
import ru.tinkoff.core.model.money.MoneyAmount;
import ru.tinkoff.core.model.time.Time;

@Deprecated
public class PenaltyUtils {

    public static final int EXPIRATION_DAYS = 60;

    public static long getDateViolationInMls(Penalty penalty) {
        String date = penalty.getDateViolation().getValue();

        // Stays 0 if the violation date cannot be parsed, so callers receive the epoch instead of
        // an error.
        long mls = 0;
        try {
            mls = DateUtils.getInstance().fromDateToMls(date);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }

        return mls;
    }

    public static void setArticle(Penalty penalty, String articleDescr) {
        Option articleOption = new Option();
        articleOption.value = articleDescr;

        penalty.setArticle(articleOption);
    }

    public static long getDateInMls(Penalty penalty) {
        String date = penalty.getDate().getValue();

        long mls = 0;
        try {
            mls = DateUtils.getInstance().fromDateToMls(date);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }

        return mls;
    }

    public static String getPenaltyAmount(Penalty penalty) {
        final MoneyAmount moneyAmount = getPenaltyMoneyAmount(penalty);
        return StringUtils.moneyAmountDropZeros(moneyAmount);
    }

    public static MoneyAmount getPenaltyMoneyAmount(Penalty penalty) {
        MoneyAmount moneyAmount = new MoneyAmount();
        moneyAmount.setCurrency(Currency.RUB);
        // BigDecimal parses the amount string exactly; a non-numeric or null amount throws instead
        // of defaulting.
        moneyAmount.setValue(new BigDecimal(penalty.getAmount().getValue()));
        return moneyAmount;
    }

    public static boolean isExpirated(Penalty penalty) {
        Time time = new Time(convertPenaltyDateToMls(penalty));
        Time warningDeadline = DateUtils.addDays(time, EXPIRATION_DAYS);
        // True while the current time is still before the deadline. A penalty whose date fails to
        // parse counts from millisecond 0, so its deadline lies 60 days after the epoch and the
        // result is false.
        return DateUtils.now().earlier(warningDeadline);
    }

    public static long convertPenaltyDateToMls(Penalty penalty) {
        Pattern p = Pattern.compile("^[0-9]+$");
        long mls = 0;
        // A string of digits only is read as epoch milliseconds, and anything else as a
        // long-format date; a digit string too long for a long makes parseLong throw.
        if (!p.matcher(penalty.getDate().getValue()).matches()) {
            try {
                mls =
                    DateManager.getInstance().fromLongdateFormatToMls(penalty.getDate().getValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Time time = new Time(Long.parseLong(penalty.getDate().getValue()));
            mls = time.getMilliseconds();
        }
        return mls;
    }

    public static String preparePenaltyDateLabel(Penalty penalty) {
        Pattern p = Pattern.compile("^[0-9]+$");
        String datetime = "";
        // Mirror of convertPenaltyDateToMls: formatted text is already a label and is returned
        // unchanged, while milliseconds are formatted. A format failure leaves the empty label.
        if (!p.matcher(penalty.getDate().getValue()).matches()) {
            datetime = penalty.getDate().getValue();
        } else {
            Time time = new Time(Long.parseLong(penalty.getDate().getValue()));
            try {
                datetime = DateManager.getInstance().fromMlsToLongDateFormat(time.getMilliseconds());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return datetime;
    }

    public static boolean isEqual(Penalty penalty1, Penalty penalty2) {
        // Penalties match on bill value alone; every other field is ignored.
        return penalty1.getBill().getValue().equals(penalty2.getBill().getValue());
    }

}
