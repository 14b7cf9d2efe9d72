/*
 * Holds the state of one element for an owner TextCodec: its name parts, level and index, default
 * and fixed values, type name, validation flags and a list of SchemaException constraints. The
 * constructor builds the reader, writer, symbol table, name table, string pool and type info,
 * passing each this instance, so their getters never return null. The attributes, result cache,
 * field store and node iterator are instead created on first request and reused afterwards. Entity
 * names resolve through the symbol table: resolveElement turns a found entry into a
 * TokenReader over its content, loading external entries through the EntityContext set by setHandler, while
 * lookupValue returns only the expanded text.
 */
package xpath.expr;

import app.array2.ObjectArray;
import app.array2.StringUtils2;
import app.array2.Uri2;
import app.collections.GrowableList;
import app.collections.Hashtable2;
import app.errors.schema.SchemaException;
import app.file.ByteStream;
import css.values.ComponentLookup;
import app.arrays.TypeUtil;

final class ElementState {

    // Fields
    private int level;
    private boolean validated;
    private String typeName;
    private CharStringData attributes;
    private EntityContext handler;
    private String localName;
    private String prefix;
    private EnumerationStateException nodeIterator;
    private SelfPath resultCache;
    private AbsoluteSelfPath fieldStore;
    private String defaultValue;
    private int index;
    private String fixedValue;
    private boolean matched;
    private TextCodec owner;
    private GrowableList xmlValidator;
    private ElementReader reader;
    private ElementWriter writer;
    private SymbolTable symbolTable;
    private NameTable nameTable;

    public final BitReader getStringPool() {
        return stringPool;
    }

    public final SymbolTable getSymbolTable() {
        return symbolTable;
    }

    private BitReader stringPool;
    private TypeInfo typeInfo;

    // Constructors
    public ElementState(TextCodec owner) {
        // Every helper gets this instance as its back-reference, and defaultItems is created here
        // as well. Because of that, none of the eager getters or getDefaultItems can return null;
        // owner is stored as given.
        super();
        this.owner = owner;
        this.writer = new ElementWriter(this);
        this.reader = new ElementReader(this);
        this.symbolTable = new SymbolTable(this);
        this.nameTable = new NameTable(this);
        this.stringPool = new BitReader(this);
        this.typeInfo = new TypeInfo(this);
        this.xmlValidator = new GrowableList();
        this.defaultItems = new Hashtable2();
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns null when resName is not in the symbol table. An entry with a system id is loaded
     * through handler, so setHandler must have been called before such an entry is resolved. An
     * entry without one is read from its expanded text. In both cases the reader reads element
     * content (1) in the caller's eventInfo.
     */
    final TokenReader resolveElement(String resName, ParserContext eventInfo) {
        EntityExpander ee = symbolTable.find(resName);
        if (ee == null) {
            return null;
        }


        else {
            if (ee.getSystemId() != null) {
                // A base URI equal to StringUtils2.Empty yields no Uri2, so resolveUri receives
                // null together with the system id.
                Uri2 refUri = (StringUtils2.equalsOrSame(ee.getSourceUri(), StringUtils2.Empty)
                        ? null : new Uri2(ee.getSourceUri()));
                EntityContext xe = handler;
                Object resource = xe.getEntity(xe.resolveUri(refUri, ee.getSystemId()), null, TypeUtil.typeOf(ByteStream.class));
                // getEntity is asked for a ByteStream; any other result leaves ret null, and the
                // reader is still built around that null.
                ByteStream ret = null;
                if ((resource instanceof ByteStream)) {
                    ret = ((ByteStream) resource);
                }

                return new TokenReader(ret, 1, eventInfo);
            } else {
                return new TokenReader(ee.getExpandedValue(), 1, eventInfo);
            }
        }
    }

    public final void setLocalName(String localName) {
        this.localName = localName;
    }

    public final String getPrefix() {
        return prefix;
    }

    public final String getLocalName() {
        return localName;
    }

    public final void setHandler(EntityContext handler) {
        this.handler = handler;
    }

    public final void addConstraint(SchemaException exception) {
        // The exception goes to xmlValidator.indexOf2; getConstraints later reads xmlValidator
        // back as a typed array.
        xmlValidator.indexOf2(exception);
    }

    public final int getLevel() {
        return level;
    }

    public final String getFixedValue() {
        return fixedValue;
    }

    public final void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public final void setFixedValue(String fixedValue) {
        this.fixedValue = fixedValue;
    }

    public final TextCodec getOwner() {
        return owner;
    }

    public final void setMatched(boolean matched) {
        this.matched = matched;
    }

    public final boolean isMatched() {
        return matched;
    }

    private Hashtable2 defaultItems;

    final Hashtable2 getDefaultItems() {
        return this.defaultItems;
    }

    /**
     * Created on the first call and cached, so every later call returns the same SelfPath.
     */
    public final SelfPath getResultCache() {
        if (resultCache == null) {
            return resultCache = new SelfPath(this);
        }


        else {
            return resultCache;
        }

    }

    public final ElementWriter getWriter() {
        return writer;
    }

    public final ElementReader getReader() {
        return reader;
    }

    public final void setValidated(boolean validated) {
        this.validated = validated;
    }

    final String lookupValue(String kind) {
        // Uses the same symbol-table lookup as resolveElement but returns only the expanded text
        // and never calls the handler; an unknown name gives null.
        EntityExpander ee = symbolTable.find(kind);
        if (ee == null) {
            return null;
        } else {
            return ee.getExpandedValue();
        }

    }

    public final boolean isValidated() {
        return validated;
    }

    public final SchemaException[] getConstraints() {
        // The list is converted with SchemaException as its element type. If the result is not a
        // SchemaException[], null is returned rather than an empty array.
        Object errs = ObjectArray.getArray(xmlValidator.newArray(TypeUtil.typeOf(SchemaException.class)));
        if ((errs instanceof SchemaException[])) {
            return (SchemaException[]) errs;
        } else {
            return null;
        }

    }

    public final TypeInfo getTypeInfo() {
        return typeInfo;
    }

    public final String getTypeName() {
        return typeName;
    }

    public final EnumerationStateException getNodeIterator() {
        // Built once with the localName current at the first call, so setLocalName should run
        // before the first getNodeIterator.
        if (nodeIterator == null) {
            return nodeIterator = new EnumerationStateException(this, localName);
        }


        else {
            return nodeIterator;
        }

    }

    final EntityContext getHandler() {
        return handler;
    }

    public final void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public final int getIndex() {
        return index;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final NameTable getNameTable() {
        return nameTable;
    }

    public final CharStringData getAttributes() {
        // Created on first use and then reused, the same as the result cache and the field store.
        if (attributes == null) {
            return attributes = new CharStringData(this);
        }


        else {
            return attributes;
        }

    }

    public final String getDefaultValue() {
        return defaultValue;
    }

    public final void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public final AbsoluteSelfPath getFieldStore() {
        if (fieldStore == null) {
            return fieldStore = new AbsoluteSelfPath(this);
        }


        else {
            return fieldStore;
        }

    }
}
