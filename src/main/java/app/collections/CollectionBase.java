/*
 * Wraps a GrowableList that is created on first use. Reads go straight to that list. indexOf2 and
 * removeAt reject null and call the onInsert or onRemove hook before touching the list, and clear
 * calls onClear before emptying it.
 */
package app.collections;

import app.array2.ObjectArray;
import image.png.util.Registered;
import psd.error.ArgumentNullException;

import java.util.Iterator;

@Registered
public abstract class CollectionBase implements SizedCollection, TypedIterable, IndexedList {
    private GrowableList innerList;
    protected CollectionBase() {}
    private static void validate(Object item) {
        if (item == null) {
          throw new ArgumentNullException("CollectionBase.OnValidate: Invalid parameter value passed to method: null");
        }
      }
    public Object get4(int index) {
      return getInnerList().get4(index);
    }
    protected void onInsert(Object item) {}
    protected void onRemove(Object item) {}
    protected void onClear() {}
    /**
     * Every member reaches the list through this getter, so the list always exists before use;
     * subclasses reach the private field the same way.
     */
    protected final GrowableList getInnerList() {
      if (this.innerList == null)
        this.innerList = new GrowableList();
      return this.innerList;
    }
    public int size() {
      return getInnerList().size();
    }
    public Object getSelf() {
      return getInnerList().getSelf();
    }
    public int indexOf2(Object item) {
      validate( item );
      // The size before the call is what gets returned, so with 3 items already held the result is
      // 3.
      int index = getInnerList().size();
      onInsert( item );
      getInnerList().indexOf2(item);
      return index;
    }public void copyInto(ObjectArray dst, int dstIndex) {
      getInnerList().copyInto(dst, dstIndex);
    }
    public void removeAt(int index) {
      Object item = getInnerList().get4(index);
      // The item already stored at index is validated, so a null stored there makes removal throw
      // before onRemove runs.
      validate( item );
      onRemove( item );
      getInnerList().removeAt(index);
    }
    public void clear() {
      onClear();
      getInnerList().clear();
    }
    public boolean contains(Object item) {
      return getInnerList().contains(item);
    }
    public Cursor2<Object> cursor() {
      return getInnerList().iterator_2();
    }

    @Override
    public Cursor2<Object> iterator_2() {
      return cursor();
    }
    @Override
    public Iterator<Object> iterator() {
      return cursor();
    }
  }
