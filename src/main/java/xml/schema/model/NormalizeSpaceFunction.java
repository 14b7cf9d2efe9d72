/*
 * Implements normalize-space: takes a string from its single optional argument, or from the
 * current node's string value when there is none, and collapses its whitespace runs.
 */
package xml.schema.model;

import app.arrays.StringHelper;
import app.arrays.encoding.TextBuffer;

final class NormalizeSpaceFunction
  extends AbstractNode
{
  private Expression argument;
  
  /**
   * A null argument list leaves argument null, so evaluate and isContextDependent fall back to the
   * current context node; a second argument is rejected.
   */
  public NormalizeSpaceFunction(ArgumentList arguments)
  {
    if (arguments != null) {
      argument = arguments.getFirst();
      if (arguments.getSecond() != null) {
        throw new XPathSyntaxException("normalize-space takes 1 or zero args");
      }
    }
  }
  
  @Override
  public final Object evaluate(XPathIterator iterator) {
    String string = (argument != null) ? argument.evaluateAsString(iterator) : iterator.getCurrent().getStringValue();
    
    TextBuffer buffer = new TextBuffer();
    boolean flag = false;
    
    for (int index = 0; index < string.length(); index++)
    {
      char ch = string.charAt(index);
      // Only space, tab, CR and LF count: a run sets flag and yields one space before the next
      // other character, never at the start, and a trailing run yields nothing, so "  a \t b  "
      // becomes "a b".
      if ((ch == ' ') || (ch == '\t') || (ch == '\r') || (ch == '\n')) {
        flag = true;
      } else {
        if (flag)
        {
          if (buffer.length() > 0) {
            buffer.appendChar(' ');
          }
          flag = false;
        }
        buffer.appendChar(ch);
      } }
    return buffer.toString();
  }
  
  @Override
  public final int getDataType() {
    return 1; }
  
  @Override
  final boolean isContextDependent() {
    // Without an argument the result always depends on the context node.
    return (argument != null) ? argument.isContextDependent() : true;
  }
  
  @Override
  public final String toString() {
    String leftParen = "normalize-space(";
    String rightParen = ")";
    String argumentText = argument != null ? argument.toString() : StringHelper.EMPTY;
    return StringHelper.concatStrings(leftParen, argumentText, rightParen);
  }
}
