/*
 * A GrowableList of EncodingMarker elements that adds no members of its own.
 */
package font.table;

import app.collections.generic.GrowableList;

final class NodeList2 extends GrowableList<EncodingMarker> { }
