/*
 * Parses a PostScript-style definition that starts at "array" and ends just before a "def",
 * "readonly def", "ND" or "|-" terminator. It uses a GlyphTableWriter and a PutDupFilter as
 * children. Each output a child delivers is appended to the OperandState, whose depth tracks the
 * largest mark seen so far.
 */
package font.table;

import app.collect.Types;
import app.arrays.encoding.CodePage;

class PsDefinitionParser extends Parser
{
	public final OperandState getStack()
	{
		return stack;
	}
	
	public PsDefinitionParser(TableOptions p0, Parser p1)
	{
		super(p0, p1);
		super.setEndBeforeMatch(true);
		patterns = new byte[][] { CodePage.getInstance().
			getBytes("array") };
		endPatterns = 
			new byte[][] { CodePage.getInstance().getBytes("def"), 
			CodePage.getInstance().getBytes("readonly def"), CodePage.getInstance().
			getBytes("ND\r"), CodePage.getInstance().getBytes("ND\n"), 
			CodePage.getInstance().getBytes("|-\r"), CodePage.getInstance().
			getBytes("|-\n") };
		GlyphTableWriter writer = new GlyphTableWriter(p0, this);
		PutDupFilter filter = new PutDupFilter(p0, this);
		// accept depends on this order, because it casts child 0 back to GlyphTableWriter.
		super.setChildren(new PatternRule[] { writer, filter });
	}
	
	@Override
	public final void accept(Object item)
	{
		PutDupFilter buffer = Types.cast(item, PutDupFilter.class);
		if(buffer != null)
		{
			// the writer child is switched off once the filter delivers a buffer
			((GlyphTableWriter)super.getChildren()[0]).setEnabled(false);
			this.stack.getValues().add(buffer.getState());
			// Keeps the larger value; for example depth 3 and mark 5 give 5, while mark 2 leaves
			// the depth at 3.
			stack.setDepth(stack.getDepth() < buffer.getState().getMark() ? 
				buffer.getState().getMark() : stack.getDepth());
		}
		else
		{
			GlyphTableWriter writer = Types.cast(item, GlyphTableWriter.
				class);
			if(writer != null)
			{
				this.stack.getValues().add(writer.getOutput());
				stack.setDepth(stack.getDepth() < writer.getOutput().getMark
					() ? writer.getOutput().getMark() : stack.getDepth());
			}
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
		// stack is assigned only here, so reset must run before accept or getStack.
		stack = new OperandState();
		super.reset();
	}
	
	
	private OperandState stack;
}
