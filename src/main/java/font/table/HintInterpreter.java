/*
 * Runs TrueType instructions: first a font-level program with the font's control values, whose
 * resulting graphics state (CharState) is then handed to the run of a glyph's own instructions
 * over that glyph's points.
 *
 * Stand-in: the instruction set itself (stack, storage and control value operators, the
 * graphics-state setters, point movement, interpolation and delta instructions) is not part of
 * this code base, so readAll reports it missing. GlyphSubrEncoder catches that, logs it in the
 * tolerant parse mode and keeps the glyph's outline as read from the font, unhinted.
 */
package font.table;

final class HintInterpreter
{
	/** The graphics state the program runs in and leaves behind. */
	CharState state;

	private final byte[] program;

	/**
	 * A font-level program; source is the reader of the table the program came from.
	 */
	HintInterpreter(byte[] program, StateNode source)
	{
		this.program = program;
		this.state = new CharState();
	}

	/**
	 * The instructions of a glyph, run in the state a font-level program left.
	 */
	HintInterpreter(GlyphSet glyph, StateNode source, CharState state)
	{
		GlyphNode node = glyph.getFactory() instanceof GlyphNode ? (GlyphNode) glyph.getFactory() : null;
		this.program = node != null ? node.instructions : null;
		this.state = state;
	}

	final void readAll()
	{
		if (program == null || program.length == 0)
		{
			return;
		}
		throw new UnsupportedOperationException("TrueType instruction execution is not available");
	}
}
