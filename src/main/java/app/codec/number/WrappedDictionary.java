/*
 * Holds a PDF dictionary as a key-to-object map, or forwards nearly every read and write to
 * another PdfDictionary set as its delegate, and writes and parses it through the nested
 * DictionaryCodec. While a delegate is set, the forwarding methods ignore the local entries and
 * readOnly flag. Decoding clears the delegate and entries, then fills them through setValueByName
 * with loading raised, so read-only dictionaries can still be filled. If stream follows the
 * closing bytes, the result can become a stream. Every change calls notifyParent so the owner
 * learns of it.
 */
package app.codec.number;

import app.arrays.TypeInfo;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.KeyValueEntry;
import codec.state.Element2;
import codec.state.NodeEncoder;
import codec.state.TagSink;
import codec.state.SerializationException;
import app.stream.lexer.ByteReader;
import app.stream.lexer.ByteWriter;
import pdf.factory.PdfObjectFactory;

import java.util.Iterator;

/**
 * Represents a PDF dictionary object which wraps another dictionary object.
 */
public class WrappedDictionary extends AbstractNode implements PdfDictionary, Element2 {

    // The stream codec is created before the type info of this class is built.
    static {
        new LazyStream.StreamHandler();
    }

    /**
     * Type information built once from DictionaryCodec and returned by getHeader for every
     * instance.
     */
    private static TypeInfo typeInfo = app.collect.Types.typeOf(DictionaryCodec.class);

    /**
     * Local key-to-value storage, consulted only when no delegate is set; setValue(Object) swaps
     * it out whole.
     */
    private DictionaryEntries entries;

    /**
     * Local flag; isReadOnly reports the delegate's flag instead whenever a delegate is present.
     */
    private boolean readOnly;

    /**
     * Target of the forwarding methods; decode sets it back to null before refilling the local
     * entries.
     */
    private PdfDictionary delegate;

    /**
     * The chained constructor builds empty local entries. The delegate must be stored before setOwner
     * is called, so that setOwner forwards to the delegate and hands it its own parent again.
     */
    public WrappedDictionary(PdfDictionary trailerable) {
        this((CosDocument) trailerable);
        delegate = trailerable;
        setOwner(trailerable.getParent());
    }

    /**
     * Initializes an empty dictionary that belongs to the given document.
     *
     * @param trailerable the document the dictionary belongs to
     *
     * @exception NullArgumentException if trailerable is null
     */
    public WrappedDictionary(CosDocument trailerable) {
        super(trailerable);
        if (trailerable == null) {
            throw new app.arrays.NullArgumentException("trailerable");
        }
        // Starts empty, so a new dictionary has no keys until setValue, replace or decode add
        // them.
        entries = new DictionaryEntries();
    }

    /**
     * Initializes the wrapped dictionary with the given data.
     *
     * @param trailerable the PDF reference
     * @param readOnly    whether the object is read only
     */
    public WrappedDictionary(CosDocument trailerable, boolean readOnly) {
        this(trailerable);
        this.readOnly = readOnly;
    }

    private boolean hasDelegate() {
        return delegate != null;
    }

    final void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public boolean containsKey(PdfNamed key) {
        return hasEntry(key.getName());
    }

    @Override
    protected final PdfObject createEmpty() {
        return PdfObjectFactory.create(7, this);
    }

    @Override
    public NodeEncoder getEncoder() {
        return new DictionaryCodec();
    }

    @Override
    public TypeInfo getHeader() {
        return typeInfo;
    }

    @Override
    public PdfObject getEntry(String key) {
        return getValueOf(key);
    }

    /**
     * Stores the value under the key as it is, without wrapping it in a reference.
     */
    @Override
    public void putEntry(String key, PdfObject value) {
        if (hasDelegate()) {
            delegate.putEntry(key, value);
            return;
        }
        // The old entry is removed first, so the new value is put under a key that is absent.
        entries.remove(key);
        entries.put(key, value);
        // A value with no assigned parent is given this dictionary's parent; a value already
        // placed elsewhere keeps its own.
        if (value.getParent() == null) {
            value.setOwner(getParent());
        }
        // A value still held by a TemporaryOwner is taken over by this dictionary; values with
        // other owners are left as they are.
        if (app.collect.Types.cast(value, AbstractNode.class).getParent() instanceof TemporaryOwner) {
            app.collect.Types.cast(value, AbstractNode.class).setOwner(getParent());
        }
        notifyParent(true);
    }

    @Override
    public ICollection getKeys() {
        if (hasDelegate())
            return delegate.getKeys();
        return entries.getKeys();
    }

    @Override
    public ArrayHolder getMetadata() {
        if (hasDelegate())
            return delegate.getMetadata();

        // An absent Metadata key yields null rather than an exception; a present one is converted
        // with asStream.
        if (hasEntry("Metadata"))
            return getValueOf("Metadata").asStream();
        return null;
    }

    @Override
    public PdfStringModel getParent() {
        if (hasDelegate())
            return delegate.getParent();
        return super.getParent();
    }

    @Override
    public Object getValue() {
        if (hasDelegate())
            return delegate.getValue();
        return entries;
    }

    @Override
    public int typeCode() {
        return 7;
    }

    @Override
    public PdfObject getEntryByName(PdfNamed pdfName) {
        return getValueOf(pdfName.getName());
    }

    @Override
    public boolean isReadOnly() {
        if (hasDelegate())
            return delegate.isReadOnly();
        return readOnly;
    }

    @Override
    public PdfObject getValueOf(String key) {
        if (hasDelegate())
            return delegate.getValueOf(key);
        return entries.getEntry(key);
    }

    @Override
    public void putValue(String key, PdfObject value) {

        // The check is skipped while loading, which is what lets decode fill a read-only
        // dictionary.
        if (isReadOnly() && !isBusy()) {
            throw new ReadOnlyException("This object is read only.");
        }
        if (hasDelegate()) {
            delegate.putValue(key, value);
            return;
        }

        // References are not re-parented; every other value is moved under this dictionary's
        // parent before it is stored.
        if (!value.isReference()) {
            value.setOwner(getParent());
        }
        // A stream value is stored as the parent it reports. If it has none, it is wrapped in a
        // new reference built from the document's next object number, 0 and the value.
        if (value.isStream()) {
            PdfStringModel parent = value.getParent();
            PdfStringModel wrapper = parent == null ?
            PdfObjectFactory.createIndirectObject(this, getXref().getObjectNumberBase(), 0, value)
            : parent;
            entries.put(key, wrapper);
        } else {
            entries.put(key, value);
        }
        notifyParent(true);
    }

    @Override
    public void putEntryByName(PdfNamed key, PdfObject value) {
        putValue(key.getName(), value);
    }

    @Override
    public ICollection getValues() {
        if (hasDelegate())
            return delegate.getValues();

        return entries.getValues();
    }

    @Override
    public int getType2() {
        return 7;
    }

    @Override
    public void remove(String key) {
        if (hasDelegate()) {
            delegate.remove(key);
            return;
        }
        // With a delegate, the delegate handles a null key; locally a null key is refused before
        // entries is touched.
        if (key == null) {
            throw new app.arrays.NullArgumentException("key");
        }
        entries.remove(key);
        notifyParent(true);
    }

    @Override
    public ResettableIterator resettableIterator() {
        // Iterates the delegate's entries when a delegate is set, else the local entries; iterator
        // and setOwner both go through it.
        if (hasDelegate())
            return delegate.resettableIterator();
        return entries.iterator_2();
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
    public void setValue(Object value) {
        if (hasDelegate()) {
            delegate.setValue(value);
            return;
        }
        DictionaryEntries buffer = app.collect.Types.cast(value, DictionaryEntries.class);
        // If the cast yields null, a NullArgumentException is raised and the current entries stay
        // in place.
        if (buffer == null) {
            throw new app.arrays.NullArgumentException("value");
        }
        entries = buffer;
        notifyParent(true);
    }

    @Override
    public void setOwner(PdfStringModel parent) {
        if (hasDelegate()) {
            delegate.setOwner(parent);

        } else {
            // The new parent is passed down to each child object before this node is updated, so
            // the whole subtree ends up under the same parent.
            for (KeyValueEntry kvEntry : (Iterable<KeyValueEntry>) this) {

                if (kvEntry.getValue() instanceof PdfObject) {
                    PdfObject in = app.collect.Types.cast(kvEntry.getValue(), PdfObject.class);

                    // References are skipped, and so is a dictionary that contains itself,
                    // which stops setOwner from recursing without end.
                    if (!in.isReference() && in != this) {
                        in.setOwner(parent);
                    }
                }
            }
            super.setOwner(parent);
        }

    }

    @Override
    public boolean accepts(byte[] bb) {
        // Only the two opening bytes are tested; nothing after them is checked here.
        if (bb != null && bb.length >= 2 && bb[0] == '<' && bb[1] == '<') {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasEntry(String key) {
        if (hasDelegate())
            return delegate.hasEntry(key);
        return entries.containsKey(key);
    }

    @Override
    public boolean acceptsReader(ByteReader reader) {
        // Looks at the next two bytes from the reader and applies the same prefix test as accepts.
        return accepts(reader.peekBytes(2));
    }

    static class DictionaryCodec implements NodeEncoder {

        private DictionaryCodec() {
        }

        /**
         * Both encode entry points share this method, and bl says whether offsets[0] gets the
         * start position. A delegated dictionary is written entirely by the general encoder.
         * Otherwise a frame is pushed and each entry is written as a name token followed by its
         * value, between the delimiters, with every key also recorded in the frame.
         */
        private static void write(ByteWriter buffer, PdfObject serial, boolean bl, long[] offsets) {
            boolean delegated = false;
            try {
                NodeEncoder types = PdfObjectFactory.getEncoder();
                WrappedDictionary dictonary = (WrappedDictionary) serial;
                if (dictonary.hasDelegate()) {
                    delegated = true;
                    if (bl) {
                        types.writeWithLengths(buffer, dictonary.delegate, offsets);
                        return;
                    }
                    types.write(buffer, dictonary.delegate);
                    return;
                }
                // The frame collects the written keys and stays on the context stack until the
                // finally block pops it.
                TagSink frame = PdfObjectFactory.createTag(7);
                buffer.getContext().push(frame);
                if (bl) {
                    // offset of the dictionary header
                    offsets[0] = buffer.getPosition();
                }
                buffer.writeString("<<");
                for (KeyValueEntry entry : (Iterable<KeyValueEntry>) dictonary.entries) {
                    types.write(buffer, PdfObjectFactory.createName(entry.getKey().toString()));
                    frame.setLabel(entry.getKey().toString());
                    types.write(buffer, (PdfObject) entry.getValue());
                }
                buffer.writeString(">>");
            } catch (ClassCastException cce) {
                // A failed cast, such as a serial object that is not a WrappedDictionary, is
                // reported as a SerializationException.
                throw new SerializationException();
            } finally {
                // a delegated dictionary pushed no frame of its own
                if (!delegated) {
                    buffer.getContext().pop();
                }
            }
        }

        @Override
        public void writeWithLengths(ByteWriter buffer, PdfObject serial, long[] offsets) {
            // The slot starts at 0 so it has a defined value before write fills it.
            offsets[0] = 0L;
            write(buffer, serial, true, offsets);
        }

        @Override
        public void write(ByteWriter buffer, PdfObject serial) {
            // A throwaway one-slot array keeps the signature of write uniform when no offset is
            // wanted.
            write(buffer, serial, false, new long[]{0L});
        }

        @Override
        public void writeTokens(ByteReader buffer, PdfObject[] pdfObjects) {
            try {
                // Parses into the WrappedDictionary in pdfObjects[0] and replaces its content;
                // pdfObjects[0] itself may be replaced by a stream object.
                TagSink frame = PdfObjectFactory.createTag(7);

                buffer.getContext().push(frame);
                buffer.skipWhitespace();
                char[] buf = new char[2];
                // Consumes the two opening characters without checking them; acceptsReader is
                // where the prefix is tested.
                buffer.readChars(buf, 0, 2);
                WrappedDictionary eobj = (WrappedDictionary) pdfObjects[0];
                // Clearing the delegate and the entries makes decode replace earlier content
                // rather than merge with it.
                eobj.delegate = null;
                eobj.entries.clear();
                NodeEncoder se = PdfObjectFactory.getEncoder();
                buffer.skipWhitespace();
                try {
                    // Raised for the whole loop so setValueByName bypasses the read-only check;
                    // the finally block lowers it even if parsing throws.
                    eobj.setBusy(true);
                    boolean bb = true;
                    while (bb) {
                        // The loop runs until the next two characters are the closing delimiter,
                        // and each pass handles one token group.
                        if (!">>".equals(buffer.readString(2))) {
                            int ttt = buffer.readElement().nextType();

                            if (4 == ttt) {
                                // Type 4 tokens are decoded into a throwaway object and dropped,
                                // so they never become entries.
                                se.writeTokens(buffer, new PdfObject[]{PdfObjectFactory.createObject(4)});
                            } else if (3 == ttt || ttt == 0) {
                                if (3 != ttt) {
                                    // A type 0 token here ends decode at once. The closing
                                    // characters are not read and no stream check is made, but
                                    // both finally blocks still run.
                                    return;
                                }
                                // token type 3 starts a key
                                buffer.skipWhitespace();
                                PdfObject[] keyObjs = {PdfObjectFactory.createObject(3)};
                                se.writeTokens(buffer, keyObjs);
                                PdfObject keyObj = keyObjs[0];
                                int ttt2;
                                // Type 4 tokens between the key and its value are dropped the same
                                // way until another token type appears.
                                while (true) {
                                    buffer.skipWhitespace();
                                    ttt2 = buffer.readElement().nextType();
                                    if (4 != ttt2) {
                                        break;
                                    }
                                    se.writeTokens(buffer, new PdfObject[]{PdfObjectFactory.createObject(4)});
                                }

                                PdfObject valueObj;
                                // The value is created for the current token type, given the
                                // dictionary's parent and filled by the encoder. objs[0] is read
                                // back because decode may put a different object there.
                                if (ttt2 != 0) {
                                    valueObj = PdfObjectFactory.createObject(buffer.readElement().nextType(), app.collect.Types.cast(eobj, CosDocument.class));
                                    if (!valueObj.isReference()) {
                                        valueObj.setOwner(eobj.getParent());
                                    }
                                    frame.setLabel(keyObj.toString());
                                    PdfObject[] objs = {valueObj};
                                    se.writeTokens(buffer, objs);
                                    valueObj = objs[0];
                                } else {
                                    // A type 0 token in value position becomes a NullNode and is
                                    // not passed to the encoder.
                                    valueObj = new NullNode();
                                }
                                // Goes through setValue, so a primitive value may be stored as a
                                // reference; the key token is cast to PdfName.
                                eobj.putEntryByName((PdfNamed) keyObj, valueObj);

                            } else {
                                // Any other token type outside a key position is decoded into a
                                // new object, which is then discarded.
                                buffer.skipWhitespace();
                                se.writeTokens(buffer,
                                        new PdfObject[]{PdfObjectFactory.createObject(ttt, app.collect.Types.cast(eobj, CosDocument.class))});
                            }
                        } else {
                            bb = false;
                        }
                        buffer.skipWhitespace();
                    }

                } finally {
                    eobj.setBusy(false);
                }

                // Consumes the two closing characters found by the peek that ended the loop.
                buffer.readChars(buf, 0, 2);
                buffer.skipWhitespace();
                // When stream follows, the dictionary just read becomes the header of a new type 9
                // object read by StreamCodec.readStream, and the caller receives that object in
                // pdfObjects[0].
                if ("stream".equals(buffer.readString(6))) {
                    PdfObject valueObj = PdfObjectFactory.createObject(9, app.collect.Types.cast(eobj, CosDocument.class));
                    valueObj.setOwner(eobj.getParent());
                    PdfObject[] objs = {valueObj};
                    new LazyStream.StreamHandler();
                    LazyStream.StreamHandler.readStream(buffer, objs, eobj);
                    valueObj = objs[0];
                    // The parent is set again after reading, because readStream may have put a
                    // different object in objs[0].
                    valueObj.setOwner(eobj.getParent());
                    pdfObjects[0] = valueObj;
                }
            } catch (ClassCastException cce) {
                throw new SerializationException(cce.getMessage());
            } finally {
                // Pops the frame pushed at the start on every exit, including the early return and
                // exceptions.
                buffer.getContext().pop();
            }

        }
    }

}
