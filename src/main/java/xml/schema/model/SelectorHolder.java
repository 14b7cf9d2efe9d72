/*
 * Abstract annotated schema node whose subclasses supply their selector as a ValueHolder.
 */
package xml.schema.model;

public abstract class SelectorHolder extends Color2
{

    protected SelectorHolder()
    {
    }

    public abstract ValueHolder getSelector();
}
