/*
 * The keyword values that TokenPlacementKeyword converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class TokenPlacementValue extends CssValue<TokenPlacementValue> {

    public static final TokenPlacementValue BEFORE = new TokenPlacementValue(0);
    public static final TokenPlacementValue AFTER = new TokenPlacementValue(1);
    public static final TokenPlacementValue INTER_CHARACTER = new TokenPlacementValue(2);
    public static final TokenPlacementValue INLINE = new TokenPlacementValue(3);

    static { CssValue.register(TokenPlacementValue.class); }

    public TokenPlacementValue() { }

    private TokenPlacementValue(int value) { super(value); }
}
