/*
 * Base class for objects written to the document. Each one draws its object number from the
 * DocumentContext when constructed, resource objects also fix their resource name then, and
 * subclasses supply writeTo to serialize themselves.
 */
package pdf.writer;

import psd.error.InvalidOperationException;
import app.array2.StringUtils2;

public abstract class PdfObject {
    private final int objectNumber;
    protected DocumentContext context;
    protected String resourceName;

    protected PdfObject(DocumentContext context) {
        this.context = context;
        objectNumber = context.nextObjectNumber();

        // resourceType is overridable and is called from this constructor before subclass fields
        // are initialised, so overrides must not depend on instance state.
        if (this.needsResourceName())
            resourceName = getResourceName();
    }

    private boolean needsResourceName() {
        return this.resourceType() != 0;
    }

    public abstract void writeTo(PdfWriter writer);

    int resourceType() {
        return 0;
    }

    final String getReference() {
        return StringUtils2.formatInvariant("{0} 0 R", objectNumber);
    }

    final int getObjectNumber() {
        return this.objectNumber;
    }

    protected String getResourceName() {
        if (!this.needsResourceName())
            throw new InvalidOperationException("Tried to generate a resource name not being a " + "resource.");
        if (resourceName != null)
            return resourceName;
        // The name is the type's prefix plus one more than the number of resources of that type
        // already counted; with two counted, the suffix is 3.
        return StringUtils2.formatInvariant("{0}{1}",
                ResourceManager.getResourceName(this.resourceType()),
                (context.getDocumentInfo().countResources(this.resourceType()) + 1));
    }

    final DocumentContext getContext() {
        return this.context;
    }

    final String getStoredResourceName() {
        return resourceName;
    }

    protected final EncryptionKey createObjectKey() {
        // Generation 0 matches the "0 R" form used by getReference. No key is made while the
        // serializer is inactive, and callers get null instead.
        return context.getSerializer().isEncrypted()
                ? context.getEncryption().objectKey(this.objectNumber, 0)
                : null;
    }
}
