/*
 * A list of cross-reference entries addressed by two indices, object number and generation. The
 * entries keep their insertion order; a lookup compares the numbers an entry holds at that moment,
 * so an entry that is renumbered in place is found under its new number.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import java.util.ArrayList;
import java.util.Iterator;

import pdf.reader.xref.XRefEntry;

public class MultiIndexList implements Iterable<XRefEntry> {
	private final ArrayList<XRefEntry> entries = new ArrayList<XRefEntry>();

	// 按对象号和代号查找条目，找不到时返回 null。
	public final Object findAt(int objectNumber, int generation) {
		for (XRefEntry entry : entries) {
			if (entry.getObjectNumber() == objectNumber && entry.getGeneration() == generation)
				return entry;
		}
		return null;
	}

	public final XRefEntry getEntryAt(int objectNumber, int generation) {
		return (XRefEntry) findAt(objectNumber, generation);
	}

	// 返回与给定条目同号同代的已存条目。
	public final XRefEntry getEntry(XRefEntry entry) {
		return entry == null ? null : getEntryAt(entry.getObjectNumber(), entry.getGeneration());
	}

	// 同号同代的条目已在表中时替换它。
	public final void addValue(XRefEntry entry) {
		XRefEntry old = getEntry(entry);
		if (old != null)
			entries.remove(old);
		entries.add(entry);
	}

	public final boolean containsValue(XRefEntry entry) {
		return getEntry(entry) != null;
	}

	public final void removeValue(XRefEntry entry) {
		XRefEntry old = getEntry(entry);
		if (old != null)
			entries.remove(old);
	}

	// 最大的对象号；空表为 0。
	public final int getMaxIndex() {
		int max = 0;
		for (XRefEntry entry : entries) {
			if (entry.getObjectNumber() > max)
				max = entry.getObjectNumber();
		}
		return max;
	}

	// 加入一组条目，逐个按 addValue 处理。
	public final void addAllFrom(Iterable items) {
		for (Object item : items)
			addValue((XRefEntry) item);
	}

	public final int size() {
		return entries.size();
	}

	public final XRefEntry[] toValueArray() {
		return entries.toArray(new XRefEntry[entries.size()]);
	}

	public final Iterator valueIterator() {
		return new ArrayList<XRefEntry>(entries).iterator();
	}

	// 遍历一份副本，遍历中可以增删条目。
	@Override
	public final Iterator<XRefEntry> iterator() {
		return new ArrayList<XRefEntry>(entries).iterator();
	}
}
