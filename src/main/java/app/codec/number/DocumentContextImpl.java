/*
 * Holds the state kept for one document: a cache registry created on first use, a name-keyed
 * attribute store, and a settable batch scope and font cache. None of the setters validate their
 * input.
 */
package app.codec.number;

public class DocumentContextImpl implements DocumentContext {
    private app.font.model.FontCache handle;
    private xmp.model.BatchScope indirectObject;
    private app.cache2.CacheRegistry context;
    /**
     * Backs getAttribute and setAttribute, so a value stored under a name is what a later lookup
     * with that name returns.
     */
    private app.crypto.cache.ObjectCache<String, Object> values = new app.crypto.cache.ObjectCache<String, Object>();

    @Override
    public app.cache2.CacheRegistry getContext() {
        // Created on the first call and kept afterwards, so later callers get the same registry
        // instance.
        if (context == null) {
            context = app.cache2.CacheRegistry.create();
        }
        return context;
    }

    @Override
    public Object getAttribute(String name) {
        return values.lookup(name);
    }

    @Override
    public void setAttribute(String name, Object value) {
        values.store(name, value);
    }

    @Override
    public void setIndirectObject(xmp.model.BatchScope value) {
        indirectObject = value;
    }

    @Override
    public xmp.model.BatchScope getIndirectObject() {
        return indirectObject;
    }

    @Override
    public app.font.model.FontCache getHandle() {
        return handle;
    }

    @Override
    public void setHandle(app.font.model.FontCache value) {
        handle = value;
    }
}
