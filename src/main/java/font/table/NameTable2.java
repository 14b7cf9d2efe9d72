/*
 * Keeps name records in two views. A sorted map keyed on platform, encoding, language and name id
 * is what extractData writes, while per-name-id lists are what getName and getLocalizedNames
 * search. prepareStream fills both from the stream, and setName adds two records per id and
 * notifies listeners. extractData adds defaults for ids 1 to 6, then writes the header, the record
 * directory and the string storage. The stream-backed constructor leaves the sorted map null until
 * prepareStream runs.
 */
package font.table;

import app.arrays.CharacterHelper;
import app.arrays.EmptyValue;
import app.array2.GuidFormatter;
import app.arrays.StringHelper;
import app.arrays.TypedConverter;
import app.collect.ItemList;
import app.collections.generic.GrowableList;
import app.collections.generic.HashTable;
import app.collections.generic.SortedDictionaryBase;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import java.util.Comparator;

/** Name records, kept sorted and grouped by name id. */
public class NameTable2 extends LazyFontData {
	TypedConverter listener;
	/**
	 * Building the ListenerList also sets listener to a forwarder over it, so listener is non-null
	 * once construction finishes.
	 */
	final ItemList<TypedConverter> listeners = new ListenerList(this);

	public NameTable2(TableDirectory associatedFont, TrueTypeFont referenceFont) {
		super(associatedFont, referenceFont);
		records = new RecordSortedMap();
		recordsByLanguage = new HashTable<Integer, GrowableList<NameRecord>>();
	}

	NameTable2(StateNode parent, long offset, long length, long originalOffset) {
		super(parent, offset, length, originalOffset);
		recordsByLanguage = new HashTable<Integer, GrowableList<NameRecord>>();
	}

	private RecordSortedMap records;

	private void addUnicodeName(int id, String value, boolean replace) {
		// The arguments map to language 0, platform 1, encoding 0.
		addName(0, id, 1, 0, value, replace);
	}

	private void addRecord(NameRecord r, boolean replace) {
		if(records.containsKey(r)) {
			if(replace) {
				records.add(r);
				records.Add(r, r);
			}
		} else records.Add(r, r);

		// The per-id list is updated whatever replace is. A record with the same four ids is
		// removed and r is appended, so the latest record sits last.
		if(!recordsByLanguage.containsKey(r.nameId))
			recordsByLanguage.Add(r.nameId, new GrowableList<NameRecord>());
		GrowableList<NameRecord> languages = recordsByLanguage.get(r.nameId);
		int i;
		for(i = 0; i < languages.size(); i++) {
			NameRecord existing = languages.getAt(i);
			if(existing.platformId == r.platformId && existing.nameId == r.nameId && existing.languageId == r.languageId
					&& existing.encodingId == r.encodingId)
				break;
		}
		// Integer.MIN_VALUE marks that no record with the same key exists yet
		if(i >= languages.size())
			i = Integer.MIN_VALUE;
		if(i != Integer.MIN_VALUE)
			languages.removeAt(i);
		languages.append(r);
	}

	private void addMacintoshName(int id, String value, boolean replace) {
		// The arguments map to language 0x409, platform 3, encoding 1.
		addName(0x409, id, 3, 1, value, replace);
	}

	private void addName(int languageId, int id, int platformId, int encodingId, String value, boolean replace) {
		NameRecord r = new NameRecord();
		r.languageId = languageId;
		r.nameId = id;
		r.platformId = platformId;
		r.encodingId = encodingId;
		r.name = value;
		addRecord(r, replace);
	}

	@Override
	final void prepareStream(FontDataReader reader) {
		reader.seek(getOffset() & 0xFFFFFFFFL);
		// Format field, read and ignored.
		reader.readUnsignedShort();
		int recordCount = reader.readUnsignedShort();
		records = new RecordSortedMap();
		// Start of the string storage, relative to the start of the table.
		int stringOffset = reader.readUnsignedShort();
		for(int i = 0; i < (recordCount & 0xFFFF); i++) {
			NameRecord r = new NameRecord();
			// All six unsigned shorts of the 12-byte record are read before any check, so the
			// stream stays aligned for the next record even when this one is skipped.
			r.platformId = reader.readUnsignedShort();
			r.encodingId = reader.readUnsignedShort();
			r.languageId = reader.readUnsignedShort();
			r.nameId = reader.readUnsignedShort();
			int length = reader.readUnsignedShort() & 0xFFFF;
			int stringInnerOffset = reader.readUnsignedShort() & 0xFFFF;

			// charset chosen from the platform and encoding ids
			String enc = "big5";
			// big5 stays in effect for platform 1 with encoding 2 and for platform 3 with encoding
			// 4.
			switch(r.platformId & 0xFFFF) {
				case 0:
					enc = "utf-16be";
					break;

				case 1:
					if((r.encodingId & 0xFFFF) != 2)
						enc = "ISO-8859-1";
					break;

				case 2:
					switch(r.encodingId & 0xFFFF) {
						case 0:
							enc = "us-ascii";
							break;
						case 1:
							enc = "ISO-10646-UCS-2";
							break;
						default:
							enc = "ISO-8859-1";
							break;
					}
					break;

				case 3:
					if((r.encodingId & 0xFFFF) != 4)
						enc = "utf-16be";
					break;

				default:
					// The formatted message is discarded, and the record is skipped without being
					// stored.
					StringHelper.formatMessage("could not read names for {0} platform", r.platformId);
					continue;
			}

			long saved = reader.getOffset();
			// The string sits at table offset plus storage offset plus the record's own offset;
			// for example 0x100 + 0x1E + 4 = 0x122.
			reader.seek((getOffset() & 0xFFFFFFFFL) + (0xFFFF & stringOffset) + stringInnerOffset);

			r.name = reader.readStringChecked(length, enc, true);
			// Replacing, so a later record with the same four ids wins.
			addRecord(r, true);
			reader.seek(saved);
		}
		super.prepareStream(reader);
	}

	/**
	 * Stores the value under both id combinations with replace, then tells every registered
	 * listener. The event carries nameId in its languageId field.
	 */
	public void setName(int nameId, String value) {
		addMacintoshName(nameId, value, true);
		addUnicodeName(nameId, value, true);
		if(listener != null)
			listener.handle(this, new LanguageChangedEvent(nameId));
	}

	private HashTable<Integer, GrowableList<NameRecord>> recordsByLanguage;

	/**
	 * Returns null when no record has this id. Otherwise only records whose platform equals
	 * Platform.getCurrentId() are added, so the result can be empty.
	 */
	public LocalizedNames getLocalizedNames(int nameId) {
		if(!recordsByLanguage.containsKey(nameId))
			return null;
		LocalizedNames values = new LocalizedNames();
		for(NameRecord record : recordsByLanguage.get(nameId)) {
			int platformId = record.platformId & 0xFFFF;
			Platform.init();
			if(platformId == Platform.getCurrentId())
				values.add(record.name, record.languageId & 0xFFFF);
		}
		return values;
	}

	/**
	 * Prefers the first record in list order that is on the current platform and has language
	 * 0x409 or 0x809.
	 */
	public String getName(int nameId) {
		if(!recordsByLanguage.containsKey(nameId))
			return null;
		// A list exists only after addRecord has appended to it, so it is never empty here.
		GrowableList<NameRecord> languages = recordsByLanguage.get(nameId);
		for(NameRecord r : languages) {
			int platformId = r.platformId & 0xFFFF;
			Platform.init();
			if(platformId == Platform.getCurrentId()) {
				int languageId = r.languageId & 0xFFFF;
				if(languageId == 0x409 || languageId == 0x809)
					return r.name;
			}
		}
		// no match for the current platform and languages: fall back to the first record
		return languages.getAt(0).name;
	}

	@Override
	final void extractData(byte[][] usedGlyphSourceContentsMap, long[] newTableOffsets, long[] newTableLengths) {
		if(!isEmbedded()) {
			super.extractData(usedGlyphSourceContentsMap, newTableOffsets, newTableLengths);
			return;
		}
		ByteArrayBuffer memory = new ByteArrayBuffer();
		try {
			BinaryWriter writer = new BinaryWriter(memory, true);
			try {
				// The title comes from name id 4, else from id 1, else from a generated unique
				// name.
				String title = getName(4);
				if(title == null)
					title = getName(1);
				if(title == null)
					title = GuidFormatter.newGuid().toString();
				// These are added without replace, so the sorted map, which is what gets written,
				// keeps any existing record under those keys.
				addUnicodeName(1, title, false);
				addUnicodeName(2, "Regular", false);
				addUnicodeName(3, title, false);
				addUnicodeName(4, title, false);
				addUnicodeName(5, "Version 1.1", false);
				addUnicodeName(6, title, false);
				addMacintoshName(1, title, false);
				addMacintoshName(2, "Regular", false);
				addMacintoshName(3, title, false);
				addMacintoshName(4, title, false);
				addMacintoshName(5, "Version 1.1", false);
				addMacintoshName(6, title, false);

				// header: format, record count, offset of the string storage
				writer.writeUInt16Masked(0);
				writer.writeUInt16Masked(records.size());
				// Storage starts after the 6-byte header and 12 bytes per record; with 12 records
				// that is 6 + 144 = 150.
				writer.writeUInt16Masked(6 + records.size() * 12);
				// Running offset into storage. Both passes walk getKeys in the same comparator
				// order, and these offsets rely on that.
				int offset = 0;
				for(NameRecord key : records.getKeys()) {
					NameRecord r = records.get(key);
					writer.writeUInt16Masked(r.platformId);
					writer.writeUInt16Masked(r.encodingId);
					writer.writeUInt16Masked(r.languageId);
					writer.writeUInt16Masked(r.nameId);
					// platform 3 strings are stored with two bytes per character
					if((r.platformId & 0xFFFF) == 3) {
						// For example, "Regular" takes 14 bytes here and 7 on other platforms.
						writer.writeUInt16Masked(r.name.length() << 1);
						writer.writeUInt16Masked(offset);
						offset += r.name.length() << 1;
					} else {
						writer.writeUInt16Masked(r.name.length());
						writer.writeUInt16Masked(offset);
						offset += r.name.length();
					}
				}
				// string storage; only platforms 3 and 1 are written
				for(NameRecord record : records.getKeys()) {
					NameRecord r = records.get(record);
					switch(r.platformId & 0xFFFF) {
						case 3:
							writer.writeEncodedString(r.name, "utf-16be");
							break;
						// Platform 1 strings are written one byte per character, matching the
						// length given in the directory.
						case 1:
							writer.writeEncodedString(r.name, "ASCII");
							break;
					}
				}
				copyFontData(writer, memory, usedGlyphSourceContentsMap, newTableOffsets, newTableLengths);
			} finally {
				writer.dispose();
			}
		} finally {
			memory.dispose();
		}
	}

	/**
	 * One name entry: the four ids of its directory entry and the decoded string.
	 */
	public static class NameRecord {
		public int /* ushort */platformId;
		public int /* ushort */encodingId;
		public int /* ushort */languageId;
		public int /* ushort */nameId;
		public String name;
	}

	/**
	 * Orders records by platform, then encoding, language and name id, and the first non-zero
	 * comparison decides. This order is also the write order in extractData.
	 */
	static final class RecordComparator implements Comparator {
		private RecordComparator() {
		}

		@Override
		public final int compare(Object left, Object right) {
			NameRecord x = (NameRecord) left;
			NameRecord y = (NameRecord) right;
			int ret;
			if(0 == (ret = CharacterHelper.compareChars(x.platformId, y.platformId)))
				if(0 == (ret = CharacterHelper.compareChars(x.encodingId, y.encodingId)))
					if(0 == (ret = CharacterHelper.compareChars(x.languageId, y.languageId)))
						ret = CharacterHelper.compareChars(x.nameId, y.nameId);
			return ret;
		}
	}

	/**
	 * Sorted map whose key and value are the same record, ordered by RecordComparator.
	 */
	static final class RecordSortedMap extends SortedDictionaryBase<NameRecord, NameRecord> {
		public RecordSortedMap() {

			super(new RecordComparator());
		}

		public final void add(NameRecord key) {
			super.insert(key);
		}
	}

	/**
	 * Change event that setName passes to listeners.
	 */
	static final class LanguageChangedEvent extends EmptyValue {
		public int languageId;

		public LanguageChangedEvent(int languageId) {
			this.languageId = languageId;
		}
	}
}
