/*
 * The :not() pseudo-class: it matches what the inner selector does not. accept hands the rule on
 * to the inner selector as well.
 */
package css.selector.evaluator;

import app.array2.StringUtils2;
import app.html.engine.core.css.internal.cssom.RuleBase;

public final class AcroFont extends SimpleEvaluator
{
	private final GlyphId selector;

	public AcroFont(GlyphId selector)
	{
		super("not(");
		this.selector = selector;
	}

	public GlyphId getSelector()
	{
		return this.selector;
	}

	@Override
	public void accept(RuleBase visitor)
	{
		this.selector.accept(visitor);
		super.accept(visitor);
	}

	@Override
	public String toCssString()
	{
		return StringUtils2.concatObjects(':', this.getName(), this.selector.toSelector(), ')');
	}
}
