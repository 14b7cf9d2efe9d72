/*
 * Adds no names of its own; its list is the one BaselineAttributes builds.
 */
package svg.presentation;

public class DominantBaselineAttributes extends BaselineAttributes
{
}
