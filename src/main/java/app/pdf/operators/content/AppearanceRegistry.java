/*
 * Command list owned by a PdfValue; constructing it also sets that value's normalAppearance field.
 */
package app.pdf.operators.content;

final class AppearanceRegistry extends app.collect.ItemList<CommandBase> {

    private PdfValue pdfValue;

    AppearanceRegistry(PdfValue fa) {
        super();
        this.pdfValue = fa;

        pdfValue.normalAppearance = new NormalAppearance(this);


    }
}
