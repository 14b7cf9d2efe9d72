/*
 * Presents entries chained from the document dictionary's First entry through each entry's Next
 * reference as an iterable of AnnotationCollection values. The source document comes from the
 * context's getCryptoContext at construction. Each iterator call builds a fresh NodeIterator over
 * that document's dictionary, and every yielded collection gets that same document as its entries.
 */
package app.layout;

import app.document.model.PdfDocument;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfStringModel;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.collect.Types;

public final class NodeList2 implements Iterable<AnnotationCollection> {
    SignatureContext owner;
    private Object lock = new Object();

    PdfDocument source;

    NodeList2(SignatureContext context) {
        this.source = context.getCryptoContext();
        this.owner = context;
    }

    @Override
    public final ResettableIterator iterator() {
        // A new iterator is built on each call, so separate loops never share position.
        return new NodeIterator(this.source.getDocument().asDictionary(), this.source);
    }

    // Walks the entries linked from "First" through their "Next" references.
    static final class NodeIterator implements ResettableIterator {
        private int index = 0;
        private PdfStringModel current = null;
        private PdfDictionary cursor;
        private PdfDocument root;
        private boolean started = false;

        public NodeIterator(PdfDictionary c, PdfDocument doc) {
            this.root = doc;
            this.cursor = c;
        }

        @Override
        public final boolean hasNext() {
            // The first call reads First instead of Next, and a null dictionary yields no entries.
            if (!this.started) {
                if (this.cursor == null) {
                    return false;
                }

                current = Types.castOrNull(
                        cursor.getEntry("First"),
                        PdfStringModel.class
                );

                started = true;
            } else {
                // exceedsLimitFor is checked with the next index before Next is followed, so it can
                // end the walk before any Next lookup.
                if (this.current == null) {
                    return false;
                }
                if (PdfDocumentBase.exceedsLimitFor(cursor, index + 1)) {
                    return false;
                }
                this.current = Types.castOrNull(
                        current.asDictionary().getEntry("Next"),
                        PdfStringModel.class
                );

                index++;
            }

            return this.current != null;
        }

        @Override
        public final Object next() {
            // next never advances; only hasNext moves current, so each next must follow exactly
            // one hasNext.
            PdfDocumentBase.checkPageCount(cursor, index);
            var result = new AnnotationCollection(current);
            result.entries = root;
            return result;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset() {
            // Returns to the unstarted state so the next hasNext rereads First.
            started = false;
            current = null;
            index = 0;
        }
    }
}
