/*
 * Pairs a selector term with a filter and writes them as one selector by appending the filter's
 * CSS text to the selector's text. Both references are final and set only in the constructor.
 */
package css.selector.evaluator;

import app.html.engine.core.css.internal.cssom.RuleBase;
import app.array2.StringUtils2;

/**
 * An evaluator that combines a selector with a filter.
 */
public class CombinedEvaluator extends GlyphId
{
	
	private final DictLookup filter;

	public DictLookup getFilter()
	{
		return filter;
	}
	
	private final Term selector;

	/**
	 * Initializes a new instance of the <see cref="CombinedEvaluator" /> class.
	 */
	public CombinedEvaluator(Term selector, DictLookup filter)
	{
		this.selector = selector;
		this.filter = filter;
	}

	/**
	 * Gets the kind of the selector.
	 * @return 0, a selector with a filter
	 */
	@Override
	public int getSelectorType()
	{
		return 0;
	}

	/**
	 * Accepts a selector visitor.
	 * @param visitor the visitor to accept
	 */
	@Override
	public void accept(RuleBase visitor)
	{
		((MessageFormat) this.filter).accept(visitor);
		((GlyphId) this.selector).accept(visitor);
		// The filter is visited first, then the selector, then this node; the filter must be a
		// MessageFormat and the selector a GlyphId, because both are cast.
		super.accept(visitor);
	}

	/**
	 * Gets the CSS selector matching this filter.
	 * @return the associated CSS selector
	 */
	@Override
	public String toSelector()
	{
		// For example, selector "div" and filter ".note" give "div.note".
		return StringUtils2.concatStrings(this.selector.toSelector(),
			this.filter.toCssString());
	}
}
