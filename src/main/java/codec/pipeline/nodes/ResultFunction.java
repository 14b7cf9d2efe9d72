/*
 * Turns each buffer chunk into a MethodOverride carrying the chunk's ints and layout. BaseNode
 * shares one instance as converter for whole-buffer views.
 */
package codec.pipeline.nodes;

import app.tree.function.Function1;
import app.buffer.proxy.BufferChunk;
import app.geometry.MethodOverride;

final class ResultFunction extends Function1<BufferChunk<Integer>, MethodOverride> {
    @Override
    public final Object apply(Object obj) {
        return new MethodOverride(
                ((BufferChunk<Integer>) obj).asInts(),
                ((BufferChunk<Integer>) obj).layout
        );
    }
}
