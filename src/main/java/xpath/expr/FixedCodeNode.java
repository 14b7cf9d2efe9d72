package xpath.expr;

/**
 * Constant operand whose evaluation cost is always 11.
 */
final class FixedCodeNode extends ConstantOperand
{
	@Override
	public final int getCost()
	{
		return 11;
	}
}
