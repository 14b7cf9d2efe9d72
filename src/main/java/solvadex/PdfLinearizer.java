/*
 * Rewrites a parsed PDF document as a linearized file: the catalog and document-level objects, a
 * hint stream and the first page come first, followed by the remaining pages, shared objects and
 * everything else, with a small cross-reference section at the front and the full one at the end.
 * save drives the work: it detaches members of object streams, records for every indirect object
 * which page, thumbnail, trailer or catalog keys reach it (collectObjects), sorts objects into
 * sections by those keys (partitionObjects) and reserves a range of new object numbers for each
 * section. It then writes the file twice, first into a memory buffer to measure offsets, renumber
 * objects and build the hint tables, then to the output, copying cached object bytes and inserting
 * the hint stream. Offsets, lengths and numbering live in shared maps keyed by old or new object
 * numbers, so the methods must run in the order save calls them.
 */
package solvadex;

import app.crypto.cache.ObjectCache;
import pdf.factory.PdfObjectFactory;
import app.arrays.NullArgumentException;
import app.arrays.Disposable;
import app.arrays.InvalidStateException;
import app.arrays.ObjectHelper;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.CircularQueue;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import app.collections.generic.GrowableList;
import app.collections.generic.HashTable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.collect.Types;
import pdf.reader.xref.XRefEntry;
import pdf.reader.xref.XRefTable;
import pdf.reader.xref.XrefRegistry;
import app.bitstream.BitStreamOps;
import app.stream.lexer.ByteWriter;
import app.codec.number.ArrayNode;
import app.codec.number.NumberValue;
import app.codec.number.ObjectStream;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName;
import app.codec.number.PdfNamed;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import pdf.graphics.PdfUtils;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Relies on the base class for the two document identifiers written in /ID, their hex form, the
 * trailer dictionary and the preparation step run before objects are collected.
 */
public class PdfLinearizer extends PdfXmpMetadataBase
{
	/**
	 * Used only to record a reference that failed to resolve while objects are collected.
	 */
	private static final Logger LOGGER = Logger.getLogger(PdfLinearizer.class.getName());

	/**
	 * Objects in the order they are written; queueObject appends each one once and gives it its
	 * new number, and the first pass renumbers them in place.
	 */
	private GrowableList<PdfStringModel> pageObjects;
	/**
	 * Next object number to hand out; save moves it forward and back to reserve a range for each
	 * section before queueAll fills those ranges.
	 */
	private int objectNumberCounter;
	/**
	 * Maps an object stream's old number to the old numbers of the members detached from it; after
	 * the first pass only streams that are actually written stay here.
	 */
	private ObjectCache<Integer, GrowableList<Integer>> objectsByPage;
	/**
	 * Read from the output context and applied to the pass-1 writer and to every side writer
	 * created by attachWriter.
	 */
	private boolean useEncryption;
	/**
	 * For each ObjectKey, the indirect objects reachable from it; after buildPageRefMap a member
	 * of an object stream appears as its stream.
	 */
	private ObjectCache<ObjectKey, GrowableList<IndirectRef>> refsByKey;
	/**
	 * Maps the old number of an object held in an object stream to the old number of that stream;
	 * page dictionaries and the catalog are never entered.
	 */
	private HashTable<Integer, Integer> newNumberOf;
	/**
	 * Reverse of refsByKey: every key that reaches an indirect object; the mix of key kinds
	 * decides the object's section in partitionObjects.
	 */
	private ObjectCache<IndirectRef, GrowableList<ObjectKey>> keysByRef;
	private PdfDictionary trailer;
	/**
	 * Set once the first pass has renumbered the objects; from then on writeTrailer no longer
	 * queues trailer values, whose numbers are final.
	 */
	private boolean renumbered;
	/**
	 * Writer of the current pass; flushWriter points writer back at it after output went to a side
	 * buffer.
	 */
	private ByteWriter primaryWriter;
	/**
	 * Target of every write helper; attachWriter redirects it to a side buffer (cross-reference
	 * data, hint data, hint object) so the same helpers fill those buffers.
	 */
	private ByteWriter writer;
	private XRefTable xrefTable;
	private int maxPageEntries;
	private EmptyMarker emptyMarker = new EmptyMarker();
	private Span pageSpan = new Span();
	private PageInfoList pageInfos = new PageInfoList();
	private SharedHints positions = new SharedHints();
	/**
	 * Written length of each object keyed by its new number, counted from its recorded offset to
	 * the newline written by writeObjectEnd; sumCounts adds these up.
	 */
	private HashTable<Integer, Integer> objectLengths = new HashTable<Integer, Integer>();
	/**
	 * Maps an object's old number to its new number; queueObject and numberStreamMembers both fill
	 * it.
	 */
	private HashTable<Integer, Integer> offsetByNumber = new HashTable<Integer, Integer>();
	/**
	 * Outline hint values in new numbers and file offsets, derived from pageSpan by
	 * computePageRefMap.
	 */
	private Span firstPageSpan = new Span();
	/**
	 * Header and per-page rows of the page offset hint table, filled by computePageHint.
	 */
	private LinearHeader hintHeader = new LinearHeader();
	/**
	 * First of the five section lists built by partitionObjects: the catalog followed by objects
	 * needed when the document opens.
	 */
	private GrowableList<PdfStringModel> firstPageObjects = new GrowableList<PdfStringModel>();
	/**
	 * The first page dictionary, the objects only it uses, those it shares with others, and the
	 * outlines when the catalog asks to open with them.
	 */
	private GrowableList<PdfStringModel> mainPageObjects = new GrowableList<PdfStringModel>();
	/**
	 * Every later page dictionary, each followed by the objects only that page uses.
	 */
	private GrowableList<PdfStringModel> pageObjectsList = new GrowableList<PdfStringModel>();
	/**
	 * Objects referenced from more than one later page.
	 */
	private GrowableList<PdfStringModel> sharedObjects = new GrowableList<PdfStringModel>();
	/**
	 * Everything else: objects under /Pages, thumbnails, outlines when not opened with the
	 * document, and objects reached from other keys.
	 */
	private GrowableList<PdfStringModel> otherObjects = new GrowableList<PdfStringModel>();
	/**
	 * Values written as the shared object hint table, filled by computeSharedHints.
	 */
	private PageHintTable pageHint = new PageHintTable();
	/**
	 * Cross-reference entry per new object number; pass 2 overwrites the offsets as it writes
	 * objects again, except the hint stream entry, whose pass-1 offset is restored after the hint
	 * object is built.
	 */
	private ObjectCache<Integer, ObjectEntry> xrefEntries = new ObjectCache<Integer, ObjectEntry>();
	/**
	 * Page dictionaries in page-tree order, filled once by getPageObjects.
	 */
	private GrowableList<PdfDictionary> pageNodes = new GrowableList<PdfDictionary>();
	/**
	 * Byte range of each object in the pass-1 buffer, keyed by new number, so pass 2 copies bytes
	 * instead of serializing again.
	 */
	private ObjectCache<Integer, StreamBounds> streamBoundsMap = new ObjectCache<Integer, StreamBounds>();
	/**
	 * Receives the whole first pass; pass 2 reads object bytes back from it.
	 */
	private ByteArrayBuffer buffer = new ByteArrayBuffer();
	private double version = 1.4;
	/**
	 * Stays null until pass 1 finds the file shorter than 4096 bytes; pass 2 writes it just before
	 * the main cross-reference section.
	 */
	private byte[] padding = null;
	/**
	 * Bits waiting to form a byte in writeBits; bitCount stays between 0 and 7 between calls.
	 */
	private long bitAccumulator = 0L;
	private int bitCount = 0;

	static
	{
		// Records are not forwarded to parent handlers, so the root logger's console handler does
		// not print them.
		LOGGER.setUseParentHandlers(false);
	}

	/**
	 * Depth-first walk of the page tree that appends every Page dictionary to the list held in
	 * os[0], in Kids order; nodes of any other type are skipped. This order defines the page
	 * indices used throughout, with index 0 the first page.
	 */
	private static void collectPages(PdfDictionary l, Object[] os)
	{
		String name = l.getValueOf("Type").getNameObject().getName();
		boolean equals = "Pages".equals(name);
		int i = 0;
		if (equals)
		{
			ArrayNode kids = l.getValueOf("Kids").toArray();
			int count = kids.getCount();
			for (; i < count; i++)
			{
				collectPages(kids.get(i).asDictionary(), os);
			}
			return;
		}
		if ("Page".equals(name))
		{
			((GrowableList) os[0]).add(l);
		}
	}

	private PdfStringModel resolveRef(IndirectRef ref)
	{
		return getObjectAt(ref.getObjectNumber(), ref.getGeneration());
	}

	private PdfDictionary getTrailerRoot()
	{
		return trailer.getValueOf("Root").asDictionary();
	}

	/**
	 * Writes a trailer dictionary. Kind 1 (main section) carries only /Size and /ID; any other
	 * kind writes /ID and every trailer key the cross-reference stream does not write itself. With
	 * inlineStream the caller has already opened the dictionary of a cross-reference stream, so
	 * the "trailer <<" prefix is left out.
	 */
	private void writeTrailer(int kind, int size, int prev, boolean inlineStream)
	{
		if (!inlineStream)
			writeString("trailer <<");

		writeString("\n");

		if (kind == 1)
		{
			writeString(" /Size ");
			writeInt(size);
			writeString(StringHelper.formatMessage("   /ID [<{0}><{1}>] \n",
				PdfXmpMetadataBase.encodeString(getDocumentId()),
				PdfXmpMetadataBase.encodeString(getInstanceId())));
		}
		else
		{
			writeString(StringHelper.formatMessage("   /ID [<{0}><{1}>] \n",
				PdfXmpMetadataBase.encodeString(getDocumentId()),
				PdfXmpMetadataBase.encodeString(getInstanceId())));

			// Keys that the cross-reference stream writes itself
			String[] keys = { "Filter", "DecodeParms", "Type", "Length", "Index", "W", "Prev", "XRefStm", "ID" };

			// Makes sure /Size is among the keys so the loop below always writes it, using the
			// size argument in place of the stored 0.
			if (!trailer.hasEntry("Size"))
				trailer.putValue("Size", new NumberValue(0.0));

			for (String s : (ICollection<String>) trailer.getKeys())
			{
				boolean isContains = false;
				for (int i2 = 0; i2 < 9; i2++)
				{
					if (StringHelper.equalsNullSafe(keys[i2], s))
					{
						isContains = true;
						break;
					}
				}

				if (!isContains)
				{
					writeString("  ");
					writeString(" ");
					writeString(StringHelper.concatStrings("/", s));
					writeString(" ");
					if ("Size".equals(s))
					{
						writeInt(size);
						if (kind == 0)
						{
							writeString(" /Prev ");
							// /Prev is padded to a fixed 11 characters: a value of 1234 writes
							// four digits and seven spaces, so the front section keeps its length
							// whether pass 1 passes a provisional value or pass 2 the real one.
							int pos = getPosition();
							writeInt(prev);
							writeSpaces(pos + 11 - getPosition());
						}
					}
					else
					{
						PdfObject value = trailer.getValueOf(s);
						// Before renumbering, objects named by trailer values also need a new
						// number and a place in the write order.
						if (!renumbered)
							queueObject(value);
						if (value.asStringModel() != null)
						{
							int num = value.asStringModel().getObjectNumber();
							// References are padded to 15 characters: "12 0 R" takes six
							// characters followed by nine spaces, keeping the length stable
							// between passes.
							int pos = getPosition();
							writeInt(num);
							writeString(" 0 R");
							writeSpaces(pos + 15 - getPosition());
						}
						else
						{
							PdfObjectFactory.instance().write(writer, value);
						}
					}
					writeString("\n");
				}
			}
		}
		writeString(" ");
		writeString(">>");
	}

	private PdfStringModel getObjectAt(int number, int generation)
	{
		return xrefTable.getObject(number, generation);
	}

	/**
	 * Gives the detached members of an object stream consecutive new numbers from the counter, in
	 * list order; objects that are not streams with members are left alone.
	 */
	private void numberStreamMembers(int streamNumber)
	{
		if (!objectsByPage.containsKey(streamNumber))
			return;

		Iterator iterator = ((GrowableList) objectsByPage.lookup(streamNumber)).iterator();
		while (iterator.hasNext())
		{
			int member = (Integer) iterator.next();
			int next = getNextObjectNumber();
			setNextObjectNumber(next + 1);
			offsetByNumber.put(member, next);
		}
	}

	/**
	 * Creates a writer over target, applies the encryption flag to its context and makes it
	 * current; primaryWriter is left untouched so flushWriter can return to it.
	 */
	private void attachWriter(ByteArrayBuffer target)
	{
		(writer = PdfObjectFactory.createWriter(target)).getContext().setLocked(useEncryption);
	}

	/**
	 * Number of bits needed to hold value: 0 gives 0, 1 gives 1, 5 gives 3, 120 gives 7; callers
	 * pass differences of maxima and minima or counts, which are not negative.
	 */
	private static int bitsNeeded(int value)
	{
		if (value == 0)
			return 0;
		return bitsNeeded(value >> 1) + 1;
	}

	private void writeBytes(byte[] bs)
	{
		writer.write(bs, 0, bs.length);
	}

	// Upper estimate of the size of a deflated stream of the given length
	private static int hintSize(int length)
	{
		// For 100 bytes: (100 + 16383) / 16384 = 1 block, 1 * 5 + 26 = 31; for 20000 bytes two
		// blocks give 36.
		return (length + 16383) / 16384 * 5 + 26;
	}

	private GrowableList<PdfDictionary> getPageObjects()
	{
		// The walk runs once; collectPages receives the list inside an array holder.
		if (pageNodes.size() == 0)
		{
			Object[] os = { pageNodes };
			collectPages(trailer.getValueOf("Root").asDictionary().getValueOf("Pages").asDictionary(), os);
			pageNodes = (GrowableList) os[0];
		}
		return pageNodes;
	}

	private void writeString(String s)
	{
		writer.writeString(s);
	}

	/**
	 * Writes a cross-reference stream object covering numbers first..last and returns the position
	 * one byte before it. Entries are built in a side buffer: type 1 (offset) or 2 (stream number
	 * and index) from xrefEntries, type 0 for numbers without an entry. The trailer keys go into
	 * the stream's own dictionary via writeTrailer.
	 */
	private int writeXrefStream(int objectNumber, int highestNumber, int firstOffset, int kind, int first, int last,
			int size, int prev, int specialObject, int shiftFrom, int shift, boolean firstPass)
	{
		int result = getPosition() - 1;
		// The second field holds both offsets and stream numbers, so it must fit the larger of
		// each: an offset of 70000 needs 3 bytes, a highest number of 300 needs 2, giving 3.
		int offsetBytes = Math.max(byteCount(firstOffset + shift), byteCount(highestNumber));
		int indexBytes = byteCount(1);
		// The stream's own entry must exist before the loop reaches its number; since the entries
		// go to a side buffer, the position here is where its header starts, which
		// writeObjectHeader records again below.
		xrefEntries.store(objectNumber, new ObjectEntry(1, getPosition(), 0));
		ByteArrayBuffer data = new ByteArrayBuffer();
		attachWriter(data);
		for (int number = first; number <= last; number++)
		{
			ObjectEntry entry;
			if (xrefEntries.containsKey(number))
				entry = (ObjectEntry) xrefEntries.lookup(number);
			else
				entry = new ObjectEntry();

			int entryKind = entry.getKind();
			if (entryKind != 0)
			{
				if (entryKind != 1)
				{
					// A type-2 entry writes its own index field, so continue skips the shared zero
					// field written at the end of the loop.
					if (entryKind != 2)
						continue;
					writeField(2L, 1);
					writeField(entry.getStreamNumber(), offsetBytes);
					writeField(entry.getIndex(), indexBytes);
					continue;
				}
				int offset = entry.getOffset();
				// Offsets from the hint stream on are moved by the hint length, except the hint
				// stream's own entry: with shiftFrom 2000 and shift 800, an object at 2500 is
				// listed at 3300, one at 1500 stays.
				if (specialObject != 0 && number != specialObject && offset >= shiftFrom)
					offset += shift;
				writeField(1L, 1);
				writeField(offset, offsetBytes);
			}
			else
			{
				writeField(0L, 1);
				writeField(0L, offsetBytes);
			}
			// Type 0 and type 1 entries carry a zero third field.
			writeField(0L, indexBytes);
		}
		// Returns writing to the primary writer before the object itself is written.
		flushWriter();

		byte[] bs;
		boolean compressed;
		// Pass 1 stores the entries raw, pass 2 deflates them; the spaces reserved after the
		// stream in pass 1 absorb the difference in size.
		if (!firstPass)
		{
			bs = PdfUtils.createFilter(2).transform(data.toArray());
			compressed = true;
		}
		else
		{
			bs = data.toArray();
			compressed = false;
		}
		data.close();

		writeObjectHeader(objectNumber);
		writeString(Integer.toString(objectNumber));
		writeString(" 0 obj\n");
		writeString("<<");
		writeString(" /Type /XRef");
		if (compressed)
			writeString(" /Filter /FlateDecode");
		writeString(StringHelper.concatAll(" /Length ", bs.length));
		writeString(StringHelper.concatAll(" /W [ 1 ", offsetBytes, " ", indexBytes, " ]"));
		// /Index is written only for a partial range: first 40 and last 57 write [ 40 18 ].
		if (first != 0 || last != size - 1)
			writeString(StringHelper.concatAll(" /Index [ ", first, " ", last - first + 1, " ]"));
		writeTrailer(kind, size, prev, true);
		writeString("\nstream\n");
		writeBytes(bs);
		writeString("\nendstream");
		writeObjectEnd(objectNumber);
		writeString("\nendobj\n");
		return result;
	}

	// Appends the low bits of a value to the hint stream, most significant bit first
	private void writeBits(long value, int bits)
	{
		while (bits > 0)
		{
			// Takes as many bits as fit in the current byte: with bitCount 5 and 7 bits to write,
			// the first round takes 3 bits to complete the byte and the second puts the remaining
			// 4 into the next one.
			int n = Math.min(bits, 8 - bitCount);
			bits -= n;
			// The mask (1 << n) - 1 picks the next n bits just below those already consumed, which
			// are ORed onto the accumulator shifted left by n.
			long current = bitAccumulator = (1 << n) - 1 & value >> bits | (bitAccumulator <<= n);
			// Only a full byte is written; a partial byte waits in the accumulator for the next
			// call.
			if ((bitCount += n) == 8)
			{
				ByteWriter target = writer;
				if (target != null)
					target.writeByte((byte) current);
				bitAccumulator = 0L;
				bitCount = 0;
			}
		}
	}

	// Completes a pending partial byte with zero bits so the next table starts on a byte boundary
	private void alignBits()
	{
		if (bitCount > 0)
			writeBits(0L, 8 - bitCount);
	}

	/**
	 * Writes a classic cross-reference table with one subsection first..last and then the trailer.
	 * Every entry is exactly 20 bytes and pass 1 writes zero offsets, so the table has the same
	 * size in both passes. Returns the position just after the subsection counts, before their
	 * newline.
	 */
	private int writeXrefTable(int kind, int first, int last, int size, int prev, boolean firstPass,
			int specialObject, int shiftFrom, int shift)
	{
		writeString("xref\n");
		writeInt(first);
		writeString(" ");
		writeInt(last - first + 1);
		int position = getPosition();
		writeString("\n");
		while (true)
		{
			int offset = 0;
			if (first > last)
				break;
			String s;
			// Entry 0 is always written as the head of the free list with generation 65535.
			if (first == 0)
			{
				s = "0000000000 65535 f \n";
			}
			else
			{
				if (!firstPass)
				{
					ObjectEntry entry = Types.asType(xrefEntries.lookup(first), ObjectEntry.class);
					if (entry != null)
					{
						offset = entry.getOffset();
						// Same shift rule as in writeXrefStream: entries at or after the hint
						// stream's pass-1 offset move by its length.
						if (specialObject != 0 && first != specialObject && offset >= shiftFrom)
							offset += shift;
					}
				}
				// Offsets are zero-padded to ten digits, so 1234 becomes 0000001234.
				writeString(String.format("%010d", offset));
				s = " 00000 n \n";
			}
			writeString(s);
			first++;
		}
		writeTrailer(kind, size, prev, false);
		return position;
	}

	// Writes the value as a big-endian number of the given byte width
	private void writeField(long value, int width)
	{
		byte[] bs = new byte[64];
		int i1 = 0;
		// Fills the buffer from the end: writeField(300, 2) writes 0x01 then 0x2C; higher bytes
		// beyond width are dropped, and width 0 writes nothing.
		for (int i2 = 0; i2 < width; i2++)
		{
			bs[width - i2 - 1] = (byte) (int) (0xffL & value);
			value >>= 8;
		}
		for (; i1 < width; i1++)
		{
			writer.writeByte(bs[i1]);
		}
	}

	/**
	 * A count of zero or less writes nothing, which the padding calls rely on when the position is
	 * already past the target.
	 */
	private void writeSpaces(int count)
	{
		for (int i1 = 0; i1 < count; i1++)
			writeString(" ");
	}

	/**
	 * Gives the object behind value the next new number and appends it to the write order, the
	 * first time it is seen. A page dictionary is identified by its getParent object; direct
	 * values that are not pages are ignored.
	 */
	private void queueObject(PdfObject value)
	{
		PdfNamed typeName;
		int isPage;
		if (value.asDictionary() != null && value.asDictionary().hasEntry("Type")
				&& (typeName = value.asDictionary().getValueOf("Type").getNameObject()) != null && "Page".equals(typeName.getName()))
			isPage = 1;
		else
			isPage = 0;

		if (value.asStringModel() != null || isPage != 0)
		{
			PdfStringModel parent;
			if (isPage != 0)
				parent = value.getParent();
			else
				parent = value.asStringModel();

			int number = parent.getObjectNumber();
			if (!offsetByNumber.containsKey(number))
			{
				// A member of an object stream is never queued itself; its containing stream is
				// queued instead.
				if (newNumberOf.containsKey(number))
				{
					queueObject(getObjectAt(newNumberOf.get(number), 0));
					return;
				}
				pageObjects.add(parent);
				int next = getNextObjectNumber();
				setNextObjectNumber(next + 1);
				offsetByNumber.put(parent.getObjectNumber(), next);
			}
		}
	}

	private int getPosition()
	{
		return (int) writer.getPosition();
	}

	private void writeInt(int value)
	{
		writer.writeString(Integer.toString(value));
	}

	/**
	 * Walks the page tree depth-first and runs collectReferences for each page under key (1, page
	 * index), counting pages in is[0]. A node whose Type is neither Pages nor Page stops the save
	 * with an exception.
	 */
	private void buildPageTree(PdfDictionary l, Object[] os, int[] is)
	{
		int i = 0;
		if (os[0] == null)
			throw new NullArgumentException("keyAncestors");

		String name = l.getValueOf("Type").getNameObject().getName();
		if ("Pages".equals(name))
		{
			// Keys of a Pages node other than the structural ones; the list is cleared once the
			// children have been visited.
			GrowableList inheritable = new GrowableList<>();
			ObjectCache cache = (ObjectCache) os[0];
			for (String s : (ICollection<String>) l.getKeys())
			{
				if (!"Type".equals(s) && !"Parent".equals(s) && !"Kids".equals(s) && !"Count".equals(s))
				{
					inheritable.add(s);
					if (!cache.containsKey(s))
						cache.store(s, new GrowableList<>());
					((GrowableList) cache.lookup(s)).add(l.getValueOf(s));
				}
			}
			ArrayNode kids = l.getValueOf("Kids").toArray();
			int count = kids.getCount();
			for (; i < count; i++)
			{
				buildPageTree(kids.get(i).asDictionary(), os, is);
			}
			for (Object s : inheritable)
			{
				GrowableList values = (GrowableList) cache.lookup(s);
				GrowableList rest = new GrowableList<>();
				for (int k = 0; k < values.size() - 1; k++)
					rest.add(values.get(k));
				cache.remove2(s);
				if (rest.size() > 0)
					cache.store(s, rest);
			}
			if (inheritable.size() > 0)
				inheritable.clear();
			return;
		}
		if (!"Page".equals(name))
			throw new InvalidStateException("Invalid Type in page tree");

		// Each key recorded in the cache of os[0] that the page lacks is set on the page from the
		// last value recorded for it.
		for (String s : (HashTable.KeyCollection<String, ?>) ((ObjectCache) os[0]).getKeys())
		{
			if (!l.hasEntry(s))
			{
				GrowableList values = (GrowableList) ((ObjectCache) os[0]).lookup(s);
				l.putValue(s, (PdfObject) values.get(values.size() - 1));
			}
		}
		// is[0] runs in the same depth-first order as getPageObjects, so page key 0 always belongs
		// to the first page.
		collectReferences(new ObjectKey(1, is[0]), l);
		is[0]++;
	}

	private void queueAll(GrowableList<PdfStringModel> list)
	{
		Iterator<PdfStringModel> iterator = list.iterator();
		while (iterator.hasNext())
		{
			queueObject(iterator.next());
		}
	}

	/**
	 * Number of bytes needed to hold value: 0 gives 0, 255 gives 1, 256 gives 2, 70000 gives 3.
	 */
	private static int byteCount(int value)
	{
		int count = 0;
		for (; value != 0; value >>= 8)
			count++;
		return count;
	}

	private static synchronized Object lookupCache(ObjectCache<IndirectRef, GrowableList<ObjectKey>> cache, IndirectRef ref)
	{
		return cache.lookup(ref);
	}

	/**
	 * True only for an indirect reference already seen in the current traversal; direct values
	 * always give false.
	 */
	private static boolean isKeyed(PdfObject value, HashTable<IndirectRef, Integer> visited)
	{
		if (value.asStringModel() != null)
		{
			PdfStringModel reference = value.asStringModel();
			if (visited.containsKey(new IndirectRef(reference.getObjectNumber(), reference.getGeneration())))
				return true;
		}
		return false;
	}

	/**
	 * Writes the newline that closes the body and records the object's length: a header at 1000
	 * and a position of 1180 after the newline give 180.
	 */
	private void writeObjectEnd(int number)
	{
		writeString("\n");
		objectLengths.put(number, getPosition() - ((ObjectEntry) xrefEntries.lookup(number)).getOffset());
	}

	/**
	 * Records a type-1 entry at the current position for the object about to be written; number 0
	 * takes a fresh number from the counter.
	 */
	private void writeObjectHeader(int number)
	{
		if (number == 0)
		{
			number = getNextObjectNumber();
			setNextObjectNumber(number + 1);
		}
		xrefEntries.store(number, new ObjectEntry(1, getPosition(), 0));
	}

	private void flushWriter()
	{
		writer = primaryWriter;
	}

	// Total written length of the given number of consecutive objects
	private int sumCounts(int firstNumber, int count)
	{
		int sum = 0;
		// With firstNumber 20 and count 3 and lengths 100, 40 and 60 the sum is 200. The objects
		// must have consecutive new numbers, as queueAll gives a section, and each must already be
		// written, or unboxing the missing length fails.
		for (int i3 = 0; i3 < count; i3++)
			sum += (objectLengths.get(firstNumber + i3)).intValue();
		return sum;
	}

	public void setNextObjectNumber(int value)
	{
		objectNumberCounter = value;
	}

	/**
	 * Detaches object stream members, collects and partitions objects, reserves number ranges,
	 * then writes twice. Layout: header, linearization dictionary, first-page cross-reference, the
	 * catalog section, hint stream, first page section, remaining sections, main cross-reference.
	 */
	@Override
	public void save(ByteWriter output, BitStreamOps document)
	{
		// The collection capacities are sized from the object count: 1000 objects give 1000 for
		// the maps keyed by object, 20 for those keyed by stream or key and 50 for the write list.
		int objCount = document.getXref().getEntryCount();
		newNumberOf = new HashTable<Integer, Integer>(objCount);
		keysByRef = new ObjectCache<IndirectRef, GrowableList<ObjectKey>>(objCount);
		int capacity;
		objectsByPage = new ObjectCache<Integer, GrowableList<Integer>>(capacity = objCount / 50);
		refsByKey = new ObjectCache<ObjectKey, GrowableList<IndirectRef>>(capacity);
		pageObjects = new GrowableList<PdfStringModel>(objCount / 20);
		Integer zero = 0;

		// Rewinding makes every recorded position an absolute file offset.
		output.seek(0L, 0);

		version = document.getCosDoc().getVersion();
		useEncryption = output.getContext().isLocked();
		// For a classic table with object streams, the entries of the container streams themselves
		// are dropped; their members are detached below.
		if (document.isClassicXref() && document.hasObjectStreams())
		{
			HashTable<Integer, Integer> streams = new HashTable<Integer, Integer>();
			for (XRefEntry entry : (Iterable<XRefEntry>) document.getXref().getXrefTable())
			{
				if (entry.isCompressed())
					streams.put(entry.getStreamObjectNumber(), 1);
			}

			Iterator enumerator = streams.getKeys().iterator();
			while (enumerator.hasNext())
			{
				int number = Types.castTo(enumerator.next(), int.class).intValue();
				XRefEntry xref = document.getXref().lookupEntry(number, 0);
				document.getXref().removeEntry(xref);
			}
		}

		PdfXmpMetadataBase.applyMetadata(document);

		xrefTable = document.getXref();
		trailer = PdfObjectFactory.createTrailer(document);
		Iterable entries = xrefTable.getXrefTable();

		// Old numbers of the page dictionaries and the catalog; these are still taken out of their
		// streams but not entered in newNumberOf, so they are written as ordinary objects.
		HashTable<Integer, Integer> parents = new HashTable<Integer, Integer>();
		Iterator<PdfDictionary> pageIterator = getPageObjects().iterator();
		while (pageIterator.hasNext())
		{
			parents.put(pageIterator.next().getParent().getObjectNumber(), zero);
		}

		if (getTrailerRoot().asStringModel() != null)
			parents.put(getTrailerRoot().asStringModel().getObjectNumber(), zero);

		for (XRefEntry entry : (Iterable<XRefEntry>) entries)
		{
			// For each member of an existing object stream, the stream is loaded (through its
			// container when not yet cached), the member-to-stream mapping is recorded and the
			// member is removed from the stream.
			if (entry.getStreamObjectNumber() != 0 && entry.isCompressed() && getObjectAt(entry.getStreamObjectNumber(), 0) != null)
			{
				ObjectStream stream = xrefTable.getObjectStream(entry.getStreamObjectNumber());
				if (stream == null)
				{
					int num = xrefTable.getNewNumber(entry.getStreamObjectNumber());
					PdfStringModel container = xrefTable.getObject(num, 0);
					if (container == null)
						throw new InvalidStateException("Can't find compressed object");
					stream = PdfObjectFactory.resolve(container);
					xrefTable.cacheObjectStream(stream);
				}

				if (!parents.containsKey(entry.getObjectNumber()))
					newNumberOf.put(entry.getObjectNumber(), entry.getStreamObjectNumber());

				stream.remove(entry.getObjectNumber());
			}
		}

		boolean classicXref = document.isClassicXref();

		// Groups the detached members by their stream number in objectsByPage.
		Iterator<Integer> memberIterator = newNumberOf.getKeys().iterator();
		while (memberIterator.hasNext())
		{
			int member = memberIterator.next().intValue();
			int streamNumber = newNumberOf.get(member);

			if (!objectsByPage.containsKey(streamNumber))
				objectsByPage.store(streamNumber, new GrowableList<Integer>());

			((GrowableList) objectsByPage.lookup(streamNumber)).add(member);
			maxPageEntries = Math.max(maxPageEntries,
				((GrowableList) objectsByPage.lookup(Integer.valueOf(streamNumber))).size() - 1);
		}

		collectObjects();
		partitionObjects();

		// Later pages, shared and other objects take numbers 1..N in queueAll; with 5, 2 and 3
		// objects the counter starts at 11, which goes to the main cross-reference stream when one
		// is used, and stream members follow.
		setNextObjectNumber(this.pageObjectsList.size() + sharedObjects.size() + this.otherObjects.size() + 1);

		boolean useCompressedStream;
		// A cross-reference stream is used unless the source had a classic table, and only when
		// there are compressed members or the version is above 1.4.
		if (!classicXref && (newNumberOf.size() > 0 || version > 1.4))
			useCompressedStream = true;
		else
			useCompressedStream = false;

		int mainXrefNum;
		if (useCompressedStream)
		{
			mainXrefNum = getNextObjectNumber();
			setNextObjectNumber(mainXrefNum + 1);
		}
		else
		{
			mainXrefNum = 0;
		}

		Object[] array = { this.pageObjectsList, sharedObjects, this.otherObjects };
		for (int i3 = 0; i3 < 3; i3++)
		{
			for (PdfStringModel p : (Iterable<PdfStringModel>) (Iterable) array[i3])
			{
				numberStreamMembers(p.getObjectNumber());
			}
		}

		// The main section covers 0..lastMainObject; the front section starts right after with the
		// linearization dictionary.
		int lastMainObject = getNextObjectNumber() - 1;
		int mainXrefSize = getNextObjectNumber();
		int firstPageXrefStart = getNextObjectNumber();
		int linearizedDictNum = getNextObjectNumber();
		setNextObjectNumber(linearizedDictNum + 1);

		int firstPageXrefNum;
		if (useCompressedStream)
		{
			firstPageXrefNum = getNextObjectNumber();
			setNextObjectNumber(firstPageXrefNum + 1);
		}
		else
		{
			firstPageXrefNum = 0;
		}

		// Reserves a range for the catalog section: with the dictionary at 20 and the front stream
		// at 21, three objects take 22 to 24, the hint stream 25, and the first page section
		// starts at 26.
		int firstPageObjStart = getNextObjectNumber();
		setNextObjectNumber(getNextObjectNumber() + firstPageObjects.size());

		int hintStreamNum = getNextObjectNumber();
		setNextObjectNumber(hintStreamNum + 1);

		int mainPageObjStart = getNextObjectNumber();
		setNextObjectNumber(getNextObjectNumber() + mainPageObjects.size());

		Object[] firstArray = { firstPageObjects, mainPageObjects };
		for (int i4 = 0; i4 < 2; i4++)
		{
			for (PdfStringModel p : (Iterable<PdfStringModel>) (Iterable) firstArray[i4])
			{
				numberStreamMembers(p.getObjectNumber());
			}
		}

		int lastFirstPageObject = getNextObjectNumber() - 1;
		int firstPageXrefSize = getNextObjectNumber();

		GrowableList<PdfStringModel> firstList = firstPageObjects;
		// Old numbers of the last object in each front list; the hint stream follows the first,
		// and the first page section ends after the second. Both lists hold at least one object,
		// the catalog and the first page.
		int endNumPage1 = (firstList.get(firstList.size() - 1)).getObjectNumber();
		GrowableList<PdfStringModel> mainList = mainPageObjects;
		int endNumObjAfterPage1 = (mainList.get(mainList.size() - 1)).getObjectNumber();

		// Each queueAll starts at its reserved range so queueObject hands out the matching
		// numbers; the later sections start at 1.
		setNextObjectNumber(firstPageObjStart);
		queueAll(firstPageObjects);
		setNextObjectNumber(mainPageObjStart);
		queueAll(mainPageObjects);
		setNextObjectNumber(1);
		queueAll(this.pageObjectsList);
		queueAll(sharedObjects);
		queueAll(this.otherObjects);

		ByteArrayBuffer hintBuffer = new ByteArrayBuffer();
		int mainXrefOffset = 0;
		int mainXrefPosition = 0;
		int hintLength = 0;
		int fileLength = 0;
		int firstPageEnd = 0;
		int mainSectionStart = 0;
		int firstXrefEnd = 0;
		int mainXrefEnd = 0;

		// The first pass measures the layout, the second writes the final file
		for (int pass = 1; pass <= 2; pass++)
		{
			if (pass == 1)
			{
				// Pass 1 writes into the memory buffer with the encryption flag taken from the
				// output.
				ByteWriter bufferWriter = PdfObjectFactory.createWriter(buffer);
				primaryWriter = bufferWriter;
				writer = bufferWriter;
				bufferWriter.getContext().setLocked(useEncryption);
			}
			else
			{
				// Pass 2 writes to the output and clears the context flag; object bodies in this
				// pass are copied from the pass-1 buffer.
				primaryWriter = output;
				writer = output;
				output.getContext().setLocked(false);
			}

			writeString(StringHelper.formatMessage("%PDF-{0}\n%\u00e2\u00e3\u00cf\u00d3\n\n",
				String.format(java.util.Locale.ROOT, "%.1f", version)));

			// Start of the linearization dictionary; both passes end its padded block 150 bytes
			// later, so everything after it keeps its offset.
			int headerPosition = getPosition();

			writeObjectHeader(linearizedDictNum);
			writeInt(linearizedDictNum);
			writeString(" 0 obj\n");
			writeString("<<");

			// Only pass 2 has the measured values. Each one lies after the hint stream, which pass
			// 1 did not write, so hintLength is added: fileLength 50000 and a hint of 900 bytes
			// give /L 50900.
			if (pass == 2)
			{
				GrowableList<PdfDictionary> pages = getPageObjects();
				int firstPageNum = (pages.get(0)).getParent().getObjectNumber();
				int pageCount = pages.size();
				writeString(" /Linearized 1 /L ");
				writeString(Integer.toString(fileLength + hintLength));
				writeString(" /H [ ");
				// The hint stream's pass-1 offset is also its pass-2 offset, because everything
				// before it has the same size in both passes.
				writeInt(((ObjectEntry) xrefEntries.lookup(hintStreamNum)).getOffset());
				writeString(" ");
				writeInt(hintLength);
				writeString(" ] /O ");
				writeInt(firstPageNum);
				writeString(" /E ");
				writeInt(firstPageEnd + hintLength);
				writeString(" /N ");
				writeInt(pageCount);
				writeString(" /T ");
				writeInt(mainXrefOffset + hintLength + (padding != null ? padding.length : 0));
			}

			writeString(" >>");
			writeString("\nendobj\n");
			writeString("\n");
			writeObjectEnd(linearizedDictNum);

			// Reserve room so the dictionary can grow in the second pass
			headerPosition += 150;
			// Pads to the fixed end of the reserved block: a dictionary ending 140 bytes past its
			// start gets 10 spaces.
			writeSpaces(headerPosition - getPosition());
			writeString("\n");

			// The startxref at the end of the file points here, to the front cross-reference
			// section.
			int firstXrefPosition = getPosition();
			int hintOffset;
			if (pass == 2)
				hintOffset = ((ObjectEntry) xrefEntries.lookup(hintStreamNum)).getOffset();
			else
				hintOffset = 0;

			if (useCompressedStream)
			{
				// The main section's offset is unknown in pass 1; byteCount of this value is 4, so
				// the pass-1 offset field is 4 bytes wide.
				if (pass == 1)
					mainSectionStart = 33554432;
				int xrefStart = getPosition();
				writeXrefStream(firstPageXrefNum, lastFirstPageObject, mainSectionStart, 0, firstPageXrefStart,
					lastFirstPageObject, firstPageXrefSize,
					hintLength + mainXrefPosition + (padding != null ? padding.length : 0), hintStreamNum, hintOffset,
					hintLength, pass == 1);
				int xrefEnd = getPosition();
				if (pass == 1)
				{
					// Pass 1 follows the raw stream with hintSize(raw length) spaces and marks the
					// end; pass 2 pads its deflated stream to that same end.
					writeSpaces(hintSize(xrefEnd - xrefStart));
					firstXrefEnd = getPosition();
				}
				else
				{
					writeSpaces(firstXrefEnd - xrefEnd);
				}
				writeString("\n");
			}
			else
			{
				// The classic table has the same size in both passes because entries have fixed
				// width and /Prev is padded.
				writeXrefTable(0, firstPageXrefStart, lastFirstPageObject, firstPageXrefSize,
					hintLength + mainXrefPosition + (padding != null ? padding.length : 0), pass == 1, hintStreamNum,
					hintOffset, hintLength);
				// A startxref of 0 follows the front table.
				writeString("\nstartxref\n0\n%%EOF\n");
			}

			if (pass == 1)
			{
				// Old numbers of the objects in write order, parallel to pageObjects by index.
				GrowableList<Integer> numbers = new GrowableList<Integer>();
				Iterator<PdfStringModel> objectIterator = pageObjects.iterator();
				while (objectIterator.hasNext())
				{
					numbers.add(objectIterator.next().getObjectNumber());
				}

				// Object streams that are not in the write order are dropped, and their members
				// are removed from newNumberOf so they are no longer handled as compressed.
				GrowableList<Integer> unusedStreams = new GrowableList<Integer>();
				Iterator<Integer> streamIterator = objectsByPage.getKeys().iterator();
				while (streamIterator.hasNext())
				{
					int streamNumber = streamIterator.next().intValue();
					if (!numbers.includes(streamNumber))
						unusedStreams.add(streamNumber);
				}

				Iterator unusedIterator = unusedStreams.iterator();
				while (unusedIterator.hasNext())
				{
					int streamNumber = (Integer) unusedIterator.next();
					Iterator members = ((GrowableList) objectsByPage.lookup(streamNumber)).iterator();
					while (members.hasNext())
					{
						int member = (Integer) members.next();
						newNumberOf.remove2(member);
					}
					objectsByPage.remove2(streamNumber);
				}

				// Built in newNumberOf key order; the renumbering loop walks the keys in the same
				// order and matches entries by index.
				GrowableList<PdfStringModel> compressedObjects = new GrowableList<PdfStringModel>();
				Iterator<Integer> compressedIterator = newNumberOf.getKeys().iterator();
				while (compressedIterator.hasNext())
				{
					compressedObjects.add(getObjectAt(compressedIterator.next().intValue(), 0));
				}

				// Renumber until every object carries its new number
				boolean done = false;
				// A sweep renumbers every object whose number differs from its entry in
				// offsetByNumber; the loop repeats until a sweep makes no change.
				while (!done)
				{
					done = true;
					for (int i = 0; i < numbers.size(); i++)
					{
						int newNumber = offsetByNumber.get(numbers.get(i));
						if (newNumber != (pageObjects.get(i)).getObjectNumber())
						{
							xrefTable.renumberObject(pageObjects.get(i), newNumber);
							done = false;
						}
					}

					Iterator<Integer> keyIterator = newNumberOf.getKeys().iterator();
					int index = 0;
					while (keyIterator.hasNext())
					{
						int number = keyIterator.next().intValue();
						int newNumber = offsetByNumber.get(number);
						if (compressedObjects.get(index) != null
								&& newNumber != (compressedObjects.get(index)).getObjectNumber())
						{
							xrefTable.renumberObject(compressedObjects.get(index), newNumber);
							done = false;
						}
						index++;
					}
				}

				renumbered = true;

				// Refills each object stream under the new numbers: each member's cross-reference
				// entry is pointed at the stream's new number and the member object is added to
				// the stream, then the table's set of streams is replaced.
				if (objectsByPage.size() > 0)
				{
					GrowableList<ObjectStream> streams = new GrowableList<ObjectStream>();
					Iterator<Integer> keyIterator = objectsByPage.getKeys().iterator();
					while (keyIterator.hasNext())
					{
						int streamNumber = keyIterator.next().intValue();
						int newStreamNumber = offsetByNumber.get(streamNumber);
						ObjectStream stream = xrefTable.getObjectStream(streamNumber);
						streams.add(stream);
						for (Integer member : (Iterable<Integer>) objectsByPage.lookup(streamNumber))
						{
							int memberNumber = member;
							XRefEntry entry = xrefTable.lookupEntry(offsetByNumber.get(memberNumber), 0);
							if (entry != null)
							{
								entry.setStreamObjectNumber(newStreamNumber);
								PdfStringModel obj = getObjectAt(offsetByNumber.get(memberNumber), 0);
								if (obj != null)
									stream.addObject(obj);
							}
						}
					}

					xrefTable.clearCache();

					for (ObjectStream stream : streams)
					{
						xrefTable.cacheObjectStream(stream);
					}
				}
			}

			// Writes every object in the new order. Pass 1 serializes it and caches its byte
			// range; pass 2 copies those bytes, so both passes give the same lengths.
			for (PdfStringModel obj : pageObjects)
			{
				int number = obj.getObjectNumber();
				writeObjectHeader(number);

				if (streamBoundsMap.containsKey(number))
				{
					StreamBounds bounds = (StreamBounds) streamBoundsMap.lookup(number);
					int length = bounds.getEnd() - bounds.getStart();
					byte[] bs = new byte[length];
					buffer.seek(bounds.getStart(), 0);
					buffer.read(bs, 0, length);
					writeBytes(bs);
				}
				else
				{
					StreamBounds bounds = new StreamBounds();
					bounds.setStart(getPosition());

					// When the object is one of the object streams, its content is built and each
					// member gets a type-2 entry with the stream number and its position in the
					// stream.
					ObjectStream stream = xrefTable.getObjectStream(number);
					if (stream != null)
					{
						Iterator<Integer> keyIterator = objectsByPage.getKeys().iterator();
						while (keyIterator.hasNext())
						{
							int streamNumber = keyIterator.next().intValue();
							if ((offsetByNumber.get(Integer.valueOf(streamNumber))).intValue() == number)
							{
								stream.write();

								Iterator members = stream.getObjectNumbers().iterator();
								int index = 0;
								while (members.hasNext())
								{
									int member = (Integer) members.next();
									xrefEntries.store(member, new ObjectEntry(2, number, index));
									index++;
								}
								break;
							}
						}
					}

					PdfObjectFactory.instance().write(writer, obj);

					bounds.setEnd(getPosition());
					streamBoundsMap.store(number, bounds);
				}

				writeObjectEnd(number);
				// After the last catalog-section object, pass 1 only notes where the hint stream
				// will go, writing nothing; pass 2 copies the finished hint object there.
				if (obj.getObjectNumber() == (offsetByNumber.get(Integer.valueOf(endNumPage1))).intValue())
				{
					if (pass != 1)
					{
						hintBuffer.seek(0L, 0);
						byte[] bs = new byte[32768];
						while (true)
						{
							int read = hintBuffer.read(bs, 0, 32768);
							if (read <= 0)
								break;
							writer.write(bs, 0, read);
						}
						hintBuffer.close();
					}
					else
					{
						xrefEntries.store(hintStreamNum, new ObjectEntry(1, getPosition(), 0));
					}
				}

				if (obj.getObjectNumber() == (offsetByNumber.get(Integer.valueOf(endNumObjAfterPage1))).intValue())
				{
					// End of the first page section: becomes /E and, in pass 2, sizes the offset
					// field of the front cross-reference stream.
					mainSectionStart = getPosition();
					firstPageEnd = mainSectionStart;
				}
			}

			// Null in pass 1, where the size is not yet known.
			byte[] pad = padding;
			if (pad != null)
				writeBytes(pad);

			mainXrefPosition = getPosition();

			if (useCompressedStream)
			{
				int xrefStart = getPosition();
				// No shift is needed here: pass-2 offsets were recorded as the objects were
				// written, with the hint stream already in place.
				mainXrefOffset = writeXrefStream(mainXrefNum, lastMainObject, mainXrefPosition, 1, 0, lastMainObject,
					mainXrefSize, 0, 0, 0, 0, pass == 1);
				int xrefEnd = getPosition();
				if (pass == 1)
				{
					writeSpaces(hintSize(xrefEnd - xrefStart));
					writeString("\n");
					mainXrefEnd = getPosition();
				}
				else
				{
					// Pads up to the pass-1 end moved by the hint length, less one byte for the
					// newline, keeping the total at fileLength + hintLength.
					writeSpaces(mainXrefEnd + hintLength - 1 - getPosition());
					writeString("\n");
				}
			}
			else
			{
				// Real offsets are written in both passes, since the main table comes after every
				// object.
				mainXrefOffset = writeXrefTable(1, 0, lastMainObject, mainXrefSize, 0, false, 0, 0, 0);
			}

			// A linearized file's startxref names the front cross-reference section.
			writeString("\nstartxref\n");
			writeInt(firstXrefPosition);
			writeString("\n%%EOF\n");

			if (pass == 1)
			{
				fileLength = getPosition();

				// Files shorter than 4096 bytes are padded with zeros
				if (fileLength < 4096)
				{
					// A 3000-byte file gets 1096 zero bytes. Pass 1 appends them only to measure
					// the length; pass 2 places them before the main cross-reference section.
					padding = new byte[4096 - fileLength];
					int i = 0;
					byte[] bs;
					while (true)
					{
						bs = padding;
						if (i >= bs.length)
							break;
						bs[i] = 0;
						i++;
					}
					writeBytes(bs);
					fileLength = getPosition();
				}

				int hintStreamOffset = ((ObjectEntry) xrefEntries.lookup(hintStreamNum)).getOffset();

				// The hint data is written into hintData; hintBuffer later receives the complete
				// hint object.
				attachWriter(hintBuffer);
				ByteArrayBuffer hintData = new ByteArrayBuffer();
				attachWriter(hintData);
				int[] sharedOffsets = { 0 };
				int[] outlineOffsets = { 0 };
				// The tables are computed from pass-1 offsets and lengths, which already use the
				// new numbers.
				computePageHint();
				computeSharedHints();
				computePageRefMap();
				attachWriter(hintData);

				// Page offset hint table
				LinearHeader header = hintHeader;
				// Header fields go out in a fixed order with 32- or 16-bit widths.
				writeBits(header.getMinObjects(), 32);
				writeBits(header.getFirstPageOffset(), 32);
				writeBits(header.getObjectCountBits(), 16);
				writeBits(header.getMinPageLength(), 32);
				writeBits(header.getPageLengthBits(), 16);
				writeBits(header.getMinContentOffset(), 32);
				writeBits(header.getContentOffsetBits(), 16);
				writeBits(header.getMinContentLength(), 32);
				writeBits(header.getContentLengthBits(), 16);
				writeBits(header.getSharedCountBits(), 16);
				writeBits(header.getSharedIdBits(), 16);
				writeBits(header.getNumeratorBits(), 16);
				writeBits(header.getDenominator(), 16);

				int pageCount = getPageObjects().size();
				GrowableList<PageCounts> counts = header.pageCounts;

				// Each per-page array uses the width chosen in the header: object count deltas 0,
				// 2 and 1 with 2 bits give 00 10 01.
				for (int i = 0; i < pageCount; i++)
					writeBits((header.pageCounts.get(i)).getObjectCount(), header.getObjectCountBits());

				for (int i = 0; i < pageCount; i++)
					writeBits((header.pageCounts.get(i)).getPageLength(), header.getPageLengthBits());

				for (int i = 0; i < pageCount; i++)
					writeBits((header.pageCounts.get(i)).getSharedCount(), header.getSharedCountBits());

				// Shared identifiers and then their numerators are listed for every page in turn.
				for (int i = 0; i < pageCount; i++)
				{
					for (int i2 = 0; i2 < (counts.get(i)).getSharedCount(); i2++)
						writeBits(((counts.get(i)).getSharedIds().get(i2)).intValue(), header.getSharedIdBits());
				}

				for (int i = 0; i < pageCount; i++)
				{
					for (int i2 = 0; i2 < (counts.get(i)).getSharedCount(); i2++)
						writeBits(((counts.get(i)).getNumerators().get(i2)).intValue(), header.getNumeratorBits());
				}

				for (int i = 0; i < pageCount; i++)
					writeBits((header.pageCounts.get(i)).getContentOffset(), header.getContentOffsetBits());

				for (int i = 0; i < pageCount; i++)
					writeBits((header.pageCounts.get(i)).getContentLength(), header.getContentLengthBits());

				// Shared object hint table
				alignBits();
				sharedOffsets[0] = getPosition();
				// The value for /S is the byte position in the hint data where the shared object
				// table starts.
				PageHintTable table = pageHint;
				writeBits(table.getFirstSharedObject(), 32);
				writeBits(table.getFirstSharedOffset(), 32);
				writeBits(table.getFirstPageEntries(), 32);
				writeBits(table.getTotalEntries(), 32);
				writeBits(table.getGroupBits(), 16);
				writeBits(table.getMinGroupLength(), 32);
				writeBits(table.getLengthBits(), 16);

				// Per entry: length above the minimum, a one-bit signature flag, then the group
				// delta.
				int entryCount = table.getTotalEntries();
				for (int i = 0; i < entryCount; i++)
					writeBits((table.pages.get(i)).getLength(), table.getLengthBits());

				for (int i = 0; i < entryCount; i++)
					writeBits((table.pages.get(i)).getSignatureFlag(), 1);

				for (int i = 0; i < entryCount; i++)
					writeBits((table.pages.get(i)).getGroupDelta(), table.getGroupBits());

				// Outline hint table
				alignBits();
				outlineOffsets[0] = 0;
				// The outline table is written only when outlines were placed, and its position
				// becomes /O.
				if (firstPageSpan.getCount() > 0)
				{
					outlineOffsets[0] = getPosition();
					Span span = firstPageSpan;
					writeBits(span.getFirstObject(), 32);
					writeBits(span.getOffset(), 32);
					writeBits(span.getCount(), 32);
					writeBits(span.getLength(), 32);
				}

				int sharedOffset = sharedOffsets[0];
				int outlineOffset = outlineOffsets[0];

				attachWriter(hintBuffer);
				// The header's offset is recorded relative to hintBuffer; the entry is restored to
				// hintStreamOffset afterwards.
				writeObjectHeader(hintStreamNum);
				writeString(Integer.toString(hintStreamNum));
				writeString(" 0 obj\n");

				byte[] compressed = PdfUtils.createFilter(2).transform(hintData.toArray());

				long length = compressed.length;
				writeString("<</Filter /FlateDecode /S ");
				writeInt(sharedOffset);
				if (outlineOffset != 0)
				{
					writeString("/O ");
					writeInt(outlineOffset);
				}
				writeString("/Length ");
				writeString(Long.toString(length));
				writeString(">>\nstream\n");

				writeBytes(compressed);

				writeString("\nendstream");
				writeObjectEnd(hintStreamNum);
				writeString("\nendobj\n");
				writeString("\n");
				flushWriter();

				// Every byte from the hint position on moves by this amount in pass 2.
				hintLength = (int) hintBuffer.getLength();
				xrefEntries.store(hintStreamNum, new ObjectEntry(1, hintStreamOffset, 0));
			}
		}
	}

	/**
	 * Breadth-first walk from value that records, for each indirect object reached, the pairing of
	 * key and object. A visited table scoped to this call keeps each object from being recorded
	 * twice under one key while still allowing the same object under other keys.
	 */
	public void collectReferences(ObjectKey key, PdfObject value)
	{
		HashTable<IndirectRef, Integer> visited = new HashTable<IndirectRef, Integer>();

		CircularQueue queue = new CircularQueue();

		queue.enqueue(value);
		boolean shouldProcessItem = true;

		int queueCount = -1;
		while (queue.size() > 0)
		{
			if ((queueCount == -1) || (queue.size() > queueCount))
				queueCount = queue.size();
			// Only the first dequeued value may be processed as a page, so a walk starting at one
			// page stops at any other page it reaches.
			beginPageFromCounter(key, (PdfObject) queue.dequeue(), visited, shouldProcessItem, queue);
			shouldProcessItem = false;
		}
	}

	public void computeSharedHints()
	{
		SharedHints hints = positions;
		GrowableList refs = hints.getList();
		PageHintTable table = pageHint;
		GrowableList<PageHintEntry> entries = table.pages;
		HashTable<Integer, Integer> renumbering = offsetByNumber;
		int i1 = 0;
		// Lengths are taken for the first page section followed by the shared objects; the list
		// always starts with the first page dictionary.
		int minLength = sumCounts(renumbering.get(((SharedRef) refs.get(0)).getObjectNumber()), 1);
		for (int i3 = 0; i3 < hints.getTotalCount(); i3++)
		{
			entries.add(new PageHintEntry());
		}
		int maxLength = minLength;
		for (int i4 = 0; i4 < hints.getTotalCount(); i4++)
		{
			int length = sumCounts(offsetByNumber.get(((SharedRef) refs.get(i4)).getObjectNumber()), 1);
			minLength = Math.min(minLength, length);
			maxLength = Math.max(maxLength, length);
			(entries.get(i4)).setLength(length);
		}
		table.setTotalEntries(hints.getTotalCount());
		table.setFirstPageEntries(hints.getFirstPageCount());
		// The first shared object and its offset are set only when shared objects follow the first
		// page section.
		if (table.getTotalEntries() > table.getFirstPageEntries())
		{
			table.setFirstSharedObject(offsetByNumber.get(hints.getFirstObject()));
			table.setFirstSharedOffset(((ObjectEntry) xrefEntries.lookup(table.getFirstSharedObject())).getOffset());
		}
		table.setMinGroupLength(minLength);
		table.setLengthBits(bitsNeeded(maxLength - minLength));
		// Lengths are stored above the minimum: 120, 80 and 200 become 40, 0 and 120, and
		// lengthBits is bitsNeeded(120) = 7.
		for (; i1 < hints.getTotalCount(); i1++)
		{
			(entries.get(i1)).setLength((entries.get(i1)).getLength() - minLength);
		}
	}

	public void collectObjects()
	{
		// Runs only once; later calls return with the maps as they are.
		if (refsByKey.size() > 0)
			return;

		Object[] os = { new ObjectCache<>() };
		int[] pageNums = { 0 };

		// Pages are collected first under their page index keys.
		buildPageTree(trailer.getValueOf("Root").asDictionary().getValueOf("Pages").asDictionary(), os, pageNums);

		Iterator iter = trailer.getKeys().iterator();
		while (iter.hasNext())
		{
			String name = (String) iter.next();
			// /Root is skipped here; the catalog is handled through its own keys and the kind-5
			// key below.
			if ("Root".equals(name))
				continue;

			// The encryption dictionary itself is collected without encryption
			if ("Encrypt".equals(name) && Types.isInstanceOf(xrefTable, XrefRegistry.class))
				Types.asType(xrefTable, XrefRegistry.class).getStreamReader().getContext().setLocked(false);

			collectReferences(new ObjectKey(3, name), trailer.getValueOf(name));

			if ("Encrypt".equals(name) && Types.isInstanceOf(xrefTable, XrefRegistry.class))
				Types.asType(xrefTable, XrefRegistry.class).getStreamReader().getContext().setLocked(true);
		}

		PdfDictionary root = getTrailerRoot();
		Iterator rootKeys = root.getKeys().iterator();
		while (rootKeys.hasNext())
		{
			String key = (String) rootKeys.next();
			PdfObject value = root.getValueOf(key);
			PdfObject type;
			boolean include;
			// A /StructTreeRoot entry is included only when its dictionary's Type name matches.
			if ("StructTreeRoot".equals(key) && value.asDictionary() != null && value.asDictionary().hasEntry("Type")
					&& (type = value.asDictionary().getEntry("Type")).getNameObject() != null)
				include = "StructTreeRoot".equals(type.getNameObject().toString());
			else
				include = true;

			if (include)
				collectReferences(new ObjectKey(4, key), root.getValueOf(key));
		}

		// The catalog itself is recorded under a single kind-5 key so partitionObjects places it
		// first.
		ObjectKey rootKey = new ObjectKey(5);
		IndirectRef rootRef = new IndirectRef(root.getParent().getObjectNumber(), root.getParent().getGeneration());

		if (!refsByKey.containsKey(rootKey))
			refsByKey.store(rootKey, new GrowableList<IndirectRef>());

		((GrowableList) refsByKey.lookup(rootKey)).add(rootRef);

		if (!keysByRef.containsKey(rootRef))
			keysByRef.store(rootRef, new GrowableList<ObjectKey>());

		((GrowableList) keysByRef.lookup(rootRef)).add(rootKey);

		// Compressed members are folded into their streams once every key is recorded.
		buildPageRefMap();
	}

	// Sorts the collected objects into the sections of a linearized file
	public void partitionObjects()
	{
		PdfDictionary root = getTrailerRoot();
		PdfObject pageMode = root.getValueOf("PageMode");
		// Outlines join the first page section only for /PageMode /UseOutlines with /Outlines
		// present.
		boolean processOutlines = pageMode != null && pageMode.isName()
				&& "UseOutlines".equals(pageMode.getNameObject().getName()) && root.hasEntry("Outlines");

		GrowableList<PdfStringModel> pages = new GrowableList<PdfStringModel>();
		Iterator<PdfDictionary> pageIterator = getPageObjects().iterator();
		while (pageIterator.hasNext())
		{
			pages.add(pageIterator.next().getParent());
		}

		// Catalog keys whose objects count as needed when the document opens.
		GrowableList<String> oidList = new GrowableList<String>();
		oidList.add("ViewerPreferences");
		oidList.add("PageMode");
		oidList.add("Threads");
		oidList.add("OpenAction");
		oidList.add("AcroForm");
		oidList.sortInPlace();

		GrowableList<IndirectRef> openDocumentRefs = new GrowableList<IndirectRef>();
		GrowableList<IndirectRef> firstPageOnlyRefs = new GrowableList<IndirectRef>();
		GrowableList<IndirectRef> firstPageSharedRefs = new GrowableList<IndirectRef>();
		ObjectCache<IndirectRef, IndirectRef> singlePageRefs = new ObjectCache<IndirectRef, IndirectRef>();
		GrowableList<IndirectRef> sharedRefs = new GrowableList<IndirectRef>();
		GrowableList<IndirectRef> thumbnailRefs = new GrowableList<IndirectRef>();
		GrowableList<IndirectRef> multiThumbnailRefs = new GrowableList<IndirectRef>();
		GrowableList<IndirectRef> otherRefs = new GrowableList<IndirectRef>();
		GrowableList<IndirectRef> outlineRefs = new GrowableList<IndirectRef>();
		GrowableList<IndirectRef> rootRefs = new GrowableList<IndirectRef>();

		// Counts for each object how many keys of each kind reach it.
		for (IndirectRef ref : keysByRef.getKeys())
		{
			Iterator iter = ((GrowableList) keysByRef.lookup(ref)).iterator();
			int thumbRefs = 0;
			int pageRefs = 0;
			boolean isRoot = false;
			boolean isOutline = false;
			boolean openDocument = false;
			int otherRefCount = 0;
			boolean firstPage = false;

			while (iter.hasNext())
			{
				ObjectKey key = (ObjectKey) iter.next();
				int kind = key.getKind();
				switch (kind)
				{
				case 0:
					throw new InvalidStateException("invalid user type");
				case 1:
					// Page key 0 marks the first page; any other page key counts as a later page.
					if (key.getNumber() == 0)
						firstPage = true;
					else
						pageRefs++;
					break;
				case 2:
					thumbRefs++;
					break;
				case 3:
					if ("Encrypt".equals(key.getName()))
						openDocument = true;
					else
						otherRefCount++;
					break;
				case 4:
					if (oidList.includes(key.getName()))
						openDocument = true;
					else if ("Outlines".equals(key.getName()))
						isOutline = true;
					else if ((pages.get(0)).getObjectNumber() != ref.getObjectNumber())
						otherRefCount++;
					break;
				case 5:
					isRoot = true;
					break;
				default:
					break;
				}
			}

			// Classification follows this priority: reached from page 0 and a trailer key gives
			// first-page shared; from pages 2 and 5 gives shared; from page 3 and a catalog key
			// gives other.
			if (isRoot)
				rootRefs.add(ref);
			else if (isOutline)
				outlineRefs.add(ref);
			else if (openDocument)
				openDocumentRefs.add(ref);
			else if (firstPage && otherRefCount == 0 && pageRefs == 0 && thumbRefs == 0)
				firstPageOnlyRefs.add(ref);
			else if (firstPage)
				firstPageSharedRefs.add(ref);
			else if (pageRefs == 1 && otherRefCount == 0 && thumbRefs == 0)
				singlePageRefs.store(ref, ref);
			else if (pageRefs > 1)
				sharedRefs.add(ref);
			else if (thumbRefs != 1 || otherRefCount != 0)
			{
				if (thumbRefs > 1)
					multiThumbnailRefs.add(ref);
				else
					otherRefs.add(ref);
			}
			else
				thumbnailRefs.add(ref);
		}

		Iterable<IndirectRef> multiThumbnails = multiThumbnailRefs;
		int pageCount = pages.size();

		// The catalog always comes first in the write order.
		firstPageObjects.add(resolveRef(rootRefs.get(0)));

		GrowableList<PdfStringModel> deferred = new GrowableList<PdfStringModel>();
		// Open-document objects of Type Font or Encoding go first, the rest after them.
		Iterator<IndirectRef> openIterator = openDocumentRefs.iterator();
		while (openIterator.hasNext())
		{
			PdfStringModel obj = resolveRef(openIterator.next());
			if (obj.asDictionary() != null && obj.asDictionary().hasEntry("Type")
					&& obj.asDictionary().getEntry("Type").getNameObject() != null
					&& ("Encoding".equals(obj.asDictionary().getEntry("Type").getNameObject().toString())
					|| "Font".equals(obj.asDictionary().getEntry("Type").getNameObject().toString())))
				firstPageObjects.add(obj);
			else
				deferred.add(obj);
		}

		for (PdfStringModel obj : deferred)
		{
			firstPageObjects.add(obj);
		}

		IndirectRef firstPageRef = new IndirectRef((pages.get(0)).getObjectNumber(),
			(pages.get(0)).getGeneration());
		// The first page dictionary must be reached only from page 0.
		if (!firstPageOnlyRefs.includes(firstPageRef))
			throw new InvalidStateException("First page object is not in six part");

		firstPageOnlyRefs.removeItem(firstPageRef);
		(pages.get(0)).getObjectNumber();
		mainPageObjects.add(pages.get(0));

		for (IndirectRef ref : firstPageOnlyRefs)
		{
			mainPageObjects.add(resolveRef(ref));
		}

		for (IndirectRef ref : firstPageSharedRefs)
		{
			mainPageObjects.add(resolveRef(ref));
		}

		if (processOutlines)
		{
			Object[] os = { outlineRefs };
			addOutlines(mainPageObjects, os);
			outlineRefs = (GrowableList<IndirectRef>) os[0];
		}

		// The first page's object count covers the whole first page section.
		pageInfos.getItems().add(new PageInfo());
		(pageInfos.getItems().get(0)).setObjectCount(mainPageObjects.size());
		// Each later page dictionary must be reached from its own page only; it is followed by the
		// single-page objects of that page, and each one raises the page's object count.
		for (int i2 = 1; i2 < pageCount; i2++)
		{
			IndirectRef pageRef = new IndirectRef((pages.get(i2)).getObjectNumber(),
				(pages.get(i2)).getGeneration());
			if (!singlePageRefs.containsKey(pageRef))
				throw new InvalidStateException(StringHelper.concatAll("Page object for page ", Integer.valueOf(i2),
					" is not in seven part"));

			singlePageRefs.remove2(pageRef);
			pageObjectsList.add(pages.get(i2));

			if (pageInfos.getItems().size() <= i2)
				pageInfos.getItems().add(new PageInfo());
			(pageInfos.getItems().get(i2)).setObjectCount(1);

			ObjectKey pageKey = new ObjectKey(1, i2);
			for (IndirectRef ref : (GrowableList<IndirectRef>) refsByKey.lookup(pageKey))
			{
				if (singlePageRefs.containsKey(ref))
				{
					singlePageRefs.remove2(ref);
					pageObjectsList.add(resolveRef(ref));
					(pageInfos.getItems().get(i2)).setObjectCount(
						(pageInfos.getItems().get(i2)).getObjectCount() + 1);
				}
			}
		}
		// Every single-page object must have been placed under its page by now.
		if (singlePageRefs.size() > 0)
			throw new InvalidStateException("Array is not empty after generation of seven part");

		for (IndirectRef ref : sharedRefs)
		{
			sharedObjects.add(resolveRef(ref));
		}

		// Objects reached from /Pages go first among the other objects.
		for (IndirectRef ref : (GrowableList<IndirectRef>) refsByKey.lookup(new ObjectKey(4, "Pages")))
		{
			if (otherRefs.includes(ref))
			{
				otherRefs.removeItem(ref);
				otherObjects.add(resolveRef(ref));
			}
		}

		// A page's thumbnail, or its containing stream, and the objects only thumbnails reach are
		// placed with the other objects; all single-thumbnail objects must be placed.
		for (int i2 = 0; i2 < pageCount; i2++)
		{
			PdfObject thumb = (pages.get(i2)).asDictionary().getValueOf("Thumb");
			if (thumb != null && !thumb.isReference())
			{
				PdfStringModel thumbObject = thumb.asStringModel();
				if (newNumberOf.containsKey(thumbObject.getObjectNumber()))
					thumbObject = getObjectAt(newNumberOf.get(thumbObject.getObjectNumber()), 0);

				IndirectRef thumbRef = new IndirectRef(thumbObject.getObjectNumber(), thumbObject.getGeneration());
				if (thumbnailRefs.contains(thumbRef))
				{
					thumbnailRefs.removeItem(thumbRef);
					otherObjects.add(thumbObject);
				}

				for (IndirectRef ref : (GrowableList<IndirectRef>) refsByKey.lookup(new ObjectKey(2, i2)))
				{
					if (thumbnailRefs.includes(ref))
					{
						thumbnailRefs.removeItem(ref);
						otherObjects.add(resolveRef(ref));
					}
				}
			}
		}

		if (thumbnailRefs.size() > 0)
			throw new InvalidStateException("Array is not empty after placing thumbnails");

		for (IndirectRef ref : multiThumbnails)
		{
			otherObjects.add(resolveRef(ref));
		}

		if (!processOutlines)
		{
			Object[] os = { outlineRefs };
			addOutlines(otherObjects, os);
		}

		for (IndirectRef ref : otherRefs)
		{
			otherObjects.add(resolveRef(ref));
		}

		// Every collected object must land in exactly one section.
		if (firstPageObjects.size() + mainPageObjects.size() + pageObjectsList.size() + sharedObjects.size()
				+ otherObjects.size() != keysByRef.size())
			throw new InvalidStateException("Number of placed objects is not correct");

		// Index of each first page section and shared object in the shared hint list, in that
		// order.
		HashTable<Integer, Integer> sharedIndex = new HashTable<Integer, Integer>();
		positions.setFirstPageCount(mainPageObjects.size());

		SharedHints hints = positions;
		hints.setTotalCount(hints.getFirstPageCount() + sharedObjects.size());

		GrowableList<SharedRef> refs = positions.getList();

		Iterator<PdfStringModel> mainIterator = mainPageObjects.iterator();
		while (mainIterator.hasNext())
		{
			int number = mainIterator.next().getObjectNumber();
			sharedIndex.put(number, refs.size());
			refs.add(new SharedRef(number));
		}

		if (sharedObjects.size() > 0)
		{
			positions.setFirstObject((sharedObjects.get(0)).getObjectNumber());

			Iterator<PdfStringModel> sharedIterator = sharedObjects.iterator();
			while (sharedIterator.hasNext())
			{
				int number = sharedIterator.next().getObjectNumber();
				sharedIndex.put(number, refs.size());
				refs.add(new SharedRef(number));
			}
		}

		// A later page lists the index of every object it references that more than one key
		// reaches and that is in the shared hint list.
		for (int pageIter = 1; pageIter < pageCount; pageIter++)
		{
			PageInfo mainPage = pageInfos.getItems().get(pageIter);
			ObjectKey pageKey = new ObjectKey(1, pageIter);

			for (IndirectRef ref : (GrowableList<IndirectRef>) refsByKey.lookup(pageKey))
			{
				if (((GrowableList) keysByRef.lookup(ref)).size() > 1 && sharedIndex.containsKey(ref.getObjectNumber()))
				{
					int index = sharedIndex.get(ref.getObjectNumber());
					mainPage.setSharedCount(mainPage.getSharedCount() + 1);
					mainPage.getSharedIds().add(index);
				}
			}
		}
	}

	// Replaces references to compressed objects with references to their object streams
	public void buildPageRefMap()
	{
		// Nothing to do without compressed members.
		if (newNumberOf.size() == 0)
			return;

		ObjectCache<ObjectKey, GrowableList<IndirectRef>> byKey = new ObjectCache<ObjectKey, GrowableList<IndirectRef>>();
		ObjectCache<IndirectRef, GrowableList<ObjectKey>> byRef = new ObjectCache<IndirectRef, GrowableList<ObjectKey>>();

		// Rebuilds refsByKey with each member reference replaced by a reference to its stream,
		// generation 0.
		HashTable.KeyCollection.KeyEnumerator<ObjectKey, GrowableList<IndirectRef>> keyEnumerator = refsByKey.getKeys()
				.getEnumerator();
		try
		{
			while (keyEnumerator.hasNext())
			{
				ObjectKey key = keyEnumerator.next();
				GrowableList.ListEnumerator refEnumerator = ((GrowableList) refsByKey.lookup(key)).enumerator();
				try
				{
					while (refEnumerator.hasNext())
					{
						IndirectRef ref = (IndirectRef) refEnumerator.next();
						if (!newNumberOf.containsKey(ref.getObjectNumber()))
						{
							if (!byKey.containsKey(key))
								byKey.store(key, new GrowableList<IndirectRef>());

							((GrowableList) byKey.lookup(key)).add(ref);
							continue;
						}

						if (!byKey.containsKey(key))
							byKey.store(key, new GrowableList<IndirectRef>());

						((GrowableList) byKey.lookup(key)).add(
							new IndirectRef((newNumberOf.get(Integer.valueOf(ref.getObjectNumber()))).intValue(), 0));
					}
				}
				finally
				{
					if (Types.isInstanceOf(refEnumerator, Disposable.class))
						refEnumerator.dispose();
				}
			}
		}
		finally
		{
			if (Types.isInstanceOf(keyEnumerator, Disposable.class))
				keyEnumerator.dispose();
		}

		// Rebuilds keysByRef the same way, so a stream collects the keys of all its members.
		Iterator enumerator = keysByRef.getKeys().iterator();
		while (enumerator.hasNext())
		{
			IndirectRef ref = (IndirectRef) enumerator.next();
			Iterator keyIterator = ((GrowableList) keysByRef.lookup(ref)).enumerator();
			while (keyIterator.hasNext())
			{
				ObjectKey key = (ObjectKey) keyIterator.next();
				Object list;
				if (!newNumberOf.containsKey(ref.getObjectNumber()))
				{
					if (!byRef.containsKey(ref))
						byRef.store(ref, new GrowableList<ObjectKey>());
					list = byRef.lookup(ref);
				}
				else
				{
					IndirectRef streamRef = new IndirectRef(
						(newNumberOf.get(Integer.valueOf(ref.getObjectNumber()))).intValue(), 0);
					if (!byRef.containsKey(streamRef))
						byRef.store(streamRef, new GrowableList<ObjectKey>());
					list = byRef.lookup(streamRef);
				}
				((GrowableList) list).add(key);
			}
		}

		refsByKey = byKey;
		keysByRef = byRef;
	}

	/**
	 * Fills the outline hint values from pageSpan: first object's new number, its pass-1 offset,
	 * the object count and their total written length. Returns when no outlines were placed.
	 */
	public void computePageRefMap()
	{
		Span outline = this.pageSpan;
		if (outline.getCount() == 0)
			return;

		Span hints = firstPageSpan;
		hints.setFirstObject(offsetByNumber.get(outline.getFirstObject()));
		hints.setOffset(((ObjectEntry) xrefEntries.lookup(hints.getFirstObject())).getOffset());
		hints.setCount(outline.getCount());
		hints.setLength(sumCounts(offsetByNumber.get(outline.getFirstObject()), hints.getCount()));
	}

	/**
	 * When the catalog has indirect outlines, appends their root (or its containing stream) and
	 * then the remaining outline objects from os[0] to list, counting them in pageSpan under old
	 * numbers.
	 */
	public void addOutlines(GrowableList<PdfStringModel> list, Object[] os)
	{
		PdfObject outlines = getTrailerRoot().getValueOf("Outlines");
		if (outlines != null && !outlines.isReference() && outlines.asStringModel() != null)
		{
			PdfStringModel obj = outlines.asStringModel();
			if (newNumberOf.containsKey(obj.getObjectNumber()))
				obj = getObjectAt(newNumberOf.get(obj.getObjectNumber()), 0);

			IndirectRef ref = new IndirectRef(obj.getObjectNumber(), obj.getGeneration());
			this.pageSpan.setFirstObject(ref.getObjectNumber());
			this.pageSpan.setCount(1);
			((GrowableList) os[0]).removeItem(ref);
			list.add(obj);

			for (IndirectRef item : (Iterable<IndirectRef>) (Iterable) os[0])
			{
				list.add(resolveRef(item));
				Span span = this.pageSpan;
				span.setCount(span.getCount() + 1);
			}
		}
	}

	/**
	 * Fills the page offset hint table from each page's object count, its written length (the sum
	 * over its consecutive numbers) and its shared count. Stored values are deltas from the
	 * minimum: counts 3, 5 and 4 become 0, 2 and 1 with objectCountBits = bitsNeeded(2) = 2.
	 */
	public void computePageHint()
	{
		GrowableList<PdfDictionary> pageObj = getPageObjects();
		int pageCount = pageObj.size();
		GrowableList<PageInfo> items = pageInfos.getItems();

		int minObjects = (items.get(0)).getObjectCount();
		int maxLength = sumCounts((pageObj.get(0)).getParent().getObjectNumber(), minObjects);
		int maxShared = (items.get(0)).getSharedCount();

		LinearHeader linHdr = hintHeader;
		GrowableList<PageCounts> counts = linHdr.pageCounts;

		for (int i2 = 0; i2 < pageCount; i2++)
		{
			counts.add(new PageCounts());
		}

		int minLength = maxLength;
		int maxObjects = minObjects;
		for (int i2 = 0; i2 < pageCount; i2++)
		{
			int objects = (items.get(i2)).getObjectCount();
			int length = sumCounts((pageObj.get(i2)).getParent().getObjectNumber(), objects);
			int shared = (items.get(i2)).getSharedCount();

			minObjects = Math.min(minObjects, objects);
			maxObjects = Math.max(maxObjects, objects);
			minLength = Math.min(minLength, length);
			maxLength = Math.max(maxLength, length);
			maxShared = Math.max(maxShared, shared);

			(counts.get(i2)).setObjectCount(objects);
			(counts.get(i2)).setPageLength(length);
			(counts.get(i2)).setSharedCount(shared);
		}

		linHdr.setMinObjects(minObjects);
		int firstPageNumber = (pageObj.get(0)).getParent().getObjectNumber();
		linHdr.setFirstPageOffset(((ObjectEntry) xrefEntries.lookup(firstPageNumber)).getOffset());
		linHdr.setObjectCountBits(bitsNeeded(maxObjects - minObjects));
		linHdr.setMinPageLength(minLength);
		linHdr.setPageLengthBits(bitsNeeded(maxLength - minLength));
		linHdr.setSharedCountBits(bitsNeeded(maxShared));
		linHdr.setSharedIdBits(bitsNeeded(positions.getTotalCount()));
		// Denominator 4 with every numerator 0; content lengths reuse the page lengths and their
		// bit width.
		linHdr.setDenominator(4);
		linHdr.setContentLengthBits(linHdr.getPageLengthBits());
		linHdr.setMinContentLength(linHdr.getMinPageLength());

		for (int i2 = 0; i2 < pageCount; i2++)
		{
			PageCounts entry = counts.get(i2);
			entry.setObjectCount(entry.getObjectCount() - minObjects);
			entry.setPageLength(entry.getPageLength() - minLength);
			entry.setContentLength(entry.getPageLength());

			for (int i3 = 0; i3 < (items.get(i2)).getSharedCount(); i3++)
			{
				entry.getSharedIds().add((items.get(i2)).getSharedIds().get(i3));
				entry.getNumerators().add(0);
			}
		}
	}

	public int getNextObjectNumber()
	{
		return objectNumberCounter;
	}

	/**
	 * Handles one value of a reference walk: records the key for an indirect object or page, steps
	 * into direct arrays and dictionaries inline and enqueues indirect references not yet visited.
	 */
	public void beginPageFromCounter(ObjectKey key, PdfObject value, HashTable<IndirectRef, Integer> visited,
			boolean toProcess, CircularQueue queue)
	{
		try
		{
			// A reference that fails to resolve is logged and its value skipped.
			if (value.asStringModel() != null)
			{
				PdfStringModel reference = value.asStringModel();
				reference.getXref().getObject(reference.getObjectNumber(), reference.getGeneration());
			}
		}
		catch (RuntimeException ex)
		{
			LOGGER.log(Level.INFO, "Exception occur", ex);
			return;
		}

		PdfDictionary dic = value.asDictionary();
		int val = 0;
		PdfNamed typeName;
		boolean isPage;
		if (dic != null && value.asDictionary().hasEntry("Type")
				&& (typeName = value.asDictionary().getValueOf("Type").getNameObject()) != null && "Page".equals(typeName.getName()))
		{
			// Other pages are reached through their own page keys
			if (!toProcess)
				return;
			isPage = true;
		}
		else
		{
			isPage = false;
		}

		if (value.asStringModel() != null || isPage)
		{
			PdfStringModel pm = value.asStringModel();
			// A page dictionary given directly is identified by its getParent object.
			if (pm == null && isPage)
				pm = value.getParent();

			IndirectRef ref = new IndirectRef(pm.getObjectNumber(), pm.getGeneration());
			if (visited.containsKey(ref))
				return;

			// Only objects the table can return are recorded, but the reference is marked visited
			// either way.
			if (getObjectAt(pm.getObjectNumber(), pm.getGeneration()) != null)
			{
				if (!refsByKey.containsKey(key))
					refsByKey.store(key, new GrowableList<IndirectRef>());

				((GrowableList) refsByKey.lookup(key)).add(ref);
				if (!keysByRef.containsKey(ref))
					keysByRef.store(ref, new GrowableList<ObjectKey>());

				((GrowableList) lookupCache(keysByRef, ref)).add(key);
			}

			visited.put(ref, 1);
		}

		if (value.toArray() != null)
		{
			ArrayNode items = value.toArray();
			int count = items.getCount();
			for (; val < count; val++)
			{
				PdfObject item = items.get(val);
				if (item.asStringModel() == null)
					beginPageFromCounter(key, item, visited, false, queue);
				else if (!isKeyed(item, visited))
					queue.enqueue(item);
			}
			return;
		}

		if (value.asDictionary() != null || value.asStream() != null)
		{
			PdfDictionary dictionary = value.asDictionary();
			for (String str : (ICollection<String>) dictionary.getKeys())
			{
				// A page's thumbnail gets its own walk under the thumbnail key with the page's
				// number.
				if (isPage && "Thumb".equals(str))
				{
					collectReferences(new ObjectKey(2, key.getNumber()), dictionary.getValueOf(str));
					continue;
				}

				// A page's parent is skipped so the walk does not climb to the page tree.
				if (isPage && "Parent".equals(str))
					continue;

				PdfObject item = dictionary.getValueOf(str);
				if (item.asStringModel() == null)
				{
					beginPageFromCounter(key, item, visited, false, queue);
					continue;
				}

				if (!isKeyed(item, visited))
					queue.enqueue(item);
			}
		}
	}

	// Cross-reference entry: kind 1 is a file offset, kind 2 an object inside an object stream
	static class ObjectEntry
	{
		private int kind;
		private int value;
		private int index;

		/**
		 * The only way to build kind 0, a free entry; the other constructor accepts kinds 1 and 2
		 * only.
		 */
		ObjectEntry()
		{
			kind = 0;
			value = 0;
			index = 0;
		}

		ObjectEntry(int kind, int value, int index)
		{
			this.kind = kind;
			this.value = value;
			this.index = index;
			if (kind <= 0 || kind > 2)
				throw new InvalidStateException("Invalid xref type");
		}

		/**
		 * Each getter checks the kind, so reading an offset from a type-2 entry throws.
		 */
		final int getStreamNumber()
		{
			if (kind != 2)
				throw new InvalidStateException("Invalid xref type");
			return value;
		}

		final int getOffset()
		{
			if (kind != 1)
				throw new InvalidStateException("Invalid xref type");
			return value;
		}

		final int getKind()
		{
			return kind;
		}

		final int getIndex()
		{
			if (kind != 2)
				throw new InvalidStateException("Invalid xref type");
			return index;
		}
	}

	// Kind 1 page, 2 thumbnail, 3 trailer key, 4 catalog key, 5 catalog
	static final class ObjectKey
	{
		private int kind;
		private int number;
		private String name;

		ObjectKey()
		{
		}

		/**
		 * Always produces kind 5, the catalog key used in collectObjects.
		 */
		ObjectKey(int kind)
		{
			this.kind = 5;
		}

		ObjectKey(int kind, int number)
		{
			this.kind = kind;
			this.number = number;
		}

		ObjectKey(int kind, String name)
		{
			this.kind = kind;
			this.name = name;
		}

		public final int getNumber()
		{
			return number;
		}

		public final String getName()
		{
			return name;
		}

		public final Integer getKind()
		{
			return kind;
		}

		/**
		 * Kind, number and name all take part, so the page key (1, 2) and the thumbnail key (2, 2)
		 * differ.
		 */
		@Override
		public final boolean equals(Object o)
		{
			if (o == null)
				return false;
			if (!(o instanceof ObjectKey))
				return false;
			ObjectKey otherKey = (ObjectKey) o;

			return ObjectHelper.objectEquals(Types.boxInt(otherKey.kind), Types.boxInt(kind))
					&& otherKey.number == number
					&& ObjectHelper.objectEquals(otherKey.name, name);
		}

		@Override
		public final int hashCode()
		{
			int hashCode = (Integer.valueOf(kind).hashCode() * 397 ^ number) * 397;
			String s = name;
			return hashCode ^ (s != null ? s.hashCode() : 0);
		}
	}

	/**
	 * Key for an indirect object by number and generation; equality needs the exact class.
	 */
	static class IndirectRef
	{
		private int objectNumber;
		private int generation;

		IndirectRef()
		{
		}

		IndirectRef(int objNum, int gen)
		{
			objectNumber = objNum;
			generation = gen;
		}

		final int getGeneration()
		{
			return generation;
		}

		final int getObjectNumber()
		{
			return objectNumber;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (obj == null)
				return false;

			if (obj.getClass() != IndirectRef.class)
				return false;

			IndirectRef other = (IndirectRef) obj;
			return other.objectNumber == objectNumber && other.generation == generation;
		}

		@Override
		public int hashCode()
		{
			return objectNumber * 397 ^ generation;
		}
	}

	/**
	 * Start and end position of an object's bytes in the pass-1 buffer.
	 */
	static final class StreamBounds
	{
		private int start;
		private int end;

		final void setStart(int value)
		{
			start = value;
		}

		final int getStart()
		{
			return start;
		}

		final int getEnd()
		{
			return end;
		}

		final void setEnd(int value)
		{
			end = value;
		}
	}

	static final class EmptyMarker
	{
	}

	/**
	 * Row of the shared object hint table; the written length is stored above the group minimum,
	 * and the flag and delta keep their value 0 here.
	 */
	static final class PageHintEntry
	{
		private int length = 0;
		private int signatureFlag = 0;
		private int groupDelta = 0;

		final int getSignatureFlag()
		{
			return signatureFlag;
		}

		final int getLength()
		{
			return length;
		}

		final int getGroupDelta()
		{
			return groupDelta;
		}

		final void setLength(int value)
		{
			length = value;
		}
	}

	/**
	 * Header values and rows of the shared object hint table, in the order save writes them.
	 */
	static final class PageHintTable
	{
		GrowableList<PageHintEntry> pages = new GrowableList<PageHintEntry>();
		private int firstSharedObject = 0;
		private int firstSharedOffset = 0;
		private int firstPageEntries = 0;
		private int totalEntries = 0;
		private int groupBits = 0;
		private int minGroupLength = 0;
		private int lengthBits = 0;

		final int getTotalEntries()
		{
			return totalEntries;
		}

		final int getFirstSharedObject()
		{
			return firstSharedObject;
		}

		final void setFirstSharedOffset(int value)
		{
			firstSharedOffset = value;
		}

		final int getFirstPageEntries()
		{
			return firstPageEntries;
		}

		final int getMinGroupLength()
		{
			return minGroupLength;
		}

		final int getFirstSharedOffset()
		{
			return firstSharedOffset;
		}

		final void setFirstSharedObject(int value)
		{
			firstSharedObject = value;
		}

		final void setMinGroupLength(int value)
		{
			minGroupLength = value;
		}

		final void setFirstPageEntries(int value)
		{
			firstPageEntries = value;
		}

		final int getGroupBits()
		{
			return groupBits;
		}

		final void setLengthBits(int value)
		{
			lengthBits = value;
		}

		final int getLengthBits()
		{
			return lengthBits;
		}

		final void setTotalEntries(int value)
		{
			totalEntries = value;
		}
	}

	/**
	 * Page offset hint row for one page: deltas from the header minima plus the shared identifiers
	 * and their numerators.
	 */
	static final class PageCounts
	{
		private int objectCount = 0;
		private int pageLength = 0;
		private int sharedCount = 0;
		private int contentOffset = 0;
		private int contentLength = 0;
		private GrowableList<Integer> sharedIds = new GrowableList<Integer>();
		private GrowableList<Integer> numerators = new GrowableList<Integer>();

		final int getContentLength()
		{
			return contentLength;
		}

		final int getSharedCount()
		{
			return sharedCount;
		}

		final void setPageLength(int value)
		{
			pageLength = value;
		}

		final GrowableList<Integer> getSharedIds()
		{
			return sharedIds;
		}

		final int getObjectCount()
		{
			return objectCount;
		}

		final int getContentOffset()
		{
			return contentOffset;
		}

		final void setSharedCount(int value)
		{
			sharedCount = value;
		}

		final void setContentLength(int value)
		{
			contentLength = value;
		}

		final GrowableList<Integer> getNumerators()
		{
			return numerators;
		}

		final int getPageLength()
		{
			return pageLength;
		}

		final void setObjectCount(int value)
		{
			objectCount = value;
		}
	}

	/**
	 * Header of the page offset hint table: minima and the bit widths used for each per-page
	 * array.
	 */
	static final class LinearHeader
	{
		GrowableList<PageCounts> pageCounts = new GrowableList<PageCounts>();
		private int minObjects = 0;
		private int firstPageOffset = 0;
		private int objectCountBits = 0;
		private int minPageLength = 0;
		private int pageLengthBits = 0;
		private int minContentOffset = 0;
		private int contentOffsetBits = 0;
		private int minContentLength = 0;
		private int contentLengthBits = 0;
		private int sharedCountBits = 0;
		private int sharedIdBits = 0;
		private int numeratorBits = 0;
		private int denominator = 0;

		final void setDenominator(int value)
		{
			denominator = value;
		}

		final void setSharedCountBits(int value)
		{
			sharedCountBits = value;
		}

		final int getMinContentOffset()
		{
			return minContentOffset;
		}

		final int getFirstPageOffset()
		{
			return firstPageOffset;
		}

		final int getSharedIdBits()
		{
			return sharedIdBits;
		}

		final int getMinContentLength()
		{
			return minContentLength;
		}

		final void setFirstPageOffset(int value)
		{
			firstPageOffset = value;
		}

		final int getMinPageLength()
		{
			return minPageLength;
		}

		final int getMinObjects()
		{
			return minObjects;
		}

		final int getObjectCountBits()
		{
			return objectCountBits;
		}

		final void setMinContentLength(int value)
		{
			minContentLength = value;
		}

		final void setMinObjects(int value)
		{
			minObjects = value;
		}

		final int getNumeratorBits()
		{
			return numeratorBits;
		}

		final int getPageLengthBits()
		{
			return pageLengthBits;
		}

		final void setObjectCountBits(int value)
		{
			objectCountBits = value;
		}

		final void setPageLengthBits(int value)
		{
			pageLengthBits = value;
		}

		final int getContentOffsetBits()
		{
			return contentOffsetBits;
		}

		final int getDenominator()
		{
			return denominator;
		}

		final void setContentLengthBits(int value)
		{
			contentLengthBits = value;
		}

		final void setMinPageLength(int value)
		{
			minPageLength = value;
		}

		final int getContentLengthBits()
		{
			return contentLengthBits;
		}

		final int getSharedCountBits()
		{
			return sharedCountBits;
		}

		final void setSharedIdBits(int value)
		{
			sharedIdBits = value;
		}
	}

	/**
	 * A run of consecutive objects: first number, offset, count and total length.
	 */
	static final class Span
	{
		private int firstObject = 0;
		private int offset = 0;
		private int count = 0;
		private int length = 0;

		final int getOffset()
		{
			return offset;
		}

		final int getCount()
		{
			return count;
		}

		final int getFirstObject()
		{
			return firstObject;
		}

		final void setCount(int value)
		{
			count = value;
		}

		final int getLength()
		{
			return length;
		}

		final void setLength(int value)
		{
			length = value;
		}

		final void setOffset(int value)
		{
			offset = value;
		}

		final void setFirstObject(int value)
		{
			firstObject = value;
		}
	}

	static final class SharedRef
	{
		private int objectNumber;

		SharedRef(int value)
		{
			objectNumber = value;
		}

		final int getObjectNumber()
		{
			return objectNumber;
		}
	}

	/**
	 * List of first page section and shared objects by old number, with the size of the first part
	 * and the first shared object.
	 */
	static final class SharedHints
	{
		private int firstObject = 0;
		private int firstPageCount = 0;
		private int totalCount = 0;
		private GrowableList<SharedRef> list = new GrowableList<SharedRef>();

		final int getFirstPageCount()
		{
			return firstPageCount;
		}

		final GrowableList<SharedRef> getList()
		{
			return list;
		}

		final int getFirstObject()
		{
			return firstObject;
		}

		final void setFirstObject(int value)
		{
			firstObject = value;
		}

		final int getTotalCount()
		{
			return totalCount;
		}

		final void setTotalCount(int value)
		{
			totalCount = value;
		}

		final void setFirstPageCount(int value)
		{
			firstPageCount = value;
		}
	}

	/**
	 * Object count and shared hint indices of one page, filled by partitionObjects.
	 */
	static final class PageInfo
	{
		private int objectCount = 0;
		private int sharedCount = 0;
		private GrowableList<Integer> sharedIds = new GrowableList<Integer>();

		final GrowableList<Integer> getSharedIds()
		{
			return sharedIds;
		}

		final int getObjectCount()
		{
			return objectCount;
		}

		final int getSharedCount()
		{
			return sharedCount;
		}

		final void setSharedCount(int value)
		{
			sharedCount = value;
		}

		final void setObjectCount(int value)
		{
			objectCount = value;
		}
	}

	static final class PageInfoList
	{
		private GrowableList<PageInfo> items = new GrowableList<PageInfo>();

		final GrowableList<PageInfo> getItems()
		{
			return items;
		}
	}
}
