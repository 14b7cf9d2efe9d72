/*
 * The XPath false() function: it always evaluates to Boolean.FALSE and reports itself as both
 * static and constant.
 */
package xml.schema.model;

final class FalseFunction extends FunctionCall
{
    public FalseFunction(ArgumentList args)
    {
        super(args);
        // Any non-null argument list is rejected, even an empty one; only null means no arguments.
        if (args != null)
        {
            throw new XPathException("false takes 0 args");
        }
    }

    @Override
    public final Object evaluate(BaseIterator context)
    {
        return Boolean.FALSE;
    }

    @Override
    public final boolean getStaticBoolean()
    {
        return false;
    }

    @Override
    final boolean isStatic()
    {
        return true;
    }

    @Override
    public final boolean isConstant()
    {
        return true;
    }

    @Override
    public final String toString()
    {
        return "false()";
    }

}
