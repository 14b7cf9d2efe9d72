/*
 * Builds one ByteUpsampler per frame component, keyed by its component id masked to 0–255, by
 * comparing the component's sampling factors with the target scaling. getResampler then looks up
 * the component's upsampler by the same masked id. For example, with scaling 2×2, a 1×1 component
 * with DCT scaled size 1 gets FancyH1V2Upsampler, and a 1×2 component gets NearestUpsampler. A
 * component that matches no branch gets no entry.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling;

import app.collections2.HashDictionary;
import app.jpeg.segment.FrameComponent;

public class ResamplerSet {
    public ResamplerSet(FrameComponent[] components, int horizontalScaling, int verticalScaling) {
        for ( int index = 0; index < components.length; index++ ) {
            FrameComponent component = components[ index ];
            // Factors are masked to 0–255 so that byte-typed values compare as unsigned.
            int hFactor = component.getHorizontalSamplingFactor() & 0xff;
            int vFactor = component.getVerticalSamplingFactor() & 0xff;
            // Equality is tested first because equal factors would also pass the divisibility test
            // in the last branch.
            if ( hFactor == horizontalScaling && vFactor == verticalScaling ) {
                resamplers.add( component.getComponentId() & 0xff, new IdentityUpsampler() );
            } else if ( hFactor << 1 == horizontalScaling && vFactor == verticalScaling ) {
                resamplers.add( component.getComponentId() & 0xff, component.getDctScaledSize() < 2 ?
                    new NearestUpsampler( component, index ) :
                    new FancyUpsampler( component, index, verticalScaling ) );
            } else if ( hFactor << 1 == horizontalScaling && vFactor << 1 == verticalScaling ) {
                resamplers.add( component.getComponentId() & 0xff, component.getDctScaledSize() < 2 ?
                    new FancyH1V2Upsampler( component, index ) :
                    new FancyH2V2Upsampler( component, index, verticalScaling ) );
            } else if ( horizontalScaling % hFactor == 0 && verticalScaling % vFactor == 0 ) {
                resamplers.add( component.getComponentId() & 0xff, new NearestUpsampler2( component, index, horizontalScaling, verticalScaling ) );
            }
        }
    }

    public ByteUpsampler getResampler(FrameComponent component) {
        return resamplers.get( component.getComponentId() & 0xff );
    }


    /**
     * Keys are component ids masked to 0–255, matching the lookup in getResampler.
     */
    private HashDictionary<Integer, ByteUpsampler> resamplers = new HashDictionary<>();
}
