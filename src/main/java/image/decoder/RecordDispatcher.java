/*
 * Reads tagged record tables from the stream of a GenerationContext into its DrawingState.
 * dispatchRecord reads a table of 16-bit keys and 32-bit offsets. For each key it recognises, it
 * seeks to the offset and hands the context to a chunk handler built around this dispatcher, then
 * returns to the end of the table. Each static reader runs only when isAtPosition accepts its own
 * constant, reads a 16-bit count, passes it through a count check, creates an IndexedValues table on the
 * model and fills indexes 1 through the count. The handler fields and the callback are shared by
 * all of these calls.
 */
package image.decoder;

import app.collections2.HashDictionary;
import app.model.Binding;
import app.drawing.model.CapSettings;
import app.drawing.model.ColorStyle;
import app.drawing.model.IndexedValues;
import app.drawing.model.IntSize;
import app.drawing.model.PenSettings;
import app.drawing.model.TransformSettings;
import app.image.convert.PrecisionRecordReader;
import app.model3.ModelValue;
import app.util.primitive.IntArrayList;
import imaging.psd.core.engine.nodes.FloatProperty;
import imaging.psd.core.engine.nodes.MetadataEntry;
import text.io.TextCodec;
import app.array2.ResultHandler;
import codegen.context.GenerationContext;
import psd.error.FormatException;
import app.net.handlers2.ActionHandler;
import app.net.handlers2.DataHandler;
import app.net.handlers2.ExtraHandler;
import app.net.handlers2.ListHandler;
import app.net.handlers2.ModeHandler;
import app.net.handlers2.PositionHandler;
import app.net.handlers2.StatHandler;
import bytecode.walk.AttributeReader;
import app.file.ByteStream;

/**
 * Holds one handler per record kind, created once and reused for every record and every call, so
 * any state a handler keeps carries over between records.
 */
public class RecordDispatcher extends TextCodec {
	
    /**
     * Passed to readRecord for every ExtraRecord in readExtraRecords.
     */
    final ExtraHandler sharedState = new ExtraHandler();
	
    /**
     * Passed to readRecord for every ModeRecord in readModeRecords.
     */
    final ModeHandler valueStack = new ModeHandler();
	
    /**
     * Passed to readRecord for every list entry in readListRecords.
     */
    final ListHandler reader = new ListHandler();
	
    /**
     * Passed to readRecord for every DataRecord in readDataRecords.
     */
    final DataHandler cellHandler = new DataHandler();
	
    /**
     * Passed to readRecord for every PositionRecord in readPositionRecords.
     */
    final PositionHandler positionHandler = new PositionHandler();
	
    /**
     * Passed to readRecord for every StatRecord in readStatRecords.
     */
    final StatHandler rowHandler = new StatHandler();
	
    /**
     * Used in two ways: readAttributeEntries calls read and then takes its entry from the context
     * result, and readDetachedAttributes calls readStandalone.
     */
    final AttributeReader bitmapHandler = new AttributeReader();
	
    /**
     * Passed to readRecord for every ActionRecord in readActionRecords.
     */
    final ActionHandler listHandler = new ActionHandler();
	
    /**
     * Runs with the stream at the target offset, for nested records of kind 17 and indexed records
     * of type 5, after a fresh NestedRecord has been made current.
     */
    final ResultHandler<GenerationContext> callback;
	
    /**
     * The callback is stored as given with no null check, so a null callback fails only when a
     * nested or indexed record reaches it.
     */
    public RecordDispatcher(ResultHandler<GenerationContext> callback) {
        this.callback = callback;
    }
	
    /**
     * StatRecords lie back to back after the count, and each is read by rowHandler through
     * readRecord with its 1-based index.
     */
    static void readStatRecords(RecordDispatcher dispatcher, GenerationContext c) {
        // When isAtPosition rejects the constant, nothing else is read and no table is set.
        if (isAtPosition(c, 1819570034L)) {
            ByteStream in = c.getType();
            int i = 1;
            in.seek(4L, 1);
            // The count sits in a one-element array so the check can replace it, and the possibly
            // updated value is read back afterwards.
            int[] count = { c.getFactory().readShort() };
            dispatcher.clampCountWithOffset(c, count, 12, 12, 1);
            // Masking treats the count as unsigned 16-bit, so a raw -1 becomes 65535 rather than
            // skipping the loop.
            int total = count[0] & 0xFFFF;
            c.getCache().setStyles(new IndexedValues<>(ColorStyle.class, total));
            // Indexes run from 1 through total inclusive, so a total of 0 creates an empty table
            // and reads nothing.
            for (; (i & 0xFFFF) <= total; i++) {
                dispatcher.readRecordsOfType(ColorStyle.class, c, dispatcher.rowHandler, i);
            }
        }
    }
	
    /**
     * Same layout as readStatRecords, but with DataRecords, cellHandler and different check
     * arguments.
     */
    static void readDataRecords(RecordDispatcher dispatcher, GenerationContext c) {
        if (isAtPosition(c, 1852141682L)) {
            ByteStream in = c.getType();
            int i = 1;
            in.seek(4L, 1);
            int[] count = { c.getFactory().readShort() };
            dispatcher.clampCountWithOffset(c, count, 10, 12, 1);
            int total = count[0] & 0xFFFF;
            c.getCache().setTransforms(new IndexedValues<>(TransformSettings.class, total));
            for (; (i & 0xFFFF) <= total; i++) {
                dispatcher.readRecordsOfType(TransformSettings.class, c, dispatcher.cellHandler, i);
            }
        }
    }
	
    /**
	 * If {@code dict} holds an offset for {@code key}, seeks there and passes
	 * {@code cap} to {@code handler}.
	 */
    private static void applyIfKeyed(GenerationContext cap, int key, HashDictionary<Integer, Long> dict, ResultHandler<GenerationContext> handler) {
        // A missing key leaves the stream where it is and skips the handler.
        if (dict.containsKey(key)) {
            // Stored offsets are masked to unsigned 32 bits and used as absolute positions; for
            // example, a stored -16 becomes 4294967280.
            cap.getType().seek(dict.get(key) & 0xFFFFFFFFL, 0);
            handler.handle(cap);
        }
    }
	
    /**
     * Entries are a 4-byte offset and a 2-byte kind, preceded in version 2 by a 2-byte size, and
     * only kind 17 reaches the callback.
     */
    static void readNestedRecords(RecordDispatcher dispatcher, GenerationContext c) {
        if (isAtPosition(c, 1717925993L)) {
            c.getType().seek(4L, 1);
            int[] count = { c.getFactory().readShort() };
            dispatcher.clampCountOrDefault(c, count, 6, 8);
            int total = count[0] & 0xFFFF;
            c.getCache().setStrokes(new IndexedValues<>(MetadataEntry.class, total));
            int i = 1;
            while (true) {
                int index = i & 0xFFFF;
                if (index > total) {
                    return;
                }
                // The new record is made current and stored in the table before any callback, so
                // the callback works on the same object the table holds, and every entry gets a
                // record whatever its kind.
                c.getCache().setLineStyle(new MetadataEntry());
                c.getCache().getStrokes().setValue(index, c.getCache().getLineStyle());
                // version 2 entries carry their own size, which must cover the 6 bytes read below
                int size;
                if (c.getFactory().getVersion() == 2) {
                    size = c.getFactory().readShort() & 0xFFFF;
                    if (size < 6) {
                        // An undersized entry ends the whole table early, and later indexes stay
                        // unset.
                        return;
                    }
                } else {
                    size = 0;
                }
                long offset = c.getFactory().readInt();
                long kind = c.getFactory().readShort() & 0xFFFF;
                // Saved so the stream can come back to the next entry after the callback jumps
                // elsewhere.
                long restore = c.getType().position2();
                if ((kind & 0xFFFFFFFFL) == 17L) {
                    c.getType().seek(offset & 0xFFFFFFFFL, 0);
                    dispatcher.callback.handle(c);
                    c.getType().seek(restore, 0);
                }
                // Skips whatever the entry holds beyond the 6 bytes read; for example, size 10
                // skips 4 more bytes. Version 1 entries carry no size and are taken as exactly 6
                // bytes.
                if (size != 0) {
                    size -= 6;
                    c.getType().seek(size, 1);
                }
                i++;
            }
        }
    }
	
    /**
     * Entries are 10 bytes: 6 bytes are skipped, then comes a 4-byte offset to the data that
     * bitmapHandler reads.
     */
    static void readAttributeEntries(RecordDispatcher dispatcher, GenerationContext c) {
        if (isAtPosition(c, 1668315241L)) {
            c.getType().seek(4L, 1);
            int[] count = { c.getFactory().readShort() };
            clampCount(c, count, 10);
            int total = count[0] & 0xFFFF;
            c.getCache().setDashes(new IndexedValues<>(Binding.class, total));
            int i = 1;
            while (true) {
                int index = i & 0xFFFF;
                if (index > total) {
                    return;
                }
                c.getType().seek(6L, 1);
                long offset = c.getFactory().readInt();
                long restore = c.getType().position2();
                c.getType().seek(offset & 0xFFFFFFFFL, 0);
                dispatcher.bitmapHandler.readFieldAttribute(c);
                // The table stores whatever getResult().getEntry() returns after the read, one
                // entry per index.
                c.getCache().getDashes().setValue(index, c.getField().takeBinding());
                // Returns to the entry list so the next iteration skips and reads the following
                // entry.
                c.getType().seek(restore, 0);
                i++;
            }
        }
    }
	
    /**
     * Pairs are read inline as two 16-bit values each, with no offsets and no position restore.
     */
    static void readShortPairs(RecordDispatcher dispatcher, GenerationContext c) {
        if (isAtPosition(c, 1635020658L)) {
            ByteStream in = c.getType();
            int i = 1;
            in.seek(4L, 1);
            PrecisionRecordReader data = c.getFactory();
            int[] count = { data.readShort() };
            clampCount(c, count, 4);
            int total = count[0] & 0xFFFF;
            IndexedValues<IntSize> table = new IndexedValues<>(IntSize.class, total);
            c.getCache().setSizes(table);
            while (true) {
                int index = i & 0xFFFF;
                if (index > total) {
                    return;
                }
                IntSize pair = new IntSize();
                // The raw readShort values are stored without the unsigned mask used for counts.
                pair.setWidth(data.readShort());
                pair.setHeight(data.readShort());
                table.setValue(index, pair);
                i++;
            }
        }
    }
	
    /**
     * The header is 4 skipped bytes, the count, then 4 more skipped bytes before a list of 4-byte
     * offsets, one per record.
     */
    static void readExtraRecords(RecordDispatcher dispatcher, GenerationContext c) {
        if (isAtPosition(c, 1819572329L)) {
            ByteStream in = c.getType();
            int i = 1;
            in.seek(4L, 1);
            PrecisionRecordReader data = c.getFactory();
            int rawCount = data.readShort();
            in.seek(4L, 1);
            int[] count = { rawCount };
            clampCount(c, count, 4);
            int total = count[0] & 0xFFFF;
            c.getCache().setPens(new IndexedValues<>(PenSettings.class, total));
            for (; (i & 0xFFFF) <= total; i++) {
                long offset = data.readInt();
                // After each offset is read, the record is read at that absolute position and the
                // stream returns, so the next readInt gets the next offset.
                long restore = in.position2();
                in.seek(offset & 0xFFFFFFFFL, 0);
                dispatcher.readRecordsOfType(PenSettings.class, c, dispatcher.sharedState, i);
                in.seek(restore, 0);
            }
        }
    }
	
    /**
     * Same shape as readStatRecords, reading entries through the ListHandler field reader.
     */
    static void readListRecords(RecordDispatcher dispatcher, GenerationContext c) {
        if (isAtPosition(c, 1953457266L)) {
            ByteStream in = c.getType();
            int i = 1;
            in.seek(4L, 1);
            int[] count = { c.getFactory().readShort() };
            dispatcher.clampCountWithOffset(c, count, 2, 2, 1);
            int total = count[0] & 0xFFFF;
            c.getCache().setOffsets(new IndexedValues<>(int[].class, total));
            for (; (i & 0xFFFF) <= total; i++) {
                dispatcher.readRecordsOfType(IntArrayList.class, c, dispatcher.reader, i);
            }
        }
    }
	
    /**
     * Same shape as readStatRecords, with ModeRecords and valueStack.
     */
    static void readModeRecords(RecordDispatcher dispatcher, GenerationContext c) {
        if (isAtPosition(c, 1919705970L)) {
            ByteStream in = c.getType();
            int i = 1;
            in.seek(4L, 1);
            int[] count = { c.getFactory().readShort() };
            dispatcher.clampCountWithOffset(c, count, 2, 2, 2);
            int total = count[0] & 0xFFFF;
            c.getCache().setShapes(new IndexedValues<>(ModelValue.class, total));
            for (; (i & 0xFFFF) <= total; i++) {
                dispatcher.readRecordsOfType(ModelValue.class, c, dispatcher.valueStack, i);
            }
        }
    }
	
    /**
     * Checks the same constant as readExtraRecords and readActionRecords but reads a different
     * header: the count, a 2-byte size in version 2 only, and then a type.
     */
    static void readIndexedRecords(RecordDispatcher dispatcher, GenerationContext c) {
        if (isAtPosition(c, 1819572329L)) {
            c.getType().seek(4L, 1);
            int rawCount = c.getFactory().readShort();
            long size;
            if (c.getFactory().getVersion() == 2) {
                size = c.getFactory().readShort() & 0xFFFF;
                if (size < 4L) {
                    return;
                }
            } else {
                size = 0L;
            }
            // The type is read once for the whole table and decides how every entry is handled.
            int type = c.getFactory().readShort();
            int[] count = { rawCount };
            dispatcher.clampCountOrDefault(c, count, 4, 4);
            int total = count[0] & 0xFFFF;
            c.getCache().setFills(new IndexedValues<>(MetadataEntry.class, total));
            int i = 1;
            while (true) {
                int index = i & 0xFFFF;
                if (index > total) {
                    return;
                }
                // Only type 5 reads an offset and runs the callback; other types besides 6 read no
                // bytes, so such entries advance only through the size skip, which is zero in
                // version 1.
                if (type != 5) {
                    if (type == 6) {
                        // Type 6 aborts the whole read with a FormatException after the table has
                        // already been set on the model.
                        throw new FormatException("Bitmap index type = 6");
                    }
                } else {
                    c.getCache().setLineStyle(new MetadataEntry());
                    c.getCache().getFills().setValue(index, c.getCache().getLineStyle());
                    long offset = c.getFactory().readInt() & 0xFFFFFFFFL;
                    long restore = c.getType().position2();
                    c.getType().seek(offset, 0);
                    dispatcher.callback.handle(c);
                    c.getType().seek(restore, 0);
                }
                // In version 2 the skip is the size minus the 4 offset bytes; for example, size 8
                // skips 4 bytes.
                if (size > 0L) {
                    c.getType().seek(size - 4L, 1);
                }
                i++;
            }
        }
    }
	
    /**
     * Entries are a 4-byte offset followed by 12 skipped bytes, with a 2-byte size of at least 16
     * in front in version 2. Nothing is stored in the model here; bitmapHandler.readStandalone
     * runs for each usable offset.
     */
    static void readDetachedAttributes(RecordDispatcher dispatcher, GenerationContext c) {
        if (isAtPosition(c, 1735424105L)) {
            c.getType().seek(4L, 1);
            int[] count = { c.getFactory().readShort() };
            dispatcher.clampCountOrDefault(c, count, 16, 18);
            // The count is kept unmasked and masked only in the loop condition, which gives the
            // same bound as the other readers.
            int total = count[0];
            for (int i = 1; (i & 0xFFFF) <= (total & 0xFFFF); i++) {
                int size;
                if (c.getFactory().getVersion() == 2) {
                    size = 0xFFFF & c.getFactory().readShort();
                    if (size < 16) {
                        return;
                    }
                } else {
                    size = 0;
                }
                long offset = c.getFactory().readInt();
                c.getType().seek(12L, 1);
                long position = offset & 0xFFFFFFFFL;
                // zero and all-ones offsets mean there is nothing to read
                if (position != 0L && position != 4294967295L) {
                    long restore = c.getType().position2();
                    c.getType().seek(position, 0);
                    dispatcher.bitmapHandler.readCodeAttribute(c);
                    c.getType().seek(restore, 0);
                }
                // Skips bytes beyond the 16 read; for example, size 20 skips 4.
                if (size != 0) {
                    size -= 16;
                    c.getType().seek(size, 1);
                }
            }
        }
    }
	
    /**
     * Same shape as readStatRecords, with PositionRecords and positionHandler.
     */
    static void readPositionRecords(RecordDispatcher dispatcher, GenerationContext c) {
        if (isAtPosition(c, 1953787762L)) {
            ByteStream in = c.getType();
            int i = 1;
            in.seek(4L, 1);
            int[] count = { c.getFactory().readShort() };
            dispatcher.clampCountWithOffset(c, count, 2, 2, 1);
            int total = count[0] & 0xFFFF;
            c.getCache().setCaps(new IndexedValues<>(CapSettings.class, total));
            for (; (i & 0xFFFF) <= total; i++) {
                dispatcher.readRecordsOfType(CapSettings.class, c, dispatcher.positionHandler, i);
            }
        }
    }
	
    /**
     * The header is 4 skipped bytes, the count and 4 more skipped bytes, and then all the offsets
     * follow.
     */
    static void readActionRecords(RecordDispatcher dispatcher, GenerationContext c) {
        if (isAtPosition(c, 1819572329L)) {
            ByteStream in = c.getType();
            int i = 1;
            in.seek(4L, 1);
            int rawCount = c.getFactory().readShort();
            c.getType().seek(4L, 1);
            int[] count = { rawCount };
            dispatcher.clampCountOrDefault(c, count, 4, 4);
            int total = count[0] & 0xFFFF;
            // all offsets come first, the records are read afterwards
            long[] offsets = new long[total];
            // offsets[0] holds the offset of record 1.
            for (int j = 0; (j & 0xFFFF) < total; j++) {
                offsets[j & 0xFFFF] = c.getFactory().readInt();
            }
            c.getCache().setArrows(new IndexedValues<>(FloatProperty.class, total));
            while (true) {
                int index = i & 0xFFFF;
                if (index > total) {
                    return;
                }
                // Record indexes are 1-based while offsets is 0-based, hence index - 1. No restore
                // is needed because each target comes from the array, not from the stream.
                c.getType().seek(offsets[index - 1] & 0xFFFFFFFFL, 0);
                dispatcher.readRecordsOfType(FloatProperty.class, c, dispatcher.listHandler, i);
                i++;
            }
        }
    }
	
    /**
	 * Reads the table of record keys and offsets, runs the reader of each key
	 * that is present and then returns to the position after the table.
	 */
    public final void dispatchRecord(GenerationContext c) {
        // Returns without reading anything when isAtPosition rejects the constant.
        if (!(isAtPosition(c, 1919776873L)))
            return;
        ByteStream in = c.getType();
        // Skips an 8-byte header before the 16-bit reference count.
        in.seek(8, 1);
        int[] buf = new int[] { c.getFactory().readShort() };
        clampCount(c, buf, 6);
        int refCount = buf[0];
        HashDictionary<Integer, Long> refs = new HashDictionary<Integer, Long>();
        // Each reference is a 2-byte key and a 4-byte offset, stored unmasked, and applyIfKeyed
        // masks the offset when it is used.
        for (int i = 1; (i & 0xFFFF) <= (0xFFFF & refCount); i++) {
            int r = c.getFactory().readShort();
            long ref = c.getFactory().readInt();
            refs.add(r, ref);
        }
        // The position just past the reference table, restored at the end so callers continue from
        // there whatever the handlers read.
        long restore = in.position2();
        // Handlers run in this fixed order, not in table order. Each seeks to its own offset, so
        // the order decides only the sequence in which they update the shared context and model.
        applyIfKeyed(c, 17, refs, new SizeChunkHandler(this));
        applyIfKeyed(c, 21, refs, new InfoChunkHandler(this));
        applyIfKeyed(c, 7, refs, new TextChunkHandler(this));
        applyIfKeyed(c, 20, refs, new TrailerChunkHandler(this));
        applyIfKeyed(c, 19, refs, new ColorChunkHandler(this));
        applyIfKeyed(c, 16, refs, new DataChunkHandler(this));
        applyIfKeyed(c, 15, refs, new GammaChunkHandler(this));
        applyIfKeyed(c, 5, refs, new ZlibChunkHandler(this));
        applyIfKeyed(c, 6, refs, new HeaderChunkHandler(this));
        applyIfKeyed(c, 8, refs, new IdatChunkHandler(this));
        applyIfKeyed(c, 4, refs, new PlteChunkHandler(this));
        applyIfKeyed(c, 2, refs, new PhysChunkHandler(this));
        in.seek(restore, 0);
    }
}
