/*
 * Base of the keyword handlers written with tryParse and format: a KeywordParser whose parse and
 * format halves arrive under those names.
 */
package css.keywords;

import css.values.CssValue;

public abstract class KeywordHandler<T extends CssValue> extends KeywordParser<T> {
}
