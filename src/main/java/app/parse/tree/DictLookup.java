/*
 * A small non-validating XML reader that reports what it reads to a MappingIterator, one call per
 * event: the start and end of the document, element starts with their attributes, element ends,
 * processing instructions, text and whitespace-only text. Character references and the five
 * predefined entities are expanded, CDATA sections are read as text, and comments and the
 * document type declaration are skipped. Malformed input throws a PositionedParseException
 * carrying the line and column where reading stopped.
 */
package app.parse.tree;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.FontParseError;

import java.util.ArrayList;

public class DictLookup
{
    /** Receives the events of one parse. */
    public interface MappingIterator
    {
        /** Called once before anything is read. */
        void enterNode(DictLookup parser);

        /** Called once after the document has been read. */
        void exitNode(DictLookup parser);

        /**
         * Called at each start tag after all its attributes are read; for an empty-element tag
         * such as <a/>, endElement follows at once with the same name.
         */
        void startElement(String name, PaletteWriter16 attributes);

        /**
         * Called only after the end tag has matched the innermost open element, or directly after
         * startElement for an empty-element tag.
         */
        void endElement(String name);

        /** A processing instruction: its target and its data. */
        void attribute(String name, String value);

        /** Text content, with references expanded. */
        void characters(String value);

        /** Text between markup that is whitespace only. */
        void comment(String value);
    }

    /** The attributes of one element start, in document order. */
    public static class PaletteWriter16
    {
        /**
         * names and values are parallel lists, so index i in one always pairs with index i in the
         * other.
         */
        private final ArrayList<String> names = new ArrayList<String>();
        private final ArrayList<String> values = new ArrayList<String>();

        public int size()
        {
            return names.size();
        }

        public String getName(int i)
        {
            return names.get(i);
        }

        public String getValue(int i)
        {
            return values.get(i);
        }

        /**
         * Keeps duplicates; readElementStart rejects a repeated attribute name before it calls
         * this.
         */
        void add(String name, String value)
        {
            names.add(name);
            values.add(value);
        }
    }

    /**
     * reader and handler are replaced on each parseReader call, so one instance can be reused but
     * cannot run two parses at once.
     */
    private FontParseError reader;
    private MappingIterator handler;
    /**
     * Collects pending text across character data, references and CDATA sections until the next
     * start tag, end tag, processing instruction or the end of input flushes it as one event.
     */
    private final StringBuilder text = new StringBuilder();
    /**
     * Stack of the names of unclosed elements, innermost last; end tags are checked against the
     * last entry.
     */
    private final ArrayList<String> open = new ArrayList<String>();
    private int line;
    private int column;

    /** Reads the whole document from reader, reporting to handler. */
    public void parseReader(FontParseError reader, MappingIterator handler)
    {
        this.reader = reader;
        this.handler = handler;
        this.line = 1;
        this.column = 0;
        this.text.setLength(0);
        this.open.clear();

        handler.enterNode(this);
        while (peek() >= 0)
        {
            if (peek() == '<')
            {
                // The '<' is consumed here, so readMarkup starts at the character after it.
                read();
                readMarkup();
            }
            else
            {
                readText();
            }
        }
        // This check runs before flushText, so text after an unclosed element is never reported.
        if (!open.isEmpty())
            throw error("Unexpected end of file: element '" + open.get(open.size() - 1) + "' is not closed");
        flushText();
        handler.exitNode(this);
    }

    private int peek()
    {
        return reader.peek();
    }

    private int read()
    {
        int c = reader.read();
        // A newline moves to the next line with column 0, so the first character of a line is
        // column 1; end of input changes neither counter.
        if (c == '\n')
        {
            line++;
            column = 0;
        }
        else if (c >= 0)
        {
            column++;
        }
        return c;
    }

    private PositionedParseException error(String message)
    {
        return new PositionedParseException(message, line, column);
    }

    private void expect(int c)
    {
        int got = read();
        if (got != c)
            throw error(got < 0 ? "Unexpected end of file, '" + (char) c + "' expected"
                    : "'" + (char) c + "' expected, '" + (char) got + "' found");
    }

    private void expect(String s)
    {
        for (int i = 0; i < s.length(); i++)
            expect(s.charAt(i));
    }

    private static boolean isWhitespace(int c)
    {
        return c == ' ' || c == '\t' || c == '\r' || c == '\n';
    }

    private void skipWhitespace()
    {
        while (isWhitespace(peek()))
            read();
    }

    private static boolean isNameChar(int c)
    {
        // Every character above 0x7F counts as a name character.
        return c >= 0 && (Character.isLetterOrDigit(c) || c == '_' || c == ':' || c == '-' || c == '.' || c > 0x7F);
    }

    private String readName()
    {
        StringBuilder name = new StringBuilder();
        int c = peek();
        // Names may not start with '-', '.' or a digit, so "1a" or ".x" fails here.
        if (!isNameChar(c) || c == '-' || c == '.' || Character.isDigit(c))
            throw error(c < 0 ? "Unexpected end of file, a name expected" : "Invalid name start character '" + (char) c + "'");
        // Each UTF-16 unit is appended separately, so a surrogate pair passes through as two name
        // characters.
        while (isNameChar(peek()))
            name.append((char) read());
        return name.toString();
    }

    /** Reads up to the terminator and drops it; the terminator must come before the end of input. */
    private String readUntil(String terminator)
    {
        StringBuilder sb = new StringBuilder();
        while (true)
        {
            int c = read();
            if (c < 0)
                throw error("Unexpected end of file, '" + terminator + "' expected");
            sb.append((char) c);
            // Tests whether the buffer now ends with the terminator; with "?>", reading "ver?>"
            // matches at the '>' and returns "ver".
            if (sb.length() >= terminator.length() && sb.lastIndexOf(terminator) == sb.length() - terminator.length())
            {
                sb.setLength(sb.length() - terminator.length());
                return sb.toString();
            }
        }
    }

    private void flushText()
    {
        if (text.length() == 0)
            return;
        String s = text.toString();
        text.setLength(0);
        // The loop stops at the first non-whitespace character; "\n  " goes to comment, while " a
        // " goes to characters.
        boolean blank = true;
        for (int i = 0; i < s.length() && blank; i++)
            blank = isWhitespace(s.charAt(i));
        if (blank)
            handler.comment(s);
        else
            handler.characters(s);
    }

    private void readText()
    {
        // Stops at '<' without consuming it, so the main loop sees the markup next.
        while (peek() >= 0 && peek() != '<')
        {
            int c = read();
            if (c == '&')
                readReference(text);
            else
                text.append((char) c);
        }
    }

    /** Expands the reference whose '&' was just read. */
    private void readReference(StringBuilder target)
    {
        // The name runs to the next ';'; "&#x41;" gives "#x41" and code 0x41, and "&lt;" gives
        // '<'.
        String name = readUntil(";");
        if (name.startsWith("#x"))
            target.appendCodePoint(parseCode(name.substring(2), 16));
        else if (name.startsWith("#"))
            target.appendCodePoint(parseCode(name.substring(1), 10));
        else if (name.equals("lt"))
            target.append('<');
        else if (name.equals("gt"))
            target.append('>');
        else if (name.equals("amp"))
            target.append('&');
        else if (name.equals("quot"))
            target.append('"');
        else if (name.equals("apos"))
            target.append('\'');
        else
            throw error("Undefined entity '" + name + "'");
    }

    private int parseCode(String digits, int radix)
    {
        try
        {
            // Both non-numeric digits and values that are not valid code points, such as a
            // negative number, end in the same error.
            int code = Integer.parseInt(digits, radix);
            if (!Character.isValidCodePoint(code))
                throw error("Invalid character reference '" + digits + "'");
            return code;
        }
        catch (NumberFormatException e)
        {
            throw error("Invalid character reference '" + digits + "'");
        }
    }

    /** Reads the markup whose '<' was just read. */
    private void readMarkup()
    {
        int c = peek();
        if (c == '?')
        {
            read();
            // Pending text is flushed first, so its event comes before the processing
            // instruction's.
            flushText();
            String target = readName();
            skipWhitespace();
            // The target is the name after "<?"; the data is everything after the whitespace that
            // follows it, up to "?>".
            handler.attribute(target, readUntil("?>"));
        }
        else if (c == '!')
        {
            read();
            if (peek() == '-')
            {
                // Comments do not flush text, so the text before and after a comment arrives as
                // one event.
                expect("--");
                readUntil("-->");
            }
            else if (peek() == '[')
            {
                expect("[CDATA[");
                // CDATA content is appended without expanding '&', and merges with the text around
                // it.
                text.append(readUntil("]]>"));
            }
            else
            {
                skipDeclaration();
            }
        }
        else if (c == '/')
        {
            read();
            // Flushing before the end-tag check keeps the element's text ahead of its endElement
            // call.
            flushText();
            String name = readName();
            skipWhitespace();
            expect('>');
            if (open.isEmpty() || !open.get(open.size() - 1).equals(name))
                throw error("End tag '" + name + "' does not match the open element");
            open.remove(open.size() - 1);
            handler.endElement(name);
        }
        else
        {
            flushText();
            readElementStart();
        }
    }

    /** Skips a declaration such as DOCTYPE, including an internal subset in brackets. */
    private void skipDeclaration()
    {
        // Bracket depth lets a '>' inside an internal subset, as in <!DOCTYPE a [<!ENTITY x
        // 'y'>]>, pass without ending the declaration.
        int depth = 0;
        while (true)
        {
            int c = read();
            if (c < 0)
                throw error("Unexpected end of file in a declaration");
            if (c == '[')
                depth++;
            else if (c == ']')
                depth--;
            else if (c == '>' && depth <= 0)
                return;
        }
    }

    private void readElementStart()
    {
        String name = readName();
        PaletteWriter16 attributes = new PaletteWriter16();
        while (true)
        {
            skipWhitespace();
            int c = peek();
            // An empty-element tag is never pushed onto open, since it is already closed.
            if (c == '/')
            {
                read();
                expect('>');
                handler.startElement(name, attributes);
                handler.endElement(name);
                return;
            }
            if (c == '>')
            {
                read();
                // The name is pushed before the handler is called, so the matching end tag can be
                // checked later.
                open.add(name);
                handler.startElement(name, attributes);
                return;
            }
            String attributeName = readName();
            // A linear scan over the attributes read so far; the first repeat of a name throws.
            for (int i = 0; i < attributes.size(); i++)
                if (attributes.getName(i).equals(attributeName))
                    throw error("Attribute '" + attributeName + "' is repeated");
            skipWhitespace();
            expect('=');
            skipWhitespace();
            // Either quote character may open the value, and only the same character closes it, so
            // the other may appear inside.
            int quote = read();
            if (quote != '"' && quote != '\'')
                throw error("A quoted attribute value expected");
            StringBuilder value = new StringBuilder();
            while (true)
            {
                int v = read();
                if (v < 0)
                    throw error("Unexpected end of file in an attribute value");
                if (v == quote)
                    break;
                // References are expanded inside attribute values, but whitespace is kept as read.
                if (v == '&')
                    readReference(value);
                else if (v == '<')
                    throw error("'<' is not allowed in an attribute value");
                else
                    value.append((char) v);
            }
            attributes.add(attributeName, value.toString());
        }
    }
}
