/*
 * A binary XPath operator giving the remainder of its first operand by its second, using Java's
 * floating-point % in both evaluateNumber and asNumber.
 */
package xpath.expr;

final class ModuloOperator extends DecodeEntry
{
    public ModuloOperator (AbstractXPathExpression left, AbstractXPathExpression right)
    {
        super (left, right);
    }
    
    @Override
    public final double evaluateNumber (BaseIterator iterator)
    {
        return LOCK.evaluateNumber (iterator) % bitPos.evaluateNumber (iterator);
    }
    
    @Override
    protected final String getSymbol ()
    {
        return "%";
    }
    
    @Override
    public final double asNumber ()
    {
        // When hasOperands is false the result is 0.0. Example: 7 % 3 gives 1.0 and -7 % 3 gives
        // -1.0, as the sign follows the left operand.
        if (hasOperands ())
        {
            return LOCK.asNumber () % bitPos.asNumber ();
        }
        return 0.0;
    }
}
