/*
 * Adapts comparisons, whose subclasses supply evaluateAsBoolean, to every other result form:
 * object, number and string results all derive from that one boolean evaluation, and the data type
 * is fixed at 2.
 */
package xml.schema.model;

/**
 * Represents an expression consisting of comparison operators.
 */
abstract class BooleanExpression extends BinaryExpression2 {

    /**
     * Creates a new comparison operator from the given components.
     * @param left The left operand.
     * @param right The right operand.
     */
    public BooleanExpression(Expression left, Expression right) {
        super(left, right);
    }

    @Override
    public final Object evaluate(NodeIterator ctx) {
        return this.evaluateAsBoolean(ctx) ? Boolean.TRUE : Boolean.FALSE;
    }

    @Override
    public final int getDataType() {
        return 2;
    }

    @Override
    public final double evaluateAsNumber(NodeIterator ctx) {
        // True maps to 1 and false to 0, so a comparison can feed arithmetic.
        return this.evaluateAsBoolean(ctx) ? 1D : 0D;
    }

    @Override
    public final String evaluateAsString(NodeIterator ctx) {
        return this.evaluateAsBoolean(ctx) ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public final Expression simplify() {
        super.simplify();
        // Operands are simplified first; the node is replaced by a constant function chosen from
        // getConstantValue only when isNodeSet reports true.
        if (!this.isNodeSet()) {
            return this;
        }
        if (this.getConstantValue()) {
            return new TrueFunction(null);
        }
        else {
            return new FalseFunction(null);
        }
    }

}
