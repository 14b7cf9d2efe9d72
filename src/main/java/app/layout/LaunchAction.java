/*
 * Represents a launch action. It either wraps an existing dictionary or builds a new one whose S
 * entry names Launch and whose F entry holds the given file name as a string.
 */
package app.layout;

import app.codec.number.NumberReader;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.PdfString2;
import app.codec.number.WrappedDictionary;

public final class LaunchAction extends PdfAction {
	LaunchAction(PdfDictionary d) {
		this.setDictionary(d);
	}

	public LaunchAction(String fileName) {
		// The same provider backs both the new dictionary and its F string.
		final NumberReader provider = new NumberReader();
		this.setDictionary(new WrappedDictionary(provider));
		this.getTargetDictionary().putValue("S",
				new PdfName2("Launch"));
		this.getTargetDictionary().putValue("F",
				new PdfString2(provider, fileName));
	}
}
