/*
 * Copies state into a strip/tile decoder from explicit values or, when those are null, from
 * another decoder. The two capabilities, StripDecoder data and TiffJpegReader entries, are handled
 * separately, and each only when the owner has it.
 */
package app.geometry;

import css.values.ComponentLookup;
import image.tiff.predictor.StripTileDecoder;
import app.drawing.filters.StripDecoder;
import app.drawing.filters.TiffJpegReader;
import image.jpeg.TiffDataType;
import app.arrays.TypeUtil;

/**
 * Copies decoder and reader data between strip/tile decoders
 */
public final class ParamCopier {

    /**
     * Copies internal data
     *
     * @param owner Decoder to copy data to
     * @param sourceComponent Decoder to take data from when none is given
     * @param decoderData Decoder data to set, or null to take it from the source
     * @param readerData Entries to set, or null to take them from the source
     */
    public static void copyData(StripTileDecoder owner, StripTileDecoder sourceComponent,
            byte[] decoderData, TiffDataType[] readerData) {

        // copy decoder data
        StripDecoder decoder = TypeUtil.asOrNull(owner, StripDecoder.class);

        if (decoder != null) {
            // Explicit data takes precedence; otherwise the source's data is used, and a source
            // that is not a StripDecoder leaves null, which is still passed to setData.
            if (decoderData == null) {

                if (TypeUtil.isInstance(sourceComponent, StripDecoder.class)) {
                    decoderData = ((StripDecoder) sourceComponent).getData();
                } else {
                    decoderData = null;
                }
            }
            decoder.setData(decoderData);
        }

        // copy reader data
        TiffJpegReader reader = TypeUtil.asOrNull(owner, TiffJpegReader.class);
        if (reader != null) {

            // Same fallback for reader entries, here checked with instanceof; readEntries is
            // called even when the result is null.
            if (readerData == null) {
                if (sourceComponent instanceof TiffJpegReader) {
                    readerData = ((TiffJpegReader) sourceComponent).getEntries();
                } else {
                    readerData = null;
                }
            }
            reader.readEntries(readerData);
        }
    }
}
