/*
 * The keyword values that CompressModeHandler converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class CompressMode extends CssValue<CompressMode> {

    public static final CompressMode AUTO = new CompressMode(0);
    public static final CompressMode COMPRESS = new CompressMode(1);
    public static final CompressMode USE_GLYPHS = new CompressMode(2);
    public static final CompressMode NO_COMPRESS = new CompressMode(3);

    static { CssValue.register(CompressMode.class); }

    public CompressMode() { }

    private CompressMode(int value) { super(value); }
}
