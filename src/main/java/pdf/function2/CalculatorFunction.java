/*
 * Loads the function's decoded stream bytes once at construction and keeps them as text in
 * program.
 */
package pdf.function2;

import app.bitstream.ByteCharHelper;
import app.codec.number.PdfStringModel;
import pdf.stream.PdfStream;

/**
 * Function whose stream content is kept as program text.
 */
public final class CalculatorFunction extends FunctionBase {

    private String program = "";

    public CalculatorFunction(PdfStringModel model) {
        super(model);
        PdfStream stream = asStream().getContent();
        try {
            // The decoded data's position serves as the byte count; afterwards it is rewound, and
            // the stream is disposed even if reading fails.
            int length = (int) stream.getDecodedData().getPosition();
            byte[] data = new byte[length];
            stream.getDecodedData().read(data, 0, length);
            stream.getDecodedData().seek(0L, 0);
            program = ByteCharHelper.decode(data);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }
}
