/*
 * A container item that can also look up its children by name.
 */
package app.schema.pattern;

public interface ChildLookup extends IndexedItem, ItemContainer, PdfEncodingInfo {
	public IndexedItem findChild(String item);
}
