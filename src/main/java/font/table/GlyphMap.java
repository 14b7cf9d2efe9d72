/*
 * Growable list of NodeList2 items that also implements ValueProvider: getValue gives a new list
 * holding the same items.
 */
package font.table;

import app.arrays.ValueProvider;
import app.collections.generic.GrowableList;

final class GlyphMap extends GrowableList<NodeList2> implements ValueProvider
{
	@Override
	public Object getValue()
	{
		GlyphMap copy = new GlyphMap();
		copy.addAll(this);
		return copy;
	}
}
