/*
 * Supplies strict less-than for the relational expression base, together with its "<" symbol for
 * printing.
 */
package xml.schema.model;

final class LessThanOperator extends RelationalExpr
{


    @Override
    public final boolean compareValues(double a, double b) {
        // This is a plain double comparison, so any NaN operand gives false.
        return a < b;
    }

    @Override
    protected final String operatorSymbol() {
        return "<";
    }

    public LessThanOperator(Expression left, Expression right) {
        super(left, right);
    }
}
