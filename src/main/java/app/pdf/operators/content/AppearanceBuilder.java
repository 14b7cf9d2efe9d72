/*
 * Assembles the bytes of one or more content streams, or of a text object, into a single buffer
 * that a CommandReader then reads. buildAppearance chooses the input shape, then decodes and
 * concatenates the stream data. It can surround the data with serialized opening and closing
 * markers and returns a reader over the result. A timed cache keyed by the source object is
 * consulted first only when hasResources is set. The static helpers resolve an annotation's
 * appearance entry and inspect bytes around an inline image end.
 */
package app.pdf.operators.content;

import app.lib.core.pdf.content.stream.operators.marked.BeginMarkedContent;
import app.lib.core.pdf.content.stream.operators.marked.EndMarkedContent;
import app.arrays.InvalidStateException;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.arrays.encoding.CodePage;
import app.codec.number.AbstractNode;
import app.codec.number.ArrayHolder;
import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfNamed;
import app.codec.number.PdfObject;
import app.codec.number.PdfString;
import app.codec.number.PdfStringModel;
import pdf.stream.PdfStream;
import pdf.factory.PdfObjectFactory;
import app.cache2.CacheRegistry;
import app.lib.core.pdf.content.stream.operators.marked.EndMarkedContent;
import app.lib.core.pdf.content.stream.operators.marked.BeginMarkedContent;
import app.bitstream.ByteCharHelper;
import app.stream.lexer.ByteReader;

import java.util.Iterator;

/**
 * Syntax parsing for PDF content streams.
 *
 */
public abstract class AppearanceBuilder {

    private boolean useCache;

    public static class CommandRegistry
            extends NetHashtable {

        protected CommandRegistry() {
            super();


        }

        /**
         * Rejects a null command and a name already present, so each name maps to exactly one
         * command; put2 is reached only after both checks.
         */
        public void addCommand(Command cmd) {
            if (cmd == null) {
                throw new NullArgumentException("command");
            }
            if (this.containsKey(cmd.getName())) {
                throw new OutOfRangeException("Command already exists", "command");
            }

            this.put2(cmd.getName(), cmd);
        }
    }

    private static final app.collect.StringIndex LINE_KIND = new app.collect.StringIndex("line");

    private String prefix = "";

    private boolean inline = false;
    private boolean hasResources = false;

    private boolean cached = false;

    /**
     * Resolve appearance.
     *
     * @param pd app.codec.number.PdfDictionary
     * @return (PdfStringModel)
     */
    public static PdfStringModel resolveAppearance(PdfDictionary pd) {
        // AP is used directly unless it reports isReference, in which case the object behind its string
        // model is taken instead; anything that is not a dictionary at that point yields null.
        PdfObject pb;
        if (pd.getEntry("AP").isReference()) {
            pb = pd.getEntry("AP").asStringModel().getTarget();
        } else {
            pb = pd.getEntry("AP");
        }

        if (!pb.isDictionary()) {
            return null;
        }
        PdfDictionary appearances = pb.asDictionary();

        // When AS is present and a name, its name selects a sub-entry of N, with Off as the
        // fallback; otherwise N itself must report isReference to be returned. Any missing or
        // mismatched entry gives null rather than an exception.
        if (pd.hasEntry("AS")
                && pd.getEntry("AS").isName()) {
            //get current appearance
            PdfNamed name = pd.getEntry("AS").getNameObject();
            if (!appearances.hasEntry("N")
                    || !appearances.getEntry("N").isDictionary()) {
                return null;
            }
            PdfDictionary states = appearances.getEntry("N").asDictionary();
            if (states.hasEntry(name.getName())
                    && states.getEntry(name.getName()).isReference()) {
                pb = states.getEntry(name.getName());
            } else {
                if (states.hasEntry("Off")
                        && states.getEntry("Off").isReference()) {
                    pb = states.getEntry("Off");
                } else {
                    return null;
                }
            }
        } else {
            if (!appearances.hasEntry("N")
                    || !appearances.getEntry("N").isReference()) {
                return null;
            }
            pb = appearances.getEntry("N");
        }
        return pb.asStringModel();
    }

    private NodeRegistry buffer = new NodeRegistry();
    private String key = null;
    private int position = 0;

	/**
	 * Check if stream is at the end of inline image.
	 * 
	 * @param stream (app.stream.lexer.ByteReader)
	 * @return (boolean)
	 */
    public static boolean isEndOfInlineImage(ByteReader stream)
    {

        // pos is the reader's position on entry, and the finally block always seeks back to it, so
        // the caller's position is unchanged whatever the result.
        long pos;
        String array;
        pos = stream.getPosition();
        try
        {
            // the byte after EI must be whitespace.
            stream.seek(pos + 2, 0);
            // The byte two past pos, right after EI, must be whitespace, otherwise the method
            // returns false at once.
            if (!ByteCharHelper.isWhitespace(stream.peek()))
            {
                return false;
            }

            // Either a line end just before pos or the two bytes ~> before it is enough to accept.
            stream.seek(pos - 1, 0);
            if (ByteCharHelper.isEndOfLine(stream.peek()))
            {
                return true;
            }

            stream.seek(pos - 2, 0);
            if ("~>".equals(stream.peekString(2)))
            {
                return true;
            }

            // Last, the five bytes from pos must match one of the three listed forms of EI, a
            // break, Q and a break.
            stream.seek(pos, 0);
            array = stream.peekString(5);

            return "EI\nQ\n".equals(array) || "EI Q\r".equals(array) || "EI\nQ\r".equals(array);
        }
        finally
        {
            stream.seek(pos, 0);
        }
    }

    /**
     * Skips a Carriage Return + Line Feed pair, a Line Feed, or a Space.
     *
     * @param stream app.stream.lexer.ByteReader
     */
    public static void skipLineBreak(ByteReader stream) {
        // CRLF is tested first so the pair is consumed together; otherwise at most one LF or space
        // is skipped, and any other byte leaves the position as it was.
        if ("\r\n".equals(stream.peekString(2))) {
            stream.seek(2, 1);
        } else if (stream.peek() == '\n') {
            stream.seek(1, 1);
        } else if (stream.peek() == ' ') {
            stream.seek(1, 1);
        }
    }

    /**
     * @param obj app.codec.number.PdfObject
     * @param ts app.codec.number.CosDocument
     * @param markedContentType bool
     * @return (CommandReader)
     */
    public CommandReader buildAppearance(PdfObject obj, CosDocument ts, boolean markedContentType) {
        CacheRegistry ji = ((AbstractNode) obj).getContext().getContext();
        ByteReader xr = null;

        // looking for element in the cache.
        if (this.hasResources) {
            // tryGet fills owner[0] through the one-element array, and a hit returns the
            // cached reader without reading any stream.
            Object[] owner = {null};
            ji.getTimedCache().tryGet(obj, owner);
            CommandReader tm = (CommandReader) owner[0];

            if (tm != null) {
                return tm;
            }
        }

        // if object is not in cache will create new.
        PdfString text;
        ObjectList dictionary;

        // Three shapes are accepted: a stream gives one stream, an array gives the
        // non-null streams of its array elements, and a text object is read as a string. Each
        // collected stream's content is decoded first, and any other shape throws
        // InvalidStateException.
        if (obj.isStream()) {
            dictionary = new ObjectList();

            ArrayHolder ds2 = obj.asStream();
            dictionary.addItem(obj.asStream());

            ds2.getContent().getDecodedData();
            text = null;
        } else if (obj.isArray()) {
            dictionary = new ObjectList();
            ArrayNode array = obj.toArray();

            for (int i = 0, n = array.getCount(); i < n; i++) {
                ArrayHolder ds2 = array.get(i).asStream();

                if (ds2 != null) {
                    ds2.getContent().getDecodedData();
                    dictionary.addItem(ds2);
                }
            }

            text = null;
        } else if (obj.isString()) {
            dictionary = null;
            text = obj.asText();

            text.getString().length();
        } else {
            throw new InvalidStateException("Wrong format of page's content.");
        }

        new CommandReader();
        PdfObjectFactory.getInstance();
        new ObjectList();

        // 2. get the data from input stream.
        ByteArrayBuffer us;

        if (dictionary != null) {
            // if input is a list of content streams, then will read each of them.
            us = new ByteArrayBuffer();
            // Streams are copied in 4096-byte chunks, and the loop stops when read returns 0.
            byte[] buff = new byte[4096];
            Iterator iterator = dictionary.iterator();
            int k = 0;

            while (iterator.hasNext()) {
                ArrayHolder ds2 = (ArrayHolder) iterator.next();

                if (ds2 == null) {
                    continue;
                }

                PdfStream stream = ds2.getContent();

                try {
                    // A space goes before every stream except the first, so the last token of one
                    // stream cannot merge with the first token of the next.
                    if (k > 0) {
                        us.writeByte((byte) ' ');
                    }

                    k++;
                    AsyncStream data = stream.getDecodedData();
                    data.seek(0L, 0);

                    for (; ; ) {
                        int r = data.read(buff, 0, buff.length);

                        if (r == 0) {
                            break;
                        }

                        us.write(buff, 0, r);
                    }
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }
            }
        } else if (text != null) {
            // if type of input is text object, then will read from text object.
            us = new ByteArrayBuffer(CodePage.getDefault().getBytes(text.getEncoding()));
        } else {
            us = null;
        }

        us.seek(0L, 0);

        // 1. create output stream. stream where will save data from all input strings.
        AsyncStream os = new ByteArrayBuffer();
        byte[] bd;

        // opening marker before the content.
        if (markedContentType) {
            bd = CommandReader.serialize(new BeginMarkedContent("Tx"));
            os.write(bd, 0, bd.length);
            os.writeByte((byte) '\n');
        }

        CommandReader p;

        // 3. copy data from input to output stream.
        try {
            xr = PdfObjectFactory.createReader(us);
            // The number of bytes copied to the output equals the input buffer's position read
            // right after the reader is created, and the input is then rewound to 0.
            int z = (int) us.getPosition();
            bd = new byte[z];
            us.read(bd, 0, bd.length);
            os.write(bd, 0, bd.length);
            us.setPosition(0L);
            xr.getLength();
            xr.getPosition();
        } finally {
            // closing marker after the content.
            if (markedContentType) {
                bd = CommandReader.serialize(new EndMarkedContent());
                os.write(bd, 0, bd.length);
                os.writeByte((byte) '\n');
            }

            // The reader is built over the output buffer inside finally, after the closing marker,
            // and the temporary reader xr is disposed if it was created.
            p = new CommandReader(os);

            if (xr != null) {
                xr.dispose();
            }
        }

        return p;
    }

    /**
     * @param obj app.codec.number.PdfObject
     * @param ts app.codec.number.CosDocument
     * @return (CommandReader)
     */
    public CommandReader buildAppearanceDefault(PdfObject obj, CosDocument ts) {
        // Same as buildAppearance, but with no opening or closing markers.
        return this.buildAppearance(obj, ts, false);
    }

    /**
     * @return (boolean)
     */
    public boolean isCached() {
        return this.cached;
    }

    /**
     * @param value bool
     */
    public void setUseCache(boolean value) {
        this.useCache = value;
    }
}
