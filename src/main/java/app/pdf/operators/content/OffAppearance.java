/*
 * Option entry that remembers the off-appearance registry which created it.
 */
package app.pdf.operators.content;

final class OffAppearance extends OptionBase {

    private OffAppearanceRegistry owner;

    OffAppearance(OffAppearanceRegistry fa) {
        super();
        this.owner = fa;
    }
}
