/*
 * Holds named int constants and nothing else: no methods and no state. Each field is a
 * compile-time constant, so Java copies its value into the code that uses it. If a value changes
 * here, that code must be recompiled to see the change. Names cover font, font provider, layout
 * anchor and inset, keyline and status bar attributes.
 */
package ru.talrifen.cards;

public final class AttrIds3 {
   public static final int alpha = 2130968658;
   public static final int coordinatorLayoutStyle = 2130968859;
   public static final int font = 2130969068;
   public static final int fontProviderAuthority = 2130969070;
   public static final int fontProviderCerts = 2130969071;
   public static final int fontProviderFetchStrategy = 2130969072;
   public static final int fontProviderFetchTimeout = 2130969073;
   public static final int fontProviderPackage = 2130969074;
   public static final int fontProviderQuery = 2130969075;
   public static final int fontStyle = 2130969077;
   public static final int fontVariationSettings = 2130969078;
   public static final int fontWeight = 2130969079;
   public static final int keylines = 2130969206;
   public static final int layout_anchor = 2130969222;
   public static final int layout_anchorGravity = 2130969223;
   public static final int layout_behavior = 2130969224;
   public static final int layout_dodgeInsetEdges = 2130969269;
   public static final int layout_insetEdge = 2130969279;
   public static final int layout_keyline = 2130969280;
   public static final int statusBarBackground = 2130969561;
   public static final int ttcIndex = 2130969715;
}
