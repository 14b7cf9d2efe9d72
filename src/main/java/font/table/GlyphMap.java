/*
 * Growable list of NodeList2 items that also implements ValueProvider, with no members of its own.
 */
package font.table;

import app.arrays.ValueProvider;
import app.collections.generic.GrowableList;

final class GlyphMap extends GrowableList<NodeList2> implements ValueProvider
{
}
