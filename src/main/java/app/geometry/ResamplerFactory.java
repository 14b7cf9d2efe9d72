/*
 * Maps a resampler type number to a new resampler instance: 0 gives AutoResampler, 1 gives a
 * ResampleKernel over a LanczosKernel, and 2 gives an ImagePacker.
 */
package app.geometry;

import app.array2.StringUtils2;
import app.lib.core.internal.failures.RecordFailure;

/**
 * Resampler factory.
 */
public class ResamplerFactory {

    /**
     * Creates a resampler.
     *
     * @param resamplerType Resampler type: 0 - adaptive, 1 - Lanczos3, 2 - Wbrf
     * @return Resampler instance
     */
    public Resampler createResampler(int resamplerType) {
        Resampler resampler;
        switch (resamplerType) {
            case 0:
                resampler = new AutoResampler();
                break;
            case 1:
                resampler = new ResampleKernel(new LanczosKernel());
                break;
            case 2:
                resampler = new ImagePacker();
                break;
            default:
                // Any other number fails with RecordFailure rather than returning null.
                throw new RecordFailure(StringUtils2.formatInvariant("{0} is not supported resampling type", resamplerType));
        }
        return resampler;
    }
}
