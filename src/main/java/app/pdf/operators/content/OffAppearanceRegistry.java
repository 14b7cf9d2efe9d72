/*
 * Option list owned by a PdfValue; constructing it also installs a fresh OffAppearance on that
 * value.
 */
package app.pdf.operators.content;

final class OffAppearanceRegistry
        extends app.collect.ItemList<OptionBase> {
    private PdfValue pdfValue;

    OffAppearanceRegistry(PdfValue fa) {
        super();
        this.pdfValue = fa;

        pdfValue.offAppearance = new OffAppearance(this);
    }
}
