/*
 * Subtracts the right operand from the left, both when evaluating against a context and when
 * computing a value without one.
 */
package xml.schema.model;

/**
 * Extends BinaryNumericNode.
 */
final class SubtractionNode extends BinaryNumericNode
{
    public SubtractionNode(final Expression expression, final Expression expression2) {
        super(expression, expression2);
    }
    
    @Override
    public final double evaluate(final EvalContext evalContext) {
        return super.left.evaluate(evalContext) - super.right.evaluate(evalContext);
    }
    
    @Override
    public final double evaluateValue() {
        double double1 = 0.0;
        // When the node is not comparable the operands are never evaluated and the result is 0.0.
        if (this.isComparable()) {
            double1 = super.left.evaluateValue() - super.right.evaluateValue();
        }
        return double1;
    }
    
    @Override
    protected final String operatorSymbol() {
        return "-";
    }
}
