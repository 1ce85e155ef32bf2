/*
 * Callback that a host activity implements to react to NumericKeyboard's remove-PIN key.
 */
package ru.talrifen.mcp.ui.inputs;

public interface PinKeyboardListener {
    void onRemovePinKeyPressed();
}
