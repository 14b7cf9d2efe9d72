/*
 * Forwards every dispatch call, with its input and output unchanged, to the Dispatcher it was
 * built with.
 */
package xpath.expr;

final class ValueSetter extends CompositeNode
{
    private Dispatcher outer;

    ValueSetter(Dispatcher outer)
    {
        this.outer = outer;
    }

    @Override
    public final void dispatch(Object input, DispatchListener output)
    {
        this.outer.dispatch(input, output);
    }
}
