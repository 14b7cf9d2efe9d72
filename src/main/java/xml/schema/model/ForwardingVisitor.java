/*
 * Adapts a Visitor to the MapEntry callback by passing each accepted object and binding straight
 * to visit.
 */
package xml.schema.model;

import xml.schema.model.Visitors.Visitor;

final class ForwardingVisitor extends MapEntry
{

    private Visitor visitor;

    ForwardingVisitor(Visitor visitor)
    {
        this.visitor = visitor;
    }

    @Override
    public final void accept(Object obj, Binding binding)
    {
        visitor.visit(obj, binding);
    }
}
