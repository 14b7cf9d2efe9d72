/*
 * Holds parser options: depth and size limits, boolean flags, an entity resolver, a listener and a
 * lazily built schema set. Values start from resetDefaults, and only maxDepth has a setter.
 * copyOptions yields a shallow copy.
 */
package xpath.expr;

public final class XmlAttributeSet implements Cloneable {
    private int maxDepth;
    private boolean flagA;
    private SchemaSet pool;
    private boolean flagE;
    public final CompositeNode lock;
    private int counter;
    private int size;
    private int limit;
    private int depth;
    private boolean flagB;
    private boolean flagC;
    private boolean flagD;
    private boolean flagF;
    private boolean flagG;
    private EntityContext resolver;
    private AttributeListener listener;
    private TextCodec nameTable;

    public XmlAttributeSet() {
        this.lock = new CompositeNode();
        this.resetDefaults();
    }

    /**
     * Object.clone copies fields by reference, so the copy shares lock, resolver, listener and any
     * pool already built. The class implements Cloneable, and any CloneNotSupportedException is
     * wrapped in an IllegalStateException.
     */
    private Object cloneOptions() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public final boolean isFlagG() {
        return this.flagG;
    }

    public final XmlAttributeSet copyOptions() {
        return (XmlAttributeSet)this.cloneOptions();
    }

    /**
     * Installs a fresh UriResolver and leaves listener untouched; setting flagE makes the next
     * getPool build a new SchemaSet.
     */
    public final void resetDefaults() {
        this.flagA = true;
        this.flagB = false;
        this.maxDepth = 2;
        this.flagD = false;
        this.flagC = false;
        this.flagG = false;
        this.counter = 0;
        this.depth = 0;
        this.flagF = true;
        this.pool = null;
        this.flagE = true;
        this.size = 24;
        this.limit = 0;
        this.resolver = new UriResolver();
    }

    public final void setMaxDepth(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final int getCounter() {
        return this.counter;
    }

    public final AttributeListener getListener() {
        return this.listener;
    }

    public final boolean isFlagB() {
        return this.flagB;
    }

    public final int getMaxDepth() {
        return this.maxDepth;
    }

    public final boolean isFlagA() {
        return this.flagA;
    }

    // The schema set is created lazily on first access.
    public final SchemaSet getPool() {
        // flagE marks that no pool has been built since construction or the last reset, so a copy
        // made before the first call builds its own.
        if (this.flagE) {
            this.pool = new SchemaSet();
            this.flagE = false;
        }

        return this.pool;
    }

    final EntityContext findState() {
        return this.resolver;
    }

    public final boolean isFlagC() {
        return this.flagC;
    }

    public final boolean isFlagD() {
        return this.flagD;
    }

    public final boolean isFlagF() {
        return this.flagF;
    }

    /**
     * The name table the reader interns names in; null lets the reader use its own.
     */
    public final TextCodec getNameTable() {
        return this.nameTable;
    }

    public final void setNameTable(TextCodec nameTable) {
        this.nameTable = nameTable;
    }

    public final int getSize() {
        return this.size;
    }
}
