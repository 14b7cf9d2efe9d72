/*
 * Stores XRefEntry objects in slots indexed by object number. Each slot holds null, a single
 * entry, or an ObjectList of entries that share that object number. The static comparator decides
 * when two entries count as the same for add, remove and contains. addValue pads the slots with
 * nulls and turns a taken slot into a list, and removeValue turns a list back into a single entry
 * once one entry is left. NestedIterator flattens the slots in object-number order, and size,
 * copyTo and toValueArray all count or fill by walking them.
 */
package app.pdf.core.model.tree;

import app.arrays.SystemArray;
import app.collect.Types;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import pdf.reader.xref.XRefEntry;
import java.util.Iterator;

public class MethodOverride
        implements ICollection
{
    /**
     * Shared by all instances, and a compare result of 0 counts as the same entry.
     */
    private static XRefEntry.XRefEntryComparator comparator = new XRefEntry.XRefEntryComparator();
    // One slot per object number: either a single entry or an ObjectList of entries
    private ObjectList items = new ObjectList();
    /**
     * Records the highest object number ever added. removeValue never lowers it, and an empty
     * collection reports 0.
     */
    private int maxIndex = 0;

    /**
     * Searches only the slot for the entry's object number and removes at most one matching entry.
     * For example, if the slot holds [A, B], removing A leaves [B], and the slot then holds B
     * directly.
     */
    public void removeValue(XRefEntry entry) {
        int i = entry.getObjectNumber();
        // An object number past the last slot means there is nothing to remove.
        if (i < this.items.size())
            if ((this.items.getItem(i) instanceof ObjectList)) {
                ObjectList localObjectList = Types.cast(this.items.getItem(i), ObjectList.class);
                for (int j = 0; j < localObjectList.size(); j++)
                    if (comparator.compare(localObjectList.getItem(j), entry) == 0) {
                        localObjectList.removeAt(j);
                        if (localObjectList.size() != 1)
                            break;
                        // A single remaining entry replaces the list in its slot
                        this.items.setItem(i, localObjectList.getItem(0));
                        return;
                    }
            }
            else if ((this.items.getItem(i) != null) &&
                    (comparator.compare(this.items.getItem(i), entry) == 0))
                this.items.setItem(i, null);
    }

    @Override
    public Object getSyncRoot()
    {
        return this.items.getSyncRoot();
    }

    /**
     * Looks only in the slot for the entry's object number. A slot holding a list returns false
     * once the list is searched, without falling through to the single-entry test.
     */
    public boolean containsValue(XRefEntry entry) {
        int i = entry.getObjectNumber();
        if (this.items.size() > i) {
            if ((this.items.getItem(i) instanceof ObjectList)) {
                Iterator localIterator = (Types.cast(this.items.getItem(i), ObjectList.class)).iterator();
                while (localIterator.hasNext()) {
                    XRefEntry localXRefEntry = (XRefEntry)localIterator.next();
                    if (comparator.compare(localXRefEntry, entry) == 0)
                        return true;
                }
                return false;
            }
            if ((this.items.getItem(i) != null) &&
                    (comparator.compare(this.items.getItem(i), entry) == 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches on object number and generation directly rather than through the comparator.
     */
    public XRefEntry findAt(int objectNumber, int generation) {
        if (objectNumber < this.items.size()) {
            if ((this.items.getItem(objectNumber) instanceof ObjectList)) {
                Iterator localIterator = (Types.cast(this.items.getItem(objectNumber), ObjectList.class)).iterator();
                while (localIterator.hasNext()) {
                    XRefEntry localXRefEntry = (XRefEntry)localIterator.next();
                    if ((localXRefEntry.getObjectNumber() == objectNumber) && (localXRefEntry.getGeneration() == generation))
                        return localXRefEntry;
                }
                return null;
            }
            if ((this.items.getItem(objectNumber) instanceof XRefEntry)) {
                XRefEntry localXRefEntry = Types.cast(this.items.getItem(objectNumber), XRefEntry.class);
                if ((localXRefEntry.getObjectNumber() == objectNumber) && (localXRefEntry.getGeneration() == generation))
                    return localXRefEntry;
            }
        }
        return null;
    }

    /**
     * Writes entries in iteration order from index onward, so the array needs size() free
     * positions starting there.
     */
    @Override
    public void copyTo(SystemArray array, int index)
    {
        Iterator localIterator = iterator();
        for (int i = index; localIterator.hasNext(); i++)
            array.setChecked((XRefEntry)localIterator.next(), i);
    }

    /**
     * Returns the object number whether the entry was added or found as a duplicate. For example,
     * on an empty collection, adding an entry numbered 3 pads the slots to four nulls, stores the
     * entry in slot 3, sets maxIndex to 3 and returns 3.
     */
    public int addValue(XRefEntry entry) {
        int i = entry.getObjectNumber();
        if (this.maxIndex < i) {
            this.maxIndex = i;
        }
        // Pads with nulls so that getItem and setItem at index i stay within range.
        while (this.items.size() <= i) {
            this.items.addItem(null);
        }
        if (this.items.getItem(i) == null) {
            this.items.setItem(i, entry);
        } else {
            ObjectList localObjectList;
            if ((this.items.getItem(i) instanceof ObjectList))
                localObjectList = Types.cast(this.items.getItem(i), ObjectList.class);
            else {
                // Turn the occupied slot into a list holding the existing entry
                localObjectList = new ObjectList();
                localObjectList.addItem(this.items.getItem(i));
                this.items.setItem(i, localObjectList);
            }
            // The duplicate check runs after the promotion to a list, so an entry that compares
            // equal to the existing one leaves the slot as a list containing only the original
            // entry.
            Iterator localIterator = localObjectList.iterator_2();
            while (localIterator.hasNext()) {
                Object localObject = localIterator.next();
                if (comparator.compare(localObject, entry) == 0) {
                    return i;
                }
            }
            localObjectList.addItem(entry);
        }

        return i;
    }

    /**
     * Each call returns a new iterator over the live slots, not a snapshot, so changes made during
     * iteration are seen by it.
     */
    @Override
    public ResettableIterator iterator_2()
    {
        return new NestedIterator(this);
    }

    @Override
    public Iterator iterator()
    {
        return iterator_2();
    }

    public int getMaxIndex() {
        return this.maxIndex;
    }

    /**
     * Sizes the array with size() and fills it with the iterator. Both walk the same slots, so the
     * counts agree if nothing changes in between.
     */
    public XRefEntry[] toValueArray() {
        XRefEntry[] arrayOfXRefEntry = new XRefEntry[size()];
        Iterator localIterator = iterator();
        int i = 0;
        while (localIterator.hasNext())
        {
            arrayOfXRefEntry[i] = ((XRefEntry)localIterator.next());
            i++;
        }
        return arrayOfXRefEntry;
    }

    /**
     * Recounts every slot on each call instead of keeping a running total, so the cost grows with
     * the highest object number rather than with the entry count.
     */
    @Override
    public int size()
    {
        ResettableIterator localResettableIterator = this.items.iterator_2();
        int i = 0;
        while (localResettableIterator.hasNext()) {
            Object localObject = localResettableIterator.next();
            if ((localObject instanceof ObjectList))
                i += (Types.cast(localObject, ObjectList.class)).size();
            else if (localObject != null) {
                i++;
            }
        }
        return i;
    }

    /**
     * Items that are not XRefEntry are skipped without error, and duplicates are dropped by
     * addValue.
     */
    public void addAllFrom(ICollection collection)
    {
        Iterator localIterator = collection.iterator_2();
        while (localIterator.hasNext()) {
            Object localObject = localIterator.next();
            if ((localObject instanceof XRefEntry))
                addValue(Types.cast(localObject, XRefEntry.class));
        }
    }

    // Walks all slots, descending into slots that hold a list of entries
    static final class NestedIterator
            implements ResettableIterator {
        /**
         * outerIndex is -1 before the first hasNext call, and innerIndex is -1 whenever the
         * current slot does not hold a list.
         */
        private int outerIndex = -1;
        private int innerIndex = -1;
        private MethodOverride owner;

        public NestedIterator(MethodOverride owner) {
            this.owner = owner;
        }

        /**
         * Advances the position itself, while next only reads it. hasNext must therefore be called
         * exactly once before each next, because a second call skips an entry.
         */
        @Override
        public final boolean hasNext()
        {
            if (this.outerIndex >= this.owner.items.size()) {
                return false;
            }
            // Inside a list, move to the next element first, and leave the list when it is used
            // up.
            if (this.innerIndex >= 0) {
                this.innerIndex += 1;
                if (this.innerIndex < (Types.cast(this.owner.items.getItem(this.outerIndex), ObjectList.class)).size())
                    return true;
                this.innerIndex = -1;
            }
            this.outerIndex += 1;
            while (this.outerIndex < this.owner.items.size()) {
                if (this.owner.items.getItem(this.outerIndex) != null) {
                    // A single entry is yielded directly. A list is entered at element 0 only if
                    // it is not empty, so empty lists are skipped.
                    if (!(this.owner.items.getItem(this.outerIndex) instanceof ObjectList)) return true;
                    if ((Types.cast(this.owner.items.getItem(this.outerIndex), ObjectList.class)).size() > 0) {
                        this.innerIndex = 0;
                        return true;
                    }
                }
                this.outerIndex += 1;
            }
            return false;
        }

        @Override
        public final Object next()
        {
            // Reads the element at the position that hasNext last set.
            if ((this.owner.items.getItem(this.outerIndex) instanceof ObjectList)) {
                return (Types.cast(this.owner.items.getItem(this.outerIndex), ObjectList.class)).getItem(this.innerIndex);
            }
            return this.owner.items.getItem(this.outerIndex);
        }

        @Override
        public final void remove()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset()
        {
            // Rewinds to the state before the first hasNext call, so the same iterator can walk
            // the slots again.
            this.outerIndex = -1;
            this.innerIndex = -1;
        }
    }
}
