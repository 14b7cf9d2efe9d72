/*
 * One selector of a rule's selector list, as CSS text. getText is the text the rule's selector
 * list is written with.
 */
package css.selector.evaluator;

public interface Term
{
	String toSelector();

	default String getText()
	{
		return this.toSelector();
	}
}
