/*
 * Pairs kind 2 and size 8 with a PaletteEncoder; AbstractTaskFactory wraps it in the source's
 * writer and rewinds it.
 */
package app.task.factory;

import app.render.encode.PaletteEncoder;
import app.codec.reader.PixelCopier;
import app.codec.reader.ValueNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class TypeTwoSmallFactory extends AbstractTaskFactory {
    public TypeTwoSmallFactory(ValueNode source) {
        super((short) 2, 8, source);
    }

    @Override
    protected final PixelCopier createTask(TextLayout2 layout) {
        // Unlike the other factories here, this one passes the layout on to its encoder.
        return new PaletteEncoder(layout);
    }
}
