/*
 * Lazily loaded stream dictionary that reports its shading type. By default the type is read from
 * the stream's ShadingType entry.
 */
package shading;

import app.codec.number.LazyStream;
import app.codec.number.ArrayHolder;

/** Base for Shadings backed by a stream */
abstract class AbstractTypedShading extends LazyStream implements TypedShading {

    protected AbstractTypedShading(ArrayHolder info) {
        super(info);
    }

    @Override
    public int getShadingType() {
        return this.getValueOf("ShadingType").asNumber().intValue();
    }
}
