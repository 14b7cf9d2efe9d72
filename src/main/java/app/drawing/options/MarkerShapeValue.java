/*
 * The keyword values that MarkerShapeCodec converts (a KeywordValue, for a KeywordCodec), numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;
import css.keywords.KeywordValue;

public final class MarkerShapeValue extends KeywordValue<MarkerShapeValue> {

    public static final MarkerShapeValue NONE = new MarkerShapeValue(0);
    public static final MarkerShapeValue FILLED = new MarkerShapeValue(1);
    public static final MarkerShapeValue OPEN = new MarkerShapeValue(2);
    public static final MarkerShapeValue DOT = new MarkerShapeValue(3);
    public static final MarkerShapeValue CIRCLE = new MarkerShapeValue(4);
    public static final MarkerShapeValue DOUBLE_CIRCLE = new MarkerShapeValue(5);
    public static final MarkerShapeValue TRIANGLE = new MarkerShapeValue(6);
    public static final MarkerShapeValue SESAME = new MarkerShapeValue(7);

    static { CssValue.register(MarkerShapeValue.class); }

    public MarkerShapeValue() { }

    private MarkerShapeValue(int value) { super(value); }
}
