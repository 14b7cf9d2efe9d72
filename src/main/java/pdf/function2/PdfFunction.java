/*
 * Exposes a function's Domain array and its input and output counts.
 */
package pdf.function2;

import app.codec.number.PdfStringModel;

public interface PdfFunction extends PdfStringModel
{

    public abstract double[] getDomain();

    public abstract int getOutputCount();

    public abstract int getInputCount();


}
