/*
 * Contract for a chain link: a Chunk that takes a parent and a buffering flag.
 */
package app.stream.lexer;

interface PdfChainHandler extends Chunk{
    void setParent(PdfChainHandler parent);
    void setBuffered(boolean toggle);
}
