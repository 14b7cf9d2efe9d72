/*
 * Loads a RIFF-chunked drawing document into a Scene tree. The source is either a bare RIFF stream
 * or a zip archive whose main entry holds the RIFF data. For an archive, load first opens the
 * extra data streams and colour profiles. It then checks the header and walks chunks recursively
 * through parseAll and readRecord. LIST chunks become nested sub-streams (some zlib-inflated), and
 * tagged records are parsed by registered converters and attached to the current Node2. The first
 * page is parsed at once; later pages are stored as PageEntry offsets and parsed on demand by
 * loadPage. releaseResources disposes every stream the loader opened.
 */
package app.format.binary;

import app.array2.ByteConverter;
import app.array2.Disposable;
import app.array2.Log2;
import app.array2.StringUtils2;
import app.collections2.HashDictionary;
import app.collections2.MapEntry;
import app.collections2.ResizableList;
import app.convert2.ConverterRegistry2;
import app.convert2.TagRegistry;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import app.dicom.element.SectionHandler;
import app.dicom.element.TransformOp;
import app.file.ByteSink;
import app.file.ByteStream;
import app.file.LineReader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Entity;
import BelmeVia.ILil.BelmeVia.Ilii.image.IndexedBlock;
import BelmeVia.ILil.BelmeVia.Ilii.image.Marker;
import BelmeVia.ILil.BelmeVia.Ilii.image.Node2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Pivot;
import BelmeVia.ILil.BelmeVia.Ilii.image.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Scene;
import app.stream.ZlibStream;
import app.util.primitive.IntArrayList;
import app.version.DictLookup;
import archive.tree.ArchiveTree;
import css.values.Copyable;
import app.arrays.TypeUtil;
import image.png.settings.FontHolder;
import psd.error.ArgumentException;

public final class RiffDocumentLoader extends DisposableResource {

    /**
     * Remembers where an unparsed page's bytes live, so loadPage can later reopen that range of
     * the shared reader with the same object-size table. copy, clone and duplicate all make a
     * shallow copy: the reader, Pivot and objectIds array references are shared, not duplicated.
     */
    public static class PageEntry extends Copyable<PageEntry> implements Cloneable {
        private BinaryReader stream;

        private int size;

        private long offset;

        private Pivot pageInfo;

        private int[] objectIds;

        public PageEntry() {
        }

        public final BinaryReader getStream() {
            return stream;
        }

        public final void setStream(BinaryReader value) {
            stream = value;
        }

        public final void setSize(int value) {
            size = value;
        }

        public final long getOffset() {
            return offset;
        }

        public final void setOffset(long value) {
            offset = value;
        }

        public final Pivot getPageInfo() {
            return pageInfo;
        }

        public final void setPageInfo(Pivot value) {
            pageInfo = value;
        }

        public final int[] getObjectIds() {
            return objectIds;
        }

        public final void setObjectIds(int[] value) {
            objectIds = value;
        }

        /**
         * Copies every field by reference into the given entry; the int array is not cloned.
         */
        public void copyTo(PageEntry copy) {
            copy.stream = stream;
            copy.size = size;
            copy.offset = offset;
            copy.pageInfo = pageInfo;
            copy.objectIds = objectIds;
        }

        @Override
        public void copyFrom(Object target) {
            ((PageEntry) target).copyTo(this);
        }

        @Override
        public Object duplicate() {
            return copy();
        }

        @Override
        public Object clone() {
            return copy();
        }

        /**
         * Two entries are equal only when each field is the same reference or the same primitive
         * value, so two separately built entries with equal-content arrays are not equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof PageEntry))
                return false;

            final PageEntry value = (PageEntry) obj;
            if ((((value.stream == stream) && (value.size == size)) && (value.offset == offset)) && (value.pageInfo == pageInfo) && (value.objectIds == objectIds)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        public PageEntry copy() {
            final PageEntry copy = new PageEntry();
            copyTo(copy);
            return copy;
        }
    }

    /**
     * Created fresh by parseStream; stays null until load reaches that point.
     */
    private Scene root;

    /**
     * Zero until a header or a version chunk sets it; parseStream refuses to run while it is zero.
     */
    private int version;
    /**
     * Set alongside version when a version chunk is read: 32 for versions of 600 and above,
     * otherwise 16.
     */
    private int unitSize;

    /**
     * Colour profile streams keyed by folder name under color/profiles/, filled only for archive
     * sources.
     */
    private final DictLookup profiles = new DictLookup();

    /**
     * Streams that must outlive a parse because page entries or parsed elements may still read
     * from them; all are disposed in releaseResources.
     */
    private final ResizableList<Disposable> openResources = new ResizableList<>();

    private final TagRegistry tags = new TagRegistry();
    /**
     * Page entries keyed by the Pivot index parsed from each page chunk.
     */
    private final HashDictionary<Integer, PageEntry> pages = new HashDictionary<>();
    /**
     * External data streams from the archive's data file list, in list order; a record's object
     * number in readRecord indexes this list.
     */
    private final ResizableList<BinaryReader> streams = new ResizableList<>();

    /**
     * The most recent inflated sub-stream; it is disposed when the next one replaces it.
     */
    private ByteStream lastStream = null;

    private final ByteStream source;
    /**
     * One of Unknown, Archive or Stream, decided once in the constructor from the first four
     * bytes.
     */
    private final int sourceType;
    private FontHolder owner;


    private static final int Unknown = -1;
    private static final int Archive = 0;
    private static final int Stream = 1;

    public RiffDocumentLoader(ByteStream source, FontHolder owner) {
        // readSignature peeks without consuming, so the source position is unchanged when load
        // runs later.
        sourceType = readSignature(source);
        this.source = source;
        this.owner = owner;
    }

    /**
     * Returns true only when the signature is recognised, the RIFF header parses and its version
     * byte maps to a positive version. The source position is restored in all cases, and any
     * runtime error counts as unsupported.
     */
    public static boolean isSupported(ByteStream source) {
        try {
            int type = readSignature(source);

            if (type < 0) {
                return false;
            }

            final long start = source.position2();
            BinaryReader reader = null;
            try {
                reader = openSource(type, source, true);

                final int version[] = new int[]{0};
                if (!readHeader(reader, version)) {
                    return false;
                }

                if (version[0] <= 0) {
                    return false;
                }
                return true;
            } finally {
                source.setPosition(start);
                if (reader != null) {
                    reader.dispose();
                }
            }
        } catch (RuntimeException ex) {
            return false;
        }
    }

    /**
     * Reads four bytes as a little-endian int and steps back, so the caller sees the stream where
     * it started. For example, the bytes 50 4B 03 04 give 0x04034B50 and select Archive.
     */
    private static int readSignature(ByteStream source) {
        byte header[] = new byte[4];
        source.readBytes(header, 0, header.length);

        source.setPosition(source.position2() - 4);

        int sig = (((header[3] & 0xFF) << 24) | ((header[2] & 0xFF) << 16)
                | ((header[1] & 0xFF) << 8) | (header[0] & 0xFF));

        // zip local file header
        if (sig == 0x04034B50) {
            return Archive;
        // "RIFF"
        } else if (sig == 0x46464952) {
            return Stream;
        } else {
            return Unknown;
        }
    }

    /**
     * Covers the next size bytes of the reader's source. When buffered is false, it returns a
     * SubStream view and leaves the position as is. When true, it inflates that range through
     * ZlibStream into an in-memory ByteSink rewound to zero, and moves the parent source to just
     * past the range so the caller continues after the compressed bytes.
     */
    private static ByteStream openSubStream(BinaryReader reader, int size, boolean buffered) {
        final long start = reader.getSource().position2();

        final SubStream stream = new SubStream(reader.getSource(), reader.getSource().position2(), reader.getSource().position2() + size);
        if (!buffered) {
            return stream;
        }

        finally_1:
        {
            final ByteSink sink = new ByteSink();
            finally_0:
            {
                try {
                    byte buffer[] = new byte[1024];
                    final ZlibStream inflateStream = new ZlibStream(stream, 1);

                    finally_00:
                    {
                        try {
                            int count = 0;
                            while ((count = inflateStream.readBytes(buffer, 0, buffer.length)) > 0) {
                                sink.write(buffer, 0, count);
                            }
                        } finally {
                            inflateStream.dispose();
                        }
                    }
                } finally {
                    stream.dispose();
                }
            }

            reader.getSource().setPosition(start + size);
            sink.setPosition(0);
            return sink;
        }
    }

    /**
     * Maps the header's version character to a version number. A byte of 32 gives 300, bytes 49 to
     * 57 give 100 to 900 (e.g. 53 → 5 → 500), bytes 65 and up give (v − 55) × 100 (65 → 1000), and
     * anything else, including 48 and 58 to 64, gives 0.
     */
    private static int versionFromByte(byte value) {
        int v = 0xFF & value;
        if (v == (byte) 32) {
            return 300;
        } else if (v < 49) {
            return 0;
        }

        if (v < 58) {
            v -= 48;
        } else if (v < 65) {
            return 0;
        } else {
            v -= 55;
        }
        return v * 100;
    }

    /**
     * For an archive, prefers the root.dat entry and falls back to riffdata.cdr; the archive tree
     * is disposed once the entry is open. dispose is passed through to the BinaryReader. Unknown
     * types return null, and callers must check for that.
     */
    private static BinaryReader openSource(int sourceType, ByteStream source, boolean dispose) {
        if (sourceType < 0) {
            return null;
        }

        if (sourceType == RiffDocumentLoader.Archive) {
            ArchiveTree tree = new ArchiveTree(source);
            finally_0:
            {
                try {
                    String stream = "content\\riffdata.cdr";
                    if (tree.containsEntry("content\\root.dat")) {
                        stream = "content\\root.dat";
                    }
                    return new BinaryReader(tree.openEntry(stream), dispose);
                } finally {
                    tree.dispose();
                }
            }
        } else if (sourceType == RiffDocumentLoader.Stream) {
            return new BinaryReader(source);
        }
        return null;
    }

    /**
     * Reports its result through the single-element version array; it is set to −1 first, so a
     * failed check leaves −1. 1179011410 is the same value as the "RIFF" constant 0x46464952 in
     * readSignature, read as a little-endian int.
     */
    private static boolean readHeader(BinaryReader reader, int[] version) {
        version[0] = -1;
        int sig = reader.readInt();
        if (sig != 1179011410) {
            return false;
        }

        // discard length
        reader.readInt();

        int fourcc = reader.readUInt24();
        if (fourcc != 5391427) {
            return false;
        }

        byte b = reader.readByte();
        version[0] = RiffDocumentLoader.versionFromByte(b);
        return true;
    }

    public final void setVersion(int value) {
        version = value;
    }

    public final Scene getRoot() {
        return root;
    }

    /**
     * Reads one chunk: a four-byte key, then a four-byte size counted from the end of the size
     * field. It either descends into a LIST or RIFF body or hands a tagged record to its
     * converter. It always finishes with the reader at the chunk end. It returns false on a bad
     * size or a failed sub-check, and true at end of stream.
     */
    public final boolean readRecord(BinaryReader reader, Element2 parent, int[] objref) {
        BinaryReader recordReader = reader;

        // Records attach to a Node2: the parent itself when it is one, otherwise the parent's own
        // parent.
        Node2 node = (Node2) (TypeUtil.isInstance(parent, Node2.class) ? parent : parent.getParent());

        try {
            // Skips zero padding bytes between chunks; reaching the end while skipping means no
            // more records.
            do {
                if (reader.atEnd()) {
                    return true;
                }
            } while ((reader.readByte() & 0xFF) == 0);

        } catch (RuntimeException ex) {
            Log2.log(ex);
            throw ex;
        }

        if (reader.atEnd()) {
            return true;
        }

        // Steps back one byte so the non-zero byte just consumed is read again as the first byte
        // of the key.
        reader.getSource().seek(-1, 1);

        int key = reader.readInt();
        int size = reader.readInt();

        // With a non-empty object-size table, the size field is an index into that table rather
        // than a byte count. For example, size 2 with the table {16, 40, 8} becomes 8; an index
        // outside the table fails the record.
        if (objref != null) {
            if (objref.length > 0) {
                if ((size < 0) || (size >= objref.length)) {
                    return false;
                }
                size = objref[size];
            }
        }

        if (size < 0) {
            return false;
        }

        int name = 0;
        final long afterTagPosition = reader.getSource().position2();

        SELECTOR:
        {
            // "RIFF" or "LIST" chunk
            if ((key == 1179011410) || (key == 1414744396)) {
                name = reader.readInt();
                // For version 700 and later, a list with this name is redirected to the
                // tagged-record branch below by replacing the key with the name.
                if ((name == 1953264755) && (version >= 700)) {
                    key = name;
                }
                break SELECTOR;
            }
        }

        {
            if ((key == 1179011410) || (key == 1414744396)) {
                finally_0:
                {
                    // Lists nest under the most recent child node, when there is one, instead of
                    // the current node.
                    Node2 p = node.getLastNode();
                    if (p != null) {
                        node = p;
                    }

                    // The four name bytes were already consumed, so the body is four bytes shorter
                    // than size.
                    int dataSize = size - 4;
                    // This list's body is zlib-compressed. Its true data size is read from the
                    // stream, 12 bytes are skipped, and a fixed subname with values 1 and 4 must
                    // follow, or the record fails.
                    if (name == 1919970659) {
                        dataSize = reader.readInt();
                        reader.getSource().seek(12, 1);

                        int subname = reader.readInt();
                        if (subname != 1735282755) {
                            return false;
                        }

                        short high = reader.readShort();
                        if (high != 1) {
                            return false;
                        }
                        short minor = reader.readShort();
                        if (minor != 4) {
                            return false;
                        }
                    } else if (name == 1701273968) {
                        // A page chunk: its Pivot is parsed by TransformOp, added to the root, and
                        // recorded as a PageEntry at the current offset so loadPage can find it
                        // later.
                        final Pivot pivot = new Pivot();

                        final TransformOp parser = new TransformOp();
                        finally_00:
                        {
                            parser.parse(reader, this, pivot, 0);
                            root.appendChild(pivot);
                        }

                        final PageEntry entry = new PageEntry();

                        entry.setStream(reader);
                        entry.setSize(dataSize);
                        entry.setOffset(reader.getSource().position2());
                        entry.setPageInfo(pivot);
                        entry.setObjectIds(objref);
                        pages.add(pivot.getIndex(), entry.copy());
                        // The root revision is bumped each time a page is registered.
                        root.setRevision(root.getRevision() + 1);

                        // pages after the first one are parsed on demand by loadPage
                        if (pivot.getIndex() > 0) {
                            reader.getSource().seek(afterTagPosition + size, 0);
                            return true;
                        }
                    } else if (name == 543842927) {
                        // This list nests under the root's last node rather than the current one.
                        node = root.getLastNode();
                    } else if ((name == 544240231) || (name == 1735093868)) {
                        Logger2.log("group");
                    } else {
                        // When the name's low three bytes match the readHeader value, its top byte
                        // is the version character. This sets version and unitSize as the chunk is
                        // parsed again after parseStream rewinds.
                        final int subName = name & 16777215;
                        if ((subName == 5391427) || (subName == 7496803)) {
                            version = versionFromByte((byte) ((name & 4278190080L & 4294967295l) >> 24));
                            unitSize = (version >= 600) ? 32 : 16;
                        } else if ((name == 1952671094) || (name == 1953524835)) {
                            Logger2.log("Vector");
                        }
                    }

                    if (dataSize < 0) {
                        return false;
                    }

                    // Only the compressed list is inflated; every other list is read through a
                    // plain window of the parent stream.
                    boolean buffered = (name == 1919970659);
                    ByteStream source = RiffDocumentLoader.openSubStream(reader, dataSize, buffered);

                    openResources.add(source);

                    // Only inflated streams are ByteSinks, so each new one releases the previous
                    // one.
                    if (TypeUtil.isInstance(source, ByteSink.class)) {
                        if (lastStream != null) {
                            lastStream.dispose();
                        }
                        lastStream = source;
                    }

                    final BinaryReader subReader = new BinaryReader(source);

                    finally_01:
                    {
                        try {
                            if (!buffered) {
                                parseAll(subReader, node, objref);
                            } else {
                                // the rest of the chunk holds the object size table
                                int count = ((int) ((afterTagPosition + size) - reader.getSource().position2()));

                                IntArrayList list = new IntArrayList();

                                ByteStream subStream = RiffDocumentLoader.openSubStream(reader, count, true);
                                finally_000:
                                {
                                    try {
                                        byte intData[] = new byte[4];

                                        while (subStream.readBytes(intData, 0, 4) == 4) {
                                            list.add(ByteConverter.readIntValue(intData, 0));
                                        }
                                    } finally {
                                        subStream.dispose();
                                    }
                                }
                                parseAll(subReader, node, list.toArray());
                            }
                        } finally {
                            subReader.close();
                        }
                    }
                }
            } else {
                finally_1:
                {
                    final long posNodeData = reader.getSource().position2();
                    // Keys not known to the tag registry yield no element; the record is skipped
                    // by the seek below.
                    final Element2 rec = tags.find(key);
                    if (rec != null) {
                        rec.setOwner(root);

                        final SectionHandler converter = ConverterRegistry2.getConverter(rec);
                        if (converter != null) {
                            int length1 = size;
                            final int[] length = new int[]{length1};
                            // From version 1600, a 16-byte record can point elsewhere. It holds an
                            // object number and a length, and, when the number indexes a loaded
                            // external stream, a position in that stream where the converter reads
                            // instead.
                            if ((version >= 1600) && (length[0] == 16)) {
                                int objno = reader.readInt();
                                length[0] = reader.readInt();

                                if ((objno >= 0) && (objno < streams.size())) {
                                    int stmPosition = reader.readInt();

                                    recordReader = streams.get(objno);

                                    recordReader.getSource().seek(stmPosition, 0);
                                }
                            }

                            converter.parse(recordReader, this, rec, length[0]);
                        }
                    }

                    reader.getSource().seek(posNodeData + size, 1);

                    // Entity and Marker elements are parsed but not attached to the tree.
                    boolean apply = (rec != null)
                            && ((!TypeUtil.isInstance(rec, Entity.class) && !TypeUtil.isInstance(rec, Marker.class)));

                    if (apply) {
                        if (TypeUtil.isInstance(rec, Rect2.class)) {
                            node.insertChild(rec);
                        } else if (TypeUtil.isInstance(rec, IndexedBlock.class)) {
                            // An IndexedBlock goes into the first visible Node2 child, which is
                            // then hidden. The next IndexedBlock therefore goes to the following
                            // visible child, and the node itself takes the block once no visible
                            // child remains.
                            boolean setVisible = false;

                            ResizableList<Element2> children = node.getChildren();
                            final int childCount = children.size();
                            {
                                final ResizableList<Element2> childList = children;
                                final int startIndex = 0;
                                int endIndex = childCount;
                                int index = startIndex;
                                for (; index < endIndex; index++) {
                                    final Element2 item = childList.get(index);
                                    Node2 child = TypeUtil.asType(item, Node2.class);

                                    if ((child != null) && child.isVisible()) {
                                        child.appendChild(rec);
                                        child.setVisible(false);
                                        setVisible = true;
                                        break;
                                    }
                                }
                            }
                            if (!setVisible) {
                                node.appendChild(rec);
                            }
                        } else {
                            node.appendChild(rec);
                        }
                    }
                }
            }
        }
        // Repositions to the chunk end regardless of how many bytes the sub-parse or converter
        // consumed, so the next record starts at the right place.
        reader.getSource().seek(afterTagPosition + size, 0);
        return true;
    }

    public final boolean parseStream(BinaryReader reader) {
        // Zero means the header's version byte was not recognised.
        if (version == 0) {
            return false;
        }

        // Rewinds so the outer RIFF chunk, already checked by readHeader, is parsed again as a
        // normal record into a new root.
        reader.getSource().seek(0, 0);
        root = new Scene(owner);
        return parseAll(reader, root, null);
    }

    /**
     * Stops at the first record that fails, leaving the tree partly built.
     */
    public final boolean parseAll(BinaryReader reader, Node2 parent, int[] objref) {
        while (!reader.atEnd()) {
            if (!readRecord(reader, parent, objref)) {
                return false;
            }
        }
        return true;
    }

    public final DictLookup getProfiles() {
        return profiles;
    }

    /**
     * For an archive, it first opens the listed external data streams and the first file of each
     * colour profile folder, then restores the source position. It then reads the header, stores
     * its version and parses the whole stream. It returns false when the source type is unknown or
     * the header or any record fails.
     */
    public final boolean load() {
        final long start;
        int type = sourceType;
        if (type == RiffDocumentLoader.Archive) {
            start = source.position2();

            final ArchiveTree tree = new ArchiveTree(source);
            finally_00:
            {
                try {
                    ByteStream dataStream;

                    if (tree.containsEntry("content\\dataFileList.dat")) {
                        dataStream = tree.openEntry("content\\dataFileList.dat");

                        try {
                            LineReader listReader = null;
                            finally_000:
                            {
                                try {
                                    listReader = new LineReader(dataStream);
                                    while (!listReader.isEndOfStream()) {
                                        // Each line names an entry under content\data\; list order
                                        // fixes the object numbers used by readRecord.
                                        String line = StringUtils2.concat("content\\data\\", listReader.readLine());
                                        streams.add(new BinaryReader(tree.openEntry(line)));
                                    }
                                } finally {
                                    if (listReader != null) {
                                        listReader.dispose();
                                    }
                                }
                            }
                        } finally {
                            if (dataStream != null) {
                                dataStream.dispose();
                            }
                        }
                    }
                    String currentFolder;
                    ResizableList<String> entries;

                    ResizableList.ListEnumerator<String> it = tree.listChildren("color/profiles/", true).getEnumerator();
                    try {
                        while (it.hasNext()) {
                            currentFolder = it.next();

                            entries = tree.listChildren(StringUtils2.concat("color/profiles/", currentFolder, "/"), false);
                            // Empty folders are skipped, and a folder already present keeps its
                            // first profile.
                            if ((entries.size() > 0) && !profiles.containsKey(currentFolder)) {

                                profiles.add(currentFolder, new BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream(tree.openEntry(StringUtils2.concat("color/profiles/", currentFolder, "/", entries.get(0)))));
                            }
                        }
                    } finally {
                        if (TypeUtil.canCast(it, Disposable.class)) {
                            it.dispose();
                        }
                    }
                } finally {
                    tree.close();
                }
            }
            source.setPosition(start);
        }

        // The reader is opened with dispose false; the existing comment below explains why its
        // stream is kept.
        BinaryReader reader = openSource(sourceType, source, false);
        if (reader == null) {
            return false;
        }

        finally_1:
        {
            try {
                int version[] = new int[]{0};

                if (!readHeader(reader, version)) {
                    return false;
                }

                this.version = version[0];
                boolean result = parseStream(reader);

                if (source != reader.getSource()) {
                    // keep the unpacked stream alive until the loader is released
                    openResources.add(reader.getSource());
                }
                return result;
            } finally {
                reader.dispose();
            }
        }
    }

    public final int getVersion() {
        return version;
    }

    public final void setUnitSize(int value) {
        this.unitSize = value;
    }

    public final int getUnitSize() {
        return unitSize;
    }

    /**
     * Parses a deferred page into its Pivot, only once: a page that already has children returns
     * true without reading. Unknown ids throw, and an entry without page info returns false.
     */
    public final boolean loadPage(int pageId) {
        if (!pages.containsKey(pageId)) {
            throw new ArgumentException(StringUtils2.formatInvariant("PageId={0} not existing", pageId));
        }

        final PageEntry entry = pages.get(pageId);
        final Node2 parent = entry.getPageInfo();

        if (null == parent) {
            return false;
        }
        if (parent.getChildren().size() > 0) {
            return true;
        }

        // The shared reader may have moved since registration, so its stored offset is restored
        // before the page window is taken.
        entry.getStream().getSource().setPosition(entry.getOffset());
        final ByteStream pageSource = RiffDocumentLoader.openSubStream(entry.getStream(), entry.size, false);
        openResources.add(pageSource);
        final BinaryReader pageReader = new BinaryReader(pageSource);

        // Setting the page as the root's last node makes lists nested in the page, which attach to
        // a last node, resolve into it.
        root.setLastNode(parent);
        try {
            parseAll(pageReader, parent, entry.getObjectIds());
        } finally {
            pageReader.close();
        }
        return true;
    }

    public final TagRegistry getResourceTable() {
        return tags;
    }

    /**
     * Disposes the profiles, external streams, the readers behind each page, and the held
     * sub-streams, then the scene, before the base class releases its own.
     */
    @Override
    protected final void releaseResources() {
        for (MapEntry<String, BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream> profile : profiles) {
            profile.getValue().getStream().dispose();
            profile.getValue().dispose();
        }
        profiles.clear();

        ResizableList.ListEnumerator<BinaryReader> streamIterator = streams.getEnumerator();
        try {
            while (streamIterator.hasNext()) {
                BinaryReader stream = streamIterator.next();
                stream.getSource().dispose();
                stream.dispose();
            }
        } finally {
            if (TypeUtil.canCast(streamIterator, Disposable.class)) {
                streamIterator.dispose();
            }
        }
        streams.clear();

        HashDictionary.Enumerator pageIterator = pages.getEnumerator();
        try {
            while (pageIterator.hasNext()) {
                MapEntry page = (MapEntry) pageIterator.next();
                ((PageEntry) page.getValue()).getStream().getSource().dispose();
                ((PageEntry) page.getValue()).getStream().dispose();
            }
        } finally {
            if (TypeUtil.canCast(pageIterator, Disposable.class)) {
                pageIterator.dispose();
            }
        }
        pages.clear();

        ResizableList.ListEnumerator<Disposable> resourceIterator = openResources.getEnumerator();
        try {
            while (resourceIterator.hasNext()) {
                Disposable item = resourceIterator.next();
                if (null != item) {
                    item.dispose();
                }
            }
        } finally {
            if (TypeUtil.canCast(resourceIterator, Disposable.class)) {
                resourceIterator.dispose();
            }
        }
        openResources.clear();

        lastStream = null;

        if (null != root) {
            root.dispose();
            root = null;
        }
        super.releaseResources();
    }
}
