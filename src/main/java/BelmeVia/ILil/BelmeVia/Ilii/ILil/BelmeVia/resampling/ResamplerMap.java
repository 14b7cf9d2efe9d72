/*
 * Chooses an in-place downsampling filter for each component of the current scan. The choice
 * compares the component's sampling factors with the frame's maximum horizontal and vertical
 * factors. Equal factors get a no-op. Half horizontally gets pairwise horizontal averaging, and
 * half vertically gets pairwise vertical averaging. Half in both directions gets a 2×2 average.
 * Any other ratio is rejected with an exception while the map is being built. Each filter holds
 * the frame and reads the grid row stride from owner.getPrecision(). At position (x, y), a filter
 * combines cells of the 2×2 neighbourhood starting there and overwrites cells at (x, y) or just
 * after it, using truncating right shifts.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling;

import app.collections2.HashDictionary;
import app.errors2.CacheRuntimeException;
import app.array.ArrayAccessor;
import psd.error.NotSupportedException;
import app.jpeg.segment.FrameComponent;
import app.jpeg.segment.JpegFrameState;
import app.jpeg.segment.ScanHeader;

/**
 * A map of <see cref="ShortPlaneColumnFilter"/> instances.
 */
public class ResamplerMap
{
    public ResamplerMap(JpegFrameState frame)
    {
        super();

        // The scan header is looked up in the frame's component map under frame.componentIndex and
        // cast, so that entry must hold a ScanHeader.
        ScanHeader scan = frame.getComponentMap().get( frame.componentIndex );
        // Only components taking part in this scan get a filter.
        for ( int i = 0; i < scan.componentIndices.length; i++ )
        {
            int componentIndex = scan.componentIndices[ i ];
            // Scan entries hold indices into the frame header's component array, not component
            // ids.
            FrameComponent component = frame.getHeaderInfo().getComponents()[ componentIndex ];
            int h = component.getHorizontalSamplingFactor() & 0xff;
            int v = component.getVerticalSamplingFactor() & 0xff;
            // The four branches are tested in order. For example, with maximum factors 2×2, a 1×1
            // component matches only the last one, where both factors are doubled.
            if ( h == frame.getHeaderInfo().getMaxHSamplingFactor()
                 && v == frame.getHeaderInfo().getMaxVSamplingFactor() )
            {
                this.resamplers.put( component.getComponentId() & 0xff, new NoopDownsampler() );
            }
            else if ( h << 1 == frame.getHeaderInfo().getMaxHSamplingFactor()
                      && v == frame.getHeaderInfo().getMaxVSamplingFactor() )
            {
                this.resamplers.put( component.getComponentId() & 0xff, new HorizontalPairDownsampler( frame ) );
            }
            else if ( h == frame.getHeaderInfo().getMaxHSamplingFactor()
                      && v << 1 == frame.getHeaderInfo().getMaxVSamplingFactor() )
            {
                this.resamplers.put( component.getComponentId() & 0xff, new VerticalPairDownsampler( frame ) );
            }
            else if ( h << 1 == frame.getHeaderInfo().getMaxHSamplingFactor()
                      && v << 1 == frame.getHeaderInfo().getMaxVSamplingFactor() )
            {
                this.resamplers.put( component.getComponentId() & 0xff, new Average2x2Downsampler( frame ) );
            }
            else
            {
                // Any ratio other than 1 or 2 per axis, such as 1:3, aborts construction, so no
                // partial map is returned.
                throw new CacheRuntimeException( "Component configuration", new NotSupportedException( "Jpeg component configuration not supported." ) );
            }
        }
    }

    /**
     * Callers must pass the component id masked to 0–255, since entries are stored under that key.
     */
    public ShortPlaneColumnFilter getResampler(int componentId)
    {
        return this.resamplers.get( componentId );
    }

    private final HashDictionary<Integer, ShortPlaneColumnFilter> resamplers = new HashDictionary<>();

    /**
     * Replaces the top-left cell of the 2×2 neighbourhood at (x, y) with the mean of its four
     * cells, truncated. For example, 10, 20, 30 and 41 give 101>>2 = 25.
     */
    static final class Average2x2Downsampler implements ShortPlaneColumnFilter
    {
        private JpegFrameState owner;

        Average2x2Downsampler(JpegFrameState frame)
        {
            super();
            owner = frame;
        }

        @Override
        public final void apply(ArrayAccessor<Short> sourceBlock, int x, int y)
        {
            // The precision value serves as the row stride of the grid.
            int width = owner.getPrecision();
            int firstRowValue = y * width + x;
            // Index of the cell directly below (x, y), one stride further on.
            int secondRowValue = width + firstRowValue;
            sourceBlock.setObject( firstRowValue, (short)
                ( sourceBlock.getObject( firstRowValue ) + sourceBlock.getObject( firstRowValue + 1 ) + 
                    sourceBlock.getObject( secondRowValue ) + sourceBlock.getObject( secondRowValue + 1 ) >> 2 ) );
        }
    }

    /**
     * Averages each horizontal pair on rows y and y+1, writing each result into the left cell of
     * its pair. For example, 7 and 8 give 15>>1 = 7.
     */
    static final class HorizontalPairDownsampler implements ShortPlaneColumnFilter
    {
        private JpegFrameState owner;

        HorizontalPairDownsampler(JpegFrameState frame)
        {
            super();
            owner = frame;
        }

        @Override
        public final void apply(ArrayAccessor<Short> sourceBlock, int x, int y)
        {
            int width = owner.getPrecision();
            int firstRowValue = y * width + x;
            int secondRowValue = width + firstRowValue;
            sourceBlock.setObject( firstRowValue, (short)( sourceBlock.getObject( firstRowValue ) + sourceBlock.getObject( firstRowValue + 1 ) >> 1 ) );
            // The second row is averaged independently, so both rows keep one value per pair.
            sourceBlock.setObject( secondRowValue, (short)( sourceBlock.getObject( secondRowValue )
                                                            + sourceBlock.getObject( secondRowValue + 1 ) >> 1 ) );
        }
    }

    /**
     * Used when a component already has the maximum sampling factors; the grid is left untouched.
     */
    static final class NoopDownsampler implements ShortPlaneColumnFilter
    {
        @Override
        public final void apply(ArrayAccessor<Short> sourceBlock, int x, int y)
        {
        }
    }

    /**
     * Averages column x and column x+1 vertically across rows y and y+1. It writes both results
     * into row y at x and x+1.
     */
    static final class VerticalPairDownsampler implements ShortPlaneColumnFilter
    {
        private JpegFrameState owner;

        VerticalPairDownsampler(JpegFrameState frame)
        {
            super();
            owner = frame;
        }

        @Override
        public final void apply(ArrayAccessor<Short> sourceBlock, int x, int y)
        {
            int width = owner.getPrecision();
            int firstRowValue = y * width + x;
            // This is the cell right of (x, y) on the same row.
            int firstRowRight = firstRowValue + 1;
            // This is the cell directly below (x, y), one stride further on.
            int secondRowValue = width + firstRowValue;
            sourceBlock.setObject( firstRowValue, (short)
                ( sourceBlock.getObject( firstRowValue ) + sourceBlock.getObject( secondRowValue ) >> 1 ) );
            // This averages the right-hand column: cell (x+1, y) with cell (x+1, y+1).
            sourceBlock.setObject( firstRowRight, (short)
                ( sourceBlock.getObject( firstRowRight ) + sourceBlock.getObject( secondRowValue + 1 ) >> 1 ) );
        }
    }
}
