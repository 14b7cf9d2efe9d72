/*
 * An option node of a choice field, using the inherited source dictionary and one-based position
 * for its selection state and label.
 */
package app.layout;

import app.codec.number.ArrayNode;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;

final class PreviousFieldRef extends AbstractNode {
	PreviousFieldRef(PdfDictionary pdfDict, int adt, FormField options) {
		super(pdfDict, adt, options);
	}

	@Override
	public final boolean isSelected() {
		if (!this.source.hasEntry("I") || !this.source.getEntry("I").isArray())
			return false;
		// the "I" entry lists selected indices; the first numeric one decides
		for (PdfObject item : (Iterable<PdfObject>) this.source.getEntry("I").toArray()) {
			if (item.isNumeric()) {
				// Position is one-based and entries zero-based: with position 3, an entry 2 gives
				// true, 0 or 1 moves on, and 3 or more gives false.
				if (item.asNumber().intValue() == this.position - 1)
					return true;
				else if (item.asNumber().intValue() < this.position)
					continue;
				else
					return false;
			}
		}
		return false;
	}

	@Override
	public final int getFlags() {
		return this.position;
	}

	@Override
	public final String getOptionText() {
		ArrayNode array = LookupBase.findOptionsArray(this.source);
		// An entry that is an array gives its second element as the label; otherwise the entry
		// itself is used; no options array gives null.
		return array == null ? null
				: (array.get(this.position - 1).isArray() ? array.get(this.position - 1).toArray().get(1)
						: array.get(this.position - 1)).toString();
	}

}
