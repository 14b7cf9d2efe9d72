/*
 * Adds nothing to BaseCompositeContext; it only gives it a distinct concrete type.
 */
package app.drawing.shapes;

final class EmptyRecord extends BaseCompositeContext {
}
