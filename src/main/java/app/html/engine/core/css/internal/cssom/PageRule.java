/*
 * Models a rule with type code 6 that has a selector list and a declaration body, each bound to
 * this rule.
 */
package app.html.engine.core.css.internal.cssom;

import app.model.node.Element2;
import app.model.node.Labeled;
import app.model.node.StringRef;
import app.array2.StringUtils2;

public class PageRule extends RuleBase implements Element2 {
    private ValueList selectors = new ValueList(this);
    private StyleHolder body = new StyleHolder(this);

    public PageRule(StyleSheet2 sheet, Labeled par) {
        super(sheet, par, (short) 6);
    }

    public String getPageSelector() {
        // With no selectors the result is just "@page"; otherwise the formatted selectors follow
        // after a space.
        return (selectors.size() == 0) ? "@page" : StringUtils2.formatInvariant("{0} {1}", "@page", selectors);
    }

    public ValueList getSelectors() {
        return selectors;
    }

    @Override
    public String getLabel() {
        // The triple braces give a literal brace, the body, then a literal brace, so a body that
        // formats as "x" yields "@page {x}".
        return StringUtils2.formatInvariant("{0} {{{1}}}", getPageSelector(), getBlock());
    }

    @Override
    public StringRef getBlock() {
        return body;
    }
}
