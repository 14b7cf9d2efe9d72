/*
 * Contract for a callable with declared arity and argument types, evaluated against a context
 * cursor.
 */
package xpath.expr;

public interface CallableFunction
{
    Object evaluate(FunctionFactory resolver, Object[] args, NodeCursor context);

    int[] getArgumentTypes();

    int getArity();
}
