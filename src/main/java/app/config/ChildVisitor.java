/*
 * Fans each variable resolution out to every handler in the owner's items, in their iteration
 * order, passing the same leaf and context to each.
 */
package app.config;

/**
 * Variable handler that passes each variable on to all handlers of its owner.
 * 
 */
final class ChildVisitor extends ExpressionParser.VariableHandler {

    /**
     * The owner's items are read at every call, not copied here.
     */
    private final VariableHandlers owner;

    /***
     * VariableHandler designed to run through all handlers
     * @param o owner object
     */
    ChildVisitor(final VariableHandlers o) {
        owner = o;
    }


    @Override
    public final void resolveVariable(final Object leaf, final VariableContext ctx) {
        for (ExpressionParser.VariableHandler item : owner.items) {
            item.resolveVariable(leaf, ctx);
        }
    }
    
}
