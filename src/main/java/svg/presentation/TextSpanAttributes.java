/*
 * Inherits the two baseline attribute names from BaselineAttributes, adding nothing further.
 */
package svg.presentation;

public class TextSpanAttributes  extends BaselineAttributes
{
}
