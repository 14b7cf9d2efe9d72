/*
 * Keeps a tree of scopes under ROOT. Each scope has a megabyte limit that is combined with its
 * ancestors' limits, plus maps of child scopes and sized buffers keyed by GuidFormatter handles.
 * Every change (new buffers or child scopes, setLimit, sizeOf, releaseBuffer, dispose) locks ROOT
 * and calls ROOT.redistribute. That call walks the tree, solves for a per-buffer byte cap in each
 * limited scope that owns buffers, and pushes the cap into the buffers' setSize through
 * propagateLimit. sizeOf ties any object to a FixedSizeBuffer so the object can query its share.
 */
package app.cache.array;

import app.buffer.proxy.BufferProxy;
import app.buffer.proxy.FixedSizeBuffer;
import app.buffer.proxy.SizedBuffer;
import app.arrays.Disposable;
import app.array2.DoubleOps;
import app.array2.GuidFormatter;
import app.array2.MathOps;
import app.array2.StringUtils2;
import psd.error.ArgumentNullException;
import app.math.solver.BrentSolver;
import app.ixtatro.ClassResolver;
import app.core.support.TypeRegistry;
import app.arrays.TypeUtil;
import image.png.util.KeyedItem;
import app.lib.core.internal.failures.AppFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Organizes memory into subscopes, each additional parent-child
 * relationship creates another depth level. Each level represents additional
 * memory limitation. Without declaring a new scope, all objects fall
 * in the topmost {@link #ROOT} scope.
 * <p>
 * Depth limitations are accumulated, meaning a parent
 * scope with 20 megabytes limit and a child scope with 40 megabytes limit
 * will result to child scope amount of memory being limited to 20 megabytes.
 * </p>
 */
public class MemoryScope extends DisposableResource {

    /**
     * Only ROOT has a null parent; child scopes come from createChildScope, which also registers
     * them in the parent's children map.
     */
    private MemoryScope(MemoryScope parent) {
        GuidFormatter.create().compareTo(key);
        this.parent = parent;
        children = new WeakValueMap<GuidFormatter, MemoryScope>();
        buffers = new WeakValueMap<GuidFormatter, SizedBuffer>();
        objectKeys = new LockedMap<Object, GuidFormatter>();
    }

    /**
     * Unique handle: it keys this scope in the parent's children map, and is compared with ROOT's
     * key so ROOT is never detached on dispose.
     */
    private final GuidFormatter key = GuidFormatter.create();

    // Set to 1 once the scope has been detached during disposal.
    private final AtomicInteger state = new AtomicInteger(0);

    private final MemoryScope parent;

    private final WeakValueMap<GuidFormatter, MemoryScope> children;

    /**
     * Own limit in megabytes; zero or below adds no restriction, see combineLimits.
     */
    private int limit;

    private final WeakValueMap<GuidFormatter, SizedBuffer> buffers;

    /**
     * Maps objects passed to sizeOf to the handle of the FixedSizeBuffer created for them.
     */
    private final LockedMap<Object, GuidFormatter> objectKeys;

    public static final MemoryScope ROOT = new MemoryScope(null);

    /**
     * Multiplies in long so large values do not overflow int: 20 gives 20971520, and 65536 gives
     * 68719476736, which is beyond int range.
     */
    public static long megabytesToBytes(int mbytes) {
        return mbytes * 1024L * 1024L;
    }

    /**
     * Splits this scope's effective limit evenly among its own buffers and caps each share at
     * maxBytes: 20 MB over 4 buffers is 5 MB each, cut to 3 MB when maxBytes is 3 MB. Children
     * receive the same maxBytes but compute their share from their own limit and buffer count.
     */
    private void propagateLimit(long maxBytes) {
        int bufferCount = getBufferCount();
        if (bufferCount > 0) {
            long myTotalMem = megabytesToBytes(this.getEffectiveLimit());
            long myBufferMem = myTotalMem / bufferCount;
            myBufferMem = MathOps.minLong(myBufferMem, maxBytes);
            shrinkBuffers(myBufferMem);
        }
        for (MemoryScope c : this.children.values()) {
            c.propagateLimit(maxBytes);
        }
    }

    /**
     * Creation, registration and redistribution all run under the ROOT lock, so sizes are
     * recomputed before the buffer is handed out. If redistribution runs out of memory, the new
     * buffer is disposed and the error rethrown.
     */
    private <T> BufferProxy<T> allocateBuffer(BufferSupplier<T> supplier) {
        MemoryScope root = ROOT;
        synchronized (root) {
            BufferProxy<T> buffer = supplier.newBuffer();
            buffers.put(buffer.getHandle(), buffer);
            try {
                root.redistribute();
            } catch (OutOfMemoryError e) {
                buffer.dispose();
                throw e;
            }
            return buffer;
        }
    }

    /**
     * Disposes every own buffer, then recurses so the whole subtree is emptied, and finally
     * forgets all child scopes. The ROOT lock is reentrant, so the nested calls do not block.
     */
    private void releaseBuffers() {
        synchronized (ROOT) {
            for (SizedBuffer n : this.buffers.values()) {
                this.buffers.remove(n.getHandle());
                n.dispose();
            }
            buffers.clear();
            for (MemoryScope c : this.children.values()) {
                c.releaseBuffers();
            }
            children.clear();
        }
    }

    /**
     * On either side, zero or below means unlimited, so the stricter positive value wins: (0, 40)
     * gives 40, (20, 0) gives 20, (20, 40) gives 20, and (0, -5) gives 0.
     */
    public static int combineLimits(int parentLimit, int childLimit) {
        if (parentLimit <= 0)
            return MathOps.maxInt(childLimit, 0);
        if (childLimit <= 0)
            return parentLimit;
        return MathOps.minInt(parentLimit, childLimit);
    }

    /**
     * Called on ROOT under its lock after every change. A scope with no positive effective limit,
     * or with no own buffers, hands the work down to each child. The first limited scope with
     * buffers on a path computes one per-buffer byte cap for its whole subtree and applies it with
     * propagateLimit.
     */
    private void redistribute() {
        int effectiveLimit = this.getEffectiveLimit();
        if (effectiveLimit <= 0 || getBufferCount() == 0) {
            // No points in having any buffers.
            shrinkBuffers(0);
            Iterator<MemoryScope> iterator = this.children.values().iterator();
            try {
                while (iterator.hasNext()) {
                    iterator.next().redistribute();
                }
            } finally {
                // The iterator is disposed in finally when it implements Disposable, so this still
                // happens if a child throws.
                if (TypeUtil.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            return;
        }
        long maxMemory = megabytesToBytes(effectiveLimit);
        // The limit in bytes sits in a one-element array that is handed to OffsetFunction; the
        // solver fallback below reads element 0 back.
        final long[] maxMemoryOut = {maxMemory};
        BrentSolver.Function offset = new OffsetFunction(this, maxMemoryOut);

        // Upper end of the search range is 65536 MB in bytes. The lower end is 10 bytes, and 10 is
        // also the accepted distance of the offset from zero.
        double endX = megabytesToBytes(65536);
        double resultX = 10;

        // Scan for a per-buffer size before falling back to the root solver.
        search:
        {
            // If the offset at 10 bytes is within 10 of zero, resultX stays 10. Otherwise the
            // upper end is probed, and if its offset is also more than 10 away, resultX becomes
            // NaN and the solver below is used. If not, a step that starts at the range width is
            // halved each round and added to a base. The base moves to each probe whose offset is
            // more than 10 away, and the scan stops at such a probe once the step is 10 bytes or
            // less.
            if (!(MathOps.abs(offset.value(10)) <= 10)) {
                double scanStep = endX - 10;
                resultX = scanStep + 10;
                double offsetValue = offset.value(resultX);
                if (!(Math.abs(offsetValue) > 10)) {
                    double scanBase = 10;
                    while (true) {
                        scanStep /= 2;
                        if (Math.abs(offsetValue) > 10) {
                            if (Math.abs(resultX + scanStep - resultX) <= 10) {
                                break search;
                            }
                            scanBase = resultX;
                        }
                        resultX = scanBase + scanStep;
                        offsetValue = offset.value(resultX);
                    }
                }
                resultX = Double.NaN;
            }
        }

        if (DoubleOps.isNaN(resultX)) {
            try {
                // The solver gets ScopeFunction, the range from 10 bytes to 65536 MB, the limit in
                // bytes, and 10. Its runtime failures are rethrown as AppFailure, with a message
                // that carries the limit and this scope's toString tree.
                resultX = BrentSolver.findRoot(new ScopeFunction(this), 10, megabytesToBytes(65536), maxMemoryOut[0], 10);
            } catch (RuntimeException e) {
                throw new AppFailure(StringUtils2.formatInvariant("Error in the redistribution of memory.\nDesired limit value: {0} Mb;\nMemMgr scope:\n{1}", effectiveLimit, this), e);
            }
        }
        // The cap in bytes is applied to this subtree, then both maps purge their cleared entries.
        this.propagateLimit(TypeUtil.toLong(resultX));
        this.buffers.purgeCleared();
        this.children.purgeCleared();
    }

    /**
     * Gives the total bytes this subtree would hold under a per-buffer cap of maxBytes. Each scope
     * adds min(effective limit / buffer count, maxBytes) times its buffer count, so 20 MB over 4
     * buffers with maxBytes 3 MB contributes 12 MB. ScopeFunction calls this.
     */
    final double computeWeight(double maxBytes) {

        int count = getBufferCount();
        double weight;

        if (count > 0) {
            double myTotalMem = megabytesToBytes(this.getEffectiveLimit());
            double myBufferMem = myTotalMem / count;
            if (myBufferMem > maxBytes)
                myBufferMem = maxBytes;
            weight = myBufferMem * count;
        } else {
            weight = 0;
        }

        for (MemoryScope c : this.children.values())
            weight += c.computeWeight(maxBytes);

        return weight;
    }

    /**
     * Passes the same maxBytes to setSize on every own buffer; children are not touched here.
     */
    private void shrinkBuffers(long maxBytes) {
        Iterator<SizedBuffer> iterator = this.buffers.values().iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().setSize(maxBytes);
            }
        } finally {
            if (TypeUtil.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * The item type is replaced by the result of ClassResolver.objectify before it reaches
     * ClassCacheBuilder; creation and sizing then go through allocateBuffer.
     */
    public final <T> BufferProxy<T> createBuffer(Class<T> itemType, int minCapacity, boolean isPure, T defaultItem) {
        final Class wrapperType = new ClassResolver().objectify(itemType);

        return this.allocateBuffer(new ClassCacheBuilder(this, wrapperType, this, minCapacity, isPure, defaultItem));
    }

    @Override
    protected final void beforeDispose() {
        super.beforeDispose();
        MemoryScope root = ROOT;
        // ROOT is never detached, since it has no parent map to remove it from.
        if (key == root.key)
            return;
        // getAndSet lets the detach run only once, even if disposal is entered again or from two
        // threads.
        if (this.state.getAndSet(1) == 0) {
            MemoryScope parent = this.parent;


            // Detaching and redistributing under the ROOT lock resizes the remaining scopes
            // without this subtree. Its buffers are released afterwards, which takes the lock
            // again.
            synchronized (root) {
                parent.children.remove(this.key);
                root.redistribute();
            }
            this.releaseBuffers();
        }
    }

    /**
     * Returns the number of bytes assigned to the given object within this scope.
     * Will return zero if the scope has no memory limit.
     *
     * @param memoryProcessor Object to reserve memory for.
     */
    public final long sizeOf(Object memoryProcessor) {
        if (memoryProcessor == null)
            throw new ArgumentNullException("memoryProcessor");
        // An unlimited scope returns 0 without creating a buffer or recording the object.
        if (this.getEffectiveLimit() <= 0)
            return 0;
        MemoryScope root = ROOT;
        synchronized (root) {
            // An object seen before keeps its buffer and gets that buffer's current size. If the
            // buffer is gone from the map, the stale mapping is dropped and a new buffer is made.
            if (this.objectKeys.containsKey(memoryProcessor)) {
                GuidFormatter k = (GuidFormatter) this.objectKeys.find(memoryProcessor);
                SizedBuffer b = (SizedBuffer) this.buffers.get(k);
                if (b != null)
                    return b.getSize();
                // lost buffer note
                this.objectKeys.remove(memoryProcessor);
                this.buffers.remove(k);
            }
            // The new buffer is registered before redistribute so it receives a share. The object
            // is recorded only after redistribute succeeds, so an out-of-memory failure leaves no
            // mapping behind.
            FixedSizeBuffer buffer = new FixedSizeBuffer(GuidFormatter.create(), this);
            this.buffers.put(buffer.getHandle(), buffer);
            try {
                root.redistribute();
                this.objectKeys.put(memoryProcessor, buffer.getHandle());
                return buffer.getSize();
            } catch (OutOfMemoryError e) {
                buffer.dispose();
                throw e;
            }
        }
    }

    /**
     * Releases the buffer that sizeOf assigned to the given object in this scope, if there is one.
     */
    public final void releaseObject(Object memoryProcessor) {
        synchronized (ROOT) {
            if (this.objectKeys.containsKey(memoryProcessor)) {
                GuidFormatter k = (GuidFormatter) this.objectKeys.find(memoryProcessor);
                this.objectKeys.remove(memoryProcessor);
                releaseBuffer(k);
            }
        }
    }

    /**
     * Releases the buffer registered under the given handle in this scope or one of its children.
     * @return True if the buffer was found and released.
     */
    public final boolean releaseBuffer(GuidFormatter handle) {
        // Searches this scope first, then its children depth first. Every level on the path to the
        // match calls redistribute, so a match two levels down redistributes three times.
        MemoryScope allocator = ROOT;
        synchronized (allocator) {
            if (this.buffers.remove(handle)) {
                allocator.redistribute();
                return true;
            }
            for (MemoryScope c : this.children.values()) {
                if (c.releaseBuffer(handle)) {
                    MemoryScope allocatorXX = ROOT;
                    allocatorXX.redistribute();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Creates a buffer using the cached default instance of the item type.
     */
    public final <T> BufferProxy<T> createPolicyBuffer(Class<T> itemType, Rect2 policyCapacity, boolean isPure) {
        // The default item comes from TypeRegistry.getCachedInstance for the item type.
        return this.createBufferWithDefault(itemType, policyCapacity, isPure, TypeRegistry.getCachedInstance(itemType));
    }


    /**
     * Factory passed to allocateBuffer, so that buffer creation runs inside the ROOT lock.
     */
    static abstract class BufferSupplier<T> extends KeyedItem {
        public abstract BufferProxy<T> newBuffer();
    }

    public final <T> BufferProxy<T> createBufferWithDefault(Class<T> itemType, Rect2 minCapacity, boolean isPure, T defaultItem) {
        // Unlike createBuffer, the item type reaches KeyedCacheBuilder as given, and the capacity
        // is a Rect2.
        return this.allocateBuffer(new KeyedCacheBuilder(this, itemType, this, minCapacity, isPure, defaultItem));
    }

    public final <T> BufferProxy<T> createDefaultPolicyBuffer(Class<T> itemType, Rect2 policyCapacity) {
        return this.createPolicyBuffer(itemType, policyCapacity, false);
    }

    public final <T> BufferProxy<T> createCountedBuffer(Class<T> itemType, int minCapacity, boolean isPure) {
        return this.createBuffer(itemType, minCapacity, isPure, TypeRegistry.getCachedInstance(itemType));
    }

    public final <T> BufferProxy<T> createDefaultCountedBuffer(Class<T> itemType, int minCapacity) {
        return this.createCountedBuffer(itemType, minCapacity, false);
    }

    /**
     * Requests garbage collection when less than 30% of the maximum heap is available
     * and this scope is restricted by a limit.
     */
    public final void collectIfLowMemory() {
        double threshold = 0.3;
        Runtime runtime = Runtime.getRuntime();
        // The computed value is max − total + free. With max 1000 MB, total 900 MB and free 100 MB
        // it is 200 MB, a ratio of 0.2, below 0.3, so gc runs if the scope is limited.
        long utilizedMemory = runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();
        double utilizedPercentage = (double) utilizedMemory / (double) runtime.maxMemory();
        if (utilizedPercentage < threshold && getEffectiveLimit() > 0) runtime.gc();
    }

    /**
     * Creates child scope, allowing to add additional depth to memory limitation.
     *
     * @return New child scope.
     */
    public final MemoryScope createChildScope() {
        MemoryScope root = ROOT;
        synchronized (root) {
            // The child starts with limit 0, so its effective limit equals this scope's. No
            // redistribute is needed because it has no buffers yet.
            MemoryScope child = new MemoryScope(this);
            this.children.put(child.key, child);
            return child;
        }
    }

    /**
     * @return Effective depth limit of this scope.
     */
    public final int getEffectiveLimit() {
        // Walks up to ROOT, combining at each level: ROOT 0, parent 20 and child 40 give
        // combineLimits(combineLimits(0, 20), 40) = 20.
        if (this.parent == null)
            return this.limit;
        return combineLimits(this.parent.getEffectiveLimit(), this.limit);
    }

    /**
     * @return Memory limit in megabytes. Values less than or equal to zero mean no limitation.
     */
    public final int getLimit() {
        return this.limit;
    }

    /**
     * Sets memory limit in megabytes. Values less than or equal to zero mean no limitation.
     */
    public final void setLimit(int value) {
        MemoryScope root = ROOT;
        synchronized (root) {
            // Skips the update when the value is unchanged or when old and new both mean
            // unlimited; in that case the field is also kept, so 0 stays 0 when -1 is set.
            if (value != this.limit && (value > 0 || this.limit > 0)) {
                this.limit = value;
                root.redistribute();
            }
        }
    }

    /**
     * @return Count of registered buffers within this local scope.
     */
    public final int getBufferCount() {
        MemoryScope root = ROOT;
        // Locks ROOT so the count agrees with the state that redistribute works from.
        synchronized (root) {
            return this.buffers.size();
        }
    }

    /**
     * @return True if this scope is restricted by limit, false otherwise.
     */
    public final boolean isLimited() {
        return getEffectiveLimit() > 0;
    }


    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        // Each child's text follows on a new line after a tab; this text appears in the
        // redistribution failure message.
        b.append(StringUtils2.formatInvariant("Scope memory limit: {0} Mb, number of own buffers: {1}", this.getEffectiveLimit(), this.buffers.size()));

        Iterator<MemoryScope> iterator = this.children.values().iterator();
        try {
            while (iterator.hasNext()) {
                MemoryScope n = iterator.next();
                b.append("\n\t").append(n);
            }
        } finally {
            if (TypeUtil.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return b.toString();
    }
}
