/*
 * Forwards every variable and its context unchanged to the static MathEvaluator.resolveVariable.
 */
package app.config;

/**
 * Variable handler that passes each variable on to MathEvaluator.
 */
final class SimpleVisitor extends ExpressionParser.VariableHandler {

    @Override
    public final void resolveVariable(final Object leaf, final VariableContext ctx) {
        MathEvaluator.resolveVariable(leaf, ctx);
    }
    
}
