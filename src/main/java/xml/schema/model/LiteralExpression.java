/*
 * Parses a value by passing normalize(value) to ValueConverter.toTimeSpan; parseValue returns
 * parseValue2's result, and neither method uses the converter or context.
 */
package xml.schema.model;

import app.arrays.DeepCopyable;

final class LiteralExpression extends OrderedType
{
  @Override
  public final int getArity()
  {
    return 54; }
  
  @Override
  DeepCopyable parseValue2(String value, StringTranslator converter, Context2 context) {
    return ValueConverter.toTimeSpan(normalize(value));
  }
  
  @Override
  public final Object parseValue(String value, StringTranslator converter, Context2 context) {
    return parseValue2(value, converter, context);
  }
}
