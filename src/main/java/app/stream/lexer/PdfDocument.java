/*
 * Reads the next PDF token from a ByteReader. It looks at the first peeked byte, finds the value
 * nodes that may start with that byte, and lets each node try the token in turn. The constructor
 * builds twelve nodes from PdfObjectFactory, links their ReaderWrappers into one chain, and fills
 * a table from leading byte to an ordered list of candidate nodes. Lenient mode shortens some of
 * these lists. parse and nextType share the buffer field: each peek stores bytes there, and
 * readBytes and unreadBytes save and restore it around each failed candidate. dispose clears the
 * reader, the nodes and the table, so nothing else may be called afterwards.
 */
package app.stream.lexer;

import app.codec.number.ArrayHolder;
import app.codec.number.CosDocument;
import app.codec.number.LazyStream;
import app.codec.number.PdfStringModel;
import app.codec.number.PdfObject;
import codec.state.Element2;
import app.collect.Box;
import app.collect.Types;
import app.arrays.NullArgumentException;
import app.collections.generic.HashTable;
import pdf.factory.PdfObjectFactory;

public class PdfDocument implements Chunk {

    /**
     * Holds the bytes last peeked from the reader. parse saves this reference before each
     * candidate and puts it back after a failed one.
     */
    private byte[] buffer;
    private ByteReader reader;
    private PdfObject booleanNode;
    private PdfObject stringNode;
    private PdfObject nameNode;
    private PdfObject arrayNode;
    private PdfObject dictNode;
    private PdfObject numberNode;
    private PdfObject realNode;
    private PdfObject hexStringNode;
    private PdfObject commentNode;
    private PdfObject headerNode;
    private PdfObject endNode;
    private PdfObject nullNode;
    /**
     * Maps the first byte of a token to candidate nodes. The array order is the try order, so the
     * first node that accepts the token wins.
     */
    private HashTable<Byte, PdfObject[]> dispatch;

    /**
     * reader must not be null. document goes only to the nodes built by createDocumentNode.
     * isLenient changes the candidate lists for '<', '%', the digits and '-'.
     */
    public PdfDocument(ByteReader reader, CosDocument document, boolean isLenient) {
        if (reader == null) { throw new NullArgumentException("reader"); }
        this.reader = reader;
        booleanNode = PdfObjectFactory.createNode(5);
        stringNode = PdfObjectFactory.createDocumentNode(2,document);
        nameNode = PdfObjectFactory.createNode(3);
        arrayNode = PdfObjectFactory.createDocumentNode(6,document);
        dictNode = PdfObjectFactory.createDocumentNode(9, document);
        numberNode = PdfObjectFactory.createDocumentNode(8,document);
        realNode = PdfObjectFactory.createNode(10);
        hexStringNode = PdfObjectFactory.createDocumentNode(7,document);
        commentNode = PdfObjectFactory.createDocumentNode(11,document);
        headerNode = PdfObjectFactory.createTextNode(12,"PDF-1.0");
        endNode =  PdfObjectFactory.createNode(4);
        nullNode = PdfObjectFactory.createNode(1);
        dispatch = new HashTable<>();
        // Links every node's reader wrapper into one chain of handlers.
        new ReaderWrapper(reader, Types.cast(booleanNode, Element2.class))
                .setNext(new ReaderWrapper(reader,Types.cast(stringNode, Element2.class))
                        .setNext(new ReaderWrapper(reader,Types.cast(nameNode,Element2.class))
                                .setNext(new ReaderWrapper(reader,Types.cast(arrayNode,Element2.class))
                                        .setNext(new ReaderWrapper(reader,Types.cast(dictNode,Element2.class))
                                                .setNext(new ReaderWrapper(reader,Types.cast(numberNode,Element2.class))
                                                        .setNext(new ReaderWrapper(reader,Types.cast(realNode,Element2.class))
                                                                .setNext(new ReaderWrapper(reader,Types.cast(hexStringNode,Element2.class))
                                                                        .setNext(new ReaderWrapper(reader,Types.cast(commentNode, Element2.class))
                                                                                .setNext(new ReaderWrapper(reader, Types.cast(headerNode,Element2.class))
                                                                                        .setNext(new ReaderWrapper(reader,Types.cast(endNode, Element2.class))
                                                                                                .setNext(new ReaderWrapper(reader,Types.cast(nullNode,Element2.class)))))))))))));

        // booleans and falseBooleans are separate arrays holding the same node, so both 't' and
        // 'f' reach booleanNode.
        var booleans = new PdfObject[]{booleanNode};
        var falseBooleans = new PdfObject[]{booleanNode};
        var names = new PdfObject[]{nameNode};
        // In strict mode a token starting with '<' is tried as stringNode, then dictNode, then
        // hexStringNode. Lenient mode leaves dictNode out.
        var strings = !isLenient?new PdfObject[]{stringNode,dictNode,hexStringNode}:new PdfObject[]{stringNode,hexStringNode};
        var stringChars = new PdfObject[]{stringNode};
        var arrays = new PdfObject[]{arrayNode};
        var directory = new PdfObject[]{dictNode};
        // In strict mode '%' tries commentNode, then headerNode, then endNode. In lenient mode
        // only endNode is tried.
        var comments = !isLenient?new PdfObject[]{commentNode,headerNode,endNode}:new PdfObject[]{endNode};
        var nulls = new PdfObject[]{nullNode};
        // In strict mode a digit or '-' tries numberNode before realNode. In lenient mode "12"
        // goes straight to realNode.
        var numbers = !isLenient?new PdfObject[]{numberNode,realNode}:new PdfObject[]{realNode};
        var real = new PdfObject[]{realNode};

        // Candidate nodes keyed by the first byte of a token.
        dispatch.Add((byte)'t',booleans);
        dispatch.Add((byte)'f',falseBooleans);
        dispatch.Add((byte)'/',names);
        dispatch.Add((byte)'<',strings);
        dispatch.Add((byte)'(',stringChars);
        dispatch.Add((byte)'[',arrays);
        dispatch.Add((byte)'s',directory);
        dispatch.Add((byte)'%',comments);
        dispatch.Add((byte)'n',nulls);
        // All ten digits and '-' share this one array instance.
        dispatch.Add((byte)'0',numbers);
        dispatch.Add((byte)'1',numbers);
        dispatch.Add((byte)'2',numbers);
        dispatch.Add((byte)'3',numbers);
        dispatch.Add((byte)'4',numbers);
        dispatch.Add((byte)'5',numbers);
        dispatch.Add((byte)'6',numbers);
        dispatch.Add((byte)'7',numbers);
        dispatch.Add((byte)'8',numbers);
        dispatch.Add((byte)'9',numbers);
        dispatch.Add((byte)'-',numbers);
        // '+' and '.' reach only realNode, so ".5" never gets to numberNode, even in strict mode.
        dispatch.Add((byte)'+',real);
        dispatch.Add((byte)'.',real);
    }

    @Override
    public void unreadBytes(byte[] value) {
        buffer = value;
    }

    /**
     * Returns the value from the first candidate whose readPrefix succeeds. It returns null when
     * the first byte has no entry or every candidate fails. For example, "(abc)" starts with '(',
     * so only stringNode is tried. The peek must yield at least one byte, because buffer[0] is
     * read.
     */
    public PdfObject parse() {
        buffer = reader.peekBytes(10);
        // One-element arrays act as out-parameters for tryGetValue and for readPrefix.
        PdfObject[][] list = new PdfObject[][]{null};
        new Box<>(null);
        var found = dispatch.tryGetValue(buffer[0], list);
        var parsers = list[0];
        if (found && parsers != null) {
            for (var parser:parsers) {
                var pdfNode = (Element2) parser;
                var current = readBytes();
                PdfObject[] valueNode = new PdfObject[]{null};
                if (pdfNode.readPrefix(buffer, reader,valueNode)) {
                    return valueNode[0];
                }
                // Puts the saved buffer back so the next candidate starts from the same bytes.
                unreadBytes(current);
            }
        }
        return null;
    }

    @Override
    public void dispose()
    {
        // The reader is disposed only if it still has a source and is open. Only in that case is
        // the field nulled here, so the dispose call below runs only on a reader that was
        // not disposed.
        if (reader != null && reader.getSource() != null && reader.isOpen() ) {
            reader.dispose();
            reader = null;
        }

        if (buffer != null) {
            buffer = null;
        }

        // This must run while dictNode is still set, because the lines below null it.
        Types.cast(dictNode, LazyStream.class).release();

        if(dictNode != null) {
            dictNode = null;
        }

        booleanNode = null;
        stringNode = null;
        nameNode = null;
        arrayNode = null;
        dictNode = null;
        numberNode =null;
        realNode = null;
        hexStringNode = null;
        commentNode =null;
        headerNode =null;
        endNode =null;
        nullNode = null;
        dispatch = null;

        if (reader != null) {
            reader.dispose();
        }
        reader = null;
    }

    @Override
    public int nextType() {
        // Peeks six bytes and returns getType2 of the first candidate that accepts them, or 0 if
        // none does. ArrayHolder and PdfStringModel nodes test the reader itself, and the buffer
        // is restored when they fail. Other nodes test only the peeked bytes through accepts.
        buffer = reader.peekBytes(6);
        PdfObject[][] list = new PdfObject[][]{null};
        var found = dispatch.tryGetValue(buffer[0], list);
        var parsers = list[0];
        int tag = 0;
        if (found) {
            for (var parser:parsers) {
                var pdfNode = (Element2) parser;
                var value = pdfNode instanceof ArrayHolder|| pdfNode instanceof PdfStringModel;
                if (value) {
                    var current = readBytes();
                    if(pdfNode.acceptsReader(reader)) {
                        return pdfNode.getType2();
                    }
                    unreadBytes(current);
                }
                else {
                    var current = readBytes();
                    if (pdfNode.accepts(current)) {
                        return pdfNode.getType2();
                    }
                }
            }
        }
        return tag;
    }

    @Override
    public byte[] readBytes() {
        return buffer;
    }
}
