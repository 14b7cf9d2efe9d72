/*
 * Wraps an IterableCollection with a class token, maps it lazily into further lookups, and owns a
 * list of disposables. Those disposables are released either at finalization or by the iterator
 * they are handed to. iterator_2 chooses between passing the source iterator through and wrapping
 * it in a DisposingIterator that takes over the pending disposables. MappedIterator chains a
 * Function1 onto a source iterator.
 */
package iterators;

import app.array2.Disposable;
import app.collections2.IterableCollection;
import app.collections2.ObjectIterator;
import app.tree.function.Function1;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DictLookup<T> implements IterableCollection<T> {
    private Class type;
    private IterableCollection<T> source;
    private DisposableList disposables;

    @Override
    protected final void finalize() {
        // Disposes only what was never handed to an iterator, then clears the list so nothing is
        // disposed twice.
        for (Disposable next : this.disposables.items) {
            next.dispose();
        }
        this.disposables.items.clear();
    }

    public final <TTo> DictLookup<TTo> enterStyle(Function1<T, TTo> func) {
        // The source iterator is taken at once, the class token stays this lookup's rather than
        // one for TTo, and this lookup's disposables are not carried over.
        return new DictLookup<>(this.type, new MappedIterator<>(this.source, func));
    }

    public final ObjectIterator<T> iterator_2() {
        if (!this.disposables.items.isEmpty()) {
            // Ownership passes to the new iterator and the list is cleared, so only the first call
            // after disposables were added gets the disposing wrapper.
            DisposingIterator<T> disposingEnumerator = new DisposingIterator<>(this.source, this.disposables.items);
            this.disposables.items.clear();
            return disposingEnumerator;
        }
        return this.source.iterator_2();
    }

    public final Iterator iterator() {
        return this.iterator_2();
    }

    public DictLookup(Class<T> cls, IterableCollection<T> iterableCollection) {
        this.disposables = new DisposableList();
        this.type = cls;
        this.source = iterableCollection;
    }

    static final class DisposingIterator<T> extends DisposableResource implements ObjectIterator<T> {
        private final ObjectIterator<T> iterator;
        private final List<Disposable> disposables;

        public final boolean hasNext() {
            return this.iterator.hasNext();
        }

        public final T next() {
            return this.iterator.next();
        }

        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        protected final void releaseResources() {
            // Releases the owned disposables first, then the wrapped iterator, then the base class
            // resources.
            for (Disposable next : this.disposables) {
                next.dispose();
            }
            this.iterator.dispose();
            super.releaseResources();
        }

        DisposingIterator(IterableCollection<T> iterableCollection, List<Disposable> list) {
            this.iterator = iterableCollection.iterator_2();
            // Copies the list because the caller clears its own list right after construction.
            this.disposables = new ArrayList<>();
            this.disposables.addAll(list);
        }
    }

    static final class MappedIterator<T, TTo> implements IterableCollection<TTo>, ObjectIterator<TTo> {
        private final Function1<T, TTo> mapper;
        private final ObjectIterator<T> iterator;

        public final void dispose() {
            this.iterator.dispose();
        }

        public final boolean hasNext() {
            return this.iterator.hasNext();
        }

        public final ObjectIterator<TTo> iterator_2() {
            return this;
        }

        public final Iterator iterator() {
            return this.iterator_2();
        }

        public final TTo next() {
            // The mapper is applied on every next call, and its result is not cached.
            return (TTo) this.mapper.apply(this.iterator.next());
        }

        public final void remove() {
            throw new UnsupportedOperationException();
        }

        MappedIterator(IterableCollection<T> iterableCollection, Function1<T, TTo> func) {
            this.mapper = func;
            this.iterator = iterableCollection.iterator_2();
        }
    }
}
