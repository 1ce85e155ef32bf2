/*
 * Builds four identical lookup tables, one slot per LoginType constant. Indexing a table with a
 * constant's ordinal gives 1 for PHONE, 2 for EMAIL and 0 for any other constant. Because the
 * slots are filled at class load using ordinal(), the 1 and 2 stay tied to PHONE and EMAIL even if
 * the enum's order changes. A null LoginType fails with NullPointerException when ordinal() is
 * called on it.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.security.LoginType;

public final class LoginTypeSwitchMap {
    public static final int[] $SwitchMap$ru$tinkoff$mcp$domain$security$LoginType = new int[LoginType.values().length];
    public static final int[] $SwitchMap$ru$tinkoff$mcp$domain$security$LoginType$;
    public static final int[] $SwitchMap$ru$tinkoff$mcp$domain$security$LoginType$$;
    public static final int[] $SwitchMap$ru$tinkoff$mcp$domain$security$LoginType$$$;

    static {
        // Unlisted constants keep the array's default 0, so callers must treat 0 as "neither PHONE
        // nor EMAIL".
        $SwitchMap$ru$tinkoff$mcp$domain$security$LoginType[LoginType.PHONE.ordinal()] = 1;
        $SwitchMap$ru$tinkoff$mcp$domain$security$LoginType[LoginType.EMAIL.ordinal()] = 2;
        // The last three arrays are blank finals, so this block must assign each exactly once;
        // each ends up with the same contents as the first.
        $SwitchMap$ru$tinkoff$mcp$domain$security$LoginType$ = new int[LoginType.values().length];
        $SwitchMap$ru$tinkoff$mcp$domain$security$LoginType$[LoginType.PHONE.ordinal()] = 1;
        $SwitchMap$ru$tinkoff$mcp$domain$security$LoginType$[LoginType.EMAIL.ordinal()] = 2;
        $SwitchMap$ru$tinkoff$mcp$domain$security$LoginType$$ = new int[LoginType.values().length];
        $SwitchMap$ru$tinkoff$mcp$domain$security$LoginType$$[LoginType.PHONE.ordinal()] = 1;
        $SwitchMap$ru$tinkoff$mcp$domain$security$LoginType$$[LoginType.EMAIL.ordinal()] = 2;
        $SwitchMap$ru$tinkoff$mcp$domain$security$LoginType$$$ = new int[LoginType.values().length];
        $SwitchMap$ru$tinkoff$mcp$domain$security$LoginType$$$[LoginType.PHONE.ordinal()] = 1;
        $SwitchMap$ru$tinkoff$mcp$domain$security$LoginType$$$[LoginType.EMAIL.ordinal()] = 2;
    }
}
