/*
 * Collects metafile records behind a header record. Each run of consecutive GDI comment records
 * with a valid magic value is merged into the first record of the run by concatenating payloads.
 * flattenNested then has every such merged comment parse its payload into entries. findSequence
 * reads those entries from the second record, and RecordIterator walks them in place of the
 * comment itself.
 */
package app.records.chain;

import app.bits.fields.Element2;
import app.bits.fields.Sequence;
import emf.records.HeaderRecord;
import app.emf.comment.GdiCommentRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.MetafileRecord;

import java.util.List;

/**
 * A chained metafile record.
 *
 */
public class NestedRecord extends RecordList {
    /**
     * The header record
     */
    private HeaderRecord source;

    /**
     * Initializes a new instance of the NestedRecord class.
     *
     * @param headerRecord
     *        The header EMF record.
     */
    public NestedRecord(HeaderRecord headerRecord) {
        source = headerRecord;
        // This goes through the overriding addRecord, but the list is empty at this point, so the
        // header is always stored as is.
        addRecord(headerRecord);
    }

    private static boolean isContainer(MetafileRecord record) {
        return record instanceof GdiCommentRecord && ((GdiCommentRecord) record).isMagicValid();
    }

    /**
     * Flatten nested records.

     */
    public void flattenNested() {
        for (MetafileRecord metafileRecord : records)
            if (isContainer(metafileRecord)) {
                ((GdiCommentRecord) metafileRecord).parseEntries();
            }
    }

    /**
     * Group a next record to last block record if possible
     *
     * @param record
     *        The Metafile record.
     */
    @Override
    public void addRecord(MetafileRecord record) {
        GdiCommentRecord commentRecord = null;
        if (records.size() > 0) {
            MetafileRecord baseRecord = records.get(records.size() - 1);
            // Only the very last stored record can absorb the new one, so any other record in
            // between ends the run.
            if (isContainer(baseRecord)) commentRecord = (GdiCommentRecord) baseRecord;
        }
        if (commentRecord != null && isContainer(record)) {
            // group records
            byte[] recordBytes = ((GdiCommentRecord) record).getPayload();
            byte[] commentData = commentRecord.getPayload();
            // The first 4 bytes of the appended payload are dropped. Example: a stored payload of
            // 10 bytes and a new one of 8 give 14 bytes, with the new record's bytes 4 to 7
            // landing at positions 10 to 13.
            byte[] payload = new byte[commentData.length + recordBytes.length - 4];
            System.arraycopy(commentData, 0, payload, 0, commentData.length);
            System.arraycopy(recordBytes, 4, payload, commentData.length, recordBytes.length - 4);
            commentRecord.setPayload(payload);
            commentRecord.setPayloadSize(payload.length);
        } else {
            // A merged record is never stored itself, so the list keeps one comment per run.
            super.addRecord(record);
        }
    }

    /**
     * Finds the sequence that is the first entry of the second record.
     *
     * @return The sequence, or null if there is none.
     */
    public Sequence findSequence() {
        Sequence searchElement = null;
        // Index 1 is the record right after the header. Null is returned when that record is
        // missing, is not a comment, has no parsed entries yet, or starts with another element
        // type.
        if (records.size() > 1 && records.get(1) instanceof GdiCommentRecord) {
            List<Element2> elementList = ((GdiCommentRecord) records.get(1)).getEntries();
            if (elementList != null && elementList.size() > 0 && elementList.get(0) instanceof Sequence)
                searchElement = (Sequence) elementList.get(0);
        }
        return searchElement;
    }

    /**
     * Gets the header record.
     *
     * @return
     * The record.
     */
    public HeaderRecord getSource() {
        return source;
    }

    /**
     * Create record iterator for NestedRecord
     *
     * @return Instance of RecordIterator
     */
    public ErrorAwareIterator createIterator() {
        return new RecordIterator(this);
    }
}
