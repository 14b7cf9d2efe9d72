/*
 * Holds the records of a WMF stream together with its header and placeable header, and can
 * assemble an embedded EMF metafile from its escape records. loadHeader must run before
 * createIterator for that metafile to be used. ChainIterator walks the metafile's own records when
 * no placeable header was given and a metafile was assembled, and walks this list otherwise.
 */
package app.records.chain;

import metafile.escape.EnhancedMetafileAssembler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.EmfWmfMetafile;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.MetafileRecord;
import app.imaging.formats.vector.metafile.wmf.header.MetaHeader;
import app.imaging.formats.vector.metafile.wmf.header.PlaceableHeader;
import app.imaging.formats.vector.metafile.wmf.header.WmfHeader;

import java.util.List;

/**
 * A chained metafile record.
 *
 */
public class ChainedRecord extends RecordList {
    /**
     * The parent record
     */
    private WmfHeader parent = null;

    /**
     * The placeable header passed to the constructor; it may be null.
     */
    private PlaceableHeader placeableHeader = null;
    /**
     * The nested record
     */
    private MetaHeader nestedRecord = null;

    /**
     * The metafile
     */
    private EmfWmfMetafile metafile;

    /**
     * Initializes a new instance of the ChainedRecord class.
     *
     * @param parentRecord
     *        The parent WMF record.
     * @param header
     *        The placeable header.
     */
    public ChainedRecord(WmfHeader parentRecord, PlaceableHeader header) {
        parent = parentRecord;
        this.placeableHeader = header;
    }

    /**
     * Loads the header.
     */
    public void loadHeader() {
        // Only the first assembled metafile is kept. When none is assembled, the metafile
        // stays as before, which is null unless it was loaded earlier.
        List<EmfWmfMetafile> list = EnhancedMetafileAssembler.fromEscapeRecords(getRecords());
        if (!list.isEmpty()) {
            metafile = list.get(0);
        }
    }

    /**
     * Inserts Metafile before last record;
     *
     * @param record
     * Metafile record
     */
    public void insertBeforeLast(MetafileRecord record) {
        // Needs at least one stored record; on an empty list the index is -1 and ArrayList throws
        // IndexOutOfBoundsException. Example: records A, B plus X give A, X, B.
        records.add(records.size() - 1, record);
    }

    /**
     * Gets the parent record.
     *
     * @return The parent.
     */
    public WmfHeader getParent() {
        return parent;
    }

    /**
     * Gets the nested record.
     *
     * @return The nested.
     */
    public MetaHeader getNestedRecord() {
        return nestedRecord;
    }

    /**
     * Gets the metafile assembled from the escape records.
     *
     * @return The metafile.
     */
    public EmfWmfMetafile getMetafile() {
        return metafile;
    }

    /**
     * Create record iterator for iterate ChainRecord
     *
     * @return Instance of RecordIterator
     */
    public ErrorAwareIterator createIterator() {
        return new ChainIterator(this);
    }

    public PlaceableHeader getPlaceableHeader() {
        return placeableHeader;
    }
}
