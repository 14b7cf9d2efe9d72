/*
 * An XMP array: a Bag, Seq or Alt of items, which plain text values can be added to.
 */
package app.schema.pattern;

public interface DictLookup
{
	/**
	 * 0 for Seq, 1 for Bag, 2 for Alt.
	 */
	int getKind();

	void setKind(int value);

	void addItem(String language);
}
