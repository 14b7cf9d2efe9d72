/*
 * Stores the encoding string of a rule with type code 2: setLabel keeps it as given and getLabel
 * returns it unchanged, which is null until it is set.
 */
package app.html.engine.core.css.internal.cssom;

import app.model.node.DecodeEntry;
import app.model.node.Labeled;

final class CharsetRule2 extends RuleBase implements DecodeEntry {
    private String encoding;

    public CharsetRule2(StyleSheet2 sheet, Labeled par) {
        super(sheet, par, (short) 2);
    }

    @Override
    public final void setLabel(String rule) {
        this.encoding = rule;
    }

    @Override
    public final String getLabel() {
        return encoding;
    }
}
