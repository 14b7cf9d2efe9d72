/*
 * Declares a NestedHolder subtype that adds no fields or behaviour of its own.
 */
package app.color;

public class BaseEntry extends NestedHolder {
}
