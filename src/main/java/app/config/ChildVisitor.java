/*
 * Fans each variable resolution out to every handler in the owner's handlers, in their iteration
 * order, passing the same leaf and context to each.
 */
package app.config;

/**
 * Variable handler that passes each variable on to all handlers of its owner.
 * 
 */
final class ChildVisitor extends Variable.VariableHandler {

    /**
     * The owner's handlers are read at every call, not copied here.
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
        for (Variable.VariableHandler item : owner.handlers) {
            item.resolveVariable(leaf, ctx);
        }
    }
    
}
