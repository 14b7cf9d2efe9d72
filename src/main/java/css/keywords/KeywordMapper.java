/*
 * Contract for turning CSS keyword text into a typed CssValue subtype and formatting such a value
 * back to text.
 */
package css.keywords;

import css.values.CssValue;

/**
 * Converts CSS keyword strings to values and back.
 * 
 * @param <TValue> valueType
 * */
public interface KeywordMapper<TValue extends CssValue>
{

  TValue parse(
      String text);

  boolean assign(
      String text,
      TValue[] result);

  String format(
      TValue value);
}
