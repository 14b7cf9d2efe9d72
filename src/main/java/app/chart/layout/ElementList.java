/*
 * An ordered list of name and value pairs held as KeyValue objects and searched by name one entry
 * at a time. put updates the first entry whose name matches under
 * StringUtils2.equalsWithComparison or else appends a new one, so names stay unique under that
 * comparison. Both iterators walk the backing list.
 */
package app.chart.layout;

import app.array2.StringUtils2;
import app.collections2.IterableCollection;
import app.collections2.ObjectIterator;
import app.collections2.ResizableList;
import java.util.Iterator;

public class ElementList implements IterableCollection<KeyValue> {
    private ResizableList<KeyValue> items = new ResizableList<>();

    /**
     * The scene node argument is neither stored nor used.
     */
    public ElementList(SceneNode sceneNode) {
    }

    private int indexOfKey(String str) {
        int size = size();
        for (int i = 0; i < size; i++) {
            if (StringUtils2.equalsWithComparison((this.items.getAt(i)).getName(), str, (short) 5)) {
                return i;
            }
        }
        // -1 means no entry matched, which put takes as the signal to append.
        return -1;
    }

    public void put(String name, String value) {
        int index = indexOfKey(name);
        if (index == -1) {
            this.items.addItem(new KeyValue(name, value));
        } else {
            (this.items.getAt(index)).setValue(value);
        }
    }

    public ObjectIterator<KeyValue> typedIterator() {
        return this.items.typedIterator();
    }

    @Override // app.collections2.IterableCollection
    public ObjectIterator<KeyValue> iterator_2() {
        return typedIterator();
    }

    @Override // java.lang.Iterable
    public Iterator iterator() {
        return typedIterator();
    }

    public int size() {
        return this.items.size();
    }
}
