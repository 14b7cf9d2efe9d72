/*
 * Adapts a plain record iterator to ErrorAwareIterator for a ChainedRecord, choosing at
 * construction whether to walk the assembled metafile's records or the chained record's own list.
 * Unlike RecordIterator, it cannot resume after a failed record: onException rethrows the failure
 * wrapped in MappingException.
 */
package app.records.chain;

import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.MetafileRecord;

import java.util.Iterator;

/**
 * ChainRecord iterator
 *
 */
public class ChainIterator implements ErrorAwareIterator {
    /**
     * The underlying iterator
     */
    private Iterator<MetafileRecord> delegate;

    /**
     * Initializes a new instance of the ChainIterator class.
     *
     * @param chainedRecord
     */
    public ChainIterator(ChainedRecord chainedRecord) {
        // The choice is made once here, so a header loaded after the iterator is created is not
        // picked up.
        this.delegate = chainedRecord.getPlaceableHeader() == null && chainedRecord.getMetafile() != null ?
                chainedRecord.getMetafile().getRecordIterator() : chainedRecord.records.iterator();
    }

    /**
     * Returns the next element in the iteration.
     *
     * @return The next element in the iteration.
     */
    public MetafileRecord nextRecord() {
        return delegate.next();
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
        return delegate.hasNext();
    }

    /**
     * Action on exception while iterating
     *
     * @param e
     * The exception.
     */
    @Override
    public void onException(Exception e) throws MappingException {
        throw new MappingException(e);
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
     * Removes the last returned element through the underlying iterator.
     */
    @Override
    public void remove() {
        // On the record list branch this removes from the ChainedRecord itself; on the metafile
        // branch it depends on that metafile's iterator.
        delegate.remove();
    }
}
