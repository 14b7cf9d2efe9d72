/*
 * Gives every parser its own processing-instruction attribute reader, set once at construction.
 */
package xmp.parser;

public class ParserBase {
    
    protected final PiReader piReader;
    
    public ParserBase() {
        this.piReader = new PiReaderImpl();
    }
}
