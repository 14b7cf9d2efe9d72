/*
 * Names a GrowableList of strings as its own type; it adds no members.
 */
package font.table;

import app.collections.generic.GrowableList;

final class StringList extends GrowableList<String>
{
}
