/*
 * View-level helpers: converting dp to pixels, starting a frame animation set as a view
 * background, hiding and showing the soft keyboard through SystemServices, choosing input type
 * flags that turn off suggestions, and building two input filters that reject emoji-like
 * characters or whitespace.
 */
package ru.talrifen.mcp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UiUtils {

    /**
     * applyDimension returns a float and the cast truncates toward zero, e.g. 3 dp at density 1.5
     * gives 4.5 and then 4 px.
     */
    public static int dp2px(final Context context, final int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The resource is set as the background first so getBackground returns it; it must be an
     * AnimationDrawable or the cast throws ClassCastException.
     */
    public static void startAnimation(View v, int animationId) {
        v.setBackgroundResource(animationId);
        AnimationDrawable animation = (AnimationDrawable) v.getBackground();
        animation.start();
    }

    /**
     * Метод для скрытия клавиатуры
     **/
    public static void hideSoftwareKeyboard(@NonNull Activity activity) {
        // hideSoftInputFromWindow needs a window token, taken from the focused view; with no
        // focused view nothing is hidden.
        final View focused = activity.getCurrentFocus();

        if (focused != null) {
            InputMethodManager inputMethodManager = SystemServices.getInputMethodManager(activity);
            inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public static void showSoftwareKeyboard(@NonNull Context context, @NonNull View view) {
        InputMethodManager imm = SystemServices.getInputMethodManager(context);
        // SHOW_IMPLICIT asks for the keyboard as an implicit request rather than a forced one.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * On devices whose manufacturer equals "Samsung", ignoring case, the visible-password
     * variation is added to the capital-letters and no-suggestions flags; other devices get only
     * those two flags.
     */
    public static int getInputTypeForNoSuggestsInput() {
        return Build.MANUFACTURER.equalsIgnoreCase("Samsung") ?
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                        InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                :
                InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
    }

    public static InputFilter getEmojiInputFilter(){
        // Per the InputFilter contract, returning "" rejects the whole inserted range and null
        // accepts it unchanged. One surrogate (part of a supplementary character such as many
        // emoji) or OTHER_SYMBOL character in the range drops the entire insertion, including
        // ordinary letters pasted with it.
        return (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                final int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        };
    }

    public static InputFilter getNoSpiceInputFilter(){
        // Same all-or-nothing rule as the emoji filter: any whitespace character in the inserted
        // range rejects the whole insertion.
        return (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if(Character.isWhitespace(source.charAt(i))){
                    return "";
                }
            }
            return null;
        };
    }
}
