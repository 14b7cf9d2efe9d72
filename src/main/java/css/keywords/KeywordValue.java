/*
 * The keyword values that the KeywordCodecs convert: CssValues numbered in the order of the
 * codec's keyword table.
 */
package css.keywords;

import css.values.CssValue;

public abstract class KeywordValue<T extends KeywordValue<T>> extends CssValue<T> {

    protected KeywordValue() {
    }

    protected KeywordValue(int value) {
        super(value);
    }
}
