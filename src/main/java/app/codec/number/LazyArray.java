/*
 * Represents an array node that either holds its own ordered list of child objects or forwards
 * nearly every operation to a wrapped delegate. When it holds its own list, changes to the list
 * give each direct child the owner returned by getParent and then call notifyParent(true). The
 * nested LazyArrayCodec writes the list as '[' followed by each child and then ']'. It reads that
 * form back by building a child for each element type the reader reports, until it reaches ']'.
 * Both directions push a type-6 tag onto the context and label each child with its index.
 */
package app.codec.number;

import app.arrays.Int32Helper;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.TypeInfo;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.collect.Types;
import app.stream.lexer.ByteReader;
import app.stream.lexer.ByteWriter;
import codec.state.BooleanSink;
import codec.state.Element2;
import codec.state.NodeEncoder;
import codec.state.SerializationException;
import codec.state.TagSink;
import pdf.factory.PdfObjectFactory;
import pdf.graphics.PdfUtils;

import java.util.Iterator;

public class LazyArray
extends AbstractNode
implements ArrayNode, Element2 {

	/**
	 * Type info of the nested codec, shared by all instances and returned by getHeader.
	 */
	private static TypeInfo typeInfo = Types.typeOf(LazyArray.LazyArrayCodec.class);
	/**
	 * When non-null, most reads and writes forward here and items is left untouched.
	 */
	private ArrayNode delegate;
	private ObjectList items;
	
	/**
	 * Initializes a new instance of the <see cref="LazyArray"/> class.
	 */
	public LazyArray(ArrayNode delegate) {
		// The delegate is passed on as a CosDocument, so it must also be one or the cast fails.
		// The list is still allocated but goes unused while a delegate is set.
		this((CosDocument)delegate);
		this.delegate = delegate;
	}
	
	/**
	 * Initializes a new instance of the <see cref="LazyArray"/> class.
	 *
	 * @throws NullArgumentException Thrown when a null reference is passed to any of the methods arguments.
	 */
	public LazyArray(CosDocument document) {
		super(document);
		if (document == null) {
			throw new NullArgumentException("trailerable");
		}
		this.items = new ObjectList(
		);
	}
	
	/**
	 * Initializes a new instance of the <see cref="LazyArray"/> class.
	 *
	 * @param capacity A capacity of array.
	 * @throws OutOfRangeException The parameter is outside the specified range.
	 * @throws NullArgumentException Thrown when a null reference is passed to any of the methods arguments.
	 */
	public LazyArray(CosDocument trailers, int capacity) {
		super(trailers);
		if (trailers == null) {
			throw new NullArgumentException("trailers");
		}
		// Negative capacities are rejected, and zero is accepted.
		if (capacity < 0) {
			throw new OutOfRangeException("Capacity should be greather then zero.");
		}
		this.items = new ObjectList(capacity);
	}
	
	/**
	 * Initializes a new instance of the <see cref="LazyArray"/> class.
	 */
	public LazyArray(CosDocument document, PdfObject[] objects) {
		super(document);
		if (document == null) {
			throw new NullArgumentException("trailerable");
		}
		if (objects == null) {
			throw new NullArgumentException("objects");
		}
		this.items = new ObjectList(
		);
		int length = objects.length;
		for (int j = 0; j < length; j++) {
			this.items.addItem(objects[j]);
		}
	}
	
	private boolean hasDelegate() {
		return this.delegate != null;
	}
	
	/**
	 * Gets the list of child elements.
	 *
	 * @return The list of child elements.
	 */
	@Override
	public ObjectList getItems() {
		if (this.hasDelegate()) {
			return this.delegate.getItems();
		}
		return this.items;
	}
	
	/**
	 *
	 * @return A primitive object by address (where number is array element number).
	 */
	@Override
	public PdfObject get(int index) {
		if (this.hasDelegate()) {
			return this.delegate.get(index);
		}
		// The list comes from getValue, so indexing follows ObjectList.getItem, including its
		// bounds checks.
		return (PdfObject)((ObjectList)this.getValue()).getItem(index);
	}
	
	/**
	 * Gets a encoding.
	 *
	 * @return A encoding.
	 */
	@Override
	public NodeEncoder getEncoder() {
		// A new codec is made on every call, and the byte argument is ignored by its constructor.
		return new LazyArray.LazyArrayCodec((byte)0);
	}
	
	/**
	 * Adds the range of elements.
	 *
	 * @param valuesTemp An material's set.
	 */
	@Override
	public void appendAll(PdfObject... valuesTemp) {
		int i = 0;
		// Each element goes through add, so ownership and parent notification happen once per
		// element rather than once for the batch.
		while (i < valuesTemp.length) {
			int current = i;
			this.add(valuesTemp[current]);
			i = i + 1;
		}
	}
	
	/**
	 * Gets the type info of the <see cref="LazyArrayCodec"/> type.
	 *
	 * @return A <see cref="LazyArrayCodec"/> type info.
	 */
	@Override
	public TypeInfo getHeader() {
		return LazyArray.typeInfo;
	}
	
	/**
	 * Removes a <see cref="PdfArray"/> item by index.
	 *
	 * @param index
	 *			  {@link Int32 Index} of element that should be removed.
	 */
	@Override
	public void removeAt(int index) {
		if (this.hasDelegate()) {
			this.delegate.removeAt(index);
			return;
		}
		((ObjectList)this.getValue()).removeAt(index);
		// The parent is notified only on the local path, since the delegate handles its own
		// change.
		this.notifyParent(true);
	}
	
	/**
	 * Gets an <see cref="PdfArray"/> count.
	 */
	@Override
	public int getCount() {
		if (this.hasDelegate()) {
			return this.delegate.getCount();
		}
		return ((ObjectList)this.getValue()).size();
	}
	
	@Override
	public PdfStringModel getParent() {
		if (this.hasDelegate()) {
			return this.delegate.getParent();
		}
		return super.getParent();
	}
	
	/**
	 * Gets the list of items, or the delegate's value if there is a delegate.
	 *
	 * @return The underlying value.
	 */
	@Override
	public Object getValue() {
		if (this.hasDelegate()) {
			return this.delegate.getValue();
		}
		return this.items;
	}
	
	/**
	 *
	 * @return A <see cref="PrimitiveTypeCode.LazyArray"/> value.
	 */
	@Override
	public int typeCode() {
		return 6;
	}
	
	/**
	 * Inserts {@link IPdfPrimitive item} into a {@link PdfArray array}.
	 *
	 * @param index
	 * {@link Int32 Index} of a {@link PdfArray array} element to insert an object.
	 * @param value
	 * An object to be inserted.
	 */
	@Override
	public void insert(int index, PdfObject value) {
		// Unlike the other mutators, this does not return after delegating: ownership and
		// notifyParent still run in both branches. The local path inserts the value with insertItem
		// at the index.
		if (this.hasDelegate()) {
			this.delegate.insert(index, value);
		}
		else {
			((ObjectList)this.getValue()).insertItem(index, value);
		}
		if (!value.isReference()) {
			value.setOwner(this.getParent());
		}
		this.notifyParent(true);
	}
	
	/**
	 *
	 * @return A empty object.
	 */
	@Override
	protected final PdfObject createEmpty() {
		return PdfObjectFactory.createCopy(this);
	}
	
	/**
	 * Inserts {@link IPdfPrimitive item} into a {@link PdfArray array}.
	 *
	 * @param value
	 * An object to be inserted.
	 */
	@Override
	public void add(PdfObject value) {
		if (this.hasDelegate()) {
			this.delegate.add(value);
			return;
		}
		if (!value.isReference()) {
			value.setOwner(this.getParent());
		}
		((ObjectList)this.getValue()).addItem(value);
		this.notifyParent(true);
	}
	
	/**
	 * Gets a resettable iterator.
	 */
	@Override
	public ResettableIterator resettableIterator() {
		if (this.hasDelegate()) {
			return this.delegate.resettableIterator();
		}
		if (this.items != null) {
			return this.items.resettableIterator();
		}
		// Reached only when items is null.
		return null;
	}

	@Override
	public ResettableIterator iterator_2() {
		return this.resettableIterator();
	}
	
	/**
	 *
	 * @return A {@link IEnumerator}.
	 */
	@Override
	public Iterator iterator() {
		return this.resettableIterator();
	}
	
	@Override
	public int getType2() {
		return 6;
	}
	
	/**
	 * Sets the <see cref="PdfArray"/> value.
	 *
	 * @param value A <see cref="PdfList"/> value.
	 *
	 * @throws OutOfRangeException If value argument isn't an <see cref="ObjectList"/>
	 * or one of its elements isn't an <see cref="IPdfPrimitive"/> object.
	 */
	@Override
	public void setValue(Object value) {
		if (this.hasDelegate()) {
			this.delegate.setValue(value);
			return;
		}
		// A value that cannot be cast to ObjectList yields null here and is rejected just below.
		ObjectList list = Types.cast((value != null ? value : null), ObjectList.class);
		if (list == null) {
			throw new OutOfRangeException(
			);
		}
		// The list is cleared before the elements are checked. If a later element is not a
		// PdfObject, the exception leaves the earlier ones in place.
		this.items.clear();
		ResettableIterator iter = list.resettableIterator();
		while (iter.hasNext()) {
			Object object = iter.next();
			if (!(object instanceof PdfObject)) {
				throw new OutOfRangeException(
					"Value should be ArrayList with IPdfPrimitive items."
				);
			}
			this.items.addItem(object);
		}
		// The copied elements do not get an owner here, unlike in add and setAt.
		this.notifyParent(true);
	}
	
	/**
	 * A real owner - document. Lazy method call.
	 */
	@Override
	public void setOwner(PdfStringModel owner) {
		if (this.hasDelegate()) {
			this.delegate.setOwner(owner);
			return;
		}
		// The loop walks the local list through iterator(), so each direct child gets the new
		// owner before this node does.
		for (PdfObject primitive : (Iterable<PdfObject>)this) {
			if (!primitive.isReference()) {
				primitive.setOwner(owner);
			}
		}
		
		super.setOwner(owner);
	}
	
	@Override
	public boolean accepts(byte[] data) {
		// Adding 256 and taking the remainder maps a signed byte to 0–255, so -1 becomes 255. 91
		// is ASCII '[', so only data that starts with an opening bracket is accepted. The array
		// must hold at least one byte.
		return ((256 + data[0]) % 256) == 91;
	}
	
	/**
	 * Sets an object at specified address. Non-instanced method.
	 *
	 * @param item
	 * {@link IPdfPrimitive Item} to be set.
	 * @param index
	 * Index of the {@link PdfArray array} element to be set.
	 */
	@Override
	public void setAt(PdfObject item, int index) {
		if (this.hasDelegate()) {
			this.delegate.setAt(item, index);
			return;
		}
		if (!item.isReference()) {
			item.setOwner(this.getParent());
		}
		((ObjectList)this.getValue()).insertItem(index, item);
		this.notifyParent(true);
	}
	
	@Override
	public boolean acceptsReader(ByteReader reader) {
		// The reader's next byte is peeked and wrapped in a one-byte array, so the same '[' test
		// applies.
		return this.accepts(new byte[] {
			reader.peekByte()
		});
	}
	
	static class LazyArrayCodec
	implements BooleanSink, NodeEncoder {
		/**
		 * While set, any nested element of type 6 met during parsing is skipped one byte at a time
		 * instead of being decoded.
		 */
		private boolean inProgress = false;
		
		private LazyArrayCodec() {
		}
		
		LazyArrayCodec(byte marker) {
			this();
		}
		
		private static void writeCore(ByteWriter w, PdfObject primitive, boolean returnLengths, long[] lengths) {
			boolean pushed = false;
			try {
				int index = 0;
				// The start offset is reset up front, so the delegate path and any early failure
				// leave 0.
				lengths[0] = 0L;
				NodeEncoder encoder = PdfObjectFactory.nodeEncoder();
				LazyArray array = (LazyArray)primitive;
				// A delegated array is written entirely by the general encoder for the delegate,
				// with no brackets or labels added here.
				if (array.hasDelegate()) {
					if (returnLengths) {
						encoder.writeWithLengths(w, array.delegate, lengths);
					}
					else {
						encoder.write(w, array.delegate);
					}
					return;
				}
				TagSink streamState = PdfObjectFactory.createTagSink(6);
				w.getContext().push(streamState);
				pushed = true;
				if (returnLengths) {
					// Records the writer position just before '[' as the start offset reported to
					// writeWithLengths callers.
					lengths[0] = w.getPosition();
				}
				w.writeString(PdfUtils.repeatChar('[', 1));
				for (PdfObject o : (Iterable<PdfObject>)array.items) {
					// Each child is labeled with its zero-based index, so a three-element list
					// gets the labels 0, 1 and 2.
					streamState.setLabel(Int32Helper.formatDefault(index));
					encoder.write(w, o);
					index = index + 1;
				}
				w.writeString(PdfUtils.repeatChar(']', 1));
			} catch (RuntimeException ex) {
				throw new SerializationException(
					ex.getMessage()
				);
			} finally {
				// The context is popped when a tag was pushed here, on success and on failure.
				if (pushed && w.getContext().size() > 0) {
					w.getContext().pop();
				}
			}
		}
		
		@Override
		public void writeWithLengths(ByteWriter w, PdfObject primitive, long[] lengths) {
			lengths[0] = 0L;
			LazyArray.LazyArrayCodec.writeCore(
				w,
				primitive,
				true,
				lengths
			);
		}
		
		@Override
		public void write(ByteWriter w, PdfObject primitive) {
			// A throwaway one-element array is passed in, so writeCore can always write
			// lengths[0].
			LazyArray.LazyArrayCodec.writeCore(
				w,
				primitive,
				false,
				new long[] {
					0L
				}
			);
		}
		
		@Override
		public void writeTokens(ByteReader reader, PdfObject[] token) {
			try {
				TagSink streamState = PdfObjectFactory.createTagSink(6);
				reader.getContext().push(streamState);
				// The reader is rewound before the bracket check. Input that does not start with
				// '[' is rejected before the target array is touched.
				reader.reset();
				char next = reader.peek();
				if (next != '[') {
					throw new SerializationException(
					);
				}
				reader.readChar();
				LazyArray array = (LazyArray)token[0];
				// Clearing the delegate makes the parsed elements go into the array's own list.
				// After a read, every later call works on that list.
				array.delegate = null;
				// The array stays busy for the whole parse, and the inner finally clears the flag
				// even when an element fails to decode.
				array.setBusy(true);
				try {
					int terminate = 0;
					NodeEncoder encoder = PdfObjectFactory.nodeEncoder();
					array.items.clear();
					int index = 0;
					while (terminate == 0) {
						reader.reset();
						// A type of 0 means no element was recognized at this position, and no
						// child is created.
						int type = reader.readElement().nextType();
						if (type != 0) {
							if (this.isInProgress() && type == 6) {
								reader.readByte();
							}
							else {
								// The index moves forward only after the child has been decoded
								// and added, so labels stay contiguous.
								int nextIndex = index + 1;
								streamState.setLabel(Int32Helper.formatDefault(index));
								// The new child gets the array passed as a CosDocument and the
								// array's parent as owner before its contents are decoded.
								PdfObject item = PdfObjectFactory.createObject(
									type,
									Types.cast(array, CosDocument.class)
								);
								if (!item.isReference()) {
									item.setOwner(array.getParent());
								}
								PdfObject[] results = new PdfObject[] {
									item
								};
								// The encoder fills results[0], and the result is what gets
								// stored, so it may be a different object from item.
								encoder.writeTokens(reader, results);
								PdfObject child = results[0];
								array.items.addItem(child);
								index = nextIndex;
							}
						}
						next = reader.peek();
						// 93 is ASCII ']'. When no element was read and the next character is not
						// ']', one character is consumed so the loop makes progress.
						if (type == 0 && next != 93) {
							reader.readChar();
						}
						terminate = next == 93 ? 1 : 0;
					}
					// Consumes the closing ']' that ended the loop.
					reader.readChar();
				} finally {
					array.setBusy(false);
				}
			} catch (RuntimeException ex) {
				throw new SerializationException(
					ex.getMessage()
				);
			} finally {
				// Always pops the tag pushed at the start, even when parsing failed.
				reader.getContext().pop();
			}
		}
		
		public boolean isInProgress() {
			return this.inProgress;
		}
		
		@Override
		public void setFlag(boolean value) {
			this.inProgress = value;
		}
	}
}
