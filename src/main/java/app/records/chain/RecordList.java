/*
 * Keeps metafile records in insertion order, in a list that subclasses and the iterators in this
 * package read and change directly.
 */
package app.records.chain;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.MetafileRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Abstract container for the metafile records
 *
 */
public abstract class RecordList {
    /**
     * The records
     */
    protected List<MetafileRecord> records = new ArrayList<MetafileRecord>();

    /**
     * Adds a new metafile record.
     *
     * @param metafileRecord the Metafile record
     */
    public void addRecord(MetafileRecord metafileRecord) {
        records.add(metafileRecord);
    }

    /**
     * Gets the records collection;
     *
     */
    public Collection<MetafileRecord> getRecords() {
        // Returns the live list rather than a copy, so callers see later additions and can modify
        // it.
        return records;
    }
}
