/*
 * Applies a contrast adjustment with a fixed float amount. onStart rewrites the source's palette
 * colors when the source has a layout, and schedule passes each pixel buffer's data from the
 * supplier to the same adjustment. It matches IntFilter except for the adjustment call, the float
 * amount and the copied area.
 */
package css.values.filters;

import app.array2.Disposable;
import app.collections2.IterableCollection;
import app.collections2.ObjectIterator;
import app.geometry.MethodOverride;
import app.tree.function.Supplier;
import codec.pipeline.nodes.BaseNode;
import app.arrays.TypeUtil;
import app.raster.cache.ColorAdjust;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ArgbPalette;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

/**
 * A {@link BaseNode} that applies {@link ColorAdjust#adjustContrast(int[], float)}
 * with a fixed float amount to the source palette and to every pixel buffer.
 */
public class FloatFilter extends BaseNode {

    /** The amount passed to {@link ColorAdjust#adjustContrast(int[], float)}. */
    private final float amount;

    /**
     * Constructs the filter for the given source and area.
     *
     * @param source   The source image.
     * @param tokens   The area; a copy is passed to the base node.
     * @param tresHold The adjustment amount.
     */
    public FloatFilter(AbstractRasterImage source, Rect2 tokens, float tresHold) {
        // The base node receives a copy of the area; a null tokens argument throws a
        // NullPointerException before any field is set.
        super(source, tokens.copy());
        this.amount = tresHold;
    }

    /**
     * Adjusts the colors of the source's palette, if it has one, and sets
     * the result back on the source.
     */
    @Override
    protected final void onStart() {
        TextLayout2 typeAdjust = getSource().getLayoutIfPresent();
        
        // With no layout the palette is untouched and onStart does nothing.
        if (typeAdjust != null) {
            final int[] colorRGB = typeAdjust.getBreaks();

            // Adjust the colors in place
            ColorAdjust.adjustContrast(colorRGB, amount);

            // A new ArgbPalette is built from the adjusted colors and replaces the source's
            // palette.
            this.getSource().setPalette(new ArgbPalette(colorRGB));
        }
    }

    /**
     * Applies {@link ColorAdjust#adjustContrast(int[], float)} to the data of every
     * buffer supplied.
     *
     * @param supplier A supplier that provides the collection of {@link MethodOverride}
     * objects to process.
     */
    @Override
    protected final void schedule(Supplier<IterableCollection<MethodOverride>> supplier) {
        // The supplier is called once per schedule call, and its buffers are visited one at a time
        // in the iterator's order.
        final ObjectIterator<MethodOverride> buffersource = ((IterableCollection<MethodOverride>) supplier.get()).iterator_2();
        // Wrapping the loop in try/finally means the disposal check still runs if an adjustment
        // throws on some buffer.
        try {
            while (buffersource.hasNext()) {
                final MethodOverride src = buffersource.next();

                // Adjust the pixel data in place
                ColorAdjust.adjustContrast(src.getData(), amount);
            }
        } finally {
            // Ensure the iterator is disposed
            if (TypeUtil.isInstance(buffersource, Disposable.class))((Disposable) buffersource).dispose();
        }
    }
}
