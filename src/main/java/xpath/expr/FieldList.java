/*
 * The fields of one key entry, in the order of the constraint's field elements.
 */
package xpath.expr;

final class FieldList extends java.util.ArrayList<FieldEntry> {
	private static final long serialVersionUID = 1L;
}
