/*
 * Adjusts brightness by a fixed amount in two places. onStart rewrites the source's palette colors
 * when the source has a layout, and schedule walks every pixel buffer from the supplier and
 * adjusts its data. Both use the same amount, so the palette and the pixels receive the same
 * change.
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
 * A {@link BaseNode} that applies {@link ColorAdjust#adjustBrightness(int[], int)}
 * with a fixed integer amount to the source palette and to every pixel buffer.
 */
public class IntFilter extends BaseNode {

    /** The amount passed to {@link ColorAdjust#adjustBrightness(int[], int)}. */
    private final int amount;

    /**
     * Constructs the filter for the given source and area.
     *
     * @param source The source image.
     * @param area   The area passed to the base node.
     * @param offset The adjustment amount.
     */
    public IntFilter(AbstractRasterImage source, Rect2 area, int offset) {
        // The area is handed to the base node as given, not copied as it is in FloatFilter.
        super(source, area);
        this.amount = offset;
    }

    /**
     * Adjusts the colors of the source's palette, if it has one, and sets
     * the result back on the source.
     */
    @Override
    protected final void onStart() {
        TextLayout2 typeAdjust = getSource().getLayoutIfPresent();
        
        // Without a layout the palette is left as it is, and nothing else happens in this method.
        if (typeAdjust != null) {
            final int[] colorRGB = typeAdjust.getBreaks();

            // Adjust the colors in place
            ColorAdjust.adjustBrightness(colorRGB, amount);

            // The adjusted array from getBreaks becomes a new ArgbPalette, which replaces the
            // source's palette.
            getSource().setPalette(new ArgbPalette(colorRGB));
        }
    }

    /**
     * Applies {@link ColorAdjust#adjustBrightness(int[], int)} to the data of every
     * buffer supplied.
     *
     * @param supplier A supplier that provides the collection of {@link MethodOverride}
     * objects to process.
     */
    @Override
    protected final void schedule(Supplier<IterableCollection<MethodOverride>> supplier) {
        // The supplier is invoked once per call, and its collection is read only through this
        // iterator.
        final ObjectIterator<MethodOverride> buffersource = ((IterableCollection<MethodOverride>) supplier.get()).iterator_2();
        // The finally block runs the disposal check even when an adjustment throws partway through
        // the buffers.
        try {
            while (buffersource.hasNext()) {
                final MethodOverride src = buffersource.next();

                // Adjust the pixel data in place
                ColorAdjust.adjustBrightness(src.getData(), amount);
            }
        } finally {
            // Ensure the iterator is disposed
            if (TypeUtil.isInstance(buffersource, Disposable.class))((Disposable) buffersource).dispose();
        }
    }
}
