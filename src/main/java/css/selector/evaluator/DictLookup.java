/*
 * A filter on the elements a selector matches: a class, an id, an attribute test or a
 * pseudo-class, written as CSS text by toCssString.
 */
package css.selector.evaluator;

public interface DictLookup
{
	String toCssString();

	/**
	 * The name of the filter, as error messages give it; by default its CSS text.
	 */
	default String getName()
	{
		return this.toCssString();
	}
}
