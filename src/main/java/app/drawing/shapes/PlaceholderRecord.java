/*
 * Declares a final package-private subclass of BaseCompositeContext that adds nothing of its own.
 */
package app.drawing.shapes;

final class PlaceholderRecord extends BaseCompositeContext {
}
