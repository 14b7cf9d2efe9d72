/*
 * Holds a lazily parsed, 1-based list of draw operations read from a source object's appearance
 * content, and writes the whole list back into that source's stream whenever it changes. Edits
 * such as add, set, delete and truncate go through applyChange, which edits the backing list, sets
 * each op's owner, calls shuffleItems, flags the list for renumbering and resets changeState.
 * shuffleItems serializes every op, transforms the bytes and reinitializes the stream content.
 * trimItems, sortItems and clearItems move a batch depth; while it is positive, rewrites are only
 * counted, and clearItems performs one rewrite when the depth returns to zero.
 */
package app.layout;

import pdf.graphics.PdfUtils;
import pdf.factory.PdfObjectFactory;
import lib.pdf.core.engine.filters.ByteTransform;
import lib.pdf.core.engine.filters.Filter2;
import lib.pdf.core.engine.filters.FilterChain;
import app.arrays.IndexOutOfRangeError;
import app.arrays.OutOfRangeException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import canvas.model.IntObjectMap;
import app.collections.generic.GrowableList;
import app.collections.generic.IDictionaryIterator;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.collect.Types;
import app.document.model.DocumentImpl;
import app.document.model.PdfHelper;
import app.cache2.CacheRegistry;
import app.pdf.operators.content.AppearanceBuilder;
import app.pdf.operators.content.Command;
import app.pdf.operators.content.CommandReader;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ObjectTypeRegistry;
import app.pdf.operators.content.NodeRegistry;
import app.codec.number.AbstractNode;
import app.codec.number.CosDocument;
import app.codec.number.LazyStream;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.codec.number.ArrayHolder;
import app.codec.number.PdfStringModel;
import app.codec.number.WrappedDictionary;
import pdf.stream.PdfRawStream;
import pdf.stream.PdfStream;
import pdf.stream.StreamChangeListener;
import app.stream.lexer.ByteWriter;
import java.util.Iterator;
import java.util.List;

public final class OperatorList extends AbstractValue {
    private Object lock = new Object();
    /**
     * Cached updated content stream bytes.
     */
    private byte[] cachedBytes = null;
    /**
     * The state of the content stream change.
     */
    private int changeState = 0;
    /**
     * The buffer.
     */
    private ByteArrayBuffer buffer = new ByteArrayBuffer();
    /**
     * Raised by trimItems and lowered by sortItems and clearItems; while above zero, shuffleItems
     * counts a pending flush instead of rewriting the stream.
     */
    private int batchDepth = 0;
    /**
     * Number of rewrites deferred during a batch; clearItems replaces all of them with a single
     * shuffleItems call, while sortItems lowers the depth without flushing.
     */
    private int pendingFlushes = 0;
    /**
     * Lets only one thread at a time serialize the list and reinitialize the stream in
     * shuffleItems.
     */
    private Object flushLock = new Object();
    /**
     * A value indicating whether the current appearance content is being updated.
     */
    private boolean updating = false;
    /**
     * A value indicating whether the operators need to be re-enumerated.
     */
    volatile boolean needsRenumber = false;
    private Object renumberLock = new Object();
    /**
     * The parsed draw operations.
     */
    private GrowableList<DrawOp> items = null;
    private NodeRegistry encoder = new NodeRegistry();
    private boolean ready;
    /**
     * The stream change listener.
     */
    private StreamChangeListener listener = new StreamChangeListener() {
        @Override
        public final void onChanged() {
            boolean busy = updating;
        }
    };
    /**
     * A value that holds a collection of references are currently been observed for changes.
     */
    private NetHashtable listenerRegistry;
    /**
     * The source object containing the appearance stream.
     */
    private PdfObject source;
    /**
     * A document context.
     */
    private CosDocument context;

    public OperatorList(PdfObject stringModel) {
        // The argument must be an AbstractNode, because its parent document becomes the context.
        this(((AbstractNode) stringModel).getParentDocument(), stringModel);
    }

    public OperatorList(CosDocument ctx, PdfObject obj) {
        this.listenerRegistry = new NetHashtable();
        if (obj != null) {
            // A reference is replaced by the owner of its string model, so the list reads
            // and writes the owning object.
            if (obj.isReference()) {
                obj = obj.asStringModel().getTarget();
            }
            this.source = obj;
            attachAll(obj);
        }
        this.context = ctx;
    }

    /**
     * Determine whether the drawing operations are correct.
     * 
     * @param col A DrawOp collection.
     */
    private static boolean isBalanced(Iterable<DrawOp> col) {
        int ammount = 0;
        for (DrawOp dOp : col) {
            if (dOp instanceof DrawOp.AbstractNode) {
                ammount++;
            }
            boolean isPopOp = dOp instanceof DrawOp.EndMarker;
            if (isPopOp) {
                ammount--;
            }
            if (ammount == 0 && !isPopOp) {
                return false;
            }
        }
        return true;
    }

    /**
     * Serialize every draw operation and encode them on a content stream.
     */
    private byte[] serialize() {
        byte[] bArr = this.cachedBytes;
        if (bArr != null) {
            return bArr;
        }
        // The shared buffer is emptied so bytes from an earlier call are not included in this
        // encoding.
        this.buffer.setLength(0L);
        ByteWriter writer = null;
        try {
            writer = PdfObjectFactory.createWriter(this.buffer);
            writer.seek(0L, 2);
            for (DrawOp operator : getItems()) {
                // The context is bound again before each command, so every write uses this list's
                // document.
                DrawOp.bindContext(this.context);
                operator.getCommand().writeTo(writer);
            }
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        return this.buffer.toByteArray();
    }

    public final void addAll(Iterable<DrawOp> iter) {
        // Saved first because applyChange always sets changeState to 0.
        int state = this.changeState;
        if (iter instanceof ObjectList) {
            // When the size is over the context's limit, only the first four ops are kept and
            // appended.
            if (PdfDocumentBase.exceedsLimitFor(this.context, ((ObjectList) iter).size())) {
                ObjectList list = new ObjectList();
                for (int i = 0; i < 4; i++) {
                    list.addItem(((ObjectList) iter).getItem(i));
                }
                iter = (Iterable<DrawOp>) list;
            }
        } else if (iter instanceof List) {
            if (PdfDocumentBase.exceedsLimitFor(this.context, ((List) iter).size())) {
                ObjectList list = new ObjectList();
                for (int i = 0; i < 4; i++) {
                    list.addItem((DrawOp) ((List) iter).get(i));
                }
                iter = (Iterable<DrawOp>) list;
            }
        }
        // New ops are numbered after the current ones: with 3 ops already present, two appended
        // ops get indexes 4 and 5.
        int count = size() + 1;
        for (DrawOp op : iter) {
            op.setIndex(count);
            count++;
        }
        applyChange(iter, 2);
        if (state == 1) {
            boolean balanced = isBalanced(iter);
            if (balanced) {
                this.changeState = 1;
            }
        }
    }

    /**
     * Option 0 removes, 1 replaces at each op's index, 2 appends and 3 replaces only ops whose
     * index is in range. Each option ends with shuffleItems, so the stream is rewritten or a flush
     * is counted before needsRenumber is set.
     */
    private void applyChange(Iterable<DrawOp> collection, int option) {
        int count = 0;
        DrawOp tmp = null;
        switch (option) {
            case 0:
                // The count is read only from an ObjectList or a List; any other Iterable gives
                // 0, so nothing is removed, but the stream is still rewritten.
                if (collection instanceof ObjectList) {
                    count = ((ObjectList) collection).size();
                } else if (collection instanceof List) {
                    count = ((List) collection).size();
                }
                if (count == 1) {
                    if (collection instanceof ObjectList) {
                        tmp = (DrawOp) ((ObjectList) collection).getItem(0);
                    } else if (collection instanceof List) {
                        tmp = (DrawOp) ((List) collection).get(0);
                    }
                    getItems().removeAt(tmp.getIndex() - 1);
                    // Clearing the owner detaches the removed op from this list.
                    tmp.owner = null;
                } else if (count > 1) {
                    // Ops are sorted by index and removed from the highest down, so each removal
                    // leaves the positions of lower ops unchanged; indexes 2 and 5 remove position
                    // 4 first, then position 1.
                    IntObjectMap mapItems = new IntObjectMap();
                    for (DrawOp op : collection) {
                        mapItems.put(op.getIndex(), op);
                    }
                    for (int index = mapItems.size() - 1; index >= 0; index--) {
                        tmp = (DrawOp)mapItems.valueAt(index);
                        getItems().removeAt(tmp.index - 1);
                        tmp.owner = null;
                    }
                }
                shuffleItems();
                break;
            case 1:
                if (collection instanceof ObjectList) {
                    count = ((ObjectList) collection).size();
                } else if (collection instanceof List) {
                    count = ((List) collection).size();
                }
                if (count == 1) {
                    if (collection instanceof ObjectList) {
                        tmp = (DrawOp) ((ObjectList) collection).getItem(0);
                    } else if (collection instanceof List) {
                        tmp = (DrawOp) ((List) collection).get(0);
                    }
                    getItems().setAt(tmp.index - 1, tmp);
                    tmp.owner = this;
                } else if (count > 1) {
                    IntObjectMap mapItems = new IntObjectMap();
                    for (DrawOp op : collection) {
                        mapItems.put(op.index, op);
                    }
                    for (int index = 0; index < mapItems.size(); index++) {
                        tmp = (DrawOp)mapItems.valueAt(index);
                        getItems().setAt(tmp.index - 1, tmp);
                        tmp.owner = this;
                    }
                }
                shuffleItems();
                break;
            case 2:
                for (DrawOp op : collection) {
                    if (op != null) {
                        // Null entries are skipped; the indexes were already set by the caller.
                        getItems().add3(op);
                        op.owner = this;
                    }
                }
                shuffleItems();
                break;
            case 3:
                for (DrawOp op : collection) {
                    // Ops whose index is outside 1..size are skipped without an error.
                    if (op != null && op.getIndex() > 0 && op.getIndex() <= getItems().size()) {
                        getItems().setAt2(op.getIndex() - 1, op);
                        op.owner = this;
                    }
                }
                shuffleItems();
                break;
        }
        // Indexes of the remaining ops can be stale here until renumber runs.
        this.needsRenumber = true;
        this.changeState = 0;
    }

    @Override
    public final void clearItems() {
        // Closes one batch level; when it reaches zero with deferred flushes, the stream is
        // rewritten once.
        this.batchDepth--;
        if (this.batchDepth == 0 && this.pendingFlushes > 0) {
            shuffleItems();
            this.pendingFlushes = 0;
        }
    }

    @Override
    public final void setItemAt(int index, DrawOp op) {
        // The upper bound is size()+1, one more than the read accessors accept.
        if (index <= 0 || index > size() + 1) {
            throw new OutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the operators count.");
        }
        op.setIndex(index);
        ObjectList list = new ObjectList();
        list.addItem(op);
        applyChange(list, 1);
    }

    private void attachListeners(PdfObject iObj) {
        // Objects without a document get no listener; the content stream must be a PdfRawStream
        // for the cast below.
        if (iObj.asStream() != null) {
            PdfStream stream = iObj.asStream().getContent();
            if (this.listenerRegistry.containsKey(stream)) {
                ((PdfRawStream) stream).listenerSet.remove(this.listener);
                this.listenerRegistry.removeEntry(stream);
            }
            ((PdfRawStream) stream).listenerSet.add2(this.listener);
            this.listenerRegistry.put2(stream, stream);
        }
    }

    private void attachAll(PdfObject source) {
        // An array source is treated as a container, and every element it exposes through
        // toArray gets a listener.
        if (source.isArray()) {
            Iterator iterator = source.toArray().iterator();
            while (iterator.hasNext()) {
                PdfObject obj = (PdfObject) iterator.next();
                attachListeners(obj);
            }
        } else {
            attachListeners(source);
        }
    }

    @Override
    public final void deleteItemAt(int index) {
        // The op is fetched by position and then removed by its stored index through option 0.
        if (index <= 0 || index > size()) {
            throw new OutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the operators count.");
        }
        ObjectList list = new ObjectList();
        list.addItem(getItemAt(index));
        applyChange(list, 0);
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final void setAt(int index, DrawOp op) {
        if (index <= 0 || index > size()) {
            throw new OutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the operators count.");
        }
        // Writes straight into the backing list, so unlike applyChange this does not set the op's
        // index or owner, does not flag renumbering, and leaves changeState unchanged.
        PdfDocumentBase.checkPageCount(this.context, index);
        getItems().setAt2(index - 1, op);
        shuffleItems();
    }

    public final void clear() {
        // A new empty list means the source is not parsed again; the stream is rewritten with no
        // operators.
        this.items = new GrowableList<DrawOp>();
        shuffleItems();
        this.changeState = 1;
    }

    @Override
    public final void addItem(DrawOp item) {
        // The single op is wrapped in a list and appended through option 2.
        item.setIndex(size() + 1);
        ObjectList list = new ObjectList();
        list.addItem(item);
        applyChange(list, 2);
    }

    final GrowableList<DrawOp> getItems() {
        // Parses the source only on first access. The list is assigned before parsing, so a later
        // call returns whatever was added even if parsing threw.
        if (this.items == null) {
            this.items = new GrowableList<DrawOp>();
            if (this.source != null) {
                AppearanceBuilder builder = new ObjectTypeRegistry();
                builder.setUseCache(isReady());
                try {
                    CommandReader commands = builder.buildAppearanceDefault(this.source, Types.cast(this.source, CosDocument.class));
                    int commandSize = commands.size();
                    // Operators are numbered from 1, skipping commands that are not recognized
                    int opIndex = 1;
                    for (int i = 0; i < commandSize; i++) {
                        Command cmd = Types.cast(commands.get(i), Command.class);
                        if (cmd != null) {
                            DrawOp operator = DrawOp.of(opIndex, cmd);
                            this.items.add3(operator);
                            operator.owner = this;
                            opIndex++;
                        }
                    }
                } catch (java.lang.RuntimeException e) {
                    // When the builder reports a cached result, the ops parsed so far are returned
                    // instead of rethrowing.
                    if (builder.isCached()) {
                        return this.items;
                    }
                    throw e;
                } finally {
                    // The shared cache is cleared after every parse attempt, whether it succeeded
                    // or failed.
                    CacheRegistry.forCurrentThread().getTimedCache().clear();
                }
            }
        }
        return this.items;
    }

    public final GrowableList<DrawOp> getItemList() {
        return getItems();
    }

    /**
     * Initializes and returns an IEnumerator of DrawOp objects.
     *
     * @return An IEnumerator instance.
     */
    @Override
    public final IDictionaryIterator<DrawOp> typedIterator() {
        // Each call returns a fresh iterator positioned before the first op.
        return new IndexIterator(this);
    }

    @Override
    public final Iterator<DrawOp> iterator() {
        return typedIterator();
    }

    private DrawOp fetchItem(int index) {
        // Same 1-based bounds as getItemAt, but an extra context check is applied and
        // OutOfRangeException is thrown instead.
        if (index <= 0 || index > size()) {
            throw new OutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the operators count.");
        }
        PdfDocumentBase.checkPageCount(this.context, index);
        DrawOp value = Types.cast(getItems().getAt(index - 1), DrawOp.class);
        return value;
    }

    public final void removeItemAt2(int index) {
        if (index <= 0 || index > size()) {
            throw new OutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the operators count.");
        }
        ObjectList list = new ObjectList();
        list.addItem(fetchItem(index));
        applyChange(list, 0);
    }

    @Override
    public final DrawOp getItemAt(int index) {
        if (index <= 0 || index > size()) {
            throw new IndexOutOfRangeError("Invalid index: index should be in the range [1..n] where n equals to the text segments count.");
        }
        DrawOp value = Types.cast(getItems().getAt(index - 1), DrawOp.class);
        return value;
    }

    @Override
    public final DrawOp removeItemAt(int index) {
        return fetchItem(index);
    }

    @Override
    public final void trimItems() {
        // Opens a batch level; rewrites are deferred until clearItems brings the depth back to
        // zero.
        this.batchDepth++;
    }

    @Override
    public final void sortItems() {
        // Lowers the depth without flushing, so deferred rewrites still wait for clearItems.
        this.batchDepth--;
    }

    @Override
    public final void shuffleItems() {
        // Inside a batch the rewrite is only counted.
        if (this.batchDepth > 0) {
            this.pendingFlushes++;
            return;
        }
		synchronized (this.flushLock) {
            this.updating = true;
            try {
                if (this.source != null) {
                    Filter2 filter = FilterChain.create(2);
                    ByteTransform codecs = PdfUtils.createFilter(2);
                    PdfDictionary props = new WrappedDictionary(Types.cast(this.source, CosDocument.class));
                    // When the source has no array elements, every entry of its stream
                    // dictionary is copied into the new stream properties.
                    if (this.source.toArray() == null || this.source.toArray().getCount() <= 0) {
                        ICollection<String> keys = (ICollection<String>) this.source.asStream().getKeys();
                        for (String key : keys) {
                            PdfObject value = this.source.asStream().getEntry(key);
                            props.putValue(key, value);
                        }
                    }
                    ArrayHolder stream = null;
                    // For an array source, every existing element is removed and replaced by
                    // one new stream object.
                    if (this.source.isArray()) {
                        while (this.source.toArray().getCount() > 0) {
                            PdfObject item = this.source.toArray().get(0);
                            PdfStringModel resourceProps = item.asStringModel();
                            if (resourceProps != null) {
                                DocumentImpl engineDoc = (DocumentImpl) this.context.getContext().getAttribute("EngineDocument");
                                // The reference count is taken again after removing the element;
                                // if one reference or none is left, the object is removed from the
                                // xref and released from the tracker.
                                int refsCount = engineDoc.getChangeTracker().getReferenceCount(resourceProps.getObjectNumber());
                                this.source.toArray().removeAt(0);
                                refsCount = engineDoc.getChangeTracker().getReferenceCount(resourceProps.getObjectNumber());
                                if (refsCount <= 1) {
                                    resourceProps.getXref().removeObject(resourceProps);
                                    engineDoc.getChangeTracker().clearReference(resourceProps.getObjectNumber());
                                }
                            }
                        }
                        stream = new LazyStream(Types.cast(this.source, CosDocument.class));
                        CosDocument ownerDocument = Types.cast(this.source, CosDocument.class);
                        // The new stream model is numbered with the xref's current size and
                        // generation 0, then appended as the source's only element.
                        PdfStringModel model = PdfObjectFactory.createStringModel(ownerDocument, ownerDocument.getXref().getObjectNumberBase(), 0, stream);
                        this.source.toArray().add(model);
                    } else {
                        // Any other source keeps its own document stream, whose content is
                        // overwritten.
                        stream = this.source.asStream();
                    }
                    // The serialized bytes are transformed with the collected properties before
                    // they become the stream's new content.
                    byte[] cachedResult = serialize();
                    cachedResult = codecs.transform(cachedResult, props);
                    stream.getContent().initialize(filter, props, new ByteArrayBuffer(cachedResult));
                }
            } finally {
            	this.updating = false;
            }
        }
    }

    @Override
    public final int size() {
        return getItems().size();
    }

    /**
     * Walks a 0-based cursor that starts at -1 and fetches 1-based positions from the owner.
     */
    static final class IndexIterator implements IDictionaryIterator {
        private OperatorList owner;
        private int index = -1;

        public IndexIterator(OperatorList pdfAppearanceStream) {
            this.owner = pdfAppearanceStream;
        }

        @Override
        public final void dispose() {
            // Disposing empties the owning list through clear, which also rewrites the stream,
            // then rewinds the cursor.
            this.owner.clear();
            reset();
        }

        @Override
        public final boolean hasNext() {
            // Checks the 1-based position of the next element against the context limit; with the
            // cursor at -1 that position is 1.
            if (PdfDocumentBase.exceedsLimitFor(this.owner.context, this.index + 2) || this.owner.size() == 0) {
                return false;
            }
            // hasNext advances the cursor, so each hasNext must be followed by exactly one next,
            // or an element is skipped.
            this.index++;
            boolean result = this.index < this.owner.size();
            return result;
        }

        @Override
        public final Object next() {
            // Before the first hasNext, next returns null.
            if (this.index >= 0) {
                PdfDocumentBase.checkPageCount(this.owner.context, this.index);
                // The cursor is 0-based and fetchItem is 1-based, hence the plus one.
                return this.owner.fetchItem(this.index + 1);
            }
            return null;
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
	
	/**
	 * Applies an action to every DrawOp element of this collection.
	 * 
	 * @param visitor An ElementVisitor instance.
	 */
	public final void visit(ElementVisitor visitor) {
		// Goes through the iterator, so the same context limit that ends iteration also bounds
		// which ops are visited.
		Iterator<DrawOp> iter = iterator();
		while (iter.hasNext()) {
			DrawOp op = iter.next();
			op.accept(visitor);
		}
	}
	
	/**
	 * Renumbers the indexes of the draw operations.
	 */
	final void renumber() {
		// Checked without the lock and again inside it, so only one thread renumbers; positions
		// 0..n-1 become indexes 1..n.
		if (this.needsRenumber) {
			synchronized (this.renumberLock) {
				if (this.needsRenumber) {
					int index = 0;
					while (index < getItems().size()) {
						DrawOp drawOp = Types.cast(getItems().getAt(index), DrawOp.class);
						index++;
						drawOp.setIndex(index);
					}
					this.needsRenumber = false;
				}
			}
		}
	}
	
	/**
	 * Over the limit, the given collection itself is cut down to its first four ops; the ops left
	 * in it are then removed from this list through option 0.
	 */
	public final void truncate(Iterable<DrawOp> col) {
		if (col instanceof ObjectList) {
			boolean exceedsLimit = PdfDocumentBase.exceedsLimitFor(this.context, ((ObjectList) col).size());
			if (exceedsLimit) {
				while (((ObjectList) col).size() > 4) {
					((ObjectList) col).removeAt(((ObjectList) col).size() - 1);
				}
			}
		} else if (col instanceof List) {
			boolean exceedsLimit2 = PdfDocumentBase.exceedsLimitFor(this.context, ((List) col).size());
			if (exceedsLimit2) {
				while (((List) col).size() > 4) {
					((List) col).remove(((List) col).size() - 1);
				}
			}
		}
		applyChange(col, 0);
	}
	
	@Override
	public final String toString() {
		// Each op's text is appended through PdfHelper in iteration order, so the iterator's limit
		// applies here too.
		StringBuilder buffer = new StringBuilder();
		Iterator<DrawOp> iter = iterator();
		while (iter.hasNext()) {
			PdfHelper.appendText(buffer, iter.next().toString());
		}
		return buffer.toString();
	}
}
