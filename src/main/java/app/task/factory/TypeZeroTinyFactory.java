/*
 * Pairs kind 0 with size 1, the smallest size here, and a BitPackEncoder for AbstractTaskFactory
 * to wrap.
 */
package app.task.factory;

import app.render.encode.BitPackEncoder;
import app.codec.reader.PixelCopier;
import app.codec.reader.ValueNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class TypeZeroTinyFactory extends AbstractTaskFactory {
    public TypeZeroTinyFactory(ValueNode source) {
        super((short) 0, 1, source);
    }

    @Override
    protected final PixelCopier createTask(TextLayout2 layout) {
        // The layout is unused, and each call makes a new encoder.
        return new BitPackEncoder();
    }
}
