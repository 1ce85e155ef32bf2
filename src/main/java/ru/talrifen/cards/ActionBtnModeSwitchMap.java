/*
 * Maps each McpEditText.ActionBtnMode ordinal to a case number in the static block. A switch can
 * then branch on fixed ints rather than on the enum's ordinals.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.widget.McpEditText;

public final class ActionBtnModeSwitchMap {
    /**
     * The array is sized from values(), and any constant not listed below keeps 0, which matches
     * no case.
     */
    public static final int[] $SwitchMap$ru$tinkoff$mcp$widget$McpEditText$ActionBtnMode = new int[McpEditText.ActionBtnMode.values().length];

    static {
        $SwitchMap$ru$tinkoff$mcp$widget$McpEditText$ActionBtnMode[McpEditText.ActionBtnMode.ALWAYS_VISIBLE.ordinal()] = 1;
        $SwitchMap$ru$tinkoff$mcp$widget$McpEditText$ActionBtnMode[McpEditText.ActionBtnMode.ALWAYS_INVISIBLE.ordinal()] = 2;
        $SwitchMap$ru$tinkoff$mcp$widget$McpEditText$ActionBtnMode[McpEditText.ActionBtnMode.DEPENDS_ON_FOCUS_AND_CONTENT.ordinal()] = 3;
    }
}
