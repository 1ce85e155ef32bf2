package ru.talrifen.cards;

import android.text.TextUtils;

import java.util.Locale;

public final class LocaleUtils {

public static final Locale EMPTY_LOCALE = new Locale("", "");

/**
 * Returns View.LAYOUT_DIRECTION_LTR or View.LAYOUT_DIRECTION_RTL, depending on the locale's
 * script.
 */
public static int getLayoutDirection(final Locale locale) {
    return TextUtils.getLayoutDirectionFromLocale(locale);
}



}
