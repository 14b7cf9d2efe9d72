/*
 * Self path that is already in final form: simplify and resolve both return this same instance.
 */
package xpath.expr;

final class SelfPath
    extends AbstractPath
{
    public SelfPath(ElementState state)
    {
        super(state);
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
