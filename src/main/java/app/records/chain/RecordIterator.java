/*
 * Walks a NestedRecord's list, replacing every GDI comment record that has parsed entries with
 * those entries, one at a time. index points at the current top-level record and stays on a
 * comment while its entries are handed out. pendingRecords holds those entries, and subIndex is
 * one past the last one returned. After a comment's last entry, a trailing ZeroCheckedShortField
 * resumes at the very next record, and a ZeroCheckedShortField2 entry jumps to the final record.
 * Otherwise, plain records are skipped up to the next comment with entries, or up to the final
 * record.
 */
package app.records.chain;

import app.bits.fields.Element2;
import app.bits.fields.ZeroCheckedShortField;
import app.bits.fields.ZeroCheckedShortField2;
import psd.error.NotSupportedException;
import app.emf.comment.GdiCommentRecord;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.MetafileRecord;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Metafile records iterator for preprocessing
 *
 * @see java.util.Iterator
 */
public class RecordIterator implements ErrorAwareIterator {
	private List<MetafileRecord> records;

	private int index = 0;

	private int subIndex = 0;

	private List<Element2> pendingRecords;

	/**
	 * Initializes a new instance of the RecordIterator class.
	 *
	 * @param nestedRecord
	 *        The chained record.
	 */
	public RecordIterator(NestedRecord nestedRecord) {
		records = nestedRecord.records;
	}

	private MetafileRecord loadRecord() {
		MetafileRecord currentRecord = records.get(index);
		if (currentRecord instanceof GdiCommentRecord) {
			GdiCommentRecord gdiComment = (GdiCommentRecord) currentRecord;
			if (gdiComment.getEntries() != null) {
				subIndex = 0;
				pendingRecords = gdiComment.getEntries();
				// subIndex is 0 here, so nextPending skips its look-back and returns the first
				// entry.
				return nextPending();
			}
		}

		++index;
		return currentRecord;
	}

	private boolean hasPendingRecords() {
		return subIndex < pendingRecords.size();
	}

	private void resetPending() {
		subIndex = 0;
		pendingRecords = null;
	}

	private MetafileRecord nextPending() {
		MetafileRecord currentRecord = null;
		// The checks below look at the entry returned last time, at subIndex - 1, to decide where
		// to go next.
		if (subIndex > 0) {
			currentRecord = pendingRecords.get(subIndex - 1);
			if (currentRecord instanceof ZeroCheckedShortField && !hasPendingRecords()) {
				advanceIndex();
				return nextRecord();
			}

			if (currentRecord instanceof ZeroCheckedShortField2) {
				skipToEnd();
				return nextRecord();
			}

			if (!hasPendingRecords()) {
				resetPending();

				// Example: with records H, C1 (entries a and a plain b), R, C2 (entry c), after b
				// this loop passes R and stops on C2, so the next result is c.
				while (true) {
					++index;
					if (index < records.size()) {
						currentRecord = records.get(index);
						if (currentRecord instanceof GdiCommentRecord && ((GdiCommentRecord) currentRecord).getEntries() != null) {
							break;
						}
					} else {
						// Past the end, index is put back on the final record so loadRecord
						// returns it.
						skipToEnd();
						break;
					}
				}

				return loadRecord();
			}
		}

		currentRecord = pendingRecords.get(subIndex);
		++subIndex;
		return currentRecord;
	}

	private void skipToEnd() {
		resetPending();
		index = records.size() - 1;
	}

	private void advanceIndex() {
		resetPending();
		++index;
	}

	/**
	 * Returns the next element in the iteration.
	 *
	 * @return the next element in the iteration.
	 */
	public MetafileRecord nextRecord() {
		if (!this.hasNext()) {
			throw new NoSuchElementException();
		} else {
			return pendingRecords == null ? loadRecord() : nextPending();
		}
	}

	/**
	 * Returns true if the iteration has more elements.
	 * (In other words, returns true if next would return an element
	 * rather than throwing an exception.)
	 *
	 * @return true if the iterator has more elements.
	 */
	@Override
	public boolean hasNext() {
		// The entries of a comment that is the final record end the iteration once they run out or
		// a ZeroCheckedShortField2 entry jumps to the final record, which is that comment itself.
		return index < records.size() && !(index == records.size() - 1 && pendingRecords != null
				&& (!hasPendingRecords() || pendingRecords.get(subIndex - 1) instanceof ZeroCheckedShortField2));
	}

	/**
	 * Action on exception while iterating
	 *
	 * @param exception
	 *        The exception.
	 */
	@Override
	public void onException(Exception exception) throws MappingException {
		// Drops any pending entries and moves past the current record, so iteration goes on after
		// the failure.
		advanceIndex();
	}

	/**
	 * Returns the next element in the iteration.
	 *
	 * @return the next element in the iteration.
	 */
	@Override
	public MetafileRecord next() {
		return this.nextRecord();
	}

	/**
	 * Throws not supported operation.
	 */
	@Override
	public void remove() {
		throw new NotSupportedException("'remove' is not supported");
	}
}
