/*
 * When asked, wraps a view over the owner node's entire buffer as a MethodOverride collection,
 * turning each chunk into a MethodOverride through BaseNode.converter. The buffer is read at get
 * time, not at construction, so the owner's bufferProxy must still be set then.
 */
package codec.pipeline.nodes;

import app.buffer.proxy.BufferProxy;
import app.tree.function.Supplier;
import app.geometry.MethodOverride;
import app.buffer.proxy.BufferChunk;
import app.collections2.IterableCollection;

final class OwnerResultSupplier extends Supplier<IterableCollection<MethodOverride>> {
    private BaseNode owner;

    OwnerResultSupplier(BaseNode BaseNode) {
        super();
        this.owner = BaseNode;
    }


    @Override
    public final Object get() {
        BufferProxy<Integer> bufferProxy = this.owner.bufferProxy;
        return new iterators.DictLookup<BufferChunk<Integer>>(
                (Class) BufferChunk.class,
                bufferProxy.createView(
                        0, bufferProxy.length(),
                        false, false
                )
        ).enterStyle(BaseNode.converter);
    }
}
