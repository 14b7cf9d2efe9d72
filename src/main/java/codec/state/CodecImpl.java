/*
 * Writes value nodes to a byte writer, choosing an encoder for each node and inserting separators
 * between tokens. writeNode looks up the encoder cached under the element's header, falling back
 * to the node's own stream encoder and caching it. It then emits a space or CRLF based on the
 * current and previous token types and the writer's context depth, and finally delegates the
 * bytes. previousType carries the last written type between calls, so nodes must go through one
 * instance in output order.
 */
package codec.state;

import app.bitstream.ByteCharHelper;
import app.codec.number.PdfObject;
import app.collect.Types;
import app.stream.lexer.ByteReader;
import app.stream.lexer.ByteWriter;
import pdf.graphics.PdfUtils;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;

public class CodecImpl implements NodeEncoder {

	/**
	 * Maps each element header to the encoder first used for it, and its sync root also serialises
	 * writeTokens calls.
	 */
	private NetHashtable contextStack = new NetHashtable();
	private boolean indentEnabled = false;
	/**
	 * Type of the last node written; its starting value 0 suppresses the separator before the
	 * first token.
	 */
	private int previousType = 0;
	public CodecImpl() {
	}

	@Override
	public void writeWithLengths(ByteWriter byteWriter, PdfObject valueNode, long lengths[]) {
		// lengths[0] is reset to zero before encoding, so the array needs at least one slot.
		lengths[0] = 0;
		writeNode(byteWriter, valueNode, true, lengths);
	}

	@Override
	public void write(ByteWriter byteWriter, PdfObject valueNode) {
		writeNode(byteWriter, valueNode, false, new long[] { 0 });
	}

	@Override
	public void writeTokens(ByteReader streamReader, PdfObject[] tokens) {
		try {
			if (!(tokens[0] instanceof Element2)) {
				throw new SerializationException();
			}
			synchronized (contextStack.getSyncRoot()) {
				Types.cast(tokens[0], Element2.class);
				NodeEncoder encoder = tokens[0].getEncoder();
				BooleanSink flagSink = Types.cast(encoder, BooleanSink.class);
				if (flagSink != null) {
					flagSink.setFlag(isIndentEnabled());
				}
				encoder.writeTokens(streamReader, tokens);
			}
		} catch (ClassCastException e) {
			throw new SerializationException(e.getMessage());
		}
	}

	public void writeNode(ByteWriter writer, PdfObject node, boolean withLengths, long lengths[]) {
		try {
			if (!(node instanceof Element2)) {
				throw new SerializationException();
			}
			Element2 element = Types.cast(node, Element2.class);
			NodeEncoder encoder = Types.cast(contextStack.get3(element.getHeader()), NodeEncoder.class);
			if (encoder == null) {
				encoder = node.getEncoder();
				contextStack.put2(element.getHeader(), encoder);
			}
			int depth = writer.getContext().size();
			int type = element.getType2();
			int prev = previousType;
			// a space separates this token from the previous one unless the output already ends in whitespace
			boolean helper = ((type == 6 || type == 7 || type == 3 || type == 2 || prev == 0) ? false
					: ((prev == 8 && depth > 0) || (prev == 5) || (prev == 1) || (prev == 10)
							|| (prev == 3)));
			// The & 0xFF maps the signed last byte into 0 to 255 before the char cast, so byte -1
			// becomes char 255 rather than U+FFFF.
			if (helper && !ByteCharHelper.isWhitespace((char)(writer.getLastByte() & 0xFF))
					&& ' ' != (char)(writer.getLastByte() & 0xFF)) {
				writer.writeString(PdfUtils.repeatChar(' ', 1));
			}
			// A type-8 token at context depth 0 starts on a new line unless the output already
			// ends in whitespace.
			if (element.getType2() == 8 && depth == 0
					&& !ByteCharHelper.isWhitespace((char)(writer.getLastByte() & 0xFF))) {
				writer.writeString("\r\n");
			}
			if (withLengths) {
				encoder.writeWithLengths(writer, node, lengths);
			} else {
				encoder.write(writer, node);
			}
			if (node.isReference()) {
				node.asStringModel().setModified(false);
			}
			// Recorded only after the encoder returns, so an exception leaves the previous type
			// unchanged for the next call.
			this.previousType = element.getType2();
		} catch (ClassCastException e) {
			throw new SerializationException(e.getMessage());
		}
	}

	public boolean isIndentEnabled() {
		return indentEnabled;
	}

	public void setIndentEnabled(boolean value) {
		indentEnabled = value;
	}
}
