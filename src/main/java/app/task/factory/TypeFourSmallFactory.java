/*
 * Pairs kind 4 and size 8 with a ChannelByteEncoder; its ColorFormat differs from
 * TypeThreeSmallFactory's only in the kind.
 */
package app.task.factory;

import app.render.encode.ChannelByteEncoder;
import app.codec.reader.PixelCopier;
import app.codec.reader.ValueNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class TypeFourSmallFactory extends AbstractTaskFactory {
    public TypeFourSmallFactory(ValueNode source) {
        super((short) 4, 8, source);
    }

    @Override
    protected final PixelCopier createTask(TextLayout2 layout) {
        // Each call makes a new encoder and leaves the layout unused.
        return new ChannelByteEncoder();
    }
}
