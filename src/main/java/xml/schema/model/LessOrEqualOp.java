/*
 * Supplies the <= numeric test and its symbol to RelationalExpr, which holds the two operand
 * expressions passed to the constructor.
 */
package xml.schema.model;

/**
 * Less-than-or-equal comparison of two operands.
 */
final class LessOrEqualOp extends RelationalExpr {
    /**
     * @param op1 x
     * @param op2 y
     * @return true if x is less than or equal to y, otherwise false.
     */
    @Override
    public final boolean compareValues(double op1, double op2) {
        return op1 <= op2;
    }

    @Override
    protected final String operatorSymbol() {
        return "<=";
    }

    public LessOrEqualOp(Expression operand1, Expression operand2) {
        super(operand1, operand2);
    }
}
