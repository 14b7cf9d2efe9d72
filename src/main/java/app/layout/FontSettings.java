/*
 * Final Annotation2 subtype built from a source dictionary and parent context, with no members of
 * its own.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class FontSettings extends OpacityAnnotation
{

	/**
	 * Creates a new instance.
	 *
	 * @param owner Source dictionary
	 * @param parent Parent field
	 */
	FontSettings(final PdfStringModel owner, final SignatureContext parent) {
        super(owner, parent);
    }
}
