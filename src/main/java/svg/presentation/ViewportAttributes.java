/*
 * Adds no attribute names beyond whatever PresentationAttributes contributes to the list.
 */
package svg.presentation;

public class ViewportAttributes extends PresentationAttributes
{
}
