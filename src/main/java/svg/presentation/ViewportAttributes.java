/*
 * Adds no attribute names beyond whatever ShapeBase contributes to the list.
 */
package svg.presentation;

public class ViewportAttributes extends ShapeBase
{
}
