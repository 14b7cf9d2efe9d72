/*
 * Relational node that holds when the left value is at least the right; a NaN on either side gives
 * false.
 */
package xml.schema.model;

final class GreaterEqualNode extends RelationalExpr
{
    public GreaterEqualNode(final Expression expression, final Expression expression2) {
        super(expression, expression2);
    }
    
    @Override
    public final boolean compareValues(final double n, final double n2) {
        return n >= n2;
    }
    
    @Override
    protected final String operatorSymbol() {
        return ">=";
    }
}
