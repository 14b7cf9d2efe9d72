/*
 * Opens a mapped file sized for every page and picks the storage kind for the element type.
 * Primitive, numeric, boolean, character, value and Persistable-annotated types get the plain
 * accessor unless the settings are enabled; all other types, and any type when enabled, get the
 * typed accessor.
 */
package app.storage.mapped;

import app.ixtatro.Persistable;
import css.values.ComponentLookup;
import jp2.codec.registry.CodecConfig;
import jp2.codec.registry.CodecRegistry;
import app.arrays.TypeUtil;

public final class PageStorageFactory {
    private final CodecConfig settings;
    private MappedFileStore file;
    private BasePageStorage storage;

    /*
     * Creates object page storage instance based on access / caching settings specified
     * by the codec settings.
     */
    public PageStorageFactory(Class type, CodecConfig settings, int pageLimit,
                              int pageSize) {
        storageClass = type;
        this.settings = settings;
        this.pageCount = pageLimit;
        elementsPerPage = pageSize;
        // The size is computed as a long, so 65536 pages of 65536 give 4294967296 instead of
        // overflowing int.
        file = new MappedFileStore(settings.getName(),
                (long) pageLimit * pageSize);
        boolean isPrimitiveType = type.isPrimitive() || Number.class.isAssignableFrom(type) ||
                type == Boolean.class || type == Character.class || TypeUtil.typeOf(type).isValueType()
                || type.getAnnotation(Persistable.class) != null;

        if (isPrimitiveType && !this.settings.isEnabled()) {
            this.storage = this.file.newIntAccessor(type, pageLimit);
        } else {
            CodecRegistry registry = this.settings.getCache();
            // A missing cache registry is replaced by a new one, and capacity is shifted left by
            // 20 bits, so capacity 4 passes 4194304.
            this.storage = this.file.newTypedAccessor(type, registry != null ? registry : CodecRegistry.create(), this.settings.getCapacity() << 10 << 10);
        }
    }

    public final BasePageStorage getStorage() {
        return this.storage;
    }

    public final MappedFileStore getFile() {
        return file;
    }

    private final Class storageClass;
    private final int pageCount;
    private final int elementsPerPage;
}
