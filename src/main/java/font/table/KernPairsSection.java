/*
 * Parser node for a block between StartKernPairs and an EndKernPairs marker, with a TextSection as
 * its only child. accept wraps each text result in a TaggedValue2 with tag 0 and appends it to the
 * kernPairs holder, and reset starts a new empty holder.
 */
package font.table;

import app.collect.Types;
import app.arrays.encoding.CodePage;

class KernPairsSection extends Parser
{
	private HolderBox kernPairs;

	public KernPairsSection(TableOptions entry, Parser parent)
	{
		super(entry, parent);
		super.patterns = new byte[][]{ CodePage.getInstance().getBytes("StartKernPairs") };
		super.endPatterns = new byte[][]{
				CodePage.getInstance().getBytes("EndKernPairs\r\n"),
				CodePage.getInstance().getBytes("EndKernPairs\r"),
				CodePage.getInstance().getBytes("EndKernPairs\n")
			};
		super.setChildren(new PatternRule[]{ new TextSection(entry, this) });
	}

	@Override
	public final void accept(Object result)
	{
		TextSection textSection = Types.cast(result, TextSection.class);
		if (textSection != null)
		{
			TaggedValue2 p = new TaggedValue2();
			p.setValue(textSection.getText());
			p.setTag(0);
			// kernPairs is assigned only in reset, so reset must run before any result arrives or
			// this line fails on null.
			kernPairs.getHolder().add(p);
		}
		super.accept(result);
	}

	@Override
	protected final void advanceCounter(int bytes)
	{
		super.advanceCounter(bytes);
	}

	@Override
	public final void reset()
	{
		kernPairs = new HolderBox();
		super.reset();
	}

	public final HolderBox getKernPairs()
	{
		return kernPairs;
	}
}
