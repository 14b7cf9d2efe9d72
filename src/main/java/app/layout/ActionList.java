/*
 * Read-only collection over the follow-on actions named by a PdfAction's Next entry, which holds
 * either a single action or an array of them. size counts those entries, and the iterator walks
 * them in order, turning each dictionary into a PdfAction through PdfAction.create. The list
 * cannot be changed through this class.
 */
package app.layout;

import java.util.Iterator;
import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.codec.number.CosDocument;
import app.codec.number.PdfObject;
import app.collect.Types;
import app.collections.generic.GrowableList;

public final class ActionList implements ICollection {
    private GrowableList<PdfAction> actions;
    private PdfAction action;
    private PdfObject next;

    /**
     * Next is read only when the action, its target dictionary and the entry all exist; otherwise
     * next stays null and the list is empty.
     */
    ActionList(PdfAction pdfAction) {

        action = pdfAction;
        if (pdfAction != null && pdfAction.getTargetDictionary() != null && pdfAction.getTargetDictionary().hasEntry("Next")) {
            next = pdfAction.getTargetDictionary().getValueOf("Next");
        }
    }

    private Object lock = new Object();

    @Override
    public final Object getSyncRoot() {

        return lock;
    }

    @Override
    public final void copyTo(SystemArray array, int index) {
        // Accepts only a PdfAction[] or an Object[] target and fills it from the given index
        // onward.
        if (array == null || !(SystemArray.getRawArray(array) instanceof PdfAction[]) && Types.typeOf(SystemArray.getRawArray(array).getClass()) != Types.typeOf(Object[].class)) {
            throw new OutOfRangeException("Array can be only Object[] or PdfAction[].");
        }
        for (Iterator it = iterator(); it.hasNext(); index++) {
            array.setChecked((PdfAction) it.next(), index);
        }
    }

    @Override
    public final int size() {

        // With a Next entry, this is its element count when it converts to an array and 1
        // otherwise. Without one, it is the size of actions, or 0 when that is null.
        return (next != null) ?
                next.
                        toArray() !=
                        null ? next.
                        toArray().
                        getCount() :
                        1 : actions != null ? actions.size() : 0;
    }

    @Override
    public final ResettableIterator iterator_2() {

        // Each call returns a new iterator, positioned before the first entry.
        return new ActionIterator(next);
    }

    @Override
    public final Iterator iterator() {

        return iterator_2();
    }

    static final class ActionIterator implements ResettableIterator {
        private int index = -1;
        private PdfObject source;

        public ActionIterator(PdfObject source) {

            this.source = source;
        }

        @Override
        public final boolean hasNext() {

            // hasNext moves the position forward, so it must be called exactly once before each
            // next; two calls in a row skip an entry.
            if (source == null) {
                return false;
            }
            if (PdfDocumentBase.exceedsLimitFor(Types.castTo(source, CosDocument.class), index + 2)) {
                return false;
            }
            return ++index < (source.toArray() != null ? source.toArray().getCount() : 1);
        }

        @Override
        public final Object next() {

            PdfDocumentBase.checkPageCount(Types.castTo(source, CosDocument.class), index + 1);
            // Reads the entry at the current index, or the source itself when it holds a single
            // action.
            return PdfAction.create((source.toArray() != null ? source.toArray().get(index) : source).asDictionary());
        }

        @Override
        public final void remove() {

            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset() {

            // Goes back to the position before the first entry, so iteration can start over.
            index = -1;
        }
    }
}
