/*
 * A GrowableList of plain objects that adds no members of its own.
 */
package font.table;

import app.collections.generic.GrowableList;

final class PathList extends GrowableList<Object> {
}
