/*
 * Gets all three marker names from MarkerAttributes, not only the end one.
 */
package svg.presentation;

public class MarkerEndAttributes extends MarkerAttributes
{
}
