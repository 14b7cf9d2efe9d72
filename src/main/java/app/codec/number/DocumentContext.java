/*
 * Contract for the state shared while one document is processed: a lazily created cache registry,
 * named attributes, and a batch scope and font cache that callers set and read back.
 */
package app.codec.number;

public interface DocumentContext {
    /**
     * Gets context for holding intermediate data. Created on first access.
     */
    app.cache2.CacheRegistry getContext();

    /**
     * Gets arbitrary object that is associated with a name.
     * @param name Key.
     * @return Some object.
     */
    Object getAttribute(String name);

    /**
     * Sets arbitrary object that is associated with a name.
     * @param name Key.
     * @param value Some object.
     */
    void setAttribute(String name, Object value);

    /**
     * In DocumentContextImpl, each setter simply replaces the stored reference and the matching
     * getter returns it unchanged.
     */
    void setIndirectObject(xmp.model.BatchScope value);

    xmp.model.BatchScope getIndirectObject();

    app.font.model.FontCache getHandle();

    void setHandle(app.font.model.FontCache value);
}
