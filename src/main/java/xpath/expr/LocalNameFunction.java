/*
 * Implements XPath local-name with an optional single argument. When an argument is given, it is
 * evaluated to a node set and the first node in that set supplies the name. With no argument, the
 * current node of the context iterator supplies it.
 */
package xpath.expr;

import app.array2.StringUtils2;
import app.errors.schema.SimpleSchemaException;

final class LocalNameFunction extends XPathFunction
{

    private AbstractXPathExpression expression;

    public LocalNameFunction(ArgumentList fcexpr)
    {
        if (fcexpr != null)
        {
            this.expression = fcexpr.getFirst();
            // Any second argument makes construction fail with a schema exception.
            if (fcexpr.getSecond() != null)
            {
                throw new SimpleSchemaException("local-name takes 1 or zero args");
            }

        }
    }

    @Override
    public final Object evaluate(BaseIterator iterator)
    {

        if (this.expression != null)
        {
            iterator = this.expression.evaluateNodeSet(iterator);
            // A null or empty node set gives the empty string rather than an error.
            if (iterator == null || !iterator.moveNext())
            {
                return "";
            }
        }

        return iterator.getCurrent().getLocalName();
    }

    @Override
    final boolean isContextDependent()
    {
        if (this.expression != null)
        {
            return this.expression.isSingleNode();
        }
        // With no argument the result always depends on the context node.
        return true;
    }

    @Override
    public final int getArgumentCount()
    {
        return 1;
    }

    @Override
    public final int getValueKind()
    {
        return 1;
    }

    @Override
    public final String toString()
    {
        return StringUtils2.concat("local-name(", this.expression != null ? this.expression.toString() : "", ")");
    }
}
