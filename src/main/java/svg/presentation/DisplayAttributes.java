/*
 * Adds no attribute names of its own beyond what PresentationAttributes supplies.
 */
package svg.presentation;

public class DisplayAttributes extends PresentationAttributes
{
}
