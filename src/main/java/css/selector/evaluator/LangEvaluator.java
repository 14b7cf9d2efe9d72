/*
 * Evaluator for :lang() that holds a list of language strings and prints them as CSS text.
 */
package css.selector.evaluator;

import app.array2.StringUtils2;
import app.collections2.List2;
import app.encoding.TextBuilder;

/**
 * An evaluator for the pattern ":lang()"
 */
final class LangEvaluator extends SimpleEvaluator
{
	private List2<String> languages;

	/**
	 * Initializes a new instance of the <see cref="LangEvaluator" /> class.
	 * @param languages the languages
	 */
	public LangEvaluator(List2<String> languages)
	{
		super("lang(");
		this.languages = languages;
	}
	
	@Override
	public final String toCssString()
	{
		TextBuilder buffer = new TextBuilder();
		int count = this.languages.size();
		// An empty list leaves the buffer empty; otherwise items are joined with ", ", so en and
		// fr give "en, fr", placed between ':' plus the name and ')'.
		if(count != 0)
		{
			buffer.append(languages.get(0));
			for(int i = 1; i < count; i++)
			{
				buffer.append(", ").append(languages.get(i));
			}
		}
		return StringUtils2.concatObjects(':', this.getName(),
			buffer.toString(), ')');
	}
}
