/*
 * Models a rule with type code 5 whose descriptors live in a StyleHolder bound to this rule;
 * getBlock hands out that same block.
 */
package app.html.engine.core.css.internal.cssom;

import app.model.node.Labeled;
import app.model.node.RefHolder;
import app.model.node.StringRef;
import app.array2.StringUtils2;

public class FontFaceRule extends RuleBase implements RefHolder {
    private DeclarationBlock descriptors = new StyleHolder(this);

    public FontFaceRule(StyleSheet2 sheet, Labeled par) {
        super(sheet, par, (short) 5);
    }

    @Override
    public String getLabel() {
        // Doubled braces are literal braces, so descriptor code "src: x" gives "@font-face { src:
        // x }".
        return StringUtils2.formatInvariant("@font-face {{ {0} }}", descriptors.getCssText());
    }

    @Override
    public StringRef getBlock() {
        return descriptors;
    }
}
