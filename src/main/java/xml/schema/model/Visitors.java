/*
 * Holds the Visitor interface, which declares no methods to implement.
 */
package xml.schema.model;

final class Visitors {

	public static interface Visitor {

	}
}
