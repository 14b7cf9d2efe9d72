/*
 * Node for the XML declaration, holding version, encoding and standalone strings. setValue parses
 * declaration text in a fixed order: version is required, then optional encoding, then optional
 * standalone, and any deviation throws LocatedSchemaException. getValue rebuilds the text, leaving
 * out empty encoding and standalone parts, and writeTo emits that text as a processing instruction
 * with target xml.
 */
package xpath.expr;

import xml.schema.model.XmlWriter;

import app.array2.StringUtils2;
import app.errors.schema.LocatedSchemaException;

public class XmlDeclaration extends Parser{

    /**
     * Initializes a new instance of the class.
     *
     * @param version                   Version of the document.
     * @param encoding                  Document encoding.
     * @param standalone                The standalone document state.
     * @param owner                     Owner document.
     */
    protected XmlDeclaration(String version, String encoding, String standalone, XmlDocumentImpl owner){
        super(owner);

        // A null encoding becomes empty so that getValue leaves the encoding part out. The version
        // is kept exactly as given.
        if(encoding == null){
            encoding = "";
        }

        if(standalone == null){
            standalone = "";
        }

        this.version = version;
        this.encoding = encoding;
        this.standalone = standalone;
    }

    /**
     * Returns the first non-whitespace index at or after position, or the string length when only
     * whitespace remains.
     */
    private static int skipWhitespace(String s, int position)
    {
        while(position < s.length() && AcroFont.isWhitespace(s.charAt(position)))
        {
            position++;
        }

        return position;
    }

    private void parseDeclaration(String format)
    {
        int sPos = 0;

        final String verstr = "version",
                encstr = "encoding",
                stdstr = "standalone";

        sPos = skipWhitespace(format, sPos);

        // The bounds test runs first so that substring cannot go past the end of a short input.
        if(sPos + verstr.length() > format.length() || !verstr.equals(format.substring(sPos, sPos + verstr.length())))
        {
            throw new LocatedSchemaException("Missing 'version' specification.");
        }

        sPos = skipWhitespace(format, sPos + verstr.length());

        if(sPos >= format.length() || format.charAt(sPos) != '=')
        {
            throw new LocatedSchemaException("Invalid 'version' specification.");
        }

        sPos = skipWhitespace(format, sPos + 1);

        // Determine the start quote.

        char quoteChar = sPos < format.length() ? format.charAt(sPos) : '\0';

        if(quoteChar != '"' && quoteChar != '\'')
        {
            throw new LocatedSchemaException("Invalid 'version' specification.");
        }

        sPos++;

        // Finds the closing quote of the same kind as the opening one, so "1.0' with mismatched
        // quotes fails here.
        int pos = format.indexOf(quoteChar, sPos);

        // The closing quote must follow the three characters 1.0.
        if(pos != sPos + 3 || !"1.0".equals(format.substring(sPos, pos)))
        {
            throw new LocatedSchemaException("Invalid 'version' specification.");
        }

        // This skips 1.0 and its closing quote. For version="1.0" the value starts at index 9, and
        // 9 + 4 = 13 is the end of the string.
        sPos += 4;

        // A declaration with only a version returns here and leaves encoding and standalone
        // empty, as setValue reset them.
        if(sPos == format.length())
            return;

        char delim = format.charAt(sPos);

        // Each further part must be separated from the version by whitespace.
        if(!AcroFont.isWhitespace(delim))
            throw new LocatedSchemaException("Invalid XML declaration.");

        sPos = skipWhitespace(format, sPos + 1);

        if(sPos == format.length())
            return;

        // The strict comparison also requires at least one character after the word encoding.
        if(format.length() > sPos + encstr.length() && encstr.equals(format.substring(sPos, sPos + encstr.length())))
        {
            sPos = skipWhitespace(format, sPos + encstr.length());

            if (sPos >= format.length() || format.charAt(sPos) != '=')
                throw new LocatedSchemaException("Invalid 'version' specification.");

            sPos = skipWhitespace(format, sPos + 1);

            quoteChar = sPos < format.length() ? format.charAt(sPos) : '\0';

            if (quoteChar != '"' && quoteChar != '\'')
                throw new LocatedSchemaException("Invalid 'encoding' specification.");

            sPos++;

            pos = format.indexOf(quoteChar, sPos);

            if (pos < 0)
                throw new LocatedSchemaException("Invalid 'encoding' specification.");

            // The third argument is a length. For encoding="UTF-8" with sPos at U and pos at the
            // closing quote, it is 5.
            setEncoding(StringUtils2.substring(format, sPos, pos - sPos));

            // This moves pos past the closing quote before checking for the end of the string or a
            // separator.
            pos++;

            if (pos == format.length())
                return;

            if (!AcroFont.isWhitespace(format.charAt(pos)))
                throw new LocatedSchemaException("Invalid XML declaration.");

            sPos = skipWhitespace(format, pos + 1);
        }

        // Standalone is only recognized after version or encoding, never before them.
        if(format.length() > sPos + stdstr.length() && stdstr.equals(format.substring(sPos, sPos + stdstr.length())))
        {
            sPos = skipWhitespace(format, sPos + stdstr.length());

            if (sPos >= format.length() || format.charAt(sPos) != '=')
                throw new LocatedSchemaException("Invalid 'version' specification.");

            sPos = skipWhitespace(format, sPos + 1);

            quoteChar = sPos < format.length() ? format.charAt(sPos) : '\0';

            if (quoteChar != '"' && quoteChar != '\'')
                throw new LocatedSchemaException("Invalid 'standalone' specification.");

            sPos++;

            pos = format.indexOf(quoteChar, sPos);

            if (pos < 0)
                throw new LocatedSchemaException("Invalid 'standalone' specification.");

            String standalone = StringUtils2.substring(format, sPos, pos - sPos);

            // Only lowercase yes or no is accepted here, even though setStandalone itself
            // lowercases its input.
            if ("yes".equals(standalone) || "no".equals(standalone))
                setStandalone(standalone);
                else throw new LocatedSchemaException("Invalid standalone specification.");
            pos++;
            // Trailing whitespace after the standalone value is allowed.
            sPos = skipWhitespace(format, pos);
        }

        // Any leftover text, such as an unknown name or parts out of order, makes the declaration
        // invalid.
        if(sPos != format.length())
        {
            throw new LocatedSchemaException("Invalid XML declaration.");
        }
    }



    @Override
    public String getInnerText(){
        // The inner text is the rebuilt declaration text, not a child text.
        return getValue();
    }

    /**
     * Writes the child content of the node; a declaration has none.
     *
     * @param eventHandler              Target writer.
     */
    @Override
    public void writeContentTo(XmlWriter eventHandler){

    }

    @Override
    public void writeTo(XmlWriter eventHandler){
        eventHandler.writeNode("xml", getValue());
    }

    @Override
    public String getValue(){
        // An empty encoding is left out. For example, version 1.0, encoding UTF-8 and an empty
        // standalone give version="1.0" encoding="UTF-8".
        String enc = StringUtils2.equalsOrSame(encoding, StringUtils2.Empty) ?
                        "" :
                    StringUtils2.formatInvariant(" encoding=\"{0}\"", encoding);

        String stdl = StringUtils2.equalsOrSame(standalone, StringUtils2.Empty) ?
                "" :
                StringUtils2.formatInvariant(" standalone=\"{0}\"", standalone);

        return StringUtils2.formatInvariant("version=\"{0}\"{1}{2}", getVersion(), enc, stdl);
    }
    @Override
    public String getLocalName(){
        return "xml";
    }

    /**
     * Parses a string members and sets them to their members.
     *
     * @param format                    String value which presumably holds the required members to be set.
     */
    @Override
    public void setValue(String format){
        encoding = StringUtils2.Empty;
        standalone = StringUtils2.Empty;
        parseDeclaration(format);
    }

    @Override
    public XmlNode cloneNode(boolean deep){
        // The clone reads the standalone field directly. deep has no effect because the node has
        // no children.
        return new XmlDeclaration(getVersion(), getEncoding(), standalone, getOwnerDocument());
    }

    @Override
    public int getNodeType(){
        return 17;
    }

    @Override
    public String getName(){
        return "xml";
    }

    /**
     * Sets a value which indicates whether the current node is a Standalone document.
     *
     * @param state                     New value.
     */
    public void setStandalone(String state){

        // Reset first, so any value other than yes or no, such as maybe, leaves standalone empty,
        // while YES is stored as yes.
        standalone = StringUtils2.Empty;

        if(state != null){
            state = state.toLowerCase();

            if("yes".equals(state) || "no".equals(state)){
                standalone = state;
            }
        }
    }

    /**
     * Sets a value which specifies the document encoding.
     *
     * @param value                     New value.
     */
    public void setEncoding(String value){
        // Null is stored as empty, which getValue then leaves out.
        encoding = value == null ? StringUtils2.Empty : value;
    }

    /**
     * Gets a value which specifies version of the document.
     */
    public String getVersion() {
        return version;
    }


    /**
     * Gets a value which specifies the document encoding.
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * Gets a value which indicates whether the current node is a Standalone document.
     */
    public String getStandalone() {
        return standalone;
    }

    private String version;
    private String encoding = "UTF-8";
    private String standalone;
}
