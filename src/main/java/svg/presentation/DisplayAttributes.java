/*
 * Adds no attribute names of its own beyond what PresentationBase supplies.
 */
package svg.presentation;

public class DisplayAttributes extends PresentationBase
{
}
