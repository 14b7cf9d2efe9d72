/*
 * Compresses byte arrays with zlib deflate and copies an input stream, read through a predictor
 * stream, into an output stream. transform runs a Deflater at default level through a
 * DeflaterOutputStream into an in-memory buffer. apply gets a buffered predictor stream from
 * createPredictorStream and copies it to the output in 4096-byte chunks. It always disposes of
 * that stream at the end. Predictor settings come from the decode-parameters dictionary in
 * params[0], with defaults for any missing key.
 */
package deflate;

import app.codec.number.CosDocument;
import app.codec.number.PdfDictionary;
import app.tuning.Optimizer;
import lib.pdf.core.engine.filters.ByteTransform;
import lib.pdf.core.engine.filters.Filter2;
import lib.pdf.core.engine.filters.FilterChain;
import core.internal.engine.pdf.predictors.PredictorStream;
import app.arrays.InsufficientMemoryException;
import app.arrays.SystemException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import core.internal.engine.pdf.runtime.system.fileio.BufferedAsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.collect.Types;

import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public final class FlateFilter implements Filter2, ByteTransform {
    @Override
    public final byte[] transform(byte[] bytes, Object... params) {
        ByteArrayBuffer baos = new ByteArrayBuffer();
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION);
        DeflaterOutputStream deos = new DeflaterOutputStream(baos.asOutputStream(), deflater);
        try {
            deos.write(bytes, 0, bytes.length);
            // Closing the DeflaterOutputStream finishes the deflater and writes the last
            // compressed bytes. Reading the buffer before this call would return truncated data.
            deos.close();
        } catch (IOException e) {
            // An IOException is only printed, and whatever the buffer already holds is still
            // returned.
            e.printStackTrace();
        } finally {
            deflater.end();
        }
        baos.flush();
        return baos.toByteArray();
    }

    @Override
    public final void apply(AsyncStream inData, AsyncStream outData, int hyintFilt, Object... params) {
        // params must hold at least one element. An empty array throws
        // ArrayIndexOutOfBoundsException here.
        CosDocument doc = Types.castTo(params[0], PdfDictionary.class);
        AsyncStream is = createPredictorStream(inData, hyintFilt, params);
        try {
            int count;
            byte[] buf = new byte[4096];

            // Copying stops as soon as read returns zero or a negative count.
            while ((count = is.read(buf, 0, buf.length)) > 0) {
                try {
                    outData.write(buf, 0, count);
                } catch (SystemException ex) {
                    throw ex;
                }
            }
        } catch (InsufficientMemoryException ex) {
            // Out of memory is only reported while the optimizer is active.
            if (doc != null && Optimizer.getInstance(doc.getContext()).isActive()) {
                // In every other case the exception is swallowed, and the bytes already written
                // stay in outData.
                throw ex;
            }
        } finally {
            // Runs on every exit path, including the rethrows above.
            is.dispose();
        }
    }

    public final AsyncStream createPredictorStream(AsyncStream inData, int hyintFilt, Object... params) {
        // Moves the input to position 0 before it is wrapped, so earlier reads do not shift where
        // decoding starts.
        inData.seek(0L, 0);
        // These defaults hold when there is no dictionary. Each missing key also falls back on its
        // own. For example, a dictionary with only Predictor 12 and Columns 5 gives 12, 5, 1 and
        // 8.
        int predValue = 1, columns = 1, colors = 1, bpc = 8;
        PdfDictionary decodeParams = Types.castTo(params[0], PdfDictionary.class);
        if (decodeParams != null) {
            // Picks the parameter dictionary that belongs to the filter at position hyintFilt.
            PdfDictionary dict = FilterChain.getDecodeParams(decodeParams, hyintFilt);
            predValue = dict.hasEntry("Predictor") ? dict.getValueOf("Predictor").asNumber().intValue() : 1;
            columns = dict.hasEntry("Columns") ? dict.getValueOf("Columns").asNumber().intValue() : 1;
            colors = dict.hasEntry("Colors") ? dict.getValueOf("Colors").asNumber().intValue() : 1;
            bpc = dict.hasEntry("BitsPerComponent") ? dict.getValueOf("BitsPerComponent").asNumber().intValue() : 8;
        }
        PredictorStream buffer = new PredictorStream(inData, predValue, columns, colors, bpc);
        buffer.setMode(1);
        // Reads from the predictor are served through a 4096-byte buffer.
        return new BufferedAsyncStream(buffer, 4096);
    }

    @Override
    public final int getInnerException() {
        return 2;
    }
}
