/*
 * Keeps the cross-reference table of a parsed PDF, mapping each object number and generation to a
 * file offset or to a slot inside an object stream, and loads objects from the shared ByteReader
 * on demand. Parsed objects are cached per number and generation, and decoded object streams are
 * cached per container number. When an offset is stale, readObject searches near it for the "N G
 * obj" header. When an entry is missing, a full-file scan (readXrefTable) and a merge step
 * (loadCompressedObjects) rebuild entries. Renumbering keeps forward and reverse maps, so cached
 * objects stay reachable under their first number.
 */
package pdf.reader.xref;

import app.codec.number.CosDocument;
import app.codec.number.CosIndirectObject;
import app.codec.number.ObjectStream;
import app.codec.number.PdfName;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import app.stream.lexer.ByteReader;
import codec.state.ContextStack;
import codec.state.NodeEncoder;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.MultiIndexList;
import pdf.factory.PdfObjectFactory;
import app.arrays.ConvertUtil;
import app.arrays.Int32Helper;
import app.arrays.InvalidStateException;
import app.arrays.NullArgumentException;
import app.arrays.SystemException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collections.generic.HashTable;

import java.util.Iterator;

public class XrefRegistry implements XRefTable {   //内部实现

    private Object document;
    /**
     * Cache of parsed objects: outer key is the base object number, inner NetHashtable maps
     * generation to the model; readObject checks it before touching the reader.
     */
    private NetHashtable objectsByNumber = new NetHashtable();
    private NetHashtable objectStreams = new NetHashtable();
    /**
     * Maps a base number to its current number; reverseRemap holds the inverse, current to base,
     * and is what resolveNumber consults.
     */
    private final HashTable<Integer, Integer> remappedNumbers = new HashTable<Integer, Integer>();
    private final HashTable<Integer, Integer> reverseRemap = new HashTable<Integer, Integer>();
    /**
     * Entries marked in use through setFreeFlag; getEntries and containsObject answer from this
     * set, not from xref.
     */
    private MultiIndexList usedEntries = new MultiIndexList();
    /**
     * Main table keyed by object number and generation, looked up through findAt.
     */
    private MultiIndexList xref = new MultiIndexList();
    /**
     * Entries found by scanning the whole file for object headers, filled by readXrefTable.
     */
    private final MultiIndexList objectRefs = new MultiIndexList();
    /**
     * Negative until getObjectNumberBase first runs; after that it is the next number to hand out.
     */
    private int nextNumber = -1;
    private Object numberLock = new Object();
    private boolean needsRepair = false; //表示 是否需要恢复 损坏的文档
    private boolean usesObjectStreams = false;
    private boolean reusable = true;
    private boolean compressedLoaded = false;
    private boolean xrefLoaded = false;
    private Object readLock = new Object();
    /**
     * Stays at Integer.MAX_VALUE until numbers are allocated; after that, numbers at or above it
     * are new, so getObject never scans the file for them.
     */
    private int highestNumber = Integer.MAX_VALUE;
    private boolean flushed = false;

    static {
        new XRefEntry.XRefEntryComparator();
    }

    public XrefRegistry(CosDocument cosDocument, ByteReader reader) {
        if (cosDocument == null)
            throw new NullArgumentException("trailerable");

        if (reader == null)
            throw new NullArgumentException("pdfStreamReader");

        // trailer is passed as the parent when readObject creates the object it parses into.
        this.trailer = cosDocument;
        this.streamReader = reader;
    }

    /**
     * Moves an entry to newNumber. If newNumber is taken, its occupant is first moved to a freshly
     * allocated number. Example: renumbering 5 to 9 while 9 exists moves 9 to
     * getObjectNumberBase() (say 20), relabels entry 5 as 9, records base(5)→9 and 9→base(5), and
     * drops the reverse entry for 5.
     */
    private void remapObject(int oldNumber, int generation, int newNumber) {
        if (oldNumber == newNumber)
            return;

        if (newNumber <= 0)
            throw new InvalidObjectIdException("new ObjectId should be positive nonzero value.");

        XRefEntry newEntry = this.lookupEntry(newNumber, generation);
        if (newEntry != null)
            this.remapObject(newEntry.getObjectNumber(), newEntry.getGeneration(), this.getObjectNumberBase());

        XRefEntry entry = this.lookupEntry(oldNumber, generation);
        // With no entry for the old number, a placeholder with offset 0 is added under the new
        // number.
        if (entry == null)
            this.xref.addValue(new XRefEntry(newNumber, generation, 0L));
        else {
            // The entry is removed and re-added because the table indexes it by number; changing
            // the number in place would leave it under the old key.
            this.xref.removeValue(entry);
            entry.assignObjectNumber(newNumber);
            this.xref.addValue(entry);
        }

        // If oldNumber was itself a remap target, this gives the first number, so chains collapse:
        // 3→5 then 5→9 records 3→9.
        int baseNumber = this.resolveNumber(oldNumber);
        remappedNumbers.put(baseNumber, newNumber);

        reverseRemap.remove2(oldNumber);
        reverseRemap.put(newNumber, baseNumber);
    }

    /**
     * Fallback lookup used once the table misses or a read fails. With object streams it answers
     * from the scanned entries; in repair mode it scans and merges first; otherwise it is a plain
     * xref lookup.
     */
    private XRefEntry findEntry(int number, int generation) {
        if (usesObjectStreams) {
            if (!xrefLoaded) {
                readXrefTable();
            }
            return (XRefEntry) objectRefs.findAt(number, generation);
        } else {
            if (needsRepair) {
                if (!xrefLoaded) {
                    readXrefTable();
                }
                if (!compressedLoaded) {
                    loadCompressedObjects();
                }
            }

            return lookupEntry(number, generation);
        }
    }

    /**
     * Current number to base number through reverseRemap; numbers never remapped return unchanged.
     */
    private int resolveNumber(int objectNumber) {
        Integer[] f = {0};
        boolean g = reverseRemap.tryGetValue(objectNumber, f);
        int i = f[0];
        return g ? i : objectNumber;
    }

    // Adds the objects found by scanning the file to the xref table, replacing entries whose recorded offset is unusable
    private void loadCompressedObjects() {
        // Checked once without the lock and again inside it, so concurrent callers merge only
        // once.
        if (compressedLoaded)
            return;

        synchronized (readLock) {
            if (compressedLoaded)
                return;
            long savedPosition = streamReader.getPosition();
            try {
                Iterator iterator = objectRefs.valueIterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    MultiIndexList xrefList;
                    // A key holding several scanned entries comes back as an ObjectList; only its
                    // first item is used.
                    if (next instanceof ObjectList) {
                        next = ((ObjectList) next).getItem(0);
                    }
                    XRefEntry reference = (XRefEntry) next;

                    if (xref.containsValue(reference)) {
                        XRefEntry lookupEntry = lookupEntry(reference.getObjectNumber(), reference.getGeneration());
                        // The existing xref entry is kept when its in-use flag is nonzero, when it
                        // is compressed, or when its header is found at or near its offset; only
                        // otherwise is it replaced by the scanned one.
                        if (lookupEntry.getInUseFlag() != 0) {
                            continue;
                        }
                        if (lookupEntry.isCompressed()) {   //忽略压缩状态的对象
                            continue;
                        }
                        streamReader.seek(lookupEntry.getOffset(), 0);
                        if (findObjectOffset(reference.getObjectNumber(), reference.getGeneration()) != -1L) {
                            continue;
                        }
                        xref.removeValue(reference);
                        xrefList = xref;
                    } else {
                        xrefList = xref;
                    }
                    // Entries absent from xref are added as they are.
                    xrefList.addValue(reference);
                }
            } finally {
                // Set in finally, so a failed merge is not retried.
                compressedLoaded = true;
                streamReader.seek(savedPosition, 0);
            }
        }
    }

    /**
     * Expects the reader positioned at the recorded offset. An exact "N G obj" match there returns
     * the reader position after reading it. Otherwise every start within 500 bytes of that
     * position is tried, clamped to [1, length − header length], and the first match is returned,
     * or -1.
     */
    private long findObjectOffset(int objectNumber, int generation) {
        String stringBase = objectNumber + " " + generation + " obj";
        int length = stringBase.length();
        String readString = streamReader.readString(length);
        if (readString.equals(stringBase)) {
            return streamReader.getPosition();
        }
        long searchStart = streamReader.getPosition() - 500;
        if (searchStart <= 1) {
            searchStart = 1;
        }

        long searchEnd = streamReader.getPosition() + 500;
        if (searchEnd > (streamReader.getLength() - stringBase.length())) {
            searchEnd = (streamReader.getLength() - stringBase.length());
        }
        length = stringBase.length();
        while (searchStart < searchEnd) {
            streamReader.seek(searchStart, 0);
            readString = streamReader.readString(length);
            if (readString.equals(stringBase)) {
                streamReader.seek(searchStart - 1, 0);
                // A match preceded by a digit is rejected: looking for "2 0 obj" must not match
                // inside "12 0 obj".
                if (!Character.isDigit(ConvertUtil.toChar(streamReader.readString(1))))
                    return searchStart;
            }

            searchStart++;
        }
        return -1L;
    }

    @Override
    public final XRefEntry getEntry(PdfStringModel pdfObject) {
        if (pdfObject == null) {
            throw new NullArgumentException("pdfObject");
        }
        // The model's object number and generation are passed, the same pairing used by addObject
        // and removeObject.
        return lookupEntry(pdfObject.getObjectNumber(), pdfObject.getGeneration());
    }

    @Override
    public final void renumberObject(PdfStringModel pdfObject, int value) {
        // Only models whose owner is this registry can be renumbered.
        if (pdfObject.getXref() != this)
            throw new InvalidObjectIdException("Object can't be modified in this Registar. Use Export (recursive) and then try again.");

        remapObject(pdfObject.getObjectNumber(), pdfObject.getGeneration(), value);
    }

    @Override
    public final int getEntryCount() {
        return xref.getMaxIndex();
    }

    @Override
    public final XRefEntry[] getEntries() {
        return usedEntries.toValueArray();
    }

    @Override
    public final Object getDocument() {
        return document;
    }

    @Override
    public final MultiIndexList getCompressedEntries() {
        MultiIndexList retVal = new MultiIndexList();
        Iterator<XRefEntry> iterator = xref.iterator();
        while (iterator.hasNext()) {
            XRefEntry entry = iterator.next();
            // For each compressed entry, collects the entry of its containing stream (generation
            // 0) once, however many members that stream has.
            if (entry.getStreamObjectNumber() != 0)   //在流中就是压缩过的
            {
                if (entry.isCompressed()) {
                    XRefEntry xRefEntry = lookupEntry(entry.getStreamObjectNumber(), 0);
                    if (!retVal.containsValue(xRefEntry)) {
                        retVal.addValue(xRefEntry);
                    }
                }
            }
        }

        return retVal;
    }

    @Override
    public final int getNewNumber(int objectNumber) {
        Integer[] i = {0};
        boolean g = remappedNumbers.tryGetValue(objectNumber, i);
        int j = i[0];
        // Identity for numbers never remapped.
        return g ? j : objectNumber;
    }

    @Override
    public final XRefEntry lookupEntry(int objectNumber, int generation) {
        return (XRefEntry) xref.findAt(objectNumber, generation);
    }

    @Override
    public final void loadAllObjects() {
        readXrefTable();
        loadCompressedObjects();
    }

    /**
     * Tries the table first and, for numbers below highestNumber, falls back to findEntry. If
     * reading throws, an old number gets one retry through findEntry, while a newly allocated
     * number rethrows wrapped in RuntimeException. A null entry gives null from readObject.
     */
    @Override
    public final PdfStringModel getObject(int objectNumber, int generation) {
        XRefEntry entry = lookupEntry(objectNumber, generation);
        if (entry == null && objectNumber < highestNumber) {
            entry = findEntry(objectNumber, generation);
        }
        try {
            return readObject(entry);
        } catch (Throwable e) {
            if (objectNumber >= highestNumber) {
                throw new RuntimeException(e);
            }
            entry = findEntry(objectNumber, generation);
            return readObject(entry);
        }
    }

    /**
     * Walks the whole file from offset 0 and records every offset where an object header parses. A
     * repeated number and generation overwrites the earlier offset, so the last definition in the
     * file wins.
     */
    public final void readXrefTable() {
        if (xrefLoaded)
            return;

        synchronized (readLock) {
            if (xrefLoaded)
                return;

            long savedPosition = streamReader.getPosition();
            try {
                streamReader.seek(0, 0);  //基址是0
                CosIndirectObject ieo = new CosIndirectObject();
                int objectNumber = 0;
                int generation = 0;

                scan:
                while (!streamReader.isEof()) {
                    long position = streamReader.getPosition();
                    {
                        int[] out1 = new int[]{objectNumber};
                        int[] out2 = new int[]{generation};
                        boolean out0 = ieo.parseObjectHeader(streamReader, false, out1, out2);
                        objectNumber = out1[0];
                        generation = out2[0];
                        // A failed header parse that consumed bytes is rewound, so the check below
                        // starts from the same position.
                        if (out0) {
                            XRefEntry entry = new XRefEntry(objectNumber, generation, position);
                            if (objectRefs.containsValue(entry)) {
                                MultiIndexList multi = objectRefs;
                                XRefEntry obj = (XRefEntry) multi.findAt(objectNumber, generation);
                                obj.setOffset(position);
                            } else {
                                objectRefs.addValue(entry);
                            }
                        } else if (streamReader.getPosition() != position) {
                            streamReader.seek(position, 0);
                        }
                    }

                    // When nothing matched here, this readByte is what advances the scan by one
                    // byte.
                    if (streamReader.getPosition() == position && !streamReader.isEof() && (char) (streamReader.readByte() & 0xff) == '>') //">"
                    {
                        streamReader.reset();
                        // After '>', a following "stream" keyword makes the scan skip to
                        // "endstream", so bytes inside stream data are never taken for headers.
                        if ("stream".equals(streamReader.readString(6))) {
                            do {
                                if (streamReader.isEof())
                                    continue scan;
                            } while ((char) (streamReader.readByte() & 0xff) != 'e' || !"ndstream".equals(streamReader.readString(8))); //endstream

                            streamReader.seek(8, 1);
                        }
                    }
                }
            } finally {
                // Set even on failure, so the scan runs at most once.
                xrefLoaded = true;
                streamReader.seek(savedPosition, 0);
            }
        }
    }

    @Override
    public final boolean containsObject(PdfStringModel pdfObject) {
        XRefEntry entry = getEntry(pdfObject);
        return entry != null && usedEntries.containsValue(entry);
    }

    @Override
    public final void setFreeFlag(PdfStringModel pdfObject, boolean value) {
        // true adds the entry to usedEntries, together with the entry of its containing object
        // stream. false removes only the entry itself; the container stays marked.
        XRefEntry xref = getEntry(pdfObject);
        if (xref == null) {
            return;
        }

        if (xref.isCompressed() && xref.getStreamObjectNumber() != 0) {
            XRefEntry entry = lookupEntry(xref.getStreamObjectNumber(), 0);
            if (entry != null && !usedEntries.containsValue(entry) && value)
            {
                usedEntries.addValue(entry);
            }
        }

        boolean contains = usedEntries.containsValue(xref);
        if (contains && value)   //包含且是true
        {
            return;
        }
        if (value) {   //不包含就添加
            usedEntries.addValue(xref);
        } else if (contains)  //只有包含才移除
        {
            usedEntries.removeValue(xref);
        }
    }

    @Override
    public final void addObject(PdfStringModel pdfobject) {
        // Caches the model under the same number and generation used for lookups. A new xref entry
        // is created from the model only when none exists; an existing entry keeps its offset.
        if (pdfobject.getXref() != this)
            throw new InvalidObjectIdException("Object can't be added to this Registar. Use Export instead.");

        NetHashtable byGeneration = app.collect.Types.cast(objectsByNumber.get3(pdfobject.getObjectNumber()), NetHashtable.class);
        if (byGeneration == null) {
            byGeneration = new NetHashtable();
            objectsByNumber.set(pdfobject.getObjectNumber(), byGeneration);
        }
        byGeneration.set(pdfobject.getGeneration(), pdfobject);

        XRefEntry entry = this.lookupEntry(pdfobject.getObjectNumber(), pdfobject.getGeneration());
        boolean exists = entry != null;
        if (!exists) {
            entry = new XRefEntry(pdfobject);
            xref.addValue(entry);
            pdfobject.setModified(true);
        }
    }

    @Override
    public final void clearCache() {
        // Drops only decoded object streams; parsed objects stay cached.
        objectStreams.clear();
    }

    @Override
    public final void removeObject(PdfStringModel pdfObject) {
        if (pdfObject == null)
            throw new NullArgumentException("pdfObject");

        removeEntry(lookupEntry(pdfObject.getObjectNumber(), pdfObject.getGeneration()));
    }

    /**
     * Marks the entry free with offset 0, removes it from its object stream if that stream is
     * cached, and drops the cached object; the entry stays in xref.
     */
    @Override
    public final void removeEntry(XRefEntry entry) {
        if (entry == null)
            return;
        // 1 marks the entry as free
        entry.setInUseFlag(1);
        entry.setOffset(0L);
        if (entry.isCompressed() && entry.getStreamObjectNumber() != 0) {
            ObjectStream stream = getObjectStream(entry.getStreamObjectNumber());
            if (stream != null) {
                stream.remove(entry.getObjectNumber());
            }
        }

        NetHashtable nht = app.collect.Types.cast(objectsByNumber.get3(resolveNumber(entry.getObjectNumber())), NetHashtable.class);
        if (nht != null) {
            nht.removeEntry(entry.getGeneration());
            // The empty inner table is dropped, so readObject sees no cache for this number and
            // goes back to the entry, which now reads as free.
            if (nht.size() == 0) {
                objectsByNumber.removeEntry(resolveNumber(entry.getObjectNumber()));
            }
        }
    }

    @Override
    public final MultiIndexList getXrefTable() {
        return xref;
    }

    @Override
    public final ObjectStream getObjectStream(int objectNumber) {
        // Only consults the cache; an object stream not yet decoded gives null.
        return app.collect.Types.cast(objectStreams.get3(objectNumber), ObjectStream.class);
    }

    public final void setDocument(Object value) {
        document = value;
    }

    @Override
    public final void cacheObjectStream(ObjectStream value) {
        // Keyed by the source's object number, which readObject's lookup by stream object number
        // relies on.
        objectStreams.put2(value.getSource().getObjectNumber(), value);
    }

    public final ByteReader getStreamReader() {
        return streamReader;
    }

    private CosDocument trailer;
    private ByteReader streamReader;
    private PdfObject encryptDict;

    @Override
    public final void setEncryptDict(PdfObject encrypt) {
        encryptDict = encrypt;
    }


    @Override
    public final PdfStringModel readObject(XRefEntry entry) {
        PdfStringModel iAsContext = null;
        if (entry == null) {
            return null;
        }

        // The cache is keyed by base number, so an object stays reachable after renumbering.
        int objectNumber = resolveNumber(entry.getObjectNumber());
        NetHashtable byGeneration = app.collect.Types.cast(objectsByNumber.get3(objectNumber), NetHashtable.class);
        // No cached object: a free entry gives null, a compressed entry is read from its object
        // stream, and anything else is parsed at its offset.
        if (byGeneration == null) {
            // 1 marks a free entry
            if (entry.getInUseFlag() == 1) {
                return iAsContext;
            }

            if (entry.getStreamObjectNumber() != 0 && entry.isCompressed()) {
                ObjectStream stream = getObjectStream(entry.getStreamObjectNumber());
                if (stream == null) {
                    // The container is loaded by its current number at generation 0, then decoded
                    // and cached, so later members reuse it.
                    PdfStringModel i = getObject(getNewNumber(entry.getStreamObjectNumber()), 0);
                    if (i == null) {
                        throw new PdfName("Can't find compressed object");
                    }

                    stream = PdfObjectFactory.createObjectStream(i);
                    cacheObjectStream(stream);
                }

                iAsContext = stream.getObject(objectNumber);
                return iAsContext;
            }

            PdfObject pdfObject = PdfObjectFactory.createObject(8, trailer);
            NodeEncoder state = PdfObjectFactory.createEncoder();
            // The reader's context is saved and cleared before parsing, and restored in finally,
            // so a nested read leaves the caller's parse state untouched.
            ContextStack context = streamReader.getContext().snapshotAndClear();
            try {
                // Saved so the reader can be put back where the caller left it once the object is
                // parsed.
                long position = streamReader.getPosition();
                streamReader.seek(entry.getOffset(), 0);

                int generation = entry.getGeneration();
                long offset = entry.getOffset();
                int tokenType;
                PdfObject[] out3;
                PdfObject objectNumberObj = PdfObjectFactory.createInteger(10);
                PdfObject generationObj = PdfObjectFactory.createInteger(10);
                NodeEncoder encoder = PdfObjectFactory.createEncoder();
                tokenType = streamReader.readElement().nextType();
                // While the token type is 4, the token is written out and the next one read.
                while (tokenType == 4) {
                    out3 = new PdfObject[]{PdfObjectFactory.createObject(tokenType)};
                    encoder.writeTokens(streamReader, out3);
                    streamReader.reset();
                    tokenType = streamReader.readElement().nextType();
                }

                out3 = new PdfObject[]{objectNumberObj};
                encoder.writeTokens(streamReader, out3);
                objectNumberObj = out3[0];

                out3 = new PdfObject[]{generationObj};
                encoder.writeTokens(streamReader, out3);
                generationObj = out3[0];

                streamReader.reset();
                // The header counts only when "obj" follows and both numbers match the resolved
                // number and the entry's generation.
                boolean isObj = "obj".equals(streamReader.readString(3));
                streamReader.seek(offset, 0);
                boolean wrongObjectAtOffset = !(isObj && objectNumberObj.toString().equals(Int32Helper.formatDefault(objectNumber)) && generationObj.toString().equals(Int32Helper.formatDefault(generation)));
                if (wrongObjectAtOffset) {
                    streamReader.seek(entry.getOffset(), 0);
                    long foundOffset = findObjectOffset(objectNumber, entry.getGeneration());
                    if (foundOffset == -1L) {
                        // Not found: after the scan merge this gives null; before it, the
                        // exception lets getObject retry through findEntry.
                        streamReader.seek(position, 0);
                        if (compressedLoaded) {
                            return iAsContext;
                        } else {
                            throw new SystemException("Object not found", new IllegalStateException("Reference table is not repaired"));
                        }

                    }
                    if (entry.getOffset() != foundOffset) {
                        // The entry keeps the found offset, so the next read skips the search.
                        entry.setOffset(foundOffset);
                    }
                    streamReader.seek(foundOffset, 0);
                }

                out3 = new PdfObject[]{pdfObject};
                state.writeTokens(streamReader, out3);
                iAsContext = (PdfStringModel) out3[0];

                // Caching the result makes later reads of this number and generation return the
                // same model without touching the reader.
                addObject(iAsContext);
                streamReader.seek(position, 0);
                // Checks that the reader really went back to the caller's position.
                if (streamReader.getPosition() != position) {
                    throw new InvalidStateException("Wrong position!!!");
                }
            } finally {
                streamReader.getContext().copyFrom(context);
            }
        } else {
            iAsContext = app.collect.Types.cast(byGeneration.get3(entry.getGeneration()), PdfStringModel.class);
        }
        return iAsContext;
    }

    @Override
    public final boolean isEmpty() {
        return reusable;
    }

    /**
     * Numbering starts just past the table's highest index. Example: with max index 41 the first
     * call returns 42, the next 43, and highestNumber becomes 42.
     */
    @Override
    public final int getObjectNumberBase() {
        synchronized (numberLock) {
            if (nextNumber < 0) {
                highestNumber = nextNumber = xref.getMaxIndex() + 1;
            }

            return nextNumber++;
        }
    }

    /**
     * Only acts when the entry is a cached object stream whose object has a document. The stream
     * is written out, each member at generation 0 is made a plain uncompressed entry with stream
     * number and index 0, and the container entry is then freed.
     */
    @Override
    public final void reloadObject(XRefEntry entry) {
        PdfObject object = null;
        try {
            object = readObject(entry);
        } catch (SystemException e) {
            return;
        }
        if (object == null || object.asStream() == null) {
            return;
        }

        ObjectStream objectStream = getObjectStream(entry.getObjectNumber());
        if (objectStream == null) {
            return;
        }

        objectStream.write();
        Iterator sl = objectStream.getObjectNumbers().iterator();
        while (sl.hasNext()) {
            int xref = (Integer) sl.next();
            XRefEntry updateEntry = lookupEntry(xref, 0);
            updateEntry.setStreamObjectNumber(0);
            updateEntry.setIndexInStream(0);
            updateEntry.setCompressed(false);
        }

        removeEntry(entry);
    }
}
