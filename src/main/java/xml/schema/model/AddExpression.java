/*
 * Numeric addition node: evaluation sums both operands, and the constant value is the sum only
 * when both are constant, else 0.0, so constants 2 and 3 give 5.0.
 */
package xml.schema.model;

final class AddExpression extends BinaryExpression
{
	public AddExpression(Expression left, Expression right)
	{
		super(left, right);
	}

	@Override
	public final double evaluateNumber(XPathContext context)
	{
		return this.left.evaluateNumber(context) + this.right.evaluateNumber(context);
	}

	@Override
	public final double getConstantValue()
	{
		return (this.hasConstantOperands() ? this.left.getConstantValue() + this.right.getConstantValue() : 0.0D);
	}

	@Override
	protected final String operatorSymbol()
	{
		return "+";
	}

}
 // AddExpression
