/*
 * Abstract name table: adding a name, looking one up, and building strings from char-array slices.
 */
package xpath.expr;

public abstract class TextCodec
{
  public abstract String add(String s);

  public abstract String get(
    String s);

  public abstract String fromChars(
    char[] chars, int offset, int count);
}
