/*
 * Parser node for a block that opens with StartKernData and closes with an EndKernData marker. Its
 * children, a KernPairsSection and a KernTrackRule, report through accept, which stores the pairs
 * section's kern pairs or the track rule's kern table before passing the result on. reset replaces
 * both holders with empty ones.
 */
package font.table;

import app.arrays.encoding.CodePage;
import app.collect.Types;

class KernDataSection extends Parser
{
	private HolderBox kernData;
	private HolderBox kernPairs;

	public KernDataSection(TableOptions entry, Parser parent)
	{
		super(entry, parent);
		super.patterns = new byte[][]{ CodePage.getInstance().getBytes("StartKernData") };
		// The three end markers let the block close on CRLF, CR or LF line endings.
		super.endPatterns = new byte[][]{
				CodePage.getInstance().getBytes("EndKernData\r\n"),
				CodePage.getInstance().getBytes("EndKernData\r"),
				CodePage.getInstance().getBytes("EndKernData\n")
			};
		super.setChildren(new PatternRule[]{ new KernPairsSection(entry, this), new KernTrackRule(entry, this) });
	}

	public final HolderBox getKernData()
	{
		return kernData;
	}

	@Override
	public final void accept(Object result)
	{
		// Results are matched by type against each child kind in turn; any other result only
		// reaches super.accept.
		KernPairsSection pairsSection = Types.cast(result, KernPairsSection.class);
		if (pairsSection != null)
		{
			kernPairs = pairsSection.getKernPairs();
		}
		else
		{
			KernTrackRule trackRule = Types.cast(result, KernTrackRule.class);
			if (trackRule != null)
			{
				kernData = trackRule.getKernTable();
			}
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
		kernData = new HolderBox();
		super.reset();
	}

	public final HolderBox getKernPairs()
	{
		return kernPairs;
	}
}
