/*
 * Produces a value object from a given FunctionFactory.
 */
package xpath.expr;

public interface ValueFactory {

    Object createValue(FunctionFactory function);
}
