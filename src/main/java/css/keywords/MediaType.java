/*
 * The keyword values that FontSet converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class MediaType extends CssValue<MediaType> {

    public static final MediaType INVALID = new MediaType(0);
    public static final MediaType ALL = new MediaType(1);
    public static final MediaType BRAILLE = new MediaType(2);
    public static final MediaType EMBOSSED = new MediaType(3);
    public static final MediaType HANDHELD = new MediaType(4);
    public static final MediaType PRINT = new MediaType(5);
    public static final MediaType PROJECTION = new MediaType(6);
    public static final MediaType SCREEN = new MediaType(7);
    public static final MediaType SPEECH = new MediaType(8);
    public static final MediaType TTY = new MediaType(9);
    public static final MediaType TV = new MediaType(10);

    static { CssValue.register(MediaType.class); }

    public MediaType() { }

    private MediaType(int value) { super(value); }
}
