/*
 * Annotation2 subtype created from a source dictionary and its parent context; it holds a fixed
 * StringIndex of eight state names, from Marked through None.
 */
package app.layout;

import app.codec.number.PdfStringModel;
import app.collect.StringIndex;

public final class StatusAnnotation extends OpacityAnnotation
{
	/**
	 * Names of the states.
	 *
	 */
	private static final StringIndex STATES = new StringIndex(
		new String[] { "Marked", "Review", "Unmarked", "Accepted", "Rejected", "Cancelled", "Completed", "None" });

	/**
	 * Creates a new instance.
	 *
	 * @param owner Source dictionary
	 * @param parent Parent field
	 */
	StatusAnnotation(final PdfStringModel owner, final SignatureContext parent)
	{
		super(owner, parent);
	}
}
