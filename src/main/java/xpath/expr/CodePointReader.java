/*
 * Reads Unicode code points from a stack of text sources: pushSource suspends the current source
 * and reads a new one until it ends, then reading resumes the one below. peekCodePoint reads ahead
 * one code point and caches it, and nextCodePoint returns that same value and clears the cache.
 * Line, column and source name always refer to the source currently on top. Each SourceReader
 * tracks its own position and, for pushed sources, pads the content with one space on each side.
 */
package xpath.expr;

import app.collections.ObjectStack;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.CharReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.TextReader;

final class CodePointReader
{
    /**
     * Last code point read; meaningful only while peeked is true.
     */
    private int current;
    /**
     * Suspended SourceReader objects, most recent on top; nextChar pops them as the current source
     * runs out.
     */
    private ObjectStack pending = new ObjectStack ();
    private boolean active = true;
    private SourceReader source;
    private boolean peeked;
    
    public CodePointReader (TextReader reader, String name)
    {
        this (reader, name, 1, 0);
    }
    
    public CodePointReader (TextReader reader, String name, int line, int column)
    {
        source = new CodePointReader.SourceReader (reader, name, false, line, column);
    }
    
    // reads the next char, falling back to pushed-back sources when the current one ends
    private int nextChar ()
    {
        CodePointReader.SourceReader reader = source;
        while (true)
        {
            int ch = reader.readRaw ();
            // A negative char means the current source ended; it is returned as end of input only
            // when no suspended source is left.
            if (ch >= 0 || pending.size () <= 0)
            {
                return ch;
            }
            else
            {
                // The finished source is closed and dropped here; close only closes the sources
                // still stacked or current.
                reader.reader.close ();
                Object popped = pending.pop ();
                CodePointReader.SourceReader previous = null;
                if (popped instanceof CodePointReader.SourceReader) previous = (CodePointReader.SourceReader)popped;
                source = previous;
                reader = previous;
            }
        }
    }
    
    public final void setActive (boolean value)
    {
        active = value;
    }
    
    public final void close ()
    {
        // Closes suspended sources first, then the current one.
        while (pending.size () > 0)
        {
            ((CodePointReader.SourceReader)pending.pop ()).reader.close ();
        }
        source.reader.close ();
    }
    
    public final void pushSource (CodeSource codeSource)
    {
        pending.push (source);
        source = new CodePointReader.SourceReader (new CharReader (codeSource.openReader ()), codeSource.getText (), true, 1, 0);
    }
    
    public final int nextCodePoint ()
    {
        int codePoint = peekCodePoint ();
        peeked = false;
        return codePoint;
    }
    
    public final int peekCodePoint ()
    {
        if (peeked)
        {
            return current;
        }
        int ch = nextChar ();
        current = ch;
        // combine a surrogate pair into one code point
        if (ch >= 55296 && ch <= 56319)
        {
            // Example: high 0xD83D gives ((0xD83D - 0xD800) << 10) + 0x10000 = 0x1F400, and a low
            // of 0xDE00 adds 0x200 for 0x1F600.
            current = (ch - 55296 << 10) + 65536;
            int low = nextChar ();
            // The next unit is consumed even when it is not a low surrogate, in which case the
            // result keeps only the high part.
            if (low >= 56320 && low <= 57343)
            {
                current += low - 56320;
            }
        }
        peeked = true;
        return current;
    }
    
    public final int getLine ()
    {
        return source.getLine ();
    }
    
    public final int getColumn ()
    {
        return source.getColumn ();
    }
    
    public final boolean hasPending ()
    {
        return pending.size () > 0;
    }
    
    public final String getSourceName ()
    {
        return source.text;
    }
    
    public final boolean isActive ()
    {
        return active;
    }
    
    static final class SourceReader
    {
        TextReader reader;
        private boolean atStart;
        /**
         * Padding state: 0 before reading, 1 after the leading space, 2 after the trailing space.
         * Sources built with atStart false stay at 0 and are never padded.
         */
        private int lastChar;
        private int line;
        private int column;
        
        public SourceReader (TextReader reader, String text, boolean atStart, int line, int column)
        {
            this.text = text;
            this.reader = reader;
            this.atStart = atStart;
            this.line = line;
            this.column = column;
        }
        
        public String text;
        // pushed sources are padded with a space before and after their content
        public final int readRaw ()
        {
            int state = lastChar;
            if (state == 2)
            {
                return -1;
            }
            else if (atStart && state == 0)
            {
                lastChar = 1;
                return 32;
            }
            else
            {
                int ch = reader.readCodeUnit ();
                // A newline (10) bumps the line and resets the column to 1, other chars advance
                // the column, and end of input changes neither.
                if (ch == 10)
                {
                    line++;
                    column = 1;
                }
                else if (ch >= 0)
                {
                    column++;
                }
                // Example: a pushed source "ab" yields 32, 'a', 'b', 32, then -1 on every later
                // call.
                if (ch < 0 && lastChar == 1)
                {
                    lastChar = 2;
                    return 32;
                }
                else
                {
                    return ch;
                }
            }
        }
        
        public final int getLine ()
        {
            return line;
        }
        
        public final int getColumn ()
        {
            return column;
        }
    }
}
