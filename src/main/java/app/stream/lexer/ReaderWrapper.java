/*
 * Binds a ByteReader to an Element2 within a chain of handlers and decides which element type the
 * upcoming input belongs to. nextType asks its own element first, otherwise forwards to the next
 * handler, and returns 0 when the chain ends without a match.
 */
package app.stream.lexer;

import app.arrays.Disposable;
import app.arrays.NullArgumentException;
import app.codec.number.ArrayHolder;
import app.codec.number.PdfStringModel;
import codec.state.Element2;

final class ReaderWrapper extends AbstractPdfHandler {

	private ByteReader reader;

	public ReaderWrapper(ByteReader reader, Element2 element) {
		super(element);
		if (reader == null) {
			throw new NullArgumentException("reader");
		}
		this.reader = reader;
	}

	@Override
	public final void dispose() {
		super.dispose();
		Disposable disposable = reader;
		if (disposable != null) {
			disposable.dispose();
			reader = null;
		}
	}

	@Override
	public final int nextType() {
		if (isBuffered()) {
			this.data = reader.peekBytes(6);
		}
		boolean helper = getElement() instanceof ArrayHolder || getElement() instanceof PdfStringModel;
		// Array and string elements test the reader directly, so the bytes read here are pushed
		// back when the element rejects them, leaving the input in place for the next handler.
		if (helper) {
			byte[] part = readBytes();
			if (getElement().acceptsReader(reader)) {
				return getElement().getType2();
			}
			unreadBytes(part);
		} else {
			if (getElement().accepts(readBytes())) {
				return getElement().getType2();
			}
		}
		if (getNext() != null) {
			return getNext().nextType();
		}
		return 0;
	}
}
