/*
 * Abstract base for readers built from XML text. The static parse method creates a
 * ContextBinder over the string, using an input created by a fresh BlockCore, and passes a null
 * transform.
 */
package xpath.expr;

/**
 * Base class of readers created from XML text.
 */
public abstract class XmlReader {

    public abstract void render(XPathContext context);
    /**
     * Initializes a new instance of the class.
     */
     XmlReader(){}

    /**
     * Parses an XML document.
     *
     * @param text                      The string containing the XML to parse.
     *
     * @return                          <see cref="XmlReader">XmlReader</see> that contains the parsed XML.
     */
     public static XmlReader parse(String text){
        // Both baseUri and resolver are null, so the reader is given a null transform.
        return parseWith(text, null, null);
    }

    /**
     * Creates a reader over the given string.
     *
     * @param text                      The string containing the XML to parse.
     * @param baseUri                   Value handed to the created reader.
     * @param resolver                  Not used.
     *
     * @return                          The <see cref="XmlReader">XmlReader</see> object used for reading the contents
     *                                  of the string.
     */
     private static XmlReader parseWith(String text, StringTransform baseUri, UriResolver resolver){
        BlockCore core = new BlockCore(null);
        // The text is passed both directly and as an input that the core builds from the same
        // string.
        ContextBinder reader = new ContextBinder(text, core.createInput(text));

        // This runs after construction, so a null baseUri overwrites whatever transform the reader
        // started with.
        reader.setContext(baseUri);

        return reader;
    }
}
