/*
 * Indexes the form XObject entries of a dictionary, keeping them both in order and by key. The
 * constructor keeps only values whose document has Subtype Form. Raw entries are wrapped as
 * FormXObject only when requested. getWidget caches the wrapper under its name, while iteration
 * builds a new wrapper on each step when the stored entry is not already a FormXObject.
 */
package app.layout;

import app.codec.number.CosDocument;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.collections.generic.GrowableList;
import app.collect.Types;
import java.util.HashMap;
import java.util.Iterator;

public final class WidgetList implements ICollection {
    private Object lock = new Object();
    private PageResources document;
    private PdfDictionary fieldDict;
    /**
     * Holds raw entries in dictionary key order. Iteration and size read from here.
     */
    private GrowableList<Object> widgets;
    /**
     * Maps a key to its raw entry at first. getWidget later replaces that value with the
     * FormXObject wrapper.
     */
    private HashMap nameIndex;

    WidgetList(PageResources document, PdfDictionary fieldDict) {
        this.document = document;
        this.fieldDict = fieldDict;
        this.widgets = new GrowableList<>();
        this.nameIndex = new HashMap();
        // A null dictionary leaves both collections empty.
        if (fieldDict != null) {
            Iterator it = fieldDict.getKeys().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                PdfDictionary doc = this.fieldDict.getValueOf(key).asStream();
                if (doc != null) {
                    PdfObject subtype = doc.getValueOf("Subtype");
                    // Only form XObjects are collected
                    if (subtype != null && "Form".equals(subtype.getNameObject().getName())) {
                        this.widgets.add3(this.fieldDict.getEntry(key));
                        // Indexes the entry just appended, so the list and the map start out
                        // holding the same object.
                        this.nameIndex.put(key, this.widgets.getAt(this.widgets.size() - 1));
                    }
                }
            }
        }
    }

    @Override
    public final Object getSyncRoot() {
        return this.lock;
    }

    /**
     * Accepts only Object[] or FormXObject[] arrays and writes consecutively from index. Any other
     * array type throws OutOfRangeException.
     */
    @Override
    public final void copyTo(SystemArray array, int index) {
        if (Types.typeOf(SystemArray.getRawArray(array).getClass()) == Types.typeOf(Object[].class) || Types.typeOf(SystemArray.getRawArray(array).getClass()) == Types.typeOf(FormXObject[].class)) {
            Iterator it = iterator();
            while (it.hasNext()) {
                array.setChecked((FormXObject) it.next(), index);
                index++;
            }
            PdfDocumentBase.trimObjectList(this.fieldDict, array);
            return;
        }
        throw new OutOfRangeException("Array can be only Object[] or XForm[].");
    }

    /**
     * Returns null for unknown names. The first lookup of a raw entry wraps it and stores the
     * wrapper, so later calls return the same instance.
     */
    public final FormXObject getWidget(String name) {
        if (this.nameIndex.get(name) == null) {
            return null;
        }
        FormXObject xForm = Types.cast(this.nameIndex.get(name), FormXObject.class);
        if (xForm == null) {
            PdfDocumentBase.checkPageMap(Types.cast(this.fieldDict, CosDocument.class), this.nameIndex);
            xForm = new FormXObject(Types.cast(this.nameIndex.get(name), PdfStringModel.class));
            this.nameIndex.put(name, xForm);
        }
        return xForm;
    }

    @Override
    public final ResettableIterator iterator_2() {
        return new WidgetIterator(this, this.widgets);
    }

    @Override
    public final Iterator iterator() {
        return iterator_2();
    }

    @Override
    public final int size() {
        return this.widgets.size();
    }

    static final class WidgetIterator implements ResettableIterator {
        private int index = -1;
        private GrowableList<Object> widgets;
        private WidgetList owner;

        public WidgetIterator(WidgetList owner, GrowableList<Object> widgets) {
            this.widgets = widgets;
            this.owner = owner;
        }

        @Override
        public final boolean hasNext() {
            // Advances the cursor as a side effect, so call it exactly once per element.
            if (PdfDocumentBase.exceedsLimitFor(this.owner.fieldDict, this.index + 2)) {
                return false;
            }
            int i = this.index + 1;
            this.index = i;
            return i < this.widgets.size();
        }

        @Override
        public final Object next() {
            PdfDocumentBase.checkPageCount(this.owner.fieldDict, this.index + 1);
            // Reads the zero-based cursor directly, while the bounds check is given the one-based
            // position.
            FormXObject xForm = Types.cast(this.widgets.getAt(this.index), FormXObject.class);
            if (xForm != null) {
                return xForm;
            }
            return new FormXObject(Types.cast(this.widgets.getAt(this.index), PdfStringModel.class));
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset() {
            this.index = -1;
        }
    }
}
