/*
 * Binary expression node with precedence 16 that turns a string into a number element and orders
 * two values when both resolve to Double.
 */
package xpath.expr;

import app.arrays.DeepCopyable;
import app.collect.Value;
import app.array2.ObjectUtil;

final class NumberExpression
    extends BinaryExpression
{
  NumberExpression()
  {
    this.whiteSpace = 2;
  }

  @Override
  public final int getPrecedence()
  {
    return 16;
  }

  @Override
  public final Object evaluate(
    String val,
    TextCodec tc,
    StringTransform ic)
  {
    return parseNumber(val, tc, ic);
  }

  /**
   * The codec and transform arguments are not used; the value comes only from toNumber on the raw
   * string, read as an xs:double.
   */
  final DeepCopyable parseNumber(
    String val,
    TextCodec tc,
    StringTransform ic)
  {
    return new
      Value<>
      (
        DatatypeValidator.
        parseDouble(toNumber(val), "double")
      );
  }

  /**
   * Returns -1, 0 or 1 for two Double values, and 2 when either side is not a Double.
   */
  @Override
  final int compareValues(Object l, Object r)
  {
    Double left;
    Double right;

    Object leftVal
      = getEnumValue(l);
    Object rightVal
      = getEnumValue(r);

    if (leftVal instanceof Double &&
      rightVal instanceof Double)
    {
      left = (Double) leftVal;
      right = (Double) rightVal;
      if (ObjectUtil.equalsSafe(left, right))
      {
        return 0;
      }
      else if (left < right)
      {
        return -1;
      }
      else
      {
        return 1;
      }
    }
    return 2;
  }

  @Override
  final int getOrderIndex()
  {
    return ORDER_NUMBER;
  }
}
