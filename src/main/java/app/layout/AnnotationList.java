/*
 * Builds a snapshot of a document's form field entries by walking the page tree of the document
 * reached through the signature context, and copies each key/value entry into the synchronized
 * delegate collection. The list is filled once, in the constructor, so later changes to the
 * document show up only if loadAnnotations runs again. Iteration goes through AnnotationIterator,
 * which wraps the delegate's own iterator and checks the document's list limit before it
 * advances.
 */
package app.layout;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.KeyValueEntry;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.SynchronizedCollection;
import app.collections.generic.HashTable;
import app.crypto.cache.ObjectCache;
import app.document.model.FormFieldCollector;
import app.document.model.PdfDocument;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.PageTreeNode;
import java.util.Iterator;

public final class AnnotationList extends SynchronizedCollection
{
    /** The Page. */
    private final PdfDocument page;

    AnnotationList(SignatureContext document)
    {
        // page must be assigned before loadAnnotations runs, because loading reads the document
        // through it.
        this.page = document.getCryptoContext();
        this.loadAnnotations();
    }

    /** Loads annotations. */
    private void loadAnnotations()
    {
        HashTable fields = new ObjectCache<>();
        // Clearing first means a repeated load replaces the entries rather than appending to them.
        this.getDelegate().clear();
        // If any link in the chain from context to page tree is missing, fields stays the empty
        // cache created above, so the list ends up empty instead of failing.
        if (this.page != null && this.page.getDocument() != null && this.page.getDocument().getNames(false) != null && this.page.getDocument().getNames() != null && this.page.getDocument().getNames().getEmbeddedFiles() != null)
        {
            PageTreeNode pageTree = this.page.getDocument().getNames().getEmbeddedFiles();
            // By operator precedence the tree counts as empty only when both its item list and its
            // child nodes are null; either one being present is enough to collect.
            if (pageTree == null || pageTree.getItems2() == null && pageTree.getChildNodes() == null)
            {
                fields = new ObjectCache<>();
            }
            else
            {
                fields = FormFieldCollector.collectFields(pageTree, new ObjectCache<>());
            }
        }

        // Entries are added in the order the cache's dictionary enumerator yields them.
        for (Iterator iterator = fields.getDictionaryEnumerator().resettableIterator(); iterator.hasNext();)
        {
            KeyValueEntry entry = (KeyValueEntry) iterator.next();
            this.getDelegate().add(entry);
        }
    }

    @Override
    public final ResettableIterator iterator_2()
    {
        return new AnnotationIterator(this, this.getDelegate());
    }

    @Override
    public final Iterator iterator()
    {
        return this.iterator_2();
    }

    /**
     * Gets a value indicating the number of Form fields.
     *
     * @return The count.
     */
    @Override
    public final int size()
    {
        return super.size();
    }

    /** Annotation Iterator. */
    final static class AnnotationIterator implements ResettableIterator
    {
        /**
         * Assigned only in hasNext, so next relies on hasNext having been called first.
         */
        private ResettableIterator delegate;
        private int index;
        private boolean started = false;
        private final ICollection list;
        private AnnotationList outer;

        public AnnotationIterator(AnnotationList outerList, ICollection collection)
        {
            this.list = collection;
            this.outer = outerList;
        }

        @Override
        public final boolean hasNext()
        {
            // The first call only opens the delegate iterator, and every later call checks
            // position index + 1 and then advances index, so index counts hasNext calls after the
            // first, not next calls; for example hasNext, next, hasNext, next leaves index at 1.
            if (!this.started)
            {
                if (this.list == null)
                {
                    return false;
                }
                this.delegate = this.list.iterator_2();
                this.started = true;
            }
            else
            {
                // validates the next position against the document
                PdfDocumentBase.checkPageCount(this.outer.page.getDocument().getCosDocument(), this.index + 1);
                this.index++;
            }

            return this.delegate.hasNext();
        }

        @Override
        public final Object next()
        {
            // Checks index + 1 without advancing index, so after the k-th hasNext call the
            // position checked here is k.
            PdfDocumentBase.checkPageCount(this.outer.page.getDocument().getCosDocument(), this.index + 1);
            return this.delegate.next();
        }

        @Override
        public final void remove()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset()
        {
            // Because started is cleared, the next hasNext fetches a fresh iterator from the list
            // and skips the guard check, replacing the delegate rewound below.
            this.started = false;
            this.index = 0;
            if (this.delegate != null)
            {
                this.delegate.reset();
            }
        }
    }
}
