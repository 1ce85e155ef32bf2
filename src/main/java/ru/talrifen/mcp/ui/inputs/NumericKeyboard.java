/*
 * A keyboard built from the pin_keyboard layout that edits whichever EditText currently has focus
 * in the host activity. The delete key removes the character before the cursor, a dedicated
 * remove-PIN key is passed to the activity, and any other key code is inserted at the cursor as a
 * character. The base class gets this behaviour through getKeyboardActionListener.
 */
package ru.talrifen.mcp.ui.inputs;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import ru.talrifen.mcp.R;
import ru.tinkoff.core.keyboard.TypefaceKeyboard;
import ru.tinkoff.core.keyboard.listener.OnKeyboardActionAdapter;
import ru.tinkoff.core.keyboard.listener.OnKeyboardActionListener;

public class NumericKeyboard extends TypefaceKeyboard {
    public static final int PIN_LENGTH = 4;
    public NumericKeyboard(Activity activity, int enterResId){
        super(activity, enterResId, R.xml.pin_keyboard);
    }

    @Override
    protected OnKeyboardActionListener getKeyboardActionListener() {
        return new KeyboardActionListener();
    }


    private class KeyboardActionListener extends OnKeyboardActionAdapter{
        /**
         * Checked before the generic insert branch, so this code is never typed into the field as
         * a character.
         */
        private static final int CODE_REMOVE_PIN = 100000;

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            View currentFocus = getActivity().getWindow().getCurrentFocus();
            // Key presses are dropped when nothing has focus or the focused view is not an
            // EditText.
            if(currentFocus!=null && currentFocus instanceof EditText){
                EditText editText = (EditText)currentFocus;
                Editable editableText = editText.getText();
                int start = editText.getSelectionStart();
                if (primaryCode == Keyboard.KEYCODE_DELETE) {
                    // With the cursor at position 0 there is nothing before it to delete, so the
                    // key does nothing.
                    if (editableText != null && start > 0) {
                        editableText.delete(start - 1, start);
                    }
                } else if (primaryCode == CODE_REMOVE_PIN){
                    // Only a host activity that implements PinKeyboardListener is told about the
                    // key; otherwise the press is ignored.
                    if(getActivity() instanceof PinKeyboardListener){
                        ((PinKeyboardListener)getActivity()).onRemovePinKeyPressed();
                    }
                } else {
                    // The key code is cast straight to a char, so the layout's codes must be the
                    // character values to insert.
                    editableText.insert(start, Character.toString((char) primaryCode));
                }
            }
        }
    }


}
