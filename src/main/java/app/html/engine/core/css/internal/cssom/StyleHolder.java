/*
 * Declaration block built from its owning rule's sheet, which the rule's constructor has already
 * set.
 */
package app.html.engine.core.css.internal.cssom;

final class StyleHolder extends DeclarationBlock {
    private RuleBase owner;

    public StyleHolder(RuleBase owner) {
        super(owner.getOwnerSheet().getStyleSheet());
        this.owner = owner;
    }
}
