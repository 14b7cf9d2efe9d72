/*
 * Gives the document's XMP packet a small key API for PdfDocumentBase: key tests and removals go
 * straight to the packet, and prepareDocument writes the packet back into the document through
 * getDelegate when it holds entries. A document without a packet gets a new empty one.
 */
package app.layout;

import app.schema.pattern.XmpPacket;

/**
 * Wraps the XMP packet of a document.
 */
public final class ColorMapAdapter {
	private final XmpPacket delegate;

	public ColorMapAdapter(XmpPacket delegate) {
		// A document that has no metadata yet starts from an empty packet, so later writes have a target.
		this.delegate = delegate != null ? delegate : new XmpPacket();
	}

	/**
	 * The wrapped packet, written into the document on save.
	 */
	public final XmpPacket getDelegate() {
		return this.delegate;
	}

	public final boolean containsKey(String key) {
		return this.delegate.containsKey(key);
	}

	/**
	 * Returns false when no property of that name is present.
	 */
	public final boolean removeProperty(String key) {
		return this.delegate.removeProperty(key);
	}
}
