/*
 * Declares a package-private comparator type with no members of its own.
 */
package xml.schema.model;

import java.util.Comparator;

final class ItemComparator implements Comparator {

}
