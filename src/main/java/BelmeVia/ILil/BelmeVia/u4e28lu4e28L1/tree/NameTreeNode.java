/*
 * Wraps an indirect dictionary object as a tree node. Child nodes come from its Kids array, each
 * wrapped by the subclass hook wrapKid. Key/value entries come from the array under the key that
 * getArrayKey returns. The entry array is built once under a private lock and then cached, while
 * child nodes are rebuilt on every call.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import app.arrays.ArrayUtils;
import app.codec.number.ArrayNode;
import app.codec.number.PdfStringModel;
import app.codec.number.CosIndirectObject;
import app.codec.number.PdfDictionary;
import app.collect.Types;

abstract class NameTreeNode extends CosIndirectObject implements PageTreeNode {
    private MapNode[] items;
    private Object lock;

    NameTreeNode(PdfStringModel source) {
        super(source, source.getObjectNumber(), source.getGeneration());
        lock = new Object();
    }

    protected abstract PageTreeNode wrapKid(PdfStringModel source);

    @Override
    public PageTreeNode[] getChildNodes() {
        // A missing Kids entry yields null rather than an empty array, so callers must check for
        // null.
        ArrayNode kids = getDictionary().hasEntry("Kids") ? getDictionary().getValueOf("Kids").toArray() : null;
        if (kids == null) {
            return null;
        }
        int count = kids.getCount();
        PageTreeNode[] nodes = new PageTreeNode[count];
        for (int i = 0; i < kids.getCount(); i++) {
            nodes[i] = wrapKid(kids.get(i).asStringModel());
        }
        return nodes;
    }

    @Override
    public MapNode[] getItems2() {
        MapNode[] result;
        // The lock makes concurrent first callers share one built array instead of each building
        // its own.
        synchronized (this.lock) {
            if (this.items == null) {
                if (getDictionary().hasEntry(getArrayKey())) {
                    ArrayNode array = getDictionary().getValueOf(getArrayKey()).toArray();
                    Class cls = MapNode.class;
                    // Integer division drops an odd trailing element: a 5-element array gives 2
                    // pairs.
                    MapNode[] mapNodeArr = (MapNode[]) ArrayUtils.newArray(cls, array.getCount() / 2);
                    // entries are stored as consecutive key/value pairs
                    for (int i = 0; i < array.getCount() / 2; i++) {
                        // Pair i uses elements 2i and 2i+1; for example, i=2 gives i2=4 and reads
                        // elements 4 and 5.
                        int i2 = i << 1;
                        mapNodeArr[i] = new MapNode(array.get(i2), array.get(i2 + 1));
                    }
                    this.items = mapNodeArr;
                }
            }
            // If the dictionary lacks the key, items stays null and the lookup is repeated on the
            // next call.
            result = this.items;
        }
        return result;
    }

    protected abstract String getArrayKey();

    /**
     * Both getters read through this cast of the object's value.
     */
    protected final PdfDictionary getDictionary() {
        return Types.cast(getValue(), PdfDictionary.class);
    }
}
