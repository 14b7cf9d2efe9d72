/*
 * Implements the zero-argument position() call, which reports a count taken from the iterator it
 * is given.
 */
package xpath.expr;

import app.errors.schema.SimpleSchemaException;

final class PositionFunction extends XPathFunction {

  /**
   * Only a null argument list is accepted; any list object, even an empty one, is rejected.
   */
  public PositionFunction(ArgumentList nsPrefix) {
    if (nsPrefix != null)
      throw new SimpleSchemaException("position takes 0 args");
  }

  @Override
  public final Object evaluate(BaseIterator nsUri) {
    // Returns the iterator's size boxed as a Double, e.g. 3 for a three-item iterator.
    return (double) nsUri.size();
  }

  @Override
  final boolean isContextDependent() {
    return true;
  }

  @Override
  public final int getArgumentCount() {
    return 0;
  }

  @Override
  public final int getValueKind() {
    return 0;
  }

  @Override
  public final String toString() {
    return "position()";
  }

}
