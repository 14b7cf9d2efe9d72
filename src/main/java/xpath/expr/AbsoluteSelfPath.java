/*
 * Self path marked absolute; simplifying it or resolving a variable name leaves it unchanged and
 * returns the same instance.
 */
package xpath.expr;

final class AbsoluteSelfPath
    extends AbstractPath
{
    public AbsoluteSelfPath(ElementState state)
    {
        super(state);
    }

    /**
     * Returns true.
     */
    @Override
    public final boolean isAbsolute()
    {
        return true;
    }

    @Override
    public final AbstractPath simplify()
    {
        return this;
    }

    @Override
    public final AbstractPath resolve(
        String variableName)
    {
        return this;
    }
}
