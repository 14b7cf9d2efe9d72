/*
 * An ordered list of items of one type, such as the locations of the schema documents that one
 * compilation of a schema set has already handled.
 */
package xml.schema.collections.generic;

import java.util.ArrayList;

public class TypedList<T> extends ArrayList<T> {
}
