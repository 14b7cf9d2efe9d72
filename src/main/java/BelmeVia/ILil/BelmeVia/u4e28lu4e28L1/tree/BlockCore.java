/*
 * Models one node of a PDF page tree kept in an indirect dictionary object: either an intermediate
 * node with Type Pages, Kids and Count, or a leaf with Type Page and a Parent link. Lookups walk
 * down from this node through Kids and keep a running count of the pages that lie before each
 * subtree. Insertions and removals edit the Kids array of the node they find, then walk up through
 * Parent links to adjust every ancestor's Count. The dictionary, parent, wrapped kids, kids array
 * and leaf flag are cached in fields, so any change to Kids must also reset or update those
 * caches.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import pdf.factory.PdfObjectFactory;
import app.arrays.InvalidStateException;
import app.arrays.NullArgumentException;
import app.arrays.NullRefException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IIndexedList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collect.Types;
import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.CosIndirectObject;
import app.codec.number.LazyArray;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfNumber;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.PdfIndexedColorSpace;

public final class BlockCore extends CosIndirectObject implements NameTree {
    private PdfIndexedColorSpace resources;
    private NameTree parentNode;
    private Cell pageAttributes;
    private PdfDictionary dictionary;
    /**
     * Wrapped Kids entries, built lazily by getLimits; inserts and removals keep this list in step
     * with the Kids array, or set it to null to force a rebuild.
     */
    private IIndexedList kids = null;
    /**
     * Array form of the wrapped kids, returned by getKids and set back to null whenever Kids
     * changes.
     */
    private NameTree[] children = null;
    /**
     * Leaf flag cache: 0 means not computed yet, 1 means leaf, 2 means intermediate node.
     */
    private int kind = 0;

    public BlockCore(PdfStringModel data) {
        super(data, data.getObjectNumber(), data.getGeneration());
    }

    public BlockCore(CosDocument document) {
        super(document, document.getXref().getObjectNumberBase(), 0);

        // Starts as an empty intermediate node: empty Kids array and Count 0.
        PdfDictionary dictionary = PdfObjectFactory.newDictionary(this);

        dictionary.putValue("Type", PdfObjectFactory.newName("Pages"));
        dictionary.putValue("Kids", PdfObjectFactory.newArray(document));
        dictionary.putValue("Count", PdfObjectFactory.newNumber(0));
        setValue(dictionary);
    }

    /**
     * Builds a leaf whose Parent entry points at the given node; getElement is what puts it into
     * that node's Kids.
     */
    public BlockCore(NameTree parent) {
        super(parent, parent.getXref().getObjectNumberBase(), 0);

        PdfDictionary dict = PdfObjectFactory.newDictionary(this);

        dict.putValue("Type", PdfObjectFactory.newName("Page"));
        dict.putValue("Parent", parent);
        setValue(dict);
    }

    private PdfDictionary getDictionary() {
        // Read once from the object value and cast, so the value must be a dictionary.
        if (dictionary == null) {
            dictionary = (PdfDictionary) getValue();
        }

        return dictionary;
    }

    // Finds the leaf that holds the given 1-based page number.
    private NameTree findPageAt(int pageIndex, int[] PageNumber) {
        BlockCore currentNode = this;

        // PageNumber[0] counts the leaves passed so far, and the loop runs only while the current
        // subtree can still reach pageIndex. Example: kids are [leaf, node with Count 3, leaf] and
        // pageIndex is 3. The first leaf raises the counter to 1. The node passes the test 3+1>=3,
        // so the search descends into it. There the counter goes to 2, and the second leaf matches
        // because 2+1==3.
        search:
        while (PageNumber[0] + currentNode.getCount().intValue() >= pageIndex) {
            for (int index = 0; index < currentNode.getLimits().size(); index++) {
                if (Types.cast(currentNode.getLimits().get(index), NameTree.class).isLeaf()
                        && PageNumber[0] + 1 == pageIndex) {
                    return Types.cast(currentNode.getLimits().get(index), NameTree.class);
                }

                if (Types.cast(currentNode.getLimits().get(index), NameTree.class).isLeaf()) {
                    PageNumber[0]++;
                } else if (PageNumber[0] > pageIndex) {
                    return null;
                } else if (Types.cast(currentNode.getLimits().get(index), NameTree.class)
                        .getCount().intValue() + PageNumber[0] >= pageIndex) {
                    // Any kid that is not a leaf must be wrapped as a BlockCore for this cast to
                    // work.
                    currentNode = (BlockCore) Types.cast(currentNode.getLimits().get(index),
                            NameTree.class);

                    continue search;
                } else {
                    PageNumber[0] += Types.cast(currentNode.getLimits().get(index), NameTree.class)
                            .getCount().intValue();
                }
            }

            // Every kid of the current node was scanned without a match.
            return null;
        }

        return null;
    }

    // Finds the node whose kids hold the given page; pageNumber[0] receives the position in its kids.
    private NameTree locateLeaf(int pageIndex, int[] pageNumber) {
        BlockCore currentNode = this;

        search:
        while (true) {
            // Walks the tree the same way as findPageAt, but returns the parent node instead of
            // the leaf, and overwrites the counter with the kid index, which becomes the slot used
            // for insertion or removal.
            for (int index = 0; index < currentNode.getLimits().size(); index++) {
                if (Types.cast(currentNode.getLimits().get(index), NameTree.class).isLeaf() &&
                        pageNumber[0] + 1 == pageIndex) {
                    pageNumber[0] = index;

                    return currentNode;
                }

                if (Types.cast(currentNode.getLimits().get(index), NameTree.class).isLeaf()) {
                    pageNumber[0]++;
                } else if (pageNumber[0] > pageIndex) {
                    pageNumber[0] = index;

                    return currentNode;
                } else if (Types.cast(currentNode.getLimits().get(index), NameTree.class).getCount()
                        .intValue() + pageNumber[0] >= pageIndex) {
                    currentNode = (BlockCore) Types.cast(currentNode.getLimits().get(index),
                            NameTree.class);

                    continue search;
                } else {
                    pageNumber[0] += Types.cast(currentNode.getLimits().get(index), NameTree.class)
                            .getCount().intValue();
                }
            }

            // No kid matched, so the slot is reported as this node's Count.
            pageNumber[0] = currentNode.getCount().intValue();

            return currentNode;
        }
    }

    /**
     * Changes only this node's Count; callers walk the ancestors themselves.
     */
    private void setCount(PdfNumber value) {
        if (value == null) {
            throw new NullArgumentException("value");
        }

        getDictionary().putEntry("Count", value);
    }

    public final NameTree getRoot() {
        NameTree nameTree = getParentNode();

        NameTree nameTree1;
        // Follows Parent links until a node has none; a node without a parent returns itself.
        for (nameTree1 = this; nameTree != null; nameTree = nameTree.getParentNode())
            nameTree1 = nameTree;

        return nameTree1;
    }

    @Override
    public final boolean isLeaf() {
        if (kind == 0) {
            // With a Type entry, the node is a leaf only when Type is Page; without Type, it is a
            // leaf when it has neither Kids nor Count.
            kind = (getDictionary().hasEntry("Type")
                    ? "Page".equals(getDictionary().getValueOf("Type").getNameObject().getName())
                    : !getDictionary().hasEntry("Kids") && !getDictionary().hasEntry("Count")) ? 1 : 2;
        }

        return kind == 1;
    }

    // Inserts a new page at the given 1-based position and returns it.
    @Override
    public final Page getElement(int index) {
        // Clamps the position into 1..Count+1, so zero or a negative value inserts first and a
        // value too large appends. Example: with Count 4, index 9 becomes 5.
        if (index > getCount().intValue() + 1) {
            index = getCount().intValue() + 1;
        }

        if (index <= 0) {
            index = 1;
        }

        NameTree nameTree;
        int i;
        // Inside the existing range, the new page goes into the node that holds the current page
        // at that position, at that kid slot; otherwise it is appended to this node's Kids.
        if (index <= getCount().intValue()) {
            int[] ints = {0};

            nameTree = locateLeaf(index, ints);
            i = ints[0];
        } else {
            nameTree = this;
            i = getDictionary().getValueOf("Kids").toArray().getCount();
        }

        BlockCore node2 = (BlockCore) nameTree;
        if (node2.isLeaf()) {
            throw new InvalidStateException("Invalid page tree.");
        }

        ArrayNode arrayNode = node2.getDictionary().getValueOf("Kids").toArray();
        BlockCore node3 = new BlockCore(node2);

        arrayNode.setAt(node3, i);
        // Count is raised on the receiving node here, then on every ancestor up to the root in the
        // loop below.
        node2.setCount(PdfObjectFactory.newNumber(node2.getCount().intValue() + 1));

        NameTree parent4 = node2.getParentNode();

        while (true) {
            BlockCore parent5 = (BlockCore) parent4;
            if (parent5 == null) {
                break;
            }

            parent5.setCount(PdfObjectFactory.newNumber(parent5.getCount().intValue() + 1));
            parent4 = parent5.getParentNode();
        }

        // If the wrapped list was already built, it is kept aligned with Kids; the array cache is
        // dropped and rebuilt on the next getKids call.
        IIndexedList list = node2.kids;
        if (list != null)
            list.insert(i, node3);

        node2.children = null;

        // Initializes the leaf's resources, then throws unless the page attributes yield the
        // values reported as MediaBox and Resources.
        node3.getContents().getResources();

        if (node3.getPageAttributes().getMediaBox() == null) {
            throw new NullRefException("MediaBox");
        }

        if (node3.getPageAttributes().getResources() == null) {
            throw new NullRefException("Resources");
        }

        return node3;
    }

    @Override
    public final Page getElementAt(int pageIndex) {
        if (pageIndex > getCount().intValue() + 1) {
            pageIndex = getCount().intValue() + 1;
        }

        if (pageIndex <= 0) {
            pageIndex = 1;
        }

        NameTree node = this;
        while (true) {
            PdfObject obj = node.getParentNode();
            if (obj != null) {
                if (obj.isReference()) {
                    obj = obj.asStringModel().getTarget();
                }

                if (!obj.isNull()) {
                    node = node.getParentNode();
                    continue;
                }
            }
            // The counter starts at zero, so pageIndex is counted within this node's subtree.
            return findPageAt(pageIndex, new int[]{0});
        }
    }

    @Override
    public final NameTree[] getKids() {
        // Built once, for intermediate nodes only, so leaves get null; the call to getLimits in
        // the loop bound fills kids before it is read.
        if (children == null && !isLeaf()) {
            NameTree[] cNames = new NameTree[getLimits().size()];

            for (int i = 0; i < getLimits().size(); i++) {
                cNames[i] = Types.cast(kids.get(i), NameTree.class);
            }

            children = cNames;
        }

        return children;
    }

    @Override
    public final PdfNumber getCount() {
        // Leaves report 0 instead of reading a Count entry; the tree walks count leaves one by
        // one.
        if (!isLeaf()) {
            return getDictionary().getValueOf("Count").asNumber();
        }

        return PdfObjectFactory.newNumber(0);
    }

    @Override
    public final PdfIndexedColorSpace getContents() {
        // Resources are created lazily and only for leaves; intermediate nodes return null.
        if (isLeaf()) {
            if (resources == null) {
                resources = PdfObjectFactory.newResources(this);
            }

            return resources;
        } else {
            return null;
        }
    }

    @Override
    public final IIndexedList getLimits() {
        if (kids == null) {
            ArrayNode array = getDictionary().getValueOf("Kids").toArray();
            kids = new ObjectList();

            // Each Kids entry is resolved and wrapped once; any later edit to Kids must be
            // mirrored here, or the field must be reset.
            for (int i = 0; i < array.getCount(); i++) {
                kids.add(PdfObjectFactory.wrapNode(array.get(i).asStringModel()));
            }
        }

        return kids;
    }

    // Removes the page at the given position; returns false when the position is out of range.
    @Override
    public final boolean isNullAt(int pageIndex) {
        // Accepts 1..Count. Example: with Count 4, a pageIndex of 5 returns false and changes
        // nothing.
        if (pageIndex > getCount().intValue() || pageIndex < 1) {
            return false;
        }
        int[] ints = {0};

        NameTree cName = locateLeaf(pageIndex, ints);

        int pn = ints[0];
        BlockCore block = (BlockCore) cName;
        ArrayNode arrayNode = block.getDictionary().getValueOf("Kids").toArray();
        // The page object is fetched from the root and detached from the document before its Kids
        // entry is removed.
        Page page = block.getRoot().getElementAt(pageIndex);

        block.getXref().removeObject((PdfStringModel) page);

        arrayNode.removeAt(pn);
        block.setCount(PdfObjectFactory.newNumber(block.getCount().intValue() - 1));

        // Clears the direct parent's caches, then lowers Count by one on every ancestor.
        BlockCore t = (BlockCore) block.getParentNode();
        if (t != null) {
            t.children = null;
            t.kids = null;
        }

        while (t != null) {
            t.setCount(PdfObjectFactory.newNumber(t.getCount().intValue() - 1));
            t = (BlockCore) t.getParentNode();
        }

        IIndexedList list = block.kids;
        if (list != null) {
            list.removeAt(pn);
        }

        block.children = null;

        return true;
    }

    @Override
    public final Page getLast() {
        // Count+1 takes the append branch of getElement, so this call adds a new page after the
        // last one.
        return getElement(getCount().intValue() + 1);
    }

    @Override
    public final Cell getPageAttributes() {
        // Created lazily for leaves only; an intermediate node returns null.
        if (isLeaf() && pageAttributes == null) {
            pageAttributes = PdfObjectFactory.newPageAttributes(this);
        }
        return pageAttributes;
    }

    /**
     * A view of this page's Annots entry: the array is read from the dictionary on every call, so
     * an array set through the view is what the next read returns.
     */
    @Override
    public final AnnotationsEntry getAnnots() {
        return new AnnotationsEntry() {
            @Override
            public LazyArray getArray() {
                PdfObject value = getDictionary().getValueOf("Annots");
                return value == null ? null : Types.as(value.toArray(), LazyArray.class);
            }

            @Override
            public void setArray(LazyArray array) {
                getDictionary().putValue("Annots", array);
            }
        };
    }

    @Override
    public final NameTree getParentNode() {
        // Resolved and wrapped once; a node without a Parent entry reads the dictionary again on
        // each call and returns null.
        if (parentNode == null) {
            PdfObject value = getDictionary().getValueOf("Parent");
            if (value != null) {
                parentNode = PdfObjectFactory.wrapNode(value.asStringModel());
            }
        }

        return parentNode;
    }
}
