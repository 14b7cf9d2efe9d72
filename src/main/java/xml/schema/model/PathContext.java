/*
 * Abstract Expression subclass that adds no state or behaviour of its own.
 */
package xml.schema.model;

abstract class PathContext extends Expression {
    public PathContext() {
    }
}
