/*
 * Reads and writes a PDF cross-reference section together with its trailer dictionary. A section
 * can be a classic "xref" text table or a binary cross-reference stream. Parsing enters through
 * parseDocument. It finds the section, searching nearby bytes or scanning backwards from startxref
 * markers when the expected keyword is missing. It then fills both the shared XRefTable and this
 * object's own entry list. Writing goes through one of two nested writers, picked by streamMode:
 * one renders text rows built by buildXrefTable, the other packs binary rows built by
 * buildXrefStream. Both paths unseal the reader or writer context while working and reseal it in
 * finally blocks.
 */
package app.codec.number;

import app.arrays.InvalidStateException;
import app.arrays.Int32Helper;
import app.arrays.StringHelper;
import app.arrays.SystemException;
import app.arrays.TypeInfo;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.bitstream.BitStreamOps;
import app.bitstream.ByteCharHelper;
import app.collect.Types;
import app.security.encryption.DictLookup;
import app.stream.lexer.ByteReader;
import app.stream.lexer.ByteWriter;
import codec.state.Element2;
import codec.state.NodeEncoder;
import codec.state.SerializationException;
import imaging.exceptions.ImageFormatException;
import pdf.factory.PdfObjectFactory;
import lib.pdf.core.engine.filters.FilterChain;
import pdf.graphics.PdfUtils;
import pdf.stream.PdfStream;
import pdf.reader.xref.XRefEntry;
import pdf.reader.xref.XRefTable;

/**
 * Each instance doubles as its own parent document: getParentDocument returns this, and
 * createEmpty passes this as the document. Its value is the trailer dictionary, so getValue,
 * setValue and getError all read or replace the same field.
 */
public final class BlockInfo extends AbstractNode implements PdfLocatable, Element2
{
    /**
     * Generation given to the free head entry for object 0 in both the classic builder and the
     * stream builder. Because this entry is always added, the stream builder never sizes the
     * generation field below two bytes.
     */
    private static int MAX_GENERATION = 65535;
    /**
     * Returned by getHeader when the section is written as a classic text table.
     */
    private static TypeInfo classicWriterType = Types.typeOf(ClassicXrefWriter.class);
    /**
     * Returned by getHeader when the section is written as a stream.
     */
    private static TypeInfo streamWriterType = Types.typeOf(StreamXrefWriter.class);
    /**
     * Changed only through setStreamMode, which also keeps the trailer's Type entry in line with
     * the mode. getEncoder and getHeader both branch on this flag.
     */
    private boolean streamMode;
    /**
     * Byte position of the section. Both writers print it after startxref while startXrefValue is
     * negative, and getOffset exposes it.
     */
    private long xrefOffset;
    /**
     * Position where entry rows begin. It is set while parsing and after writing; for the classic
     * writer it is the position after the first subsection header.
     */
    private long entriesStart;
    /**
     * The indirect object holding the cross-reference stream. It is set when a stream is parsed,
     * or created afresh by StreamXrefWriter.
     */
    private PdfStringModel xrefStreamObject;
    /**
     * Added to every nonzero object's offset when packing stream rows, and passed to
     * formatWithOffset for text rows. parseDocument resets it to 0.
     */
    private long baseOffset;
    /**
     * Encryption lookup built lazily by getCrypto from the trailer and then reused.
     */
    private DictLookup cachedDocument;
    /**
     * if <0, then takes documents start xref value
     */
    private long startXrefValue = -1;
    /**
     * XRefEntry items that make up this section. Parsing appends to it, and both writers read it;
     * the builders temporarily add the free head entry to it.
     */
    private ObjectList xrefEntries;
    /**
     * In stream mode, parsing replaces this with the stream's own dictionary, keeping the earlier
     * ID when the new one lacks it.
     */
    private PdfDictionary trailer;
    private CosDocument sourceDocument;
    private XRefTable documentStore;

    /**
     * Wraps the given identifiers in a new list. The boss argument serves both as the parent
     * passed to the base class and as the source document.
     */
    public BlockInfo(ICollection objectIdentifiers, PdfDictionary trailer, BitStreamOps boss)
    {
        super(boss);
        xrefEntries = new ObjectList(objectIdentifiers);
        this.trailer = trailer;
        this.sourceDocument = boss;
        documentStore = boss.getXref();
        // Must follow the trailer assignment, because setStreamMode reads and edits the trailer. A
        // trailer holding an "XRef" key selects stream mode.
        setStreamMode(trailer.hasEntry("XRef"));
    }

    /**
     * Starts with an empty trailer made through the factory and an empty entry list. streamMode
     * keeps its default false here, so the classic writer is used until parsing or a mode change
     * says otherwise.
     */
    public BlockInfo(XRefTable documentStore, CosDocument document)
    {
        super(document);
        this.documentStore = documentStore;
        this.trailer = (PdfDictionary) PdfObjectFactory.createObject(7, document);
        this.sourceDocument = document;
        xrefEntries = new ObjectList();
    }

    /**
     * Uses the document's own cross-reference table as the shared store.
     */
    public BlockInfo(CosDocument document)
    {
        this(document.getXref(), document);
    }

    /**
     * Builds a cross-reference stream from iEntries and a copy of the trailer. The free head entry
     * is appended to the caller's list, which is then sorted. When offset is positive it is added
     * to the offset of every nonzero object. Field widths for W are derived from the largest
     * offset and generation, and Index lists each run of consecutive object numbers. Each entry is
     * then encoded into a packed byte array of rows.
     */
    static PdfStream buildXrefStream(ObjectList iEntries, PdfDictionary trailer, long offset)
    {
        // Largest values seen; they set the byte widths in W. The generation maximum starts out at
        // least MAX_GENERATION because of the free head entry.
        long maxOffset = 0, maxGeneration = 0;
        XRefEntry entry;
        //add free object
        entry = new XRefEntry();
        // In this code an in-use flag of 1 marks a free entry. parseDocument sets 1 for type-0
        // rows, and buildXrefTable chains free entries by this flag.
        entry.setInUseFlag(1);
        entry.setObjectNumber(0);
        entry.setOffset(0);
        entry.setGeneration(MAX_GENERATION);
        iEntries.addItem(entry);
        for(Object obj : iEntries)
        {
            entry = (XRefEntry) obj;
            if (entry.getGeneration() > maxGeneration) maxGeneration = entry.getGeneration();
            // Object 0 is skipped so the free head keeps offset 0. Offsets are shifted here,
            // before maxOffset is taken, so the width covers the shifted values.
            if (offset > 0 && entry.getObjectNumber() > 0) entry.setOffset(entry.getOffset() + offset);
            if (entry.getOffset() > maxOffset) maxOffset = entry.getOffset();
        }

        // Detecting runs for Index, and reading Size from the last item, both rely on this
        // ordering.
        iEntries.sort(new XRefEntry.XRefEntryComparator());

        // Size is one past the highest object number. Example: sorted numbers 0, 1, 2, 5, 6 give
        // Size 7.
        int size = ((XRefEntry) iEntries.getItem(iEntries.size() - 1)).getObjectNumber() + 1;
        ArrayNode indeces = (ArrayNode) PdfObjectFactory.createObject(6, trailer);
        ArrayNode types = (ArrayNode) PdfObjectFactory.createObject(6, trailer);
        // Each width grows until shifting right by 8 times the width leaves zero. Example:
        // maxOffset 70000 gives 273 after one byte and 1 after two bytes, so offLn is 3.
        // Generation 65535 gives 255 after one byte, so genLn is 2, and W becomes [1 3 2].
        int genLn = 1, offLn = 1;
        while ((maxGeneration >> 8 * (genLn)) > 0) genLn++;
        while ((maxOffset >> 8 * offLn) > 0) offLn++;
        // The type field always takes one byte.
        types.add(PdfObjectFactory.createObject(10, 1));
        types.add(PdfObjectFactory.createObject(10, offLn));
        types.add(PdfObjectFactory.createObject(10, genLn));
        // Compresses the sorted numbers into Index pairs of start and count, closing a pair
        // whenever a gap appears. Example: 0, 1, 2, 5, 6 yields [0 3 5 2].
        int current = ((XRefEntry) iEntries.getItem(0)).getObjectNumber();
        int offs = 1;
        for (int i = 1; i < iEntries.size(); i++)
        {
            XRefEntry prev = (XRefEntry) iEntries.getItem(i - 1);
            entry = (XRefEntry) iEntries.getItem(i);
            if (prev.getObjectNumber() != entry.getObjectNumber() - 1)
            {
                indeces.add(PdfObjectFactory.createObject(10, current));
                indeces.add(PdfObjectFactory.createObject(10, offs));
                current = entry.getObjectNumber();
                offs = 1;
            }
            else offs++;
        }
        // The last open run is closed after the loop, so Index always ends with the final pair.
        indeces.add(PdfObjectFactory.createObject(10, current));
        indeces.add(PdfObjectFactory.createObject(10, offs));
        // One row per entry, each 1 + offLn + genLn bytes long. The copy loop below assumes encode
        // returns exactly that many bytes.
        byte[] data = new byte[(genLn + offLn + 1) * iEntries.size()];
        int offset2 = 0;
        for(Object obj: iEntries)
        {
            entry = (XRefEntry) obj;
            byte[] entryData = entry.encode(genLn, offLn);
            for (byte datum : entryData)
            {
                data[offset2++] = datum;
            }
        }
        PdfDictionary dictionary = (PdfDictionary) PdfObjectFactory.createObject(7, trailer);
        for(String key: (ICollection<String>) trailer.getKeys())
        {
            // These keys are left out because W, Index and Size are rewritten just below, and
            // Filter and DecodeParms would describe the old trailer's encoding rather than this
            // new stream.
            if (!"W".equals(key) && !"Index".equals(key) && !"Size".equals(key) && !"DecodeParms".equals(key) && !"Filter".equals(key))
            {
                dictionary.putValue(key, trailer.getValueOf(key));
            }
        }
        dictionary.putValue("W", types);
        dictionary.putValue("Index", indeces);
        dictionary.putValue("Size", PdfObjectFactory.createObject(10, size));
        // The packed rows go through the filter's transform, together with the new dictionary,
        // before being stored as the stream's data.
        return PdfObjectFactory.createStream(FilterChain.create(0), dictionary, PdfUtils.createFilter(0).transform(data, dictionary));
    }

    /**
     * start is a one-element array used as a shared cursor. It advances past each character
     * checked, including the first non-digit, on which the method returns false.
     */
    private static boolean readDigits(char[] symbols, int[] start, int count)
    {
        char t;
        for (int i = 0; i < count; i++)
        {
            t = symbols[start[0]++];
            if (t < '0' || t > '9') return false;
        }
        return true;
    }

    /**
     * Turning stream mode on adds Type /XRef only when Type is absent, so an existing Type is
     * kept. Turning it off removes Type.
     */
    private void setStreamMode(boolean value)
    {
        streamMode = value;
        if (value && !trailer.hasEntry("Type"))
            trailer.putValue("Type", PdfObjectFactory.createName("XRef"));
        else if (!streamMode)
            trailer.remove("Type");
    }

    /**
     * Reads the cross-reference section at the reader's position into xref, which must be a
     * BlockInfo; a failed cast is rethrown as SerializationException. It tries a classic table
     * first, then an xref-stream object, then recovery scans. The document's XRefTable and the
     * entry list are filled as it goes. The context's sealed flag stays off until the finally
     * block.
     */
    static void parseDocument(ByteReader stream, PdfObject xref)
    {
        try
        {
            NodeEncoder tokens;
            long xrefPostEof;
            // Remembered as the offset that recovery scans must not accept again, and as the
            // fallback position for a classic table.
            long startPos = stream.getPosition();
            stream.getContext().setSealed(false);
            stream.reset();
            BlockInfo crossRefTable = (BlockInfo) xref;
            // Offsets start at the current position. A later match or a stream parse may move
            // xrefOffset elsewhere.
            crossRefTable.setBaseOffset(0);
            crossRefTable.setXrefOffset(stream.getPosition());
            crossRefTable.setEntriesStart(stream.getPosition());

            tokens = PdfObjectFactory.createEncoder();
            xrefPostEof = stream.getPosition();
            ObjectList xrefs = null;
            // When the context holds an element, its tag is taken as the list of section offsets
            // already read, and that element is popped. These Long offsets keep the scans from
            // returning to a section that has already been parsed.
            if (stream.getContext().size() > 0)
            {
                xrefs = Types.castTo(stream.getContext().elementAt(0).getTag(), ObjectList.class);
                stream.getContext().pop();
            }
            String xref2 = stream.readString(4);
            if (!"xref".equals(xref2))
            {
                // Search window runs from 300 bytes before the position, but not below 1, to 100
                // bytes after it, capped at length minus 4. Example: position 1000 in a 1050-byte
                // reader gives the range 700 to 1046.
                long scanPosStart = stream.getPosition() - 300 > 1 ? stream.getPosition() - 300 : 1;
                long scanPosEnd = stream.getPosition() + 100 > stream.getLength() - 4 ? stream.getLength() - 4 : stream.getPosition() + 100;
                // At each start point, "startxref" ends the search, because the scan has reached
                // the trailer pointer. A later "xref" records this start point as where to reread.
                // If neither is found, the reader returns to the position saved before the scan.
                while (scanPosStart < scanPosEnd)
                {
                    stream.seek(scanPosStart, 0);
                    String xref3 = stream.readString(9);
                    if ("startxref".equals(xref3))
                    {
                        break;
                    }
                    xref3 = stream.readString(4);
                    if ("xref".equals(xref3))
                    {
                        xrefPostEof = scanPosStart;
                        break;
                    }
                    scanPosStart++;
                }
                stream.seek(xrefPostEof, 0);
            }
            xref2 = stream.readString(4);
            // The classic parser runs only when the keyword is present and the position after it
            // has not already been read. Otherwise the bytes are parsed as an indirect object
            // holding a cross-reference stream.
            if ("xref".equals(xref2) && (xrefs == null || !xrefs.contains(stream.getPosition())))
            {
                parseClassicXref(stream, crossRefTable);
            }
            else
            {
                // Set only when an object has been parsed, which signals that the stream branch
                // below should decode it.
                boolean store = false;
                PdfObject stringModel = PdfObjectFactory.createObject(8, 
                                                                     Types.castTo(crossRefTable, CosDocument.class));
                try
                {

                    xrefPostEof = stream.getPosition();
                    PdfObject[] parsed = new PdfObject[]{stringModel};
                    tokens.writeTokens(stream, parsed);
                    stringModel = parsed[0];
                    store = true;
                }
                catch (RuntimeException ex)
                {
                    // Only this exact message starts recovery; any other runtime error is rethrown
                    // unchanged.
                    if ("Wrong object format.".equals(ex.getMessage()))
                    {
                        stream.seek(xrefPostEof, 0);
                        // First backward scan starts up to 400 bytes past the failed position,
                        // capped at length minus 9, and runs down toward 1.
                        long scanPosEnd = stream.getLength() < stream.getPosition() + 400
                                              ? stream.getLength() - 9
                                              : stream.getPosition() + 400;
                        if (!findXrefOffset(stream, startPos, scanPosEnd, 1, xrefs))
                        {
                            // If that first scan fails, a second one covers the tail of the
                            // reader, from length minus 9 down to where the first scan began.
                            findXrefOffset(stream, startPos, stream.getLength() - 9, scanPosEnd, xrefs);
                        }
                        String xref3 = stream.readString(4);
                        if ("xref".equals(xref3))
                        {
                            crossRefTable.setXrefOffset(stream.getPosition());
                            parseClassicXref(stream, crossRefTable);
                        }
                        else
                        {
                            // Not a text table, so the code checks whether an object header such
                            // as "12 0 obj" starts here.
                            CosIndirectObject obj = new CosIndirectObject();
                            if (!obj.parseObjectHeader(stream, true, new int[]{0}, new int[]{0}))
                            {
                                // With no header, every object is loaded. A table holding at most
                                // 2 entries counts as having no usable section.
                                crossRefTable.getXref().loadAllObjects();
                                if (crossRefTable.getXref().getXrefTable().size() <= 2)
                                {
                                    throw new ImageFormatException("Cross reference table or cross refference stream not found");
                                }
                                crossRefTable.setXrefOffset(startPos);
                                // Steps back 4 bytes so that the keyword skip at the start of
                                // parseClassicXref lands exactly on startPos.
                                stream.seek(startPos - 4, 0);
                                parseClassicXref(stream, crossRefTable);
                            }
                            else
                            {
                                crossRefTable.setXrefOffset(stream.getPosition());
                                xrefPostEof = stream.getPosition();
                                PdfObject[] parsed = new PdfObject[]{stringModel};
                                tokens.writeTokens(stream, parsed);
                                stringModel = parsed[0];
                                store = true;
                            }
                        }
                    }
                    else
                    {
                        throw ex;
                    }
                }
                if (store)
                {
                    crossRefTable.xrefStreamObject = (PdfStringModel) stringModel;
                    ArrayHolder fileReader = stringModel.asStream();
                    fileReader.getContent();
                    try
                    {
                        // The stream's dictionary becomes the trailer. The previous ID is kept and
                        // restored, because a stream dictionary may omit it.
                        PdfObject tmpTrailer = crossRefTable.trailer.getEntry("ID");
                        crossRefTable.trailer = fileReader.getContent()
                                                               .getParameters();
                        if (!crossRefTable.trailer.hasEntry("ID") && tmpTrailer != null)
                        {
                            crossRefTable.trailer.putValue("ID", tmpTrailer);
                        }
                        // The decoded buffer's current position is used as its length. The buffer
                        // is then rewound to 0 and copied in full into data.
                        byte[] data = new byte[(int) fileReader.getContent()
                                                             .getDecodedData()
                                                             .getPosition()];
                        fileReader.getContent().getDecodedData().seek(0, 0);
                        fileReader.getContent()
                                  .getDecodedData()
                                  .read(data, 0,
                                        (int) fileReader.getContent()
                                                        .getDecodedData()
                                                        .getPosition());
                        PdfDictionary streamTrailer = fileReader.getContent()
                                                                .getParameters();
                        int size = ((PdfNumber) streamTrailer.getValueOf("Size")).intValue();
                        ArrayNode indeces;
                        // Without an Index entry, the rows cover objects 0 up to Size minus 1 as a
                        // single run.
                        if (streamTrailer.hasEntry("Index"))
                        {
                            indeces = (ArrayNode) streamTrailer.getValueOf("Index");
                        }
                        else
                        {
                            indeces = (ArrayNode) PdfObjectFactory.createObject(6, streamTrailer);
                            indeces.add(PdfObjectFactory.createObject(10, 0));
                            indeces.add(PdfObjectFactory.createObject(10, size));
                        }
                        ArrayNode w = (ArrayNode) streamTrailer.getValueOf("W");
                        // W must hold at most 3 widths, each between 0 and 8, with a positive sum;
                        // anything else throws SerializationException.
                        if (w.getCount() > 3)
                        {
                            throw new SerializationException("Invalid W array in cross reference stream.");
                        }
                        int wsum = 0;
                        for (int i = 0; i < w.getCount(); i++)
                        {
                            int width = ((PdfNumber) w.get(i)).intValue();
                            if (width < 0 || width > 8)
                            {
                                throw new SerializationException("Invalid W array in cross reference stream.");
                            }
                            wsum += width;
                        }
                        if (wsum <= 0)
                        {
                            throw new SerializationException("Invalid W array in cross reference stream.");
                        }
                        int offset = 0;
                        // Row count is the data length divided by the row width, so leftover
                        // trailing bytes are ignored. Example: W [1 2 1] gives a row width of 4,
                        // and 40 bytes give 10 rows.
                        long[][] xrefStream = new long[data.length / wsum][];
                        int index = 0;
                        // Each field is read big-endian using its width. Fields whose width is 0,
                        // or that are not listed in W, stay 0. Example: bytes 01 00 1F 00 with W
                        // [1 2 1] give type 1, offset 31 and generation 0.
                        while (offset < xrefStream.length)
                        {
                            long[] line = new long[3];
                            for (int i = 0; i < w.getCount(); i++)
                            {
                                int size2 = ((PdfNumber) w.get(i)).intValue();
                                int shift = 0;
                                for (int j = 1; j <= size2; j++)
                                {
                                    shift = (data[index++] & 255)
                                                    << (8 * (size2 - j)) | shift;
                                }
                                line[i] = shift;
                            }
                            xrefStream[offset++] = line;
                        }

                        ObjectList resultEntrys = new ObjectList();
                        int next2 = 0;
                        // Walks the Index pairs and numbers the rows in order. next2 carries over
                        // from one pair to the next, and each run is clamped to the rows that
                        // exist. Example: Index [0 3 10 2] numbers rows 0 to 2 as objects 0 to 2,
                        // and rows 3 and 4 as objects 10 and 11.
                        for (int entry0 = 0; entry0 + 1 < indeces.getCount(); entry0 += 2)
                        {
                            int next = ((PdfNumber) indeces.get(entry0)).intValue();
                            int count = ((PdfNumber) indeces.get(entry0 + 1)).intValue();
                            int maxNext = count > xrefStream.length - next2
                                                  ? xrefStream.length
                                                  : next2 + count;
                            for (; next2 < maxNext; next2++)
                            {
                                XRefEntry entry = new XRefEntry();
                                // Type 1 is an object at a byte offset, type 2 is an object stored
                                // inside an object stream at an index, and type 0 is a free entry
                                // linking to the next free object. Any other type leaves the entry
                                // at its defaults.
                                switch ((int) xrefStream[next2][0])
                                {
                                    case 1:
                                        // uncompressed object
                                        entry.setInUseFlag(0);
                                        entry.setOffset((int) xrefStream[next2][1]);
                                        entry.setGeneration((int) xrefStream[next2][2]);
                                        break;
                                    case 2:
                                        entry.setInUseFlag(0);
                                        entry.setCompressed(true);
                                        entry.setStreamObjectNumber((int) xrefStream[next2][1]);
                                        entry.setIndexInStream((int) xrefStream[next2][2]);
                                        break;
                                    case 0:
                                        entry.setInUseFlag(1);
                                        entry.setNextFeedId((int) xrefStream[next2][1]);
                                        entry.setGeneration((int) xrefStream[next2][2]);
                                        break;
                                }
                                entry.setObjectNumber(next++);
                                // Object 0 is dropped because the builders add their own free head
                                // entry when writing.
                                if (entry.getObjectNumber() != 0)
                                    resultEntrys.addItem(entry);
                            }
                        }
                        ObjectList toRead = new ObjectList();
                        int num;
                        ObjectList t2 = new ObjectList();
                        XRefTable meta = crossRefTable.getXref();
                        // Entries the document's table already holds are moved into t2 and removed
                        // from the results. Their nonzero object-stream numbers are collected once
                        // each into toRead.
                        for (int index0 = 0; index0 < resultEntrys.size(); index0++)
                        {
                            if (meta.getXrefTable().containsValue((XRefEntry) resultEntrys.getItem(index0)))
                            {
                                t2.addItem(resultEntrys.getItem(index0));
                            }
                        }
                        for (int entry0 = 0; entry0 < t2.size(); entry0++)
                        {
                            num = ((XRefEntry) t2.getItem(entry0)).getStreamObjectNumber();
                            if (num != 0 && !toRead.contains(num)) toRead.addItem(num);
                            resultEntrys.removeItem(t2.getItem(entry0));
                        }
                        // For each collected stream number, the remaining entries stored in that
                        // stream are given sequential indexes starting at 0, in list order, which
                        // replaces the indexes read from the rows.
                        for (Object o : toRead)
                        {
                            int n = ((Integer) o).intValue();
                            int index0 = 0;
                            for (int entry0 = 0; entry0 < resultEntrys.size(); entry0++)
                            {
                                XRefEntry e = (XRefEntry) resultEntrys.getItem(entry0);
                                if (e.getStreamObjectNumber() == n)
                                {
                                    e.setIndexInStream(index0);
                                    index0++;
                                }
                            }
                        }
                        crossRefTable.getXref().getXrefTable().addAllFrom(resultEntrys);
                        // Runs after the new entries reach the table, so that the object streams
                        // listed in toRead can be looked up and cached.
                        loadMissingObjects(crossRefTable, toRead);
                        crossRefTable.xrefEntries.addCollection(resultEntrys);
                    }
                    finally
                    {
                        // The decoded content is disposed even when decoding throws.
                        if (fileReader.getContent() != null)
                            fileReader.getContent().dispose();
                    }
                    crossRefTable.setStreamMode(true);
                }
            }
            // getCrypto is called for its caching: it builds the encryption lookup from the
            // trailer that is now final.
            crossRefTable.getCrypto();
            crossRefTable.getTrailer();
        }
        catch(ClassCastException ex)
        {
            throw new SerializationException(ex.getMessage());
        }
        finally
        {
            stream.getContext().setSealed(true);
        }
    }

    /**
     * Expects the reader at the "xref" keyword, whose 4 characters it skips. It then reads
     * subsection headers (start and count) followed by entry rows, until "trailer" or the end of
     * the reader. Each entry goes through registerEntry. The trailer dictionary is then parsed
     * into the existing trailer object.
     */
    private static void parseClassicXref(ByteReader stream, BlockInfo crossRefTable)
    {
        NodeEncoder tokens = PdfObjectFactory.createEncoder();
        stream.reset();
        char[] xrefKeyword = new char[4];
        stream.readChars(xrefKeyword, 0, 4);
        stream.reset();
        while (!"trailer".equals(stream.readString(7)) && stream.getPosition() != stream.getLength())
        {
            long prevPos = stream.getPosition();
            PdfObject start2 = PdfObjectFactory.createBlank(10);
            PdfObject count2 = PdfObjectFactory.createBlank(10);
            NodeEncoder token = PdfObjectFactory.createEncoder();
            PdfObject[] startHolder = new PdfObject[]{start2};
            token.writeTokens(stream, startHolder);
            start2 = startHolder[0];
            PdfObject[] countHolder = new PdfObject[]{count2};
            token.writeTokens(stream, countHolder);
            count2 = countHolder[0];
            stream.reset();
            int count = ((PdfNumber) count2).intValue();
            int start = ((PdfNumber) start2).intValue();
            // Records where this subsection's rows begin; a later subsection overwrites it.
            crossRefTable.setEntriesStart(stream.getPosition());
            for (int i = 0; i < count; i++)
            {
                long position = stream.getPosition();
                char[] entry = new char[18];
                stream.readChars(entry, 0, 18);
                stream.reset();
                XRefEntry crossReferenceEntry = new XRefEntry();
                try
                {
                    // An entry that fails to parse moves the reader back to its first byte and
                    // ends this subsection early.
                    crossReferenceEntry.parseEntry(entry, start + i);
                }
                catch(RuntimeException ex)
                {
                    stream.seek(position, 0);
                    break;
                }
                // Object 0 is not registered because the writers add their own free head entry.
                if (crossReferenceEntry.getObjectNumber() != 0)
                    registerEntry(crossReferenceEntry, crossRefTable);
            }
            stream.reset();
            char[] xref3 = StringHelper.toCharArray(stream.readString(18));
            // Lookahead: rows beyond the declared count are still accepted while their text keeps
            // the shape of an entry row.
            if (isXrefEntryLine(xref3))
            {
                int c = count;
                while (true)
                {
                    long position = stream.getPosition();
                    stream.reset();
                    XRefEntry crossReferenceEntry = new XRefEntry();
                    try
                    {
                        crossReferenceEntry.parseEntry(xref3, c);
                    }
                    catch(SystemException ex)
                    {
                        stream.seek(position, 0);
                        break;
                    }
                    registerEntry(crossReferenceEntry, crossRefTable);

                    stream.seek(18, 1);
                    stream.reset();
                    xref3 = StringHelper.toCharArray(stream.readString(18));
                    if (isXrefEntryLine(xref3))
                    {
                        if (crossReferenceEntry.getObjectNumber() != 0)
                            c++;
                    }
                    else
                        break;
                }
            }
            // If the reader has not moved, one byte is skipped so the loop cannot repeat forever
            // on input it cannot read.
            if (stream.getPosition() == prevPos)
            {
                stream.readByte();
            }
        }

        // Skips the 7 characters of the "trailer" keyword.
        stream.readChars(new char[7], 0, 7);
        PdfObject trailer0 = crossRefTable.trailer;
        PdfObject tmpTrailer = crossRefTable.trailer.getEntry("ID");
        // At the end of the reader there is no dictionary to parse, so the trailer keeps its
        // current contents.
        if (stream.getPosition() != stream.getLength())
        {
        PdfObject[] trailerHolder = new PdfObject[]{trailer0};
        tokens.writeTokens(stream, trailerHolder);
        trailer0 = trailerHolder[0];
        }
        PdfDictionary trailerDictionary = trailer0.asDictionary();
        // A missing ID is restored from the previous trailer. An ID whose first element's text
        // fails isValidId is also replaced, and an empty ID array is checked as empty text.
        if (!trailerDictionary.hasEntry("ID") && tmpTrailer != null)
            trailerDictionary.putValue("ID", tmpTrailer);
        else if (trailer0.asDictionary().hasEntry("ID") && tmpTrailer != null)
        {
            ArrayNode tmpTrailer2 = trailerDictionary.getValueOf("ID").toArray();
            String tm = tmpTrailer2.getCount() > 0 ? tmpTrailer2.get(0).asText().getString() : "";
            if (!ByteCharHelper.isValidId(tm)) trailerDictionary.putEntry("ID", tmpTrailer);
        }
        // Turns classic mode on, which removes Type from the trailer.
        crossRefTable.setStreamMode(false);
    }

    /**
     * Scans backwards for a cross-reference table or stream.
     *
     * @param stream  reader
     * @param startp  offset that is not accepted as a startxref target
     * @param start   position the backward scan starts at
     * @param end     position the scan stops at
     * @param xrefs   offsets of xref sections already read
     * @return whether one was found; the reader is left at its position
     */
    private static boolean findXrefOffset(ByteReader stream, long startp, long start, long end, ObjectList xrefs)
    {
        NodeEncoder encoder = PdfObjectFactory.createEncoder();
        boolean result = false;
        long position = stream.getPosition();

        // Moves down one byte at a time from start until it reaches end, stopping at the first
        // accepted candidate.
        while (start > end)
        {
            stream.seek(start, 0);
            byte symbol = stream.peekByte();
            // The number after a "startxref" marker is a candidate offset. It is rejected when
            // negative, at or past the end, equal to startp, or already read. It is accepted only
            // if "xref" begins there.
            if (symbol == 's' && "startxref".equals(stream.readString(9)))
            {
                stream.seek(stream.getPosition() + 9 + 1, 0);
                PdfObject[] offsetHolder = new PdfObject[] {PdfObjectFactory.createBlank(10)};
                encoder.writeTokens(stream, offsetHolder);
                PdfNumber offsetToRead = offsetHolder[0].asNumber();
                long xrefPos = offsetToRead.getLongValue();
                if (!(xrefPos > stream.getLength() || xrefPos == startp || containsOffset(xrefs, xrefPos)
                        || xrefPos >= stream.getLength() || xrefPos < 0))
                {
                    stream.seek(xrefPos, 0);
                    String xref2 = stream.readString(4);
                    if ("xref".equals(xref2))
                    {
                        position = xrefPos;
                        result = true;
                        break;
                    }
                }
            }
            // A literal "xref" is accepted at the scan position unless the offset after it was
            // already read. It is also rejected when the 9 characters starting 5 bytes back read
            // "startxref", which means it is that marker's tail.
            if (symbol == 'x')
            {
                String xref2 = stream.readString(4);
                if ("xref".equals(xref2))
                {
                    if (!containsOffset(xrefs, stream.getPosition()))
                    {
                        stream.seek(stream.getPosition() - 5, 0);
                        if (!"startxref".equals(stream.readString(9)))
                        {
                            position = start;
                            result = true;
                            break;
                        }
                    }
                }
            }
            // "/XRef" marks a stream dictionary. The code steps back one byte at a time to the
            // digits of an object header and accepts the position after the header unless that
            // offset was already read. The outer scan ends after this search either way.
            if (symbol == '/' && StringHelper.concatStrings("/", "XRef").equals(stream.readString(5)))
            {
                CosIndirectObject obj2 = new CosIndirectObject();
                result = false;
                boolean leaveEx = false;
                int gen1 = 0;
                int id1 = 0;
                while (!result && !leaveEx)
                {
                    stream.seek(-1, 1);
                    if (ByteCharHelper.isDigit(stream.peek()))
                    {
                        long pos = stream.getPosition();
                        stream.reset();
                        int[] gen = new int[]{gen1};
                        int[] id = new int[]{id1};
                        boolean hasHeader = obj2.parseObjectHeader(stream, true, gen, id);
                        gen1 = gen[0];
                        id1 = id[0];
                        if (hasHeader)
                        {
                            if (containsOffset(xrefs, stream.getPosition()))
                            {
                                leaveEx = true;
                                continue;
                            }
                            position = stream.getPosition();
                            result = true;
                        }
                        else
                        {
                            stream.seek(pos, 0);
                        }
                    }
                }
                break;
            }
            start--;
        }
        // The reader ends up at the found position, or back where it was when nothing matched.
        stream.seek(position, 0);
        return result;
    }

    /**
     * For each object number not yet cached as an object stream, the object with generation 0 is
     * loaded and cached as an ObjectStream. Any failure is swallowed, so one unreadable stream
     * does not stop the rest.
     */
    private static void loadMissingObjects(BlockInfo table, ObjectList toRead)
    {
        for(Object obj: toRead)
        {
            int i = (Integer) obj;
            if (table.getXref().getObjectStream(i) == null)
                try
                {
                    PdfStringModel obj0 = table.getXref().getObject(i, 0);
                    if (obj0 != null)
                    {
                        ObjectStream objectStream = PdfObjectFactory.createObjectStream(obj0);
                        table.getXref().cacheObjectStream(objectStream);
                    }
                }
                catch (Exception ex)
                {
                    // streams that cannot be loaded are skipped
                }
        }
    }

    /**
     * Tests the first 17 characters for ten digits, a space, five digits and a space. Example:
     * "0000000017 00000 n" passes. The 18th character is not checked.
     */
    private static boolean isXrefEntryLine(char[] line)
    {
        int[] i = new int[]{0};
        if (!readDigits(line, i, 10))
        {
            return false;
        }
        if (line[i[0]++] != ' ')
        {
            return false;
        }
        if (!readDigits(line, i, 5))
        {
            return false;
        }
        if (line[i[0]] != ' ')
        {
            return false;
        }

        return true;
    }

    /**
     * Renders classic rows. The free head entry is added and the list sorted, then the entries are
     * split into chains of consecutive numbers. Each chain gets a "first count" header followed by
     * its rows. offset[0] receives the length of the first header, before its line break. The head
     * entry is removed again, so the caller's list is left sorted and otherwise unchanged.
     */
    static String buildXrefTable(ObjectList entrys, long baseOffset, int[] offset)
    {
        StringBuilder xrefString = new StringBuilder();
        long next = 0;
        XRefEntry freeEntry = new XRefEntry();
        freeEntry.setInUseFlag(1);
        freeEntry.setObjectNumber(0);
        freeEntry.setOffset(0);
        freeEntry.setGeneration(MAX_GENERATION);
        entrys.addItem(freeEntry);
        boolean first = true;
        entrys.sort(new XRefEntry.XRefEntryComparator());
        ObjectList chains = new ObjectList();
        chains.addItem(new ObjectList());
        int chain = 0;
        for (int i = 0; i < entrys.size(); )
        {
            ObjectList currChain = ((ObjectList) chains.getItem(chain));
            XRefEntry entry = (XRefEntry) entrys.getItem(i);
            currChain.addItem(entry);
            // Each free entry's offset is set to the number of the previous free entry in the same
            // chain, with 0 for the first. Example: free entries 0 and 3 in one chain get offsets
            // 0 and 0, and next ends at 3.
            if (entry.getInUseFlag() == 1)
            {
                entry.setOffset((int) next);
                next = entry.getObjectNumber();
            }
            i++;
            // A gap in the numbers starts a new chain and clears the free link. Example: objects
            // 0, 1, 2 and 5 produce "0 3" with three rows, then "5 1" with one row, and offset[0]
            // becomes 3.
            if (i < entrys.size() &&
                    (entry.getObjectNumber() + 1) != ((XRefEntry) entrys.getItem(i)).getObjectNumber())
            {
                chain++;
                chains.addItem(new ObjectList());
                next = 0;
            }
        }
        offset[0] = 0;
        for (Object currentObject: chains)
        {
            ObjectList currChain = (ObjectList) currentObject;
            xrefString.append(Int32Helper.formatDefault(((XRefEntry) currChain.getItem(0)).getObjectNumber()))
                    .append(" ").append(currChain.size());
            if (first)
            {
                offset[0] = xrefString.length();
                first = false;
            }
            xrefString.append("\r\n");
            for (Object chainObject: currChain)
            {
                XRefEntry entry = (XRefEntry) chainObject;
                // Rows for objects above 0 include baseOffset through formatWithOffset; the head
                // row uses plain format.
                xrefString.append(entry.getObjectNumber() > 0 ? entry.formatWithOffset(baseOffset) : entry.format());
            }
        }
        entrys.removeItem(freeEntry);
        return xrefString.toString();
    }

    /**
     * A null list counts as empty. Items must be Long, or the cast fails.
     */
    private static boolean containsOffset(ObjectList xrefs, long offset)
    {
        boolean result = false;
        if (xrefs == null) return result;
        for (Object obj: xrefs)
        {
            if (((Long) obj).longValue() == offset) result = true;
        }
        return result;
    }

    /**
     * If the table already holds the entry, it is not added again; instead its object-stream
     * number is loaded through loadMissingObjects and its index is set to 0. A new entry goes into
     * both the table and xrefEntries. An OutOfMemoryError from the list is rethrown with the list
     * size as its message and the same stack trace.
     */
    private static void registerEntry(XRefEntry entry, BlockInfo table)
    {
        boolean exist = false;
        // Local and fresh on every call, so it holds at most one stream number.
        ObjectList toRead = new ObjectList();

        if (table.getXref().getXrefTable().containsValue(entry))
        {
            exist = true;
            int num = entry.getStreamObjectNumber();
            if (num != 0 && !toRead.contains(num)) toRead.addItem(num);
        }

        for(Object obj: toRead)
        {
            int i = (Integer) obj;
            if (entry.getStreamObjectNumber() == i)
            {
                entry.setIndexInStream(0);
            }
        }

        if (!exist)
            table.getXref().getXrefTable().addValue(entry);
        loadMissingObjects(table, toRead);

        if (!exist)
        {
            try
            {
                table.xrefEntries.add(entry);
            }
            catch (OutOfMemoryError ex)
            {
                OutOfMemoryError ex2 = new OutOfMemoryError(table.xrefEntries.size() + " ");
                ex2.setStackTrace(ex.getStackTrace());
                throw ex2;
            }
        }
    }

    public final PdfStringModel getXrefStream()
    {
        return xrefStreamObject;
    }

    @Override
    public final NodeEncoder getEncoder()
    {
        // The writer must match the mode, because each writer produces a different section format.
        return isStreamMode()
                       ? new StreamXrefWriter()
                       : new ClassicXrefWriter();
    }

    @Override
    public final CosDocument getParentDocument()
    {
        return this;
    }

    final void setEntriesStart(long value)
    {
        entriesStart = value;
    }

    public final void setBaseOffset(long value)
    {
        baseOffset = value;
    }

    @Override
    public final TypeInfo getHeader()
    {
        return isStreamMode()
                       ? streamWriterType
                       : classicWriterType;
    }

    @Override
    public final PdfDictionary getTrailer()
    {
        // Despite its name, returns the trailer's Encrypt entry unwrapped to a dictionary. It
        // returns null when the key is absent or unwrapping yields null.
        if (getError().hasEntry("Encrypt"))
        {
            PdfObject encrypt = ObjectUtils.unwrapValue(getError().getValueOf("Encrypt"));
            if (encrypt != null)
                return encrypt.asDictionary();
        }
        return null;
    }

    @Override
    public final Object getValue()
    {
        return trailer;
    }

    final void setXrefOffset(long value)
    {
        xrefOffset = value;
    }

    @Override
    public final int typeCode()
    {
        return 11;
    }

    @Override
    protected final PdfObject createEmpty()
    {
        // The new instance shares this object's XRefTable, but starts with an empty trailer and an
        // empty entry list.
        return new BlockInfo(this);
    }

    /**
     * Any negative value, including the initial -1, makes the writers print xrefOffset after
     * startxref instead.
     */
    public final long getStartXrefValue()
    {
        return startXrefValue;
    }

    @Override
    public final long getOffset()
    {
        return xrefOffset;
    }

    @Override
    public final PdfDictionary getError()
    {
        return trailer;
    }

    public final long getBaseOffset()
    {
        return baseOffset;
    }

    @Override
    public final XRefTable getXref()
    {
        return documentStore;
    }

    @Override
    public final int getType2()
    {
        return 11;
    }

    @Override
    public final void setValue(Object value)
    {
        trailer = (PdfDictionary) value;
    }

    @Override
    public final DictLookup getCrypto()
    {
        // Built once from the trailer and reused afterwards; parseDocument triggers it after a
        // successful read.
        if (cachedDocument == null)
        {
            cachedDocument = PdfObjectFactory.createEncryption(sourceDocument, getError(), null);
        }
        return cachedDocument;
    }

    public final boolean isStreamMode()
    {
        return streamMode;
    }

    @Override
    public final boolean accepts(byte[] header)
    {
        boolean result = false;
        if (ByteCharHelper.containsString(header, "%%EOF"))
        {
            result = true;
        }
        return result;
    }

    @Override
    public final boolean acceptsReader(ByteReader stream)
    {
        // Peeks only 5 bytes, so a match needs "%%EOF" exactly at the reader's position.
        return accepts(stream.peekBytes(5));
    }

    static class StreamXrefWriter implements NodeEncoder
    {
        /**
         * Adds an entry for the stream object itself and registers that object with the document.
         * It packs all entries with buildXrefStream and writes the object, recording where it
         * landed. It then writes the startxref value and the end marker. The context stays
         * unsealed until the finally block.
         */
        private static void writeStreamXref(ByteWriter stream, PdfObject xref, boolean calculateLength,
                                            long[] xrefOffset)
        {
            try
            {
                String ser;
                BlockInfo table = (BlockInfo) xref;
                NodeEncoder tokens;
                tokens = PdfObjectFactory.createEncoder();
                ser = PdfUtils.repeatChar('\n', 1);

                stream.writeString("\r\n");
                XRefEntry xrefStreamEntry = new XRefEntry();
                xrefStreamEntry.setInUseFlag(0);
                // The stream takes the object number given by getObjectNumberBase, with generation
                // 0.
                xrefStreamEntry.setObjectNumber(table.getXref().getObjectNumberBase());
                xrefStreamEntry.setGeneration(0);
                table.xrefStreamObject = PdfObjectFactory.createIndirectObject(table.sourceDocument, xrefStreamEntry.getObjectNumber(),
                                                                                     xrefStreamEntry.getGeneration());
                table.sourceDocument.getXref().addObject(table.getXrefStream());
                // Its offset is recorded before writing and added to the list first, so the
                // stream's own row describes it.
                xrefStreamEntry.setOffset(stream.getPosition());
                table.xrefEntries.addItem(xrefStreamEntry);
                LazyStream streamObject =
                        (LazyStream) PdfObjectFactory.createObject(9, 
                                                                         Types.castTo(table, CosDocument.class));
                PdfDictionary dictionary = table.getError();
                PdfStream stream1 = buildXrefStream(table.xrefEntries, dictionary, table.getBaseOffset());
                streamObject.setValue(stream1);
                table.getXrefStream().setValue(streamObject);
                stream.getContext().setSealed(false);
                long[] xrefOffset2 = new long[]{0};
                // writeWithLengths reports the position of the written object, which becomes
                // xrefOffset and entriesStart.
                tokens.writeWithLengths(stream, table.getXrefStream(), xrefOffset2);
                table.setXrefOffset(xrefOffset2[0]);
                table.setEntriesStart(table.getOffset());
                // buildXrefStream added baseOffset to this entry, so subtracting it gives the
                // plain position back. That position must equal the recorded xrefOffset, or the
                // method throws.
                xrefStreamEntry.setOffset(xrefStreamEntry.getOffset() - table.getBaseOffset());
                if (table.getOffset() != xrefStreamEntry.getOffset())
                {
                    throw new InvalidStateException("Offset of the trailer is changed after serialization.");
                }
                stream.writeString(PdfUtils.concatStrings("startxref", ser));
                tokens.write(stream,
                              table.getStartXrefValue() < 0 ? PdfObjectFactory.createObject(10,
                                                                                                                 Long.valueOf(
                                                                                                                         table.getOffset()))
                                      : PdfObjectFactory.createObject(10, Long.valueOf(table.getStartXrefValue())));
                stream.writeString(PdfUtils.concatStrings(ser, "%%EOF"));
                if (calculateLength)
                {
                    xrefOffset[0] = table.getOffset();
                }
            }
            catch (SystemException ex)
            {
                // A SystemException is rethrown wrapped in a new SystemException.
                throw new SystemException(ex);
            }
            finally
            {
                stream.getContext().setSealed(true);
            }
        }

        @Override
        public void writeWithLengths(ByteWriter stream, PdfObject xref, long[] xrefOffset)
        {
            // Cleared first, so the caller sees 0 if writing throws before the offset is stored.
            xrefOffset[0] = 0;
            writeStreamXref(stream, xref, true, xrefOffset);
        }

        @Override
        public void write(ByteWriter stream, PdfObject xref)
        {
            writeStreamXref(stream, xref, false, new long[]{0});
        }

        @Override
        public void writeTokens(ByteReader stream, PdfObject[] xrefs)
        {
            // Parsing is the same for both writers; parseDocument decides the format from the
            // bytes it finds.
            try
            {
                stream.getContext().setSealed(false);
                BlockInfo.parseDocument(stream, xrefs[0]);
            }
            finally
            {
                stream.getContext().setSealed(true);
            }
        }
    }

    public static class ClassicXrefWriter implements NodeEncoder
    {

        @Override
        public void writeWithLengths(ByteWriter stream, PdfObject xref, long[] xrefOffset)
        {
            xrefOffset[0] = 0;
            writeClassicXref(stream, xref, true, xrefOffset);
        }

        @Override
        public void write(ByteWriter stream, PdfObject xref)
        {
            writeClassicXref(stream, xref, false, new long[]{0});
        }

        @Override
        public void writeTokens(ByteReader stream, PdfObject[] xrefs)
        {
            try
            {
                stream.getContext().setSealed(false);
                BlockInfo.parseDocument(stream, xrefs[0]);
            }
            finally
            {
                stream.getContext().setSealed(true);
            }
        }

        /**
         * @param stream           output
         * @param xref             cross-reference table
         * @param calculateXrefLen whether the xref offset is stored in xrefOffset
         */
        public void writeClassicXref(ByteWriter stream, PdfObject xref, boolean calculateXrefLen,
                                     long[] xrefOffset)
        {
            String xrefDataTable;
            NodeEncoder tokens;
            try
            {
                stream.getContext().setSealed(false);
                BlockInfo table = (BlockInfo) xref;
                tokens = PdfObjectFactory.createEncoder();
                String ser = PdfUtils.repeatChar('\n', 1);

                // Taken before the keyword is written, so startxref points at "xref" itself.
                table.setXrefOffset(stream.getPosition());
                stream.writeString(StringHelper.concatStrings("xref", ser));
                int[] offsetO = new int[]{0};
                xrefDataTable = BlockInfo.buildXrefTable(table.xrefEntries, table.getBaseOffset(), offsetO);
                long offset = offsetO[0];
                // Adds the length of the first subsection header, as returned by buildXrefTable,
                // to the position after the keyword.
                table.setEntriesStart(stream.getPosition() + offset);
                stream.writeString(xrefDataTable);
                stream.writeString(PdfUtils.concatStrings("trailer", ser));

                // Size must be updated before the trailer is written below; it is based on the
                // shared table's count, not on xrefEntries.
                table.getError().putEntry("Size", PdfObjectFactory.createInt(table.getXref()
                                                                                     .getEntryCount() + 1)); // +1 for 0 entry
                tokens.write(stream, (PdfObject) table.getValue());
                stream.writeString(PdfUtils.concatStrings(ser, "startxref", ser));
                tokens.write(stream,
                             table.getStartXrefValue() < 0 ? PdfObjectFactory.createObject(10,
                                                                                                                Long.valueOf(
                                                                                                                        table.getOffset()))
                                     : PdfObjectFactory.createObject(10, Long.valueOf(table.getStartXrefValue())));
                stream.writeString(PdfUtils.concatStrings(ser, "%%EOF", ser));

                if (calculateXrefLen) xrefOffset[0] = table.getOffset();
            }
            catch (ClassCastException e)
            {
                // A failed cast of xref to BlockInfo becomes a SerializationException.
                throw new SerializationException(e.getMessage());
            }
            finally
            {
                stream.getContext().setSealed(true);
            }
        }
    }
}
