/*
 * Single-method callback that maps one string to another string.
 */
package xpath.expr;

public interface StringTransform
{
  String transform(
    String source);
}
