/*
 * Gets all three marker names from MarkerAttributes, not only the start one.
 */
package svg.presentation;

public class MarkerStartAttributes extends MarkerAttributes
{
}
