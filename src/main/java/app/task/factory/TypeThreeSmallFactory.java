/*
 * Pairs kind 3 and size 8 with a ChannelByteEncoder, which TypeFourSmallFactory also uses, for
 * AbstractTaskFactory to wrap.
 */
package app.task.factory;

import app.render.encode.ChannelByteEncoder;
import app.codec.reader.PixelCopier;
import app.codec.reader.ValueNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class TypeThreeSmallFactory extends AbstractTaskFactory {
    public TypeThreeSmallFactory(ValueNode source) {
        super((short) 3, 8, source);
    }

    @Override
    protected final PixelCopier createTask(TextLayout2 layout) {
        // The layout is ignored, and each call makes a new encoder.
        return new ChannelByteEncoder();
    }
}
