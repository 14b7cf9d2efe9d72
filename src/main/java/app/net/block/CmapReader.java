/*
 * The constructor walks the table directory once and seeks to each subtable relative to the table
 * start. It parses formats 2, 4, 6 and 10 and files one entry per parsed subtable in a list keyed
 * by platform and encoding. The query methods only read this grouping. getUnicodeSubtable picks a
 * preferred subtable and getFirstSubtable takes any available one. buildLookup chains the two to
 * build a GlyphLookup with the horizontal metrics table.
 */
package app.net.block;

import app.collections2.ResizableList;
import font.cmap.CmapFormat2;
import font.cmap.CmapFormat4;
import font.cmap.CmapSubtable;
import font.cmap.HighByteCmap;
import font.cmap.SegmentCmap;
import psd.error.InvalidOperationException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import app.arrays.TypeUtil;
import app.collections.Hashtable2;
import app.collections.MapEntry;
import app.arrays.Disposable;
import app.array2.StringUtils2;

import java.util.Iterator;

/**
 * Reads a cmap table and groups its subtables by platform and encoding.
 */
public class CmapReader extends SubtableBase {
	/**
	 * Pattern passed to formatInvariant with the platform and encoding. makeKey is the only place
	 * keys are built, so inserts and lookups always agree.
	 */
	private String keyFormat;
	private Hashtable2 groups;
	public CmapReader(BinaryReader reader) {
		this.keyFormat = "{0}_{1}";
		this.groups = new Hashtable2();
		// Directory offsets are relative to this start position, so the position is captured
		// before the version is read.
		int baseOffset = (int)reader.getSource().getPosition();
		// Only version 0 is accepted; any other value aborts construction.
		if((reader.readUnsignedShort() & 65535) != 0) {
			throw new InvalidOperationException("Unexpected cmap table version.");
		}
		int numTables = reader.readUnsignedShort() & 65535;
		for(int i = 0; i < numTables; ++i) {
			int platformId = reader.readUnsignedShort();
			int encodingId = reader.readUnsignedShort();
			int lookupOffset = reader.readInt();
			// Remembers the position after this directory record so the loop can come back after
			// parsing the subtable elsewhere.
			int returnOffset = (int)reader.getSource().getPosition();
			reader.getSource().seek(lookupOffset + baseOffset, 0);
			int format = reader.readUnsignedShort();
			int formatNumber = format & 65535;
			// formats above 6 have an extra header field before the subtable data
			if(formatNumber > 6) {
				reader.readUnsignedShort();
			}
			CmapSubtable table = null;
			// Formats not listed here leave table null and are skipped without error.
			switch(format) {
			case 2:
				table = new HighByteCmap(platformId,encodingId,this);
				break;
			case 4:
				// Format 4 is kept only for platform 0, or for platform 3 with encoding 0 or 1. In
				// every other case break leaves table null.
				int platform = platformId & 65535;
				if(platform != 0) {
					if(platform != 3) {
						break;
					}
					int encoding = encodingId & 65535;
					if(encoding != 1 && encoding != 0) {
						break;
					}
				}
				table = new CmapFormat4(platformId,encodingId,this);
				break;
			case 6:
				table = new CmapFormat2(platformId,encodingId,this);
				break;
			case 10:
				table = new SegmentCmap(platformId,encodingId,this);
				break;
			}
			if(table != null) {
				table.readTable(reader);
				// The entry's constructor builds its own CmapFormat4, which is immediately
				// replaced by the parsed table.
				CmapReader.CmapSubtableEntry entry = new CmapReader.CmapSubtableEntry(platformId,encodingId,formatNumber,this);
				entry.subtable = table;
				String key = this.makeKey(platformId,encodingId);
				// Creates the group list on first use, so subtables that share a platform and
				// encoding accumulate in reading order.
				if(!this.groups.containsKey(key)) {
					this.groups.putEntry(key,new ResizableList());
				}
				ResizableList list = (ResizableList)this.groups.getValue2(key);
				list.append(entry);
			}
			// Restores the directory position whether or not a subtable was parsed here.
			reader.getSource().seek(returnOffset, 0);
		}
		// Fails when no subtable of a supported format was parsed. Every group that is created
		// holds at least one entry.
		if(this.groups.size() == 0) {
			throw new InvalidOperationException("Cannot find a required cmap table.");
		}
	}
	private String makeKey(int platformId, int encodingId) {
		return StringUtils2.formatInvariant(this.keyFormat,platformId,encodingId);
	}
	/**
	 * Subtables for platforms 0 and 2, and for platform 3 with encoding 10 or 4, are appended. A
	 * platform 3 subtable with encoding 0 or 1 is inserted at the front and stops both loops. The
	 * first element is returned, so that subtable wins; otherwise the earliest one appended in
	 * group iteration order wins. Returns null when none qualify.
	 */
	public final CmapSubtable getUnicodeSubtable() {
		boolean found = false;
		ResizableList subtables = new ResizableList();
		Iterator iterator1 = this.groups.asSized().iterator_2();
		try {
			while(iterator1.hasNext()) {
				String key = (String)iterator1.next();
				ResizableList list = (ResizableList)this.groups.getValue2(key);
				ResizableList.ListEnumerator iterator2 = list.enumerator();
				try {
					while(iterator2.hasNext()) {
						CmapSubtable table = ((CmapReader.CmapSubtableEntry)iterator2.next()).subtable;
						switch(table.getPlatformId()) {
						case 0:
						case 2:
							subtables.append(table);
							break;
						case 3:
							if((table.getEncodingId() & 65535) == 0 || (table.getEncodingId() & 65535) == 1) {
								subtables.insert(0,table);
								found = true;
							} else if((table.getEncodingId() & 65535) == 10 || (table.getEncodingId() & 65535) == 4) {
								subtables.append(table);
							}
						}
						if(found) {
							break;
						}
					}
				} finally {
					// Iterators are disposed in finally blocks, so an early break or an exception
					// still releases them.
					if(TypeUtil.isInstance(iterator2,Disposable.class)) {
						iterator2.dispose();
					}
				}
				if(found) {
					break;
				}
			}
		} finally {
			if(TypeUtil.isInstance(iterator1,Disposable.class)) {
				((Disposable)iterator1).dispose();
			}
		}
		return subtables.size() > 0? (CmapSubtable)subtables.getItem(0) : null;
	}
	/**
	 * Tries the preferred subtable first, then the first subtable of any group. If neither exists,
	 * it returns an empty GlyphLookup whose fallback is on when a platform 3, encoding 0 group
	 * exists.
	 */
	public final GlyphLookup buildLookup(HorizontalMetricsTable hmtxTable) {
		CmapSubtable subtable = this.getUnicodeSubtable();
		if(subtable != null) {
			return subtable.buildCharMap(hmtxTable);
		} else {
			CmapSubtable firstTable = this.getFirstSubtable();
			if(firstTable != null) {
				return firstTable.buildCharMap(hmtxTable);
			} else {
				return new GlyphLookup(this.hasGlyphSubtable());
			}
		}
	}
	/**
	 * Returns a new array of the parsed subtables for the pair, in reading order, or an empty
	 * array when the pair has no group.
	 */
	public final CmapSubtable[] getSubtables(int platformId, int encodingId) {
		String key = this.makeKey(platformId,encodingId);
		if(!this.groups.containsKey(key)) {
			return new CmapSubtable[0];
		} else {
			CmapReader.CmapSubtableEntry[] list = (CmapReader.CmapSubtableEntry[])((ResizableList)this.groups.getValue2(key)).toArray(new CmapReader.CmapSubtableEntry[0]);
			ResizableList subtables = new ResizableList();
			for(CmapReader.CmapSubtableEntry entry : list) {
				subtables.append(entry.subtable);
			}
			return (CmapSubtable[])subtables.toArray(new CmapSubtable[0]);
		}
	}
	public final CmapSubtable getFirstSubtable() {
		CmapSubtable ret = null;
		Iterator iterator = this.groups.iterator_2();
		try {
			while(iterator.hasNext()) {
				MapEntry kv = (MapEntry)iterator.next();
				ResizableList list = (ResizableList)kv.getValue();
				if(list.size() > 0) {
					ret = ((CmapReader.CmapSubtableEntry)list.getItem(0)).subtable;
					break;
				}
			}
		} finally {
			if(TypeUtil.isInstance(iterator,Disposable.class)) {
				((Disposable)iterator).dispose();
			}
		}
		return ret;
	}
	/**
	 * True when at least one subtable was filed under platform 3, encoding 0.
	 */
	public final boolean hasGlyphSubtable() {
		return this.getSubtables(3,0).length > 0;
	}
	/**
	 * Pairs a parsed subtable with its platform and encoding; the format argument is accepted but
	 * not stored.
	 */
	static final class CmapSubtableEntry {
		public int platformId;
		public int encodingId;
		public CmapSubtable subtable;
		public CmapSubtableEntry(int platformId, int encodingId, int format, SubtableBase reader) {
			this.platformId = platformId;
			this.encodingId = encodingId;
			this.subtable = new CmapFormat4(platformId,encodingId,reader);
		}
	}
}
