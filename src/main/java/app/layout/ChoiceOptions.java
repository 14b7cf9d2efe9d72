/*
 * Exposes a container's options as one-based, read-only ColorSnapshot views, looked up by position
 * or by name. Every lookup goes straight to the shared LookupBase, and nothing is cached here. A
 * snapshot is created fresh on each call. The OptionIterator walks the same source. Its hasNext
 * moves the cursor forward, so call hasNext once before each next.
 */
package app.layout;

import app.codec.number.PdfDictionary;
import app.arrays.IndexOutOfRangeError;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;

public final class ChoiceOptions implements Iterable<ColorSnapshot> {
    private Object lock = new Object();
    private LookupBase source;

    ChoiceOptions(LookupBase container) {
        this.source = container;
    }

    public final ColorSnapshot getOption(int index) {
        return getOptionAt(index);
    }

    public final ColorSnapshot getOptionByName(String name) {
        return findOption(name);
    }

    // Indexes are one-based.
    public final ColorSnapshot getOptionAt(int index) {
        // Valid range is 1..size(). Zero, negatives and size()+1 are rejected before the source is
        // touched.
        if (index <= 0 || index > size()) {
            throw new IndexOutOfRangeError("Invalid index: index should be in the range [1..n] where n equals to the options count.");
        }
        PdfDocumentBase.checkPageCount(this.source.container, index);
        return new ColorSnapshot(this.source.getByIndex(index));
    }

    @Override
    public final ResettableIterator iterator() {
        return new OptionIterator(this.source);
    }

    /**
     * The container must be set before applyPending runs, since the pending work applies to the
     * newly set container.
     */
    final void addEntry(PdfDictionary namesDict) {
        this.source.setContainer(namesDict);
        this.source.applyPending();
    }

    public final int size() {
        return this.source.getCount2();
    }

    /**
     * Returns null rather than throwing when the source has no entry for the name.
     */
    public final ColorSnapshot findOption(String name) {
        AbstractNode tag = this.source.getByName(name);
        if (tag == null) {
            return null;
        }
        return new ColorSnapshot(tag);
    }

    /**
     * The cursor is zero-based and starts at -1, but reads are shifted by one to match the
     * one-based source. Cursor 0 reads option 1.
     */
    static final class OptionIterator implements ResettableIterator {
        private int index = -1;
        private LookupBase source;

        public OptionIterator(LookupBase container) {
            this.source = container;
        }

        @Override
        public final boolean hasNext() {
            // Also ends early when PdfDocumentBase.isBeyondLimit rejects the next one-based
            // position (index + 2).
            if (PdfDocumentBase.exceedsLimitFor(this.source.container, this.index + 2)) {
                return false;
            }
            int i = this.index + 1;
            this.index = i;
            return i < this.source.getCount2();
        }

        @Override
        public final Object next() {
            PdfDocumentBase.checkPageCount(this.source.container, this.index + 1);
            LookupBase lookupBase = this.source;
            return new ColorSnapshot(lookupBase.getByIndex(this.index + 1));
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset() {
            // Returns the cursor to its start so the same iterator can walk the options again.
            this.index = -1;
        }
    }
}
