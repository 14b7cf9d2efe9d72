/*
 * Applies PNG row prediction to raw image bytes before compression. encode reads the source one
 * row at a time into currentRow and transforms each byte against its left neighbour in currentRow
 * and the byte above in priorRow. It then writes a one-byte filter tag followed by the transformed
 * row to a new sink. Predictor codes 10 to 14 map to PNG filter types 0 to 4, and code 15 chooses
 * among them for each row. bytesPerPixel and both row buffers are set up by encode and must exist
 * before applyPredictor runs.
 */
package pdf.writer;

import app.array2.MathOps;
import app.file.ByteSink;
import css.values.ComponentLookup;
import psd.error.ArgumentException;
import psd.error.InvalidOperationException;

final class PngPredictorEncoder
{
    private byte[] currentRow;

    private int rowLength;

    private int bytesPerPixel;

    private byte[] priorRow;

    private int bestPredictor;

    private int colors;

    private int columns;

    private int bitsPerComponent;

    private int predictorType;

    /**
     * Accepts 1 to 4 colour components and 1, 2, 4 or 8 bits per component; columns and
     * predictorType are stored unchecked, so an unknown predictor fails only when a row is
     * encoded.
     */
    public PngPredictorEncoder(int predictorType, int colors, int columns, int bitsPerComponent)
    {
        if (colors > 4 || colors <= 0) {
            throw new ArgumentException("Invalid color.");
        }
        else {
            if (bitsPerComponent != 1 && bitsPerComponent != 2 && bitsPerComponent != 4 && bitsPerComponent != 8) {
                throw new ArgumentException("Invalid bpp.");
            }
            else {
                this.colors = colors;
                this.columns = columns;
                this.bitsPerComponent = bitsPerComponent;
                this.predictorType = predictorType;
            }
        }
    }

    private byte averagePredict(int b1, int i)
    {
        // The left neighbour is the byte one whole pixel earlier in the same row; bytes in the
        // first pixel use 0 instead.
        int rowIndex = i - bytesPerPixel;
        int n = rowIndex >= 0 ? currentRow[rowIndex] & 255 : 0;
        int n1 = priorRow[i] & 255;
        // Integer division floors the mean, so left 5 and up 8 give 6, and an input of 3 then
        // yields 3 - 6 = -3 before the modulo.
        int sum = (n + n1) / 2;
        double realval = MathOps.floor(b1 - sum);
        realval = realval % 256;
        return ComponentLookup.toByte(realval);
    }

    private byte applyPredictor(int predictor, int val, int i)
    {
        // Code 1 is the starting choice of the adaptive search and is handled as the average
        // predictor.
        if (predictor == 1) return averagePredict(val, i);
        int v = val;
        switch (predictor) {
            case 10 : { //NONE PREDICTOR
                v = val;
                break;
            }
            case 11 : { //LINE SUB PREDICTOR
                int rowIndex = i - bytesPerPixel;
                v = val - (rowIndex >= 0 ? currentRow[rowIndex] & 255 : 0);
                break;
            }
            case 12 : { //LINE UP PREDICTOR
                v = val - (priorRow[i] & 255);
                break;
            }
            case 13 : { //AVERAGE PREDICTOR
                return averagePredict(val, i);
            }
            case 14 : { //PAETH PREDICTOR
                // a is the left byte, b is taken from priorRow at the left position (upper-left)
                // and c is the byte directly above.
                int a = i - bytesPerPixel >= 0 ? currentRow[i - bytesPerPixel] & 255 : 0;
                int b = i - bytesPerPixel >= 0 ? priorRow[i - bytesPerPixel] & 255 : 0;
                int c = priorRow[i] & 255;
                int p = a + c - b;
                int pA = MathOps.absInt(p - a);
                int pB = MathOps.absInt(p - c);
                int pC = MathOps.absInt(p - b);
                PR:
                {
                    // Picks the neighbour nearest to p, preferring left, then above, then
                    // upper-left on ties; with a=10, c=20, b=15, p is 15, the distances are 5, 5
                    // and 0, so b is used.
                    if (pA <= pB && pA <= pC) {
                        c = a;
                    }
                    else if (pB <= pC) {
                        c = c;
                    }
                    else {
                        c = b;
                    }
                }
                v = val - c;
                break;
            }
            default : {
                throw new InvalidOperationException("Please report exception.");
            }
        }
        // Java's % keeps the sign, and the byte cast then wraps it, so a difference of -3 is
        // stored as 0xFD, matching PNG's modulo-256 arithmetic.
        return (byte)(v % 256);
    }

    public final ByteSink encode(ByteSink baseStream)
    {
        // Capacity adds an estimate of one tag byte per row to the input length, using colors
        // times columns as the row size.
        ByteSink memStream = new ByteSink((int)baseStream.length3() + (int) Math.ceil(((double)baseStream.length3() / (colors * columns))));
        baseStream.setPosition(0);
        memStream.setPosition(0);
        // With 8 bits per component, 3 colours and 100 columns give bytesPerPixel 3 and rowLength
        // 300.
        bytesPerPixel = Math.max(1, (colors * bitsPerComponent + 7) / 8);
        rowLength = (columns * colors * bitsPerComponent + 7) / 8;
        currentRow = new byte[rowLength];
        // A new array starts zero-filled, so the first row's Up, Average and Paeth predictions see
        // 0 above.
        priorRow = new byte[rowLength];
        for (int k = 0; k < bytesPerPixel; k++)
            priorRow[k] = (byte) 0;
        byte[] writeBuffer = new byte[rowLength];
        while (baseStream.position2() < baseStream.length3()) {

            for (int k = 0; k < rowLength; k++) {
                int b = baseStream.readByte();
                // readByte returns -1 at the end of the stream, which ends filling of the row
                // early.
                if (b == -1) break;
                currentRow[k] = (byte) b;
            }
            int predictor = predictorType;
            // 15: pick, per row, the predictor whose output has the lowest average
            if (predictorType == 15) {
                byte[] bestRow = new byte[rowLength];
                double bestPredictedAverage = Double.POSITIVE_INFINITY;
                predictor = 1;
                // Tries codes 10 to 14 on a fresh copy of the row each time; because the
                // comparison is strict, an earlier code keeps a tie.
                for (int i = 10; i != 15; i++) {
                    if (rowLength >= 0) System.arraycopy(currentRow, 0, bestRow, 0, rowLength);
                    for (int k = 0; k < rowLength; k++) {
                        bestRow[k] = applyPredictor(i, bestRow[k] & 0xff, k);
                    }
                    double sum = 0.0;
                    for (int k = 0; k < rowLength; k++) {
                        sum += bestRow[k] & 0xff;
                    }
                    sum /= rowLength;
                    if (sum < bestPredictedAverage) {
                        predictor = i;
                        bestPredictedAverage = sum;
                    }
                }
            }
            // priorRow still holds the previous row here, because it is overwritten only after
            // this row is transformed.
            bestPredictor = predictor;
            for (int i = 0; i < rowLength; i++) {
                writeBuffer[i] = applyPredictor(bestPredictor, currentRow[i] & 0xff, i);
            }
            // The raw input, not the predicted bytes, becomes the next row's upper row, as PNG
            // prediction requires.
            if (rowLength >= 0) System.arraycopy(currentRow, 0, priorRow, 0, rowLength);
            byte pf;
            // Translates the code into the PNG filter-type byte that precedes each row; any other
            // code, including 1, throws here.
            switch (bestPredictor) {
                case 11 : {
                    pf = 1;
                    break;
                }
                case 12 : {
                    pf = 2;
                    break;
                }
                case 13 : {
                    pf = 3;
                    break;
                }
                case 14 : {
                    pf = 4;
                    break;
                }
                case 10 : {
                    pf = 0;
                    break;
                }
                default : {
                    throw new ArgumentException("Unsupported predictor type");
                }
            }
            memStream.writeByte(pf);
            memStream.write(writeBuffer, 0, rowLength);
        }
        return memStream;
    }
}
