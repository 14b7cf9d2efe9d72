/*
 * Single-method callback that receives a TypeInfo and returns a result.
 */
package app.arrays;

public interface Callback {
    Object visit(TypeInfo requestor);
}
