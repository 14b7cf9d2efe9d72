/*
 * Implements the XPath position() function by returning the context position as a double, the
 * numeric type the evaluator uses.
 */
package xml.schema.model;

final class PositionFunction extends PathContext
{
    public PositionFunction(ArgumentList args) {
        // Any non-null argument list is rejected, even one that may be empty.
        if (args != null) {
           throw new XPathSyntaxException("position takes 0 args");
        }
    }

    @Override
    public final Object evaluate(EvaluationContext context) {
        return (double)context.getPosition();
    }

    @Override
    public final int getArgumentCount() {
        return 0;
    }

    @Override
    final boolean isConstant() {
        return true;
    }

    @Override
    public final String toString() {
        return "position()";
    }
}
