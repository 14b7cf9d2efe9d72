/*
 * Models an indirect PDF object: an object number and generation plus an optional cached value,
 * resolved through the document's cross-reference table when no value is cached. Most typed
 * accessors go through getTarget, which yields the resolved value or a null object, so an indirect
 * object answers as its target would. The nested Serializer writes and parses two forms, picked by
 * context depth: "num gen obj … endobj" at depth 0 and "num gen R" when nested. A per-thread
 * scratch object of type code 10 serves header checks in parseObjectHeader and accepts.
 */
package app.codec.number;

import app.bitstream.ByteCharHelper;
import codec.state.Element2;
import codec.state.NodeEncoder;
import codec.state.SerializationException;
import codec.state.TagSink;
import app.stream.lexer.ByteReader;
import app.stream.lexer.ByteWriter;
import app.stream.lexer.Chunk;
import app.arrays.InvalidStateException;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.TypeInfo;
import app.collect.Types;
import pdf.factory.PdfObjectFactory;
import app.arrays.StringHelper;
import pdf.reader.xref.XRefEntry;

public class CosIndirectObject extends AbstractNode implements PdfStringModel, Element2 {
    /**
     * Each thread gets its own scratch instance, so parallel parsing threads never share one;
     * successive calls on one thread reuse the same object.
     */
    private static ThreadLocal<PdfObject> threadScratch = new ThreadLocal<PdfObject>() {
        protected synchronized final PdfObject initialValue() {
            return PdfObjectFactory.createObject(10);
        }
    };

    private static TypeInfo logger = Types.typeOf(Serializer.class);

    /**
     * Both numbers stay -1 until the four-argument constructor or Serializer.writeTokens assigns
     * them.
     */
    private int objectNumber;
    private int generationNumber;
    /**
     * When non-null, getValue returns this directly and skips the cross-reference lookup.
     */
    private PdfObject cachedValue;

    public CosIndirectObject() {
        this.objectNumber = -1;
        this.generationNumber = -1;
    }

    public CosIndirectObject(CosDocument trailerable) {
        super(trailerable);
        if (trailerable == null) {
            throw new NullArgumentException("trailerable");
        }
        this.objectNumber = -1;
        this.generationNumber = -1;
    }

    public CosIndirectObject(CosDocument trailerable, int objectID, int generation) {
        this(trailerable, objectID, generation, null);
    }

    /**
     * Zero is accepted for both numbers; only negatives throw. Registration and the owner link
     * happen only when a value is given, and cachedValue is set before register so the table
     * already sees the value.
     */
    public CosIndirectObject(CosDocument trailerable, int objectId, int generation, PdfObject pdfObject) {
        this(trailerable);
        if (objectId < 0) throw new OutOfRangeException("ObjectID should be positive.", "objectId");
        this.objectNumber = objectId;
        if (generation < 0) throw new OutOfRangeException("Generation should be positive.", "objectId");
        this.generationNumber = generation;

        if (pdfObject != null) {
            this.cachedValue = pdfObject;

            trailerable.getXref().addObject(this);
            this.cachedValue.setOwner(this);
        }
    }

    private static PdfObject getScratch() {
        return threadScratch.get();
    }

    // Checks for "<number> <generation> R" inside a nested context, else for "<number> <generation> obj".
    public boolean parseObjectHeader(ByteReader reader, boolean readContent, int[] objectId, int[] generation) {
        // Saved so a check with readContent true leaves the reader where it started.
        long savedPosition = reader.getPosition();
        // Failure paths leave -1 in whichever output was not reached; both arrays need at least
        // one slot.
        objectId[0] = -1;
        generation[0] = -1;
        PdfObject scratch = getScratch();
        boolean result = true;
        if (((Element2) scratch).acceptsReader(reader)) {
            final NodeEncoder encoder = PdfObjectFactory.createEncoder();
            PdfObject[] parsed = {scratch};
            encoder.writeTokens(reader, parsed);
            PdfObject number = parsed[0];
            objectId[0] = number.asNumber().intValue();
            reader.reset();
            PdfObject nextScratch = getScratch();
            if (((Element2) nextScratch).acceptsReader(reader)) {
                encoder.writeTokens(reader, new PdfObject[]{nextScratch});
                generation[0] = number.asNumber().intValue();
                reader.reset();
                char[] v = new char[3];
                // Depth above zero means the header sits inside another object, so only the
                // reference form is valid; for "7 0 R" the first of the three characters read is
                // 'R'. At depth 0 all three must spell "obj".
                int ctx = reader.getContext().size();
                reader.readChars(v, 0, 3);
                if (ctx > 0) {
                    if (v[0] != 'R') result = false;
                } else {
                    if (!"obj".equals(StringHelper.charsToString(v))) result = false;
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        // acceptsReader passes true, so acceptance tests never consume input.
        if (readContent) reader.seek(savedPosition, 0);
        return result;

    }

    @Override
    public NodeEncoder getEncoder() {
        return new Serializer();
    }

    @Override
    public PdfCommentable asComment() {
        // The comment view is the target's; an unresolved reference gives the null object's
        // view.
        return getTarget().asComment();
    }

    @Override
    public TypeInfo getHeader() {
        return this.logger;
    }

    @Override
    public PdfObject getTarget() {
        // Never returns null: a missing value is replaced by a fresh null object, so forwarding
        // accessors need no null check.
        return (getValue() == null) ? PdfObjectFactory.createNull() : ((PdfObject) getValue());
    }

    @Override
    public boolean isModified() {
        return getXref().containsObject(this);
    }

    @Override
    public int getGeneration() {
        // Returns the generation number, which is the second key in cross-reference lookups and
        // the second number written.
        return generationNumber;
    }

    @Override
    public int getObjectNumber() {
        // The first key in cross-reference lookups and the first number written by Serializer,
        // obtained from the table for objectNumber.
        return getXref().getNewNumber(objectNumber);
    }

    @Override
    public PdfStringModel asStringModel() {
        return this;
    }

    @Override
    public boolean equals(Object other) {
        final PdfStringModel i = Types.asType(other, PdfStringModel.class);
        // Any PdfStringModel with the same object number and generation counts as equal, whatever its
        // class.
        return i != null && getObjectNumber() == i.getObjectNumber() && getGeneration() == i.getGeneration();
    }

    @Override
    public PdfStringModel getParent() {
        return this;
    }

    @Override
    public Object getValue() {
        // Lookup order is the cache first, then the cross-reference table. If the table hands back
        // this same instance, the cache or a null object is returned instead of recursing. Another
        // registered instance is asked for its value, and null means the table has nothing.
        PdfObject ret = cachedValue;
        if (ret != null) return ret;
        // resolve through the cross-reference table
        PdfObject obj = this.getXref().getObject(this.getObjectNumber(), this.getGeneration());
        if (obj != null && obj == this) return cachedValue == null ? PdfObjectFactory.createNull() : cachedValue;
        if (obj != null) return obj.getValue();
        return null;
    }

    @Override
    public int hashCode() {
        return 31 * getObjectNumber() + getGeneration();
    }

    @Override
    public int typeCode() {
        // Same code as getType2 and as the TagSink pushed while serializing or parsing the body.
        return 8;
    }

    @Override
    public PdfNamed getNameObject() {
        return getTarget().getNameObject();
    }

    @Override
    public XRefEntry getXrefEntry() {
        return getXref().getEntry(this);
    }

    @Override
    protected final PdfObject createEmpty() {
        // The empty value takes the table's object-number base and generation 0 and is owned by
        // this reference.
        return PdfObjectFactory.createWithOwner(this, getXref().getObjectNumberBase(), 0);
    }

    @Override
    public PdfBoolean asBoolean() {
        return getTarget().asBoolean();
    }

    @Override
    public void setModified(boolean modified) {
        getXref().setFreeFlag(this, modified);
    }

    @Override
    public PdfItem asNull() {
        return getTarget().asNull();
    }

    @Override
    public PdfNumber asNumber() {
        return getTarget().asNumber();
    }

    @Override
    public int getType2() {
        return 8;
    }

    @Override
    public void setValue(Object value) {
        // With a cache present the value simply replaces it. Otherwise it is stored locally when
        // the table holds this instance or nothing, or forwarded to a different registered
        // instance, and this object is then registered. In every case the cached value, if any, is
        // re-owned and the object marked modified.
        if (cachedValue != null) {
            cachedValue = (PdfObject) value;
        } else {
            PdfObject registered = getXref().getObject(getObjectNumber(), getGeneration());
            if (registered != null && registered == this || registered == null) {
                cachedValue = (PdfObject) value;
            } else {
                registered.setValue(value);
            }
            getXref().addObject(this);
        }
        PdfObject current = cachedValue;
        if (current != null) {
            current.setOwner(this);
        }
        setModified(true);
    }

    @Override
    public ArrayNode toArray() {
        return getTarget().toArray();
    }

    @Override
    public String toString() {
        return getTarget().toString();
    }

    @Override
    public void setOwner(PdfStringModel owner) {
        // Always throws: an indirect object owns its value and cannot itself be given an owner.
        throw new InvalidStateException();
    }

    @Override
    public PdfString asText() {
        return getTarget().asText();
    }

    @Override
    public PdfDictionary asDictionary() {
        return getTarget().asDictionary();
    }

    @Override
    public boolean accepts(byte[] sequence) {
        PdfObject scratch = getScratch();
        // For "12 0 R" the chunks are "12", "0" and "R". Both numbers must pass the scratch check,
        // and the third chunk must start with 'R' or equal "obj". Fewer than three chunks returns
        // false at once.
        byte[][] chunks = ByteCharHelper.split(sequence, ' ');
        if (chunks.length < 3) return false;
        return ((Element2) scratch).accepts(chunks[0])
                && ((Element2) getScratch()).accepts(chunks[1])
                && (((char) (chunks[2][0] & 0xFF)) == 'R' || ByteCharHelper.equalsAscii(chunks[2], "obj"));
    }

    @Override
    public ArrayHolder asStream() {
        return getTarget().asStream();
    }

    @Override
    public boolean acceptsReader(ByteReader reader) {
        // The throwaway arrays drop the parsed numbers; only the yes or no result matters here.
        return parseObjectHeader(reader, true, new int[]{0}, new int[]{0});
    }


    /**
     * Writes and reads indirect objects. The write paths cast their argument to CosIndirectObject.
     */
    static class Serializer implements NodeEncoder {
        private static void writeIndirectObject(ByteWriter writer,
                                                PdfObject rawObject,
                                                boolean calculateLength,
                                                long[] lengthFieldOffset) {

            try {
                CosIndirectObject indirectRawObject = (CosIndirectObject) rawObject;
                NodeEncoder serializer = PdfObjectFactory.createEncoder();

                if (calculateLength) {
                    // Records where the object begins, before its number, so writeWithLengths can
                    // report it; that caller zeroes the slot first.
                    lengthFieldOffset[0] = writer.getPosition();
                }
                serializer.write(writer, PdfObjectFactory.createValue(10, indirectRawObject.getObjectNumber()));
                serializer.write(writer, PdfObjectFactory.createValue(10, indirectRawObject.getGeneration()));
                // Depth 0 means top level, so the whole body is written; nested occurrences write
                // only the " R" reference after the two numbers.
                if (writer.getContext().size() == 0) {
                    boolean oldFlag = writer.getContext().isLocked();
                    // For the trailer the context flag is cleared while its body is written;
                    // finally restores the old value.
                    if (indirectRawObject.getValue() == indirectRawObject.getTrailer()) {
                        writer.getContext().setLocked(false);
                    }

                    try {
                        String newLine = StringHelper.repeatChar('\n', 1);
                        {
                            TagSink ctx = PdfObjectFactory.createTagSink(8);
                            // Pushing the tag sink raises depth above zero, so indirect objects
                            // nested in the value write themselves as "R" references instead of
                            // full bodies.
                            writer.getContext().push(ctx);

                            String lead = StringHelper.repeatChar(' ', 1);
                            writer.writeString(StringHelper.concatStrings(lead, "obj", newLine));

                            serializer.write(writer, (PdfObject) indirectRawObject.getValue());
                            // The body is followed by '\r', a newline, "endobj" and a closing
                            // newline.
                            writer.writeString(StringHelper.concatObjects('\r', newLine, "endobj", newLine));
                        }
                    } finally {
                        // Pops only when depth is nonzero; depth was 0 before the push, so a
                        // failure before the push leaves nothing to pop.
                        if (writer.getContext().size() != 0) writer.getContext().pop();
                        writer.getContext().setLocked(oldFlag);
                    }
                } else {
                    writer.writeString(StringHelper.charsToString(new char[]{' ', 'R'}));
                }
            } catch (ClassCastException cast) {
                // A non-indirect argument surfaces as SerializationException rather than
                // ClassCastException.
                throw new SerializationException(cast.getMessage());
            }
        }

        @Override
        public void writeWithLengths(ByteWriter writer, PdfObject rawObject, long[] lengthApriori) {
            lengthApriori[0] = 0;
            writeIndirectObject(writer, rawObject, true, lengthApriori);
        }

        @Override
        public void write(ByteWriter writer, PdfObject rawObject) {
            writeIndirectObject(writer, rawObject, false, new long[]{0});
        }

        @Override
        public void writeTokens(ByteReader reader, PdfObject[] rawObjectBase) {
            try {
                CosIndirectObject rawObjectIndirect = (CosIndirectObject) rawObjectBase[0];

                PdfObject objectId = PdfObjectFactory.createObject(10);
                PdfObject generation = PdfObjectFactory.createObject(10);
                NodeEncoder serializer = PdfObjectFactory.createEncoder();
                Chunk chunk = reader.readElement();
                // Leading elements of type 4 are parsed into throwaway objects and discarded
                // before the object number is read.
                for (int value; (value = chunk.nextType()) == 4; chunk = reader.readElement()) {
                    PdfObject comm = PdfObjectFactory.createObject(value);
                    serializer.writeTokens(reader, new PdfObject[]{comm});
                    reader.reset();
                }
                PdfObject[] objectIdHolder = {objectId};
                serializer.writeTokens(reader, objectIdHolder);
                PdfObject parsedObjectId = objectIdHolder[0];
                PdfObject[] generationHolder = {generation};
                serializer.writeTokens(reader, generationHolder);
                PdfObject parsedGeneration = generationHolder[0];
                long position = reader.getPosition();

                // The parsed numbers overwrite those on the instance passed in, replacing any
                // earlier values.
                rawObjectIndirect.objectNumber = parsedObjectId.asNumber() != null ? parsedObjectId.asNumber().intValue() : -1;
                rawObjectIndirect.generationNumber = parsedGeneration.asNumber().intValue();
                if (position != reader.getPosition()) {
                    reader.seek(0, 0);
                    reader.seek(position, 0);
                }

                // In the nested form an 'R' must follow and is consumed. The cache is cleared so
                // the value later resolves through the cross-reference table.
                if (reader.getContext().size() > 0) {
                    reader.reset();

                    if ((reader.peek()) != 'R') {
                        throw new SerializationException("Wrong object format.");
                    }
                    reader.readChar();

                    rawObjectIndirect.cachedValue = null;

                    if (parsedObjectId.asNumber() == null || parsedObjectId.asNumber().intValue() < 0) {
                        // A negative or non-numeric object id swaps the holder's entry for a
                        // NullNode, so callers must read rawObjectBase[0] back.
                        rawObjectBase[0] = new NullNode();
                    }
                } else {
                    try {
                        TagSink ctx = PdfObjectFactory.createTagSink(8);
                        // As when writing, the pushed sink makes references inside the body parse
                        // in their nested "R" form.
                        reader.getContext().push(ctx);

                        reader.reset();
                        if (!"obj".equals(reader.readString(3))) {
                            throw new SerializationException("Wrong object format.");
                        }
                        reader.readChars(new char[3], 0, 3);
                        reader.reset();

                        chunk = reader.readElement();
                        int value2;
                        for (; (value2 = chunk.nextType()) == 4; chunk = reader.readElement()) {
                            PdfObject comm = PdfObjectFactory.createObject(value2);
                            serializer.writeTokens(reader, new PdfObject[]{comm});
                            reader.reset();
                        }

                        // The value is created for the type code of the first non-skipped element,
                        // owned by this object, then filled by parsing. Whatever the holder ends
                        // up containing becomes the cache.
                        PdfObject value3 = PdfObjectFactory.createValue(value2, Types.asType(rawObjectIndirect, CosDocument.class));
                        value3.setOwner(rawObjectIndirect);

                        PdfObject[] valueHolder = {value3};
                        serializer.writeTokens(reader, valueHolder);
                        rawObjectIndirect.cachedValue = valueHolder[0];
                        reader.reset();

                        chunk = reader.readElement();
                        for (int value4; (value4 = chunk.nextType()) == 4; chunk = reader.readElement()) {
                            PdfObject comm = PdfObjectFactory.createObject(value4);
                            serializer.writeTokens(reader, new PdfObject[]{comm});
                            reader.reset();
                        }
                        // A missing "endobj" does not throw: the reader is reset, and the six
                        // characters are consumed only when they spell "endobj".
                        if (!"endobj".equals(reader.readString(6))) {
                            reader.reset();
                        } else {
                            reader.readChars(new char[6], 0, 6);
                        }
                    } finally {
                        // Pops the sink pushed above, and only if the depth is nonzero.
                        if (reader.getContext().size() != 0) reader.getContext().pop();
                    }
                }
            } catch (ClassCastException cast) {
                throw new SerializationException(cast.getMessage());
            }
        }
    }
}
