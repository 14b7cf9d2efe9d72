/*
 * Boolean or of two expressions, in which the right operand is consulted only when the left does
 * not hold.
 */
package xml.schema.model;

final class OrExpression extends BooleanExpression
{
    public OrExpression(Expression lhs, Expression rhs)
    {
        super(lhs, rhs);
    }

    @Override
    public final boolean getStaticBoolean()
    {
        // A non-constant expression has no static value, so false is returned without asking
        // either side.
        if (isConstant())
        {
            return left.getStaticBoolean() || right.getStaticBoolean();
        }
        return false;
    }

    @Override
    public final boolean matchesNode(BaseIterator iter)
    {
        if (left.matchesNode(iter))
        {
            return true;
        }

        return right.matchesNode(iter);
    }

    @Override
    protected final String operatorSymbol()
    {
        return "or";
    }

}
