/*
 * Represents a stream object made of a parameter dictionary plus raw bytes. It holds them either
 * through a PdfStream accessor or by forwarding everything to a delegate ArrayHolder. The nested
 * StreamHandler writes the dictionary, the "stream" keyword, CRLF, the data, CRLF and "endstream",
 * first bringing the Length entry into line with the data. On reading, it resolves Filter and
 * Length, bounds a SubStream over the source and rescans for "endstream" when Length is wrong,
 * then installs the result through setValue. Dictionary-style methods forward to the current
 * content's parameters, and a listener on the accessor reports edits upward through
 * notifyParent(true).
 */
package app.codec.number;

import app.bitstream.ByteCharHelper;
import app.bitstream.SubStream;
import codec.state.Element2;
import codec.state.NodeEncoder;
import codec.state.SerializationException;
import codec.state.TagSink;
import app.stream.lexer.ByteReader;
import app.stream.lexer.ByteWriter;
import pdf.stream.PdfRawStream;
import pdf.stream.PdfStream;
import pdf.stream.StreamChangeListener;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.SystemException;
import app.arrays.TypeInfo;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.collect.Types;
import pdf.factory.PdfObjectFactory;
import lib.pdf.core.engine.filters.Filter2;
import lib.pdf.core.engine.filters.FilterChain;
import java.util.Iterator;

/**
 * Every dictionary query and update goes to dictionary(), so it follows whichever content is
 * current, the delegate's or the accessor's.
 */
public class LazyStream extends AbstractNode implements ArrayHolder, Element2 {
	/**
	 * Shared node built once by the factory; accepts consults it before falling back to the
	 * "stream" keyword check.
	 */
	private static PdfObject filterObject = PdfObjectFactory.newObject(7, new NumberReader());
	private static TypeInfo typeInfo = Types.typeOf(StreamHandler.class);
	/**
	 * When non-null, content, value, parent, owner and setValue are all forwarded here, and
	 * writing encodes this object instead of the accessor. Both readers clear it before installing
	 * parsed content.
	 */
	private ArrayHolder delegate;
	/**
	 * Removal from the accessor's listenerSet uses this exact reference, so it must remain the
	 * instance that was added.
	 */
	private StreamChangeListener changeListener;
	private PdfStream accessor;

	static class StreamHandler implements NodeEncoder {
		/**
		 * Steps one byte at a time until a 9-character read equals "endstream". If readByte does
		 * not move the position, as at the end of the source, it throws SerializationException
		 * instead of looping forever.
		 */
		private static void skipToEndstream(ByteReader byteReader) {
			while (!"endstream".equals(byteReader.readString(9))) {
				long before = byteReader.getPosition();
				byteReader.readByte();
				if (byteReader.getPosition() <= before) {
					throw new SerializationException();
				}
			}
		}

		/**
		 * When the boolean flag is true, the offset where the dictionary begins is stored in
		 * jArr[0]; on the delegate path the array is handed to writeWithLengths instead.
		 */
		private static void writeStream(ByteWriter byteWriter, PdfObject node, boolean z, long[] jArr) {
			try {
				NodeEncoder encoder = PdfObjectFactory.encoder();
				LazyStream t = (LazyStream) node;
				if (t.hasDelegate()) {
					if (z) {
						encoder.writeWithLengths(byteWriter, t.delegate, jArr);
					} else {
						encoder.write(byteWriter, t.delegate);
					}
				} else {
					// The tag pushed here is popped in the finally block below, so the context
					// stack stays balanced even when writing throws.
					TagSink createTag = PdfObjectFactory.createTag(9);
					byteWriter.getContext().push(createTag);
					try {
						AsyncStream rawData = t.getContent().getRawData();
						// cross-reference streams are never passed through the crypto
						PdfDictionary params = t.getContent().getParameters();
						boolean isXRef = params.hasEntry("Type") && "XRef".equals(params.getValueOf("Type").toString());
						if (ObjectUtils.isUsable(byteWriter.getContext()) && !isXRef) {
							rawData = t.getCrypto().encryptStream(rawData, t);
						}
						// keep the Length entry in step with the data that is written
						PdfObject valueOf = t.getContent().getParameters().getValueOf("Length");
						// A missing Length is inserted as a new number holding the raw data's
						// length; the dictionary is made writable only for that put and its
						// earlier read-only state is restored in finally.
						if (valueOf == null) {
							PdfObject length = PdfObjectFactory.newObject(10, (double) rawData.getLength());
							boolean wasReadOnly = t.getContent().getParameters().isReadOnly();
							try {
								((WrappedDictionary) t.getContent().getParameters()).setReadOnly(false);
								t.getContent().getParameters().putValue("Length", length);
							} finally {
								((WrappedDictionary) t.getContent().getParameters()).setReadOnly(wasReadOnly);
							}
						} else {
							// An existing Length is updated in place rather than replaced.
							ObjectUtils.unwrapValue(valueOf).setValue((double) rawData.getLength());
						}
						if (z) {
							// Taken before the dictionary is encoded, so the recorded offset marks
							// the start of the dictionary, not of the data.
							jArr[0] = byteWriter.getPosition();
						}
						encoder.write(byteWriter, t.accessor.getParameters());
						byteWriter.writeString("stream");
						byteWriter.writeChar('\r');
						byteWriter.writeChar('\n');
						// Copies in 1024-byte chunks until read returns zero or less; 2500 bytes
						// go out as 1024, 1024 and 452.
						byte[] bArr = new byte[1024];
						// Origin 0 seeks from the start, as with nextOffset below, whereas origin
						// 1 moves relative to the current position.
						rawData.seek(0, 0);
						while (true) {
							int read = rawData.read(bArr, 0, bArr.length);
							if (read <= 0) {
								break;
							}
							byteWriter.write(bArr, 0, read);
						}
						byteWriter.writeChar('\r');
						byteWriter.writeChar('\n');
						byteWriter.writeString("endstream");
					} catch (ClassCastException e) {
						throw new SerializationException();
					} finally {
						byteWriter.getContext().pop();
					}
				}
			} catch (ClassCastException e2) {
				throw new SerializationException();
			}
		}

		/**
		 * Builds the stream from a dictionary that has already been parsed; pdfObjectArr[0] must
		 * be a LazyStream, or the cast turns into SerializationException.
		 */
		public static void readStream(ByteReader byteReader, PdfObject[] pdfObjectArr, WrappedDictionary wrappedDictionary) {
			try {
				TagSink createTag = PdfObjectFactory.createTag(9);
				// replace the current context entry with the stream one
				byteReader.getContext().pop();
				byteReader.getContext().push(createTag);
				LazyStream t = (LazyStream) pdfObjectArr[0];
				t.delegate = null;
				PdfObjectFactory.encoder();
				// Both busy flags are cleared in the finally block, so an exception cannot leave
				// them set.
				t.setBusy(true);
				t.setOwner(wrappedDictionary.getParent());
				Types.cast(wrappedDictionary, WrappedDictionary.class).setBusy(true);
				try {
					PdfObject valueOf = wrappedDictionary.getValueOf("Filter");
					// A missing Filter gives an empty chain.
					Filter2 filterChain = valueOf == null ? FilterChain.create(0) : FilterChain.fromPdfObject(valueOf);
					double intValue;
					PdfObject valueOf2 = wrappedDictionary.getValueOf("Length");
					// A Length holding a non-null value uses the number inside; otherwise a direct
					// PdfNumber is used, and anything else, including a missing entry, gives 0.
					// Length 512 gives 512; a name gives 0, which then forces the scan below.
					if (!(valueOf2 instanceof PdfStringModel) || valueOf2.getValue() == null) {
						intValue = valueOf2 instanceof PdfNumber ? ((PdfNumber) valueOf2).intValue() : 0.0d;
					} else {
						intValue = ((PdfNumber) valueOf2.getValue()).intValue();
					}
					long nextOffset;
					byteReader.reset();
					// Skips the six characters of "stream", then advance moves to where the data
					// begins; that position becomes nextOffset.
					byteReader.seek(6, 1);
					byteReader.advance();
					nextOffset = byteReader.getPosition();
					// Negative lengths are clamped to zero, so the view is never given a negative
					// size.
					SubStream iCRStream = new SubStream(byteReader.getSource(), (long) Math.max(intValue, 0.0d));
					AsyncStream iCRStream2 = iCRStream;
					byteReader.reset();
					// the declared Length does not end at "endstream": scan forward for it
					if (!"endstream".equals(byteReader.readString(9))) {
						byteReader.seek(nextOffset, 0);
						// Example: if the declared Length is 100 but "endstream" is found 120
						// bytes after nextOffset, the SubStream length becomes 120.
						skipToEndstream(byteReader);
						iCRStream.setLength(byteReader.getPosition() - nextOffset);
					}
					// Moves past the nine characters of "endstream".
					byteReader.seek(9, 1);
					try {
						// cross-reference streams are never passed through the crypto
						boolean isXRef = wrappedDictionary.asDictionary().hasEntry("Type") && "XRef"
								.equals(wrappedDictionary.asDictionary().getValueOf("Type").toString());
						t.setValue(PdfObjectFactory.buildStream(filterChain, wrappedDictionary,
								ObjectUtils.isUsable(byteReader.getContext()) && !isXRef
										? t.getCrypto().decryptStream(iCRStream2, t)
										: iCRStream2));
					} catch (SystemException e) {
						SystemException systemException = e;
						// Initialisation failures are rethrown with the SystemException attached
						// as cause.
						throw new PdfName("Can't initialize IPdfStreamAccessor", systemException);
					}
				} finally {
					t.setBusy(false);
					Types.cast(wrappedDictionary, WrappedDictionary.class).setBusy(false);
				}
			} catch (ClassCastException e2) {
				throw new SerializationException(new SystemException(e2));
			}
		}

		@Override
		public void writeWithLengths(ByteWriter byteWriter, PdfObject node, long[] jArr) {
			jArr[0] = 0;
			writeStream(byteWriter, node, true, jArr);
		}

		@Override
		public void write(ByteWriter byteWriter, PdfObject node) {
			// Offsets are not needed here, so a throwaway array receives them.
			writeStream(byteWriter, node, false, new long[] { 0 });
		}

		@Override
		public void writeTokens(ByteReader byteReader, PdfObject[] pdfObjectArr) {
			try {
				TagSink createTag = PdfObjectFactory.createTag(9);
				byteReader.getContext().push(createTag);
				LazyStream t = (LazyStream) pdfObjectArr[0];
				t.delegate = null;
				Filter2 filterChain;
				NodeEncoder encoder = PdfObjectFactory.encoder();
				// The dictionary node is owned by this stream's parent, so parsed entries attach
				// to the same owner.
				PdfObject pdfDictionary = PdfObjectFactory.newObject(7, Types.cast(t, CosDocument.class));
				t.setBusy(true);
				pdfDictionary.setOwner(t.getParent());
				PdfObject[] parsed = { pdfDictionary };
				try {
					encoder.writeTokens(byteReader, parsed);
				} catch (RuntimeException e) {
					t.setBusy(false);
					throw e;
				}
				PdfObject pdfObject = parsed[0];
				// When parsing already produced a LazyStream, it simply replaces the caller's slot
				// and no body is read.
				if (pdfObject instanceof LazyStream) {
					t.setBusy(false);
					pdfObjectArr[0] = pdfObject;
				} else {
					PdfObject wrappedDictionary2 = pdfObject;
					Types.cast(wrappedDictionary2, WrappedDictionary.class).setBusy(true);
					try {
						PdfObject valueOf = ((PdfDictionary) pdfObject).getValueOf("Filter");
						if (valueOf == null) {
							filterChain = FilterChain.create(0);
						} else {
							filterChain = FilterChain.fromPdfObject(valueOf);
						}
						double intValue;
						PdfObject valueOf2 = ((PdfDictionary) pdfObject).getValueOf("Length");
						if (!(valueOf2 instanceof PdfStringModel) || valueOf2.getValue() == null) {
							intValue = valueOf2 instanceof PdfNumber ? ((PdfNumber) valueOf2).intValue() : 0.0d;
						} else {
							intValue = ((PdfNumber) valueOf2.getValue()).intValue();
						}
						long nextOffset;
						byteReader.reset();
						byteReader.seek(6, 1);
						byteReader.advance();
						nextOffset = byteReader.getPosition();
						SubStream iCRStream = new SubStream(byteReader.getSource(), (long) Math.max(intValue, 0.0d));
						AsyncStream iCRStream2 = iCRStream;
						byteReader.reset();
						// the declared Length does not end at "endstream": scan forward for it
						if (!"endstream".equals(byteReader.readString(9))) {
							byteReader.seek(nextOffset, 0);
							skipToEndstream(byteReader);
							iCRStream.setLength(byteReader.getPosition() - nextOffset);
						}
						byteReader.seek(9, 1);
						try {
							// cross-reference streams are never passed through the crypto
							boolean isXRef = wrappedDictionary2.asDictionary().hasEntry("Type")
									&& "XRef".equals(wrappedDictionary2.asDictionary().getValueOf("Type").toString());
							if (ObjectUtils.isUsable(byteReader.getContext()) && !isXRef) {
								iCRStream2 = t.getCrypto().decryptStream(iCRStream2, t);
							}
							t.setValue(PdfObjectFactory.buildStream(filterChain, (PdfDictionary) wrappedDictionary2, iCRStream2));
						} catch (SystemException e) {
							SystemException systemException = e;
							throw new PdfName("Can't initialize IPdfStreamAccessor", systemException);
						}
					} finally {
						t.setBusy(false);
						Types.cast(wrappedDictionary2, WrappedDictionary.class).setBusy(false);
					}
				}
			} catch (ClassCastException e2) {
				throw new SerializationException(new SystemException(e2));
			} finally {
				byteReader.getContext().pop();
			}
		}
	}

	/**
	 * The cast requires the argument to also be a CosDocument. The delegate is assigned only after
	 * the base constructor's setValue has run, so that call installs a local accessor.
	 */
	public LazyStream(ArrayHolder dictionary) {
		this((CosDocument) dictionary);
		this.delegate = dictionary;
	}

	/**
	 * Starts with an empty stream: an empty filter chain and zero bytes. setValue then replaces
	 * this listener with a fresh one and registers it.
	 */
	public LazyStream(CosDocument xref) {
		super(xref);
		changeListener = new StreamChangeListener() {
			@Override
			public final void onChanged() {
				LazyStream.this.notifyParent(true);
			}
		};
		setValue(PdfObjectFactory.createStream(FilterChain.create(0), PdfObjectFactory.documentRef(xref), new byte[0]));
	}

	public LazyStream(CosDocument xref, PdfStream iPdfStreamAccessor) {
		this(xref);
		// Fails with NullArgumentException naming "accessor" rather than storing null.
		if (iPdfStreamAccessor == null) {
			throw new NullArgumentException("accessor");
		}
		Types.cast(accessor, PdfRawStream.class).listenerSet.remove(changeListener);
		accessor.dispose();
		accessor = iPdfStreamAccessor;
		Types.cast(iPdfStreamAccessor, PdfRawStream.class).listenerSet.add2(changeListener);
	}

	private PdfDictionary dictionary() {
		return getContent().getParameters();
	}

	private boolean hasDelegate() {
		return delegate != null;
	}

	/**
	 * Unhooks the listener before disposing, then nulls every field; a second call skips disposal
	 * because accessor is already null.
	 */
	public void release() {
		if (accessor != null) {
			Types.cast(accessor, PdfRawStream.class).listenerSet.remove(changeListener);
			accessor.dispose();
		}
		accessor = null;
		delegate = null;
		changeListener = null;
	}

	@Override
	public NodeEncoder getEncoder() {
		// Returns a new handler on each call; the handler keeps no fields.
		return new StreamHandler();
	}

	@Override
	public TypeInfo getHeader() {
		return typeInfo;
	}

	@Override
	public boolean containsKey(PdfNamed abstractValue) {
		return dictionary().containsKey(abstractValue);
	}

	@Override
	public PdfObject getEntry(String str) {
		return dictionary().getEntry(str);
	}

	@Override
	public void putEntry(String str, PdfObject pdfObject) {
		dictionary().putEntry(str, pdfObject);
	}

	@Override
	public PdfObject copy() {
		// Copies through the base class, then lets the factory fill the result from this node and
		// the xref table.
		ArrayHolder document = super.copy().asStream();
		PdfObjectFactory.copyInto(this, getXref().getObjectNumberBase(), 0, document);
		return document;
	}

	@Override
	public ICollection getKeys() {
		return dictionary().getKeys();
	}

	@Override
	public ArrayHolder getMetadata() {
		return dictionary().getMetadata();
	}

	@Override
	public PdfStringModel getParent() {
		return hasDelegate() ? delegate.getParent() : super.getParent();
	}

	@Override
	public Object getValue() {
		// Without a delegate, the value is the accessor itself.
		return hasDelegate() ? delegate.getValue() : accessor;
	}

	@Override
	public int typeCode() {
		return 9;
	}

	@Override
	public PdfObject getEntryByName(PdfNamed abstractValue) {
		// Looks up by the name's string through getValueOf.
		return getValueOf(abstractValue.getName());
	}

	@Override
	protected final PdfObject createEmpty() {
		return PdfObjectFactory.create(9, this);
	}

	@Override
	public PdfStream getContent() {
		return hasDelegate() ? delegate.getContent() : accessor;
	}

	@Override
	public boolean isReadOnly() {
		return dictionary().isReadOnly();
	}

	@Override
	public ResettableIterator resettableIterator() {
		return dictionary().resettableIterator();
	}

	@Override
	public ResettableIterator iterator_2() {
		return resettableIterator();
	}

	@Override
	public Iterator iterator() {
		return resettableIterator();
	}

	@Override
	public PdfObject getValueOf(String str) {
		return dictionary().getValueOf(str);
	}

	@Override
	public void putValue(String str, PdfObject pdfObject) {
		dictionary().putValue(str, pdfObject);
	}

	@Override
	public void putEntryByName(PdfNamed abstractValue, PdfObject pdfObject) {
		dictionary().putEntryByName(abstractValue, pdfObject);
	}

	@Override
	public ICollection getValues() {
		return dictionary().getValues();
	}

	@Override
	public int getType2() {
		return 9;
	}

	@Override
	public void remove(String str) {
		dictionary().remove(str);
	}

	@Override
	public void setValue(Object obj) {
		if (hasDelegate()) {
			delegate.setValue(obj);
			return;
		}
		PdfStream cast = Types.cast(obj, PdfStream.class);
		// A value that is not a PdfStream yields a null cast result and raises
		// OutOfRangeException.
		if (cast == null) {
			throw new OutOfRangeException();
		}
		if (accessor != null) {
			Types.cast(accessor, PdfRawStream.class).listenerSet.remove(changeListener);
			accessor.dispose();
		}
		changeListener = new StreamChangeListener() {
			@Override
			public final void onChanged() {
				LazyStream.this.notifyParent(true);
			}
		};
		accessor = cast;
		Types.cast(cast, PdfRawStream.class).listenerSet.add2(changeListener);
		notifyParent(true);
	}

	@Override
	public void setOwner(PdfStringModel iPdfObject) {
		if (hasDelegate()) {
			delegate.setOwner(iPdfObject);
			return;
		}
		super.setOwner(iPdfObject);
	}

	@Override
	public boolean accepts(byte[] bArr) {
		return ((Element2) filterObject).accepts(bArr) || ByteCharHelper.enterStyle(bArr, "stream");
	}

	@Override
	public boolean hasEntry(String str) {
		return dictionary().hasEntry(str);
	}

	@Override
	public boolean acceptsReader(ByteReader byteReader) {
		PdfObject newObject = PdfObjectFactory.newObject(7, (Object) this);
		boolean z = false;
		// a dictionary followed by the "stream" keyword; the reader position is restored
		if (((Element2) newObject).acceptsReader(byteReader)) {
			long position = byteReader.getPosition();
			// The dictionary is really parsed here to get past it, so a parse failure propagates
			// out of this check.
			PdfObjectFactory.encoder().writeTokens(byteReader, new PdfObject[] { newObject });
			byteReader.reset();
			boolean equals = "stream".equals(byteReader.readString(6));
			byteReader.seek(position, 0);
			z = equals;
		}
		return z;
	}
}
