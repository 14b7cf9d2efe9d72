/*
 * Public interface that declares no methods or constants.
 */
package xpath.expr;

public interface Marker {
}
