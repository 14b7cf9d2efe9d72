/*
 * Empty final subclass; all of its behaviour comes from BaseCompositeContext.
 */
package app.drawing.shapes;

final class CompositeRecord extends BaseCompositeContext
{
}
