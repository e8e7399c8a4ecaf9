/*
 * Shared text styles, each built once in the static initializer from the font sets of
 * Fonts.current. The two heading styles use its second set and a second sp value besides the size,
 * LARGE sets no font set, and the others use the first set. COMPACT_EMPHASIZED and
 * REGULAR_EMPHASIZED also set the emphasized weight.
 */
package app.ui;

import app.core4.ComponentHolder;
import app.core4.TextUnits;
import font.FontSet;
import font.Weight;
import text.StyleSpec;
import theme.Fonts;

public abstract class TextStyles {
    public static final StyleSpec HEADING_COMPACT;
    public static final StyleSpec HEADING;
    public static final StyleSpec LARGE;
    public static final StyleSpec COMPACT_EMPHASIZED;
    public static final StyleSpec MEDIUM;
    public static final StyleSpec REGULAR_EMPHASIZED;
    public static final StyleSpec SMALL_SPACED;
    public static final StyleSpec TINY;
    public static final StyleSpec SMALL;
    public static final StyleSpec CAPTION;

    static {
        // Read once here, so styles keep the font sets present when the class is first loaded.
        ComponentHolder fonts = Fonts.current;
        HEADING_COMPACT = new StyleSpec(0L, TextUnits.sp(15), (Weight) null, (FontSet) fonts.second, 0L, 0, TextUnits.sp(20), 16646109);
        HEADING = new StyleSpec(0L, TextUnits.sp(15), (Weight) null, (FontSet) fonts.second, 0L, 0, TextUnits.sp(22), 16646109);
        LARGE = new StyleSpec(0L, TextUnits.sp(17), (Weight) null, (FontSet) null, 0L, 0, 0L, 16777213);
        COMPACT_EMPHASIZED = new StyleSpec(0L, TextUnits.sp(13), Weight.EMPHASIZED, (FontSet) fonts.first, 0L, 0, 0L, 16777177);
        MEDIUM = new StyleSpec(0L, TextUnits.sp(14), (Weight) null, (FontSet) fonts.first, 0L, 0, 0L, 16777181);
        REGULAR_EMPHASIZED = new StyleSpec(0L, TextUnits.sp(15), Weight.EMPHASIZED, (FontSet) fonts.first, 0L, 0, 0L, 16777177);
        // small and tiny are built first because SMALL_SPACED is copied from small.
        StyleSpec small = new StyleSpec(0L, TextUnits.sp(12), (Weight) null, (FontSet) fonts.first, 0L, 0, 0L, 16777181);
        StyleSpec tiny = new StyleSpec(0L, TextUnits.sp(10), (Weight) null, (FontSet) fonts.first, 0L, 0, 0L, 16777181);
        // A copy of small that adds a 14 sp value, leaving small itself unchanged.
        SMALL_SPACED = StyleSpec.copy(small, 0L, 0L, null, null, 0L, TextUnits.sp(14), null, null, 16646143);
        TINY = tiny;
        SMALL = small;
        // CAPTION and TINY refer to the same instance, so both render the same 10 sp style.
        CAPTION = TINY;
    }
}
