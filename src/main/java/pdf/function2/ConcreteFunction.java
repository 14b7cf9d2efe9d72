/*
 * A function type that adds nothing to the base Domain and Range handling.
 */
package pdf.function2;

import app.codec.number.PdfStringModel;

public final class ConcreteFunction extends FunctionBase {

    private boolean loaded = false;

    public ConcreteFunction(PdfStringModel model) {
        super(model);
    }
}
