/*
 * Parses a widths array into a list of code ranges with their metrics, and returns the metrics for
 * a code or a default vector.
 */
package app.font.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.PdfNumber;
import app.codec.number.PdfObject;

// Encapsulates representation of an font widths table.
final class WidthTable {
	/**
	 * Returned by getCharMetrics when no range gives a non-zero x for the code.
	 */
	private static Vector3D defaultMetrics = new Vector3D(-1000.0, 500.0, 880.0);
	private ObjectList widthEntries = new ObjectList();

	/**
	 * Entries are read left to right: a first code followed by a dictionary becomes a WidthRange;
	 * a first code followed by a number takes three more numbers, so [1 10 -1000 500 880] maps
	 * codes 1 to 10 to the vector (-1000, 500, 880).
	 */
	public WidthTable(ArrayNode widthTab) {
		// The delegated constructor is empty, so widthEntries comes only from its field
		// initializer.
		this((CosDocument)widthTab);
		for (int k = 0; k < widthTab.getCount(); ) {
			int i = k++;
			PdfNumber firstCharCode = widthTab.get(i).asNumber();
			int j = k++;
			PdfObject widthTabObj = widthTab.get(j);
			// If the value after a first code is neither an array nor a number, the pair is
			// consumed and no range is added.
			if (widthTabObj.isArray()) {
				widthEntries.addItem(new WidthRange(firstCharCode.intValue(), widthTabObj.toArray()));
			} else if (widthTabObj.isNumeric()) {
				PdfNumber lastCharCode = widthTabObj.asNumber();
				i = k++;
				PdfNumber charWidth = widthTab.get(i).asNumber();
				j = k++;
				PdfNumber reflectionFlag = widthTab.get(j).asNumber();
				int i1 = k++;
				PdfNumber advanceHeight = widthTab.get(i1).asNumber();
				widthEntries.addItem(new CidRangeLeaf(firstCharCode.intValue(), lastCharCode.intValue(), new Vector3D(charWidth.doubleValue(), reflectionFlag.doubleValue(), advanceHeight.doubleValue())));
			}
		}
	}

	public WidthTable(CosDocument widthTab) {
	}

	// Determines if any of the range contains char code.
	public final boolean containsChar(int charCode) {
		for (int i = 0; i < widthEntries.size(); i++)
			if (((IntRange)widthEntries.getItem(i)).contains(charCode))
				return true;
		return false;
	}
		
	// Get character metrics.
	public final Vector3D getCharMetrics(int charCode) {
		for (int i = 0; i < widthEntries.size(); i++) {
			IntRange entry = (IntRange)widthEntries.getItem(i);
			// The first range in array order that contains the code and has a non-zero x wins, so
			// later ranges never override it.
			Vector3D metrics = entry.getEntry(charCode).copy();
			if (entry.contains(charCode) && metrics.x != 0)
				return metrics;
		}
		return defaultMetrics;
	}
}
