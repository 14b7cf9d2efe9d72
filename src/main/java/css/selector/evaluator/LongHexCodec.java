/*
 * A pseudo-element, or a pseudo-class the parser does not know, kept by name and written after a
 * colon. Its kind is 9, which the parser rejects inside :not().
 */
package css.selector.evaluator;

import app.array2.StringUtils2;

final class LongHexCodec extends QualifiedNameEvaluator
{
	public LongHexCodec(String namespace, String name)
	{
		super(namespace, name);
	}

	@Override
	public int getSelectorType()
	{
		return 9;
	}

	@Override
	public String toSelector()
	{
		return StringUtils2.concatStrings(":", this.getLocalName());
	}
}
