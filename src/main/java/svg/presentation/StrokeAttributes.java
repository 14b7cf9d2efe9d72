/*
 * Reuses the marker attribute names from MarkerAttributes without adding any.
 */
package svg.presentation;

public class StrokeAttributes extends MarkerAttributes
{
}
