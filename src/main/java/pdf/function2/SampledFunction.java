/*
 * Validates a sampled function's Domain, Range, Size and BitsPerSample entries and reads every
 * sample from its decoded stream into a double array at construction. The sample count is the
 * output count times the product of the Size entries, checked against the stream's bit length
 * before reading. Lookup and scratch buffers and the input and output counts are also set up once
 * in the constructor.
 */
package pdf.function2;

import app.arrays.OutOfRangeException;
import app.bitstream.BitBuffer;
import app.codec.number.ArrayNode;
import app.codec.number.PdfNumber;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import pdf.stream.PdfStream;

/**
 * Function whose samples are read from its stream, BitsPerSample bits each
 * (1 when the entry is missing), for every output and every Size entry.
 */

public final class SampledFunction extends FunctionBase {
    private boolean bitsResolved = false;
    private double[] samples;
    private int bitsPerSample;
    private double[] sizeMarker;
    private int[] sizes;
    private int[][] scratchInts;
    private double[] scratchDoubles;
    private double[] lookupTable;
    private double[] outputTable;
    private int inputCount;
    private int outputCount;

    public SampledFunction(PdfStringModel model) {
        super(model);
        // Starts from the output count, so a missing Range (-1) is rejected; long arithmetic lets
        // the loop catch products above Integer.MAX_VALUE. Example: three outputs with Size [2 2]
        // give 12 samples.
        long length = super.getOutputCount();
        if (length < 0)
            throw new OutOfRangeException("Range shall be present for a sampled function.");
        for (int size : getSizes()) {
            length *= size;
            if (length < 0 || length > Integer.MAX_VALUE)
                throw new OutOfRangeException("Size entries shall be non-negative and describe a table that fits in memory.");
        }

        if (!bitsResolved) {
            // BitsPerSample is resolved once and defaults to 1 when the cast yields null.
            PdfObject entry = getDictionary().getValueOf("BitsPerSample");
            PdfNumber number = entry == null ? null : entry.asNumber();
            if (number == null) {
                bitsPerSample = 1;
            } else {
                bitsPerSample = number.intValue();
            }
            bitsResolved = true;
        }
        int sampleMarker = bitsPerSample;
        PdfStream stream = asStream().getContent();
        try {
            long available = stream.getDecodedData().getPosition();
            // Required bits must fit in the decoded byte count times eight; for example 12
            // eight-bit samples need 96 bits, or 12 bytes.
            if (length * sampleMarker > available * 8L)
                throw new OutOfRangeException("Stream does not contain the number of samples given by Size, Range and BitsPerSample.");
            samples = new double[(int) length];
            stream.getDecodedData().setPosition(0L);
            BitBuffer reader = new BitBuffer(stream.getDecodedData());
            try {
                reader.seek(0L, 0);
                // Each sample is a big-endian unsigned number of sampleMarker bits; widths above
                // 32 are not allowed by the format and leave the sample at 0.
                int[] value = new int[1];
                for (int m = 0; m < length; m++) {
                    if (sampleMarker > 32)
                        continue;
                    value[0] = 0;
                    reader.readIntBits(value, 0, sampleMarker);
                    samples[m] = Integer.toUnsignedLong(value[0]);
                }
            } finally {
                // The bit reader is disposed before the stream that owns its data.
                reader.dispose();
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }

        // Buffers are allocated once here; input and output counts are cached as half of the
        // Domain and Range lengths.
        scratchInts = new int[2][8];
        scratchDoubles = new double[8];
        lookupTable = new double[256];
        outputTable = new double[256];
        inputCount = super.getDomain().length / 2;
        outputCount = super.getRange().length / 2;
    }

    private int[] getSizes() {
        // Reads Size as integers; when the entry is missing the result is null.
        if (sizeMarker == null && getDictionary().hasEntry("Size")) {
            ArrayNode array = getDictionary().getValueOf("Size").toArray();
            sizes = new int[array.getCount()];
            int i = 0;
            for (PdfObject object : (Iterable<PdfObject>) array)
                sizes[i++] = object.asNumber().intValue();
        }
        return sizes;
    }

}
