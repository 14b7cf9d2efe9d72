/*
 * Coordinates two child parsers over the same record, a PostScript token parser and a decoder. It
 * collects their output as they report to accept: token states go into entries and decoded bytes
 * into data. entries is null until reset runs, so reset must come before any call to accept.
 */
package font.table;

import app.collect.Types;

final class TableGroup extends Parser
{
	private byte[] data;
	private CharMetricList entries;

	public TableGroup(TableOptions userDataPair)
	{
		super(userDataPair, null);

		// The order of the children fixes which parser is first in the chain that Parser
		// drives.
		super.setChildren(new Parser[] { new PostScriptParser(userDataPair, this, true, true), new EexecDecoder(userDataPair, this) });

		this.patterns = new byte[0][];
		this.endPatterns = new byte[0][];
	}

	public final CharMetricList getEntries()
	{
		return this.entries;
	}

	@Override
	public final void accept(Object obj)
	{
		PostScriptParser fontDecoder = Types.cast(obj, PostScriptParser.class);
		if (fontDecoder != null) {
			this.entries.add(fontDecoder.getTokenState());
		}
		EexecDecoder charStringsObject = Types.cast(obj, EexecDecoder.class);
		if (charStringsObject != null) {
			this.data = charStringsObject.getDecoded();
		}
		super.accept(obj);
	}

	@Override
	protected final void advanceCounter(int step)
	{
		super.advanceCounter(step);
	}

	/**
	 * Starts a fresh entries list and drops earlier decoded data before the base class resets.
	 */
	@Override
	public final void reset()
	{
		this.entries = new CharMetricList();
		this.data = null;
		super.reset();
	}

	/**
	 * Always reports a match at the index it is given, with an empty end pattern.
	 */
	@Override
	protected final boolean matchPattern(int initialFromIndex, byte[][] endPattern, int[] endIndex)
	{
		endIndex[0] = initialFromIndex;
		endPattern[0] = new byte[0];
		return true;
	}

	/**
	 * Only the last byte of the input gets an end pattern, an empty one at its own index; any earlier
	 * index gets null and -1.
	 */
	@Override
	protected final byte[] findEndPattern(int streamIdx, int[] idx)
	{
		idx[0] = -1;

		if (streamIdx == this.input.length - 1)
		{
			idx[0] = streamIdx;
			return new byte[0];
		}
		return null;
	}

	public final byte[] getData() {
		return this.data;
	}

	/**
	 * Because matchPattern always succeeds at index 0, this always calls match for stream 0.
	 */
	public final void flushPending()
	{
		byte[][] endPattern = new byte[1][];
		int[] endIndex = { 0 };
		boolean match = matchPattern(0, endPattern, endIndex);

		int streamIndex = endIndex[0];

		if (match)
		{
			super.match(streamIndex, new int[] { 0 });
		}
	}
}
