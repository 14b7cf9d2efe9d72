/*
 * Adds nothing to GrowableList of NamePair. Only package code can construct one.
 */
package font.table;

import app.collections.generic.GrowableList;

public class MapEntry extends GrowableList<NamePair>
{
    MapEntry() {
    }
}
