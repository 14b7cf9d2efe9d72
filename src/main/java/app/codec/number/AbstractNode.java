/*
 * Common base for document objects that share a wrapped CosDocument and convert between object and
 * byte form. Document-level queries (version, trailer, xref, crypto, context) are forwarded to the
 * wrapped document, while the type tests and as-casts decide by the runtime subclass.
 * Serialization goes through encoders from PdfObjectFactory: toStream writes this object into an
 * in-memory buffer, copy parses that buffer back into a fresh empty object, and readPrefix builds
 * a new instance from a reader when the subclass accepts the leading bytes. A busy flag on a node
 * under construction keeps parsing from notifying a parent.
 */
package app.codec.number;

import app.collect.Types;
import app.arrays.NullArgumentException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import pdf.factory.PdfObjectFactory;
import pdf.reader.xref.XRefTable;
import codec.state.CodecImpl;
import codec.state.Element2;
import codec.state.NodeEncoder;
import app.stream.lexer.ByteReader;
import app.stream.lexer.ByteWriter;
import app.security.encryption.DictLookup;

public abstract class AbstractNode
    implements PdfObject, CosDocument
{
    /**
     * Owner set through setOwner; notifyParent calls setModified(true) on it when this node is not
     * busy.
     */
    private PdfStringModel parent;
    private boolean marked = false;

    /**
     * True only while readPrefix is filling this node from a reader, so notifyParent stays silent
     * during parsing.
     */
    private boolean busy = false;
    private CosDocument wrapped;

    /**
     * Leaves wrapped null; getVersionString, getTrailer, getXref and getCrypto then need setWrapped
     * called first, while getContext has its own fallback.
     */
    protected AbstractNode() {}

    protected AbstractNode(CosDocument trailerable) {
        if (trailerable == null) {
            throw new NullArgumentException("trailerable");
        }
        // Keeps the argument's parent document rather than the argument itself, so a node built
        // from another node shares that node's document.
        this.wrapped = trailerable.getParentDocument();
    }

    @Override
    public String getVersionString() {
        return this.wrapped.getVersionString();
    }

    public void setWrapped(CosDocument value) {
        this.wrapped = value;
    }

    @Override
    public CosDocument getParentDocument() {
        return this.wrapped;
    }

    @Override
    public boolean isReference() {
        return this instanceof PdfStringModel;
    }

    public boolean isMarked() {
        return this.marked;
    }

    /**
     * Marks the parent only when a parent exists and this node is not in the middle of readPrefix.
     */
    protected final void notifyParent(boolean send) {
        if (getParent() != null && !this.busy) {
            getParent().setModified(true);
        }
    }

    @Override
    public PdfCommentable asComment() {
        return Types.<PdfCommentable>cast(this, PdfCommentable.class);
    }

    /**
     * Asks the factory for a new object of this subclass's typeCode bound to the same wrapped
     * document; readPrefix uses it as the parse target.
     */
    protected final PdfObject createInstance() {
        return PdfObjectFactory.create(typeCode(), this.wrapped);
    }

    @Override
    public boolean isDictionary() {
        if (this instanceof ArrayHolder) return false;
        return this instanceof PdfDictionary;
    }

    final boolean isBusy() {
        return this.busy;
    }

    @Override
    public PdfDictionary getTrailer() {
        return this.wrapped.getTrailer();
    }

    @Override
    public boolean isArray() {
        return this instanceof ArrayNode;
    }

    @Override
    public PdfStringModel asStringModel() {
        return Types.<PdfStringModel>cast(this, PdfStringModel.class);
    }

    @Override
    public boolean isNull() {
        return this instanceof PdfItem;
    }

    @Override
    public boolean isNumeric() {
        return this instanceof PdfNumber;
    }

    @Override
    public boolean isNumber() {
        return this instanceof PdfNumber;
    }

    @Override
    public boolean isString() {
        return this instanceof PdfString;
    }

    @Override
    public boolean isName() {
        return this instanceof PdfNamed;
    }

    @Override
    public boolean isComment() {
        return this instanceof PdfCommentable;
    }

    @Override
    public PdfObject copy() {
        // Copies by round-tripping through bytes: toStream encodes this node, then the encoder
        // parses those bytes into a fresh createEmpty object, and the reader is disposed even if
        // parsing throws.
        NodeEncoder encoder = PdfObjectFactory.createEncoder();

        PdfObject obj = createEmpty();

        ByteReader reader = PdfObjectFactory.createReader(toStream());
        try {
            // Passed as a one-element array because writeTokens may put a replacement object in
            // the slot, so tmp[0] rather than obj is returned.
            PdfObject[] tmp = { obj };
            encoder.writeTokens(reader, tmp);
            return tmp[0];
        } finally {
            if (reader != null) reader.dispose();
        }
    }

    @Override
    public DocumentContext getContext() {
        // Without a wrapped document a new CharStringTree is made on every call, so separate calls
        // share no context.
        if (this.wrapped != null)
            return this.wrapped.getContext();
        return new DocumentContextImpl();
    }

    @Override
    public PdfStringModel getParent() {
        return this.parent;
    }

    @Override
    public abstract Object getValue();

    public abstract int typeCode();

    @Override
    public PdfNamed getNameObject() {
        return Types.<PdfNamed>cast(this, PdfNamed.class);
    }

    protected abstract PdfObject createEmpty();

    @Override
    public PdfBoolean asBoolean() {
        return Types.<PdfBoolean>cast(this, PdfBoolean.class);
    }

    @Override
    public AsyncStream toStream() {
        ByteArrayBuffer baos = new ByteArrayBuffer();

        NodeEncoder encoder = PdfObjectFactory.createEncoder();

        ByteWriter writer1 = PdfObjectFactory.createWriter(baos);
        try {
            encoder.write(writer1, this);
        } finally {
            // Disposed whether or not encoding fails, and before the buffer is handed out.
            writer1.dispose();
        }

        // Rewinding to position 0 lets the caller, such as copy, read from the first encoded byte.
        baos.seek(0L, 0);
        return baos;
    }

    public void setEnabled(boolean value) {
        this.marked = value;
    }

    final void setBusy(boolean value) {
        this.busy = value;
    }

    @Override
    public XRefTable getXref() {
        return this.wrapped.getXref();
    }

    public boolean readPrefix(byte[] prefix, ByteReader reader, PdfObject[] result) {
        // Cleared first so a false return always leaves the slot null.
        result[0] = null;
        // Requires the subclass to implement Element2; for NullNode the prefix must match the
        // ASCII text null.
        if (((Element2) this).accepts(prefix)) {

            result[0] = createInstance();
            ((Element2) result[0]).setEnabled(isMarked());
            // The new node takes this node's marked flag and is set busy so changes made while
            // tokens are read do not notify a parent; the encoder's indent setting also follows
            // the marked flag.
            Types.<AbstractNode>cast(result[0], AbstractNode.class).busy = true;

            NodeEncoder encoder = PdfObjectFactory.createEncoder();

            ((CodecImpl) encoder).setIndentEnabled(isMarked());

            encoder.writeTokens(reader, result);

            // Cleared after parsing so later changes to the new node notify its parent again.
            Types.<AbstractNode>cast(result[0], AbstractNode.class).busy = false;
            return true;
        }
        return false;
    }

    @Override
    public PdfNumber asNumber() {
        return Types.<PdfNumber>cast(this, PdfNumber.class);
    }

    @Override
    public abstract void setValue(Object paramObject);

    @Override
    public ArrayNode toArray() {
        return Types.<ArrayNode>cast(this, ArrayNode.class);
    }

    @Override
    public String toString() {
        // With a null value, as NullNode always has, this falls back to Object's identity string.
        if (getValue() != null)
            return getValue().toString();
        return super.toString();
    }

    @Override
    public PdfItem asNull() {
        return Types.<PdfItem>cast(this, PdfItem.class);
    }

    @Override
    public PdfString asText() {
        return Types.<PdfString>cast(this, PdfString.class);
    }

    @Override
    public boolean isBoolean() {
        return this instanceof PdfBoolean;
    }

    @Override
    public PdfDictionary asDictionary() {
        return Types.<PdfDictionary>cast(this, PdfDictionary.class);
    }

    @Override
    public boolean isStream() {
        return this instanceof ArrayHolder;
    }

    @Override
    public ArrayHolder asStream() {
        return Types.<ArrayHolder>cast(this, ArrayHolder.class);
    }

    @Override
    public DictLookup getCrypto() {
        return this.wrapped.getCrypto();
    }

    @Override
    public void setOwner(PdfStringModel value) {
        this.parent = value;
    }
}
