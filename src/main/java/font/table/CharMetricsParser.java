/*
 * Parses the block between StartCharMetrics and an EndCharMetrics line, letting a LineTokenizer
 * child split it into lines. accept wraps each line's text in a TaggedValue2 with tag 0 and
 * appends it to charMetrics.
 */
package font.table;

import app.collect.Types;
import app.arrays.encoding.CodePage;

class CharMetricsParser extends Parser
{
	public CharMetricsParser(TableOptions p0, Parser p1)
	{
		super(p0, p1);
		patterns = new byte[][] { CodePage.getInstance().
			getBytes("StartCharMetrics") };
		// The three end patterns cover CR LF, CR-only and LF-only line endings.
		endPatterns = 
			new byte[][] { CodePage.getInstance().getBytes("EndCharMetrics\r\n"), 
			CodePage.getInstance().getBytes("EndCharMetrics\r"), CodePage.
			getInstance().getBytes("EndCharMetrics\n") };
		LineTokenizer tokenizer = new LineTokenizer(p0, this);
		super.setChildren(new PatternRule[] { tokenizer });
	}
	
	@Override
	public final void accept(Object item)
	{
		LineTokenizer angle = Types.cast(item, LineTokenizer.class);
		if(angle != null)
		{
			TaggedValue2 metric = new TaggedValue2();
			metric.setValue(angle.getText());
			metric.setTag(0);
			charMetrics.getHolder().add(metric);
		}
		super.accept(item);
	}
	
	@Override
	protected final void advanceCounter(int p0)
	{
		super.advanceCounter(p0);
	}
	
	@Override
	public final void reset()
	{
		// charMetrics is assigned only here, so reset must run before accept adds to it or
		// getCharMetrics is read.
		charMetrics = new HolderBox();
		super.reset();
	}
	
	public final HolderBox getCharMetrics()
	{
		return charMetrics;
	}
	
	
	private HolderBox charMetrics;
}
