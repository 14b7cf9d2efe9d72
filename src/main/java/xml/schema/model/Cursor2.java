/*
 * Minimal cursor contract: a position, an advance step and the current value.
 */
package xml.schema.model;

interface Cursor2 {
	int position();

	boolean advance();

	Object value();
}
