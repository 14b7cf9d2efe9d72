/*
 * Abstract XML writer that document nodes serialise themselves through. create builds the
 * standard text writer over a stream with the given settings; the one-argument and two-argument
 * helpers write names without prefix or namespace.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.EncodingStreamWriter;

public abstract class XmlWriter {
	/**
	 * Writes to stream in the settings' encoding; a null settings object means the defaults.
	 * Closing the writer closes the stream only when the settings ask for it.
	 */
	public static XmlWriter create(AsyncStream stream, WriterSettings settings) {
		if (settings == null)
			settings = new WriterSettings();
		return new DoctypeWriter(new EncodingStreamWriter(stream, settings.getEncodingPage()), settings, false);
	}

	public abstract void writeStartElement(String prefix, String localName, String namespaceUri);

	public void writeStartElement(String localName) {
		writeStartElement(null, localName, null);
	}

	/** Closes the open element, as an empty tag when it got no content. */
	public abstract void writeEndElement();

	/** Closes the open element with a separate end tag even when it got no content. */
	public abstract void writeFullEndElement();

	public abstract void writeStartAttribute(String prefix, String localName, String namespaceUri);

	public abstract void writeEndAttribute();

	public void writeAttributeString(String localName, String value) {
		writeStartAttribute(null, localName, null);
		writeString(value);
		writeEndAttribute();
	}

	/** An element holding only the given text. */
	public void writeElementString(String localName, String value) {
		writeStartElement(localName);
		if (value != null && value.length() != 0)
			writeString(value);
		writeEndElement();
	}

	/** Text, escaped as element content or as attribute value. */
	public abstract void writeString(String text);

	public abstract void writeWhitespace(String whitespace);

	public abstract void visitCData(String text);

	public abstract void visitComment(String text);

	/** A processing instruction with the given target and text. */
	public abstract void writeNode(String name, String text);

	public abstract void writeDoctype(String name, String pubid, String sysid, String subset);

	/** Text written as it is, without escaping. */
	public abstract void writeText(String data);

	/** A name, checked against the XML Name production. */
	public abstract void writeName(String name);

	public abstract void flush();

	public abstract void close();
}
