/*
 * Appearance command that keeps a link to the registry that created it.
 */
package app.pdf.operators.content;

final class NormalAppearance extends CommandBase {

    private AppearanceRegistry owner;

    NormalAppearance(AppearanceRegistry fa) {
        super();
        this.owner = fa;
    }
}
