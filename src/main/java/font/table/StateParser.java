/*
 * Scans a TrueType font program (the fpgm table) for its function definitions. Values pushed by
 * the push instructions are kept on a stack; each FDEF takes its function number from the top of
 * that stack, and the instructions up to the matching ENDF become the function body, kept as a
 * ByteCursor over the program bytes from the first body byte to the last. Push data inside a body
 * is skipped as data, so a data byte equal to ENDF does not end the body early. A body without an
 * ENDF runs to the end of the program.
 */
package font.table;

import java.util.ArrayDeque;

final class StateParser
{
	private static final int NPUSHB = 0x40;
	private static final int NPUSHW = 0x41;
	private static final int FDEF = 0x2C;
	private static final int ENDF = 0x2D;
	private static final int PUSHB = 0xB0;
	private static final int PUSHW = 0xB8;

	private final byte[] program;
	private final ArrayDeque<Integer> stack = new ArrayDeque<>();
	private final FontEntryMap functions = new FontEntryMap();

	/**
	 * source is the node the program was read from; the scan needs only the bytes.
	 */
	StateParser(byte[] program, StateNode source)
	{
		this.program = program != null ? program : new byte[0];
	}

	final void run()
	{
		int pos = 0;
		while (pos < this.program.length)
		{
			int opcode = this.program[pos] & 0xFF;
			if (opcode == FDEF)
			{
				int function = this.stack.isEmpty() ? this.functions.size() : this.stack.pop();
				int start = pos + 1;
				int end = start;
				while (end < this.program.length && (this.program[end] & 0xFF) != ENDF)
				{
					end = skipInstruction(end, false);
				}
				this.functions.put(function, new ByteCursor(this.program, start, Math.min(end, this.program.length) - 1));
				pos = end + 1;
			}
			else
			{
				pos = skipInstruction(pos, true);
			}
		}
	}

	final FontEntryMap result()
	{
		return this.functions;
	}

	/**
	 * Returns the position after the instruction at pos, pushing its data onto the stack when
	 * asked; only the push instructions carry inline data.
	 */
	private int skipInstruction(int pos, boolean push)
	{
		int opcode = this.program[pos] & 0xFF;
		int count;
		boolean words;
		int next = pos + 1;
		if (opcode == NPUSHB || opcode == NPUSHW)
		{
			if (next >= this.program.length)
			{
				return this.program.length;
			}
			count = this.program[next] & 0xFF;
			words = opcode == NPUSHW;
			next++;
		}
		else if (opcode >= PUSHB && opcode < PUSHW + 8)
		{
			words = opcode >= PUSHW;
			count = (opcode & 0x07) + 1;
		}
		else
		{
			return next;
		}
		for (int i = 0; i < count && next < this.program.length; i++)
		{
			int value;
			if (words)
			{
				if (next + 1 >= this.program.length)
				{
					return this.program.length;
				}
				value = (short) (((this.program[next] & 0xFF) << 8) | (this.program[next + 1] & 0xFF));
				next += 2;
			}
			else
			{
				value = this.program[next] & 0xFF;
				next++;
			}
			if (push)
			{
				this.stack.push(value);
			}
		}
		return next;
	}
}
