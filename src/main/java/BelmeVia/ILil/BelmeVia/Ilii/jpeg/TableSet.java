/*
 * Image options holding a list of image resources together with a version, depth bounds, a sample
 * ratio, a table id, an offset and progressive and optimized flags, all read-only from outside.
 * newInstance copies the scalars and the inherited transform, and it rebuilds the resource list so
 * that the clone owns a separate list.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import app.palette.registry.ImageResource;
import app.array2.ObjectArray;

public class TableSet extends ImageOptions {

    /**
     * The list is never handed out directly: getEntries returns a fresh array, so changes to that
     * array do not alter this list.
     */
    private final ResizableList<ImageResource> entries = new ResizableList<>();
    private int version = 6;
    private short minDepth = 4;
    private short maxDepth = 8;
    private short sampleRatio = 3;
    private byte tableId = 1;
    private short offset;
    private boolean progressive = true;
    private boolean optimized = false;

    public TableSet() {
    }

    private TableSet(final TableSet properties) {
        super(properties);
        this.maxDepth = properties.maxDepth;
        this.minDepth = properties.minDepth;
        this.sampleRatio = properties.sampleRatio;
        this.version = properties.version;
        this.tableId = properties.tableId;
        this.offset = properties.offset;
        // Passes through getEntries, which copies into a new array, and then replaceEntries, so
        // the clone gets its own list holding the same ImageResource references instead of sharing
        // the list.
        this.replaceEntries(properties.getEntries());
        this.optimized = properties.optimized;
        this.progressive = properties.progressive;
        this.transform = properties.transform;
    }

    /**
     * Clears the list first so that it ends up holding exactly the given resources; a null array
     * leaves it empty instead of failing.
     */
    private void replaceEntries(final ImageResource[] resources) {
        this.entries.clear();

        if (resources != null) {
            this.entries.addRange(ObjectArray.asGenericList(resources));
        }
    }

    public final short getMaxDepth() {
        return this.maxDepth;
    }

    public final boolean isOptimized() {
        return this.optimized;
    }

    public final ImageResource[] getEntries() {
        return this.entries.toArray(new ImageResource[0]);
    }

    public final short getOffset() {
        return this.offset;
    }

    public final int getVersion() {
        return this.version;
    }

    public final short getMinDepth() {
        return this.minDepth;
    }

    public final short getSampleRatio() {
        return this.sampleRatio;
    }

    public final byte getTableId() {
        return this.tableId;
    }

    public final boolean isProgressive() {
        return this.progressive;
    }

    @Override
    protected final Object newInstance() {
        return new TableSet(this);
    }
}
