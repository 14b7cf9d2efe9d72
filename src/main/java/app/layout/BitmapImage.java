/*
 * The type names of explicit destinations, by the type number PdfDestination and its subclasses
 * use: 0 XYZ, 1 Fit, 2 FitH, 3 FitV, 4 FitR, 5 FitB, 6 FitBH, 7 FitBV.
 */
package app.layout;

import app.collect.StringIndex;

final class BitmapImage {
	private static final String[] typeNames = { "XYZ", "Fit", "FitH", "FitV", "FitR", "FitB", "FitBH", "FitBV" };
	private static final StringIndex typeIndex = new StringIndex(typeNames);

	private BitmapImage() {
	}

	// The type number of a name, or -1 for a name that is not a destination type.
	static int getTypeIndex(String name) {
		return typeIndex.indexOf(name);
	}

	static String getTypeName(int type) {
		return typeNames[type];
	}
}
