/*
 * Reads a character source as Unicode code points with one step of lookahead, and lets entity
 * replacement texts be read in mid-stream. pushEntity saves the current Cursor2 on a stack and
 * reads the entity text instead; when that text runs out, readRaw pops back to the saved cursor,
 * so callers see one continuous stream. readCodePoint peeks and caches the value, and consume
 * returns it and clears the cache, so repeated peeks never advance the input.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ArrayStack;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.FontParseError;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.StringSourceReader;

final class CodePointReader
{
	private ArrayStack stack = new ArrayStack();
	private Cursor2 cursor;
	private int codePoint;
	private boolean cached;
	private boolean normalizing = true;

	public CodePointReader(FontParseError source, String systemId)
	{
		this(source, systemId, 1, 0);
    }

	public CodePointReader(FontParseError source, String systemId,
		int startingLine, int startingColumn)
	{
		cursor = new Cursor2(source, systemId, false, startingLine, startingColumn);
    }

	private int readRaw()
	{
		// Reads one char; at the end of an entity it switches back to the enclosing reader.
		Cursor2 c = cursor;
		int ch = 0;
		for (; ; )
		{
			ch = c.readChar();
			if (ch >= 0)
			{
				break;
			}
			// A negative read on a pushed cursor is not returned; the loop pops and retries, so
			// only the end of the outermost source yields a negative result.
			if (stack.size() > 0)
			{
				c.source.close();
				Object popped = stack.pop();
				c = popped instanceof Cursor2 ? ((Cursor2)popped) : null;
				cursor = c;
			}
			else
			{
				break;
			}
		}
		return ch;
	}

	public final String getSystemId()
	{
		return cursor.systemId;
	}

	public final int readCodePoint()
	{
		if (cached)
		{
			return codePoint;
		}

		codePoint = readRaw();
		if (codePoint >= 0xD800 && codePoint <= 0xDBFF)
		{
			// Combines a high surrogate with the next char: for 0xD83D then 0xDE00, (0x3D << 10) +
			// 65536 is 0x1F400, plus 0x200 gives 0x1F600.
			codePoint = ((codePoint- 0xD800) << 10) + 65536;
			int lowSurrogate = readRaw();
			if (lowSurrogate >= 0xDC00 && lowSurrogate <= 0xDFFF)
			{
				codePoint += lowSurrogate - 0xDC00;
			}
		}
		// The value stays cached until consume, so getLine and getColumn already reflect the
		// peeked char.
		cached = true;

		return codePoint;
    }

	public final void close()
	{
		while (stack.size() > 0)
		{
			(((Cursor2)stack.pop()).source).close();
		}
		(cursor.source).close();
    }

	public final int getColumn()
	{
		return cursor.getColumn();
	}

	public final int getLine()
	{
		return cursor.getLine();
	}

	public final int consume()
	{
		int txt = readCodePoint();
		cached = false;
		return txt;
	}

	public final boolean hasPendingInput()
	{
		return stack.size() > 0;
	}

	/**
	 * Tracks line and column for one source; with prefixSpace set, state goes from 0 to 1 after a
	 * leading space and from 1 to 2 after a trailing space, after which only -1 is returned.
	 */
	static final class Cursor2
    {
        private boolean prefixSpace;

        private int line;

        private int column;

        private int state;

        FontParseError source;

        public String systemId;

        public Cursor2(FontParseError source, String systemId, boolean prefixSpace, int line, int column)
		{
			this.systemId = systemId;
            this.source = source;
            this.prefixSpace = prefixSpace;
            this.line = line;
            this.column = column;
        }

        public final int readChar()
		{
			if (state == 2)
			{
				return -1;
			}

			if (prefixSpace && state == 0)
			{
				state = 1;
				return 32; // space
			}

			int c = source.read();

			// Only a line feed starts a new line, resetting column to 1; end of input leaves the
			// counts unchanged.
			if (c == 10)
			{
				line++;
				column = 1;
			}
			else if (c >= 0)
			{
				column++;
			}

			if (c < 0 && state == 1)
			{
				state = 2;
				return 32; // We consider that space input follows after the original input.
			}

			return c;
		}

		public final int getLine()
		{
			return line;
		}

		public final int getColumn()
		{
			return column;
		}
	}

	public final boolean isNormalizing()
	{
		return normalizing;
	}

	public final void disableNormalizing(boolean value)
	{
		normalizing = false;
	}

	public final void pushEntity(GlyphNode ent)
	{
		// Line and column are reset with entity switch.
		stack.push(cursor);
		// Passing true for prefixSpace makes the replacement text read with a space before and
		// after it, and getSystemId reports the entity's base URI meanwhile.
		cursor = new Cursor2(new StringSourceReader(ent.getReplacementText()), ent.getSourceUri(), true, 1, 0);
	}
}
