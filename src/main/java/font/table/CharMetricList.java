/*
 * A GrowableList of TaggedValue2 items that adds nothing beyond an empty constructor.
 */
package font.table;

import app.collections.generic.GrowableList;

/// <summary>
/// List of character metric values
/// </summary>
final class CharMetricList extends GrowableList<Composite2>
{
	public CharMetricList()
	{
		super();
	}
}
