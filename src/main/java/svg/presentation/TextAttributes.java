/*
 * Adds no attribute names of its own beyond what PresentationBase supplies.
 */
package svg.presentation;

public class TextAttributes extends PresentationBase
{		

}
