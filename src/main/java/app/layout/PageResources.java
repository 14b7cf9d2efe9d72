/*
 * Wraps one resource dictionary together with its owning SignatureContext, and lazily builds views
 * over it: a FontTable from the Font entry, and WidgetList and PdfImageCollection views over the
 * XObject entry. Each view is built once, behind its own flag; the XObject views share a lock. Instances come only from
 * the static factories. These take the dictionary from a field's content, from the catalog's DR
 * entry, or from a page node carrying Resources. When a cache key is available, they reuse the
 * instance already registered for that key in a FontSource. isSharedXObject walks every page's
 * XObject dictionary to count references to one image object.
 */
package app.layout;

import java.util.Iterator;
import app.codec.number.CosDocument;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import app.codec.number.WrappedDictionary;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.PdfPage;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ResourceProvider;
import pdf.factory.PdfObjectFactory;
import app.arrays.SystemException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import app.collect.Types;

// Holds the resources for a page.
public final class PageResources {
    /**
     * ResourceProvider wrapper built from the dictionary at construction; getFontTable builds the
     * FontTable from this wrapper, not from resourceDictionary.
     */
    public ResourceProvider page;
    /**
     * Owning context passed in by the factories; isSharedXObject iterates the pages of its
     * signature target.
     */
    private SignatureContext document;
    private FontTable fontTable;
    private PdfImageCollection xObjectForms;
    private PdfStringModel resourceObject;
    private WidgetList xObjects;
    /**
     * Each flag is set while holding the lock guarding its build, so a getter attempts its build once per instance,
     * even when the build leaves the field null.
     */
    private boolean fontsInitialized = false;
    private boolean xObjectFormsInitialized = false;
    private boolean xObjectsInitialized = false;
    private Object xObjectLock = new Object();
    private Object formLock = new Object();
    private Object fontLock = new Object();
    /**
     * Starts at 0; markDirty sets it to 1.
     */
    private int resourceState = 0;
    PdfDictionary resourceDictionary = null;
    /**
     * Set by forContext and forContentStream from the caller's content; forDefaultResources leaves
     * it null.
     */
    OperatorList parentFonts = null;

    // Returns the resource dictionary.
    public final PdfDictionary getResourceDictionary() {
        return resourceDictionary;
    }

    // Returns true if the image XObject with the given object number is referenced
    // more than once across the pages' XObject dictionaries.
    final boolean isSharedXObject(int objNum) {
        // Counts matches across all pages and returns as soon as the count passes one. For
        // example, an image with object number 12 referenced on page 1 and again on page 3 reaches
        // count 2 on page 3 and yields true, while a single reference yields false.
        int count = 0;

        Iterator iterator = document.getPages().iterator();
        while (iterator.hasNext()) {
            PageWrapper pInfo = (PageWrapper) iterator.next();
            // Pages whose node is not a dictionary or has no Resources entry are skipped, as are
            // resources without a dictionary-valued XObject entry.
            PdfDictionary pageNode = Types.cast(pInfo.pageDict, PdfObject.class).asDictionary();
            if (pageNode != null && pageNode.hasEntry("Resources")) {
                PdfDictionary resourceDictionary = pageNode.getEntry("Resources").asDictionary();
                if (resourceDictionary != null && resourceDictionary.hasEntry("XObject")) {
                    PdfDictionary xobjectDictionary = resourceDictionary.getEntry("XObject").asDictionary();
                    if (xobjectDictionary != null) {
                        ICollection keys = xobjectDictionary.getKeys();
                        {
                            for (String key : (ICollection<String>) keys) {
                                PdfObject value = xobjectDictionary.getEntry(key);
                                {
                                    // Only image-subtype values are counted; they are compared to
                                    // objNum through the offset of their string model.
                                    if (ImageResource.isImageSubtype(value)) {
                                        if (value.asStringModel().getObjectNumber() == objNum) {
                                            count++;
                                            if (count > 1) {
                                                return true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    // Returns the document owning this resource

    final SignatureContext getDocument() {
        return document;
    }

    // Returns the XObject list.

    public final WidgetList getXObjects() {
        // The first call inserts an empty XObject dictionary when none exists, so even a read can
        // modify the resource dictionary; later calls return the cached list.
        synchronized (xObjectLock) {
            if (!xObjectsInitialized) {
                xObjectsInitialized = true;
                if (!getResourceDictionary().hasEntry("XObject")) {
                    getResourceDictionary().putValue("XObject", new WrappedDictionary(Types.cast(getResourceDictionary(), CosDocument.class)));
                }
                // After the insertion above, the entry is present, so the list wraps either the
                // original XObject dictionary or the new empty one.
                if (getResourceDictionary().hasEntry("XObject")) {
                    PdfDictionary xobjectDictionary = getResourceDictionary().getEntry("XObject").asDictionary();
                    xObjects = new WidgetList(this, xobjectDictionary);
                }
            }
        }
        return xObjects;
    }

    // Returns the font table.
    public final FontTable getFontTable() {
        // Unlike the XObject getters, no Font entry is created here. Without a Font entry, or when
        // FontTable throws SystemException, the result stays null for the life of this instance.
        synchronized (fontLock) {
            if (!fontsInitialized) {
                fontsInitialized = true;
                if (resourceDictionary.hasEntry("Font")) {
                    try {
                        fontTable = new FontTable(page);
                    } catch (SystemException e) {
                        // The font table stays unset when it cannot be built.
                    }
                }
            }
        }
        return fontTable;
    }

    // Private Constructor

    private PageResources(SignatureContext doc, PdfDictionary dictionary) {
        // The raw dictionary and its ResourceProvider wrapper refer to the same resources; getters
        // use the former and the font table the latter.
        resourceDictionary = dictionary;
        page = PdfObjectFactory.wrapResources(dictionary);
        document = doc;
    }

    // Public helper to create a page resource.

    public static PageResources create(SignatureContext doc, ResourceProvider resources) {
        // No cache is consulted here, so each call returns a new instance.
        PageResources pageResources = new PageResources(doc,
            resources
        );
        return pageResources;
    }

    // Get the page resources given a field context.

    static PageResources forContext(FormXObject fieldContext) {
        PageResources currentPageResource;

        // Get the current page's resources
        PdfObject resources = fieldContext.stream.asStream().getEntry("Resources");
        // When the content has no Resources entry, a new dictionary with empty XObject and Font
        // dictionaries is stored in the content, so later calls for the same content find it.
        if (resources == null) {
            // Create a new resources instance.
            resources = new WrappedDictionary(Types.cast(fieldContext.stream, CosDocument.class));

            // Add the resources dictionary.
            fieldContext.stream.asStream().putValue("Resources", resources);

            // Create a XObject dictionary.
            WrappedDictionary xobjectDocument = new WrappedDictionary(Types.cast(fieldContext.stream, CosDocument.class));

            // Create a Font dictionary.
            WrappedDictionary fontDocument = new WrappedDictionary(Types.cast(fieldContext.stream, CosDocument.class));
            resources.asDictionary().putValue("XObject", xobjectDocument);
            resources.asDictionary().putValue("Font", fontDocument);
        }

        // The FontSource cache is used only when isReference() reports true and the field has a
        // document; the key is the string model of the resources object.
        if (resources.isReference()) {
            if (fieldContext.document != null) {
                currentPageResource = ((FontSource) fieldContext.document).getPageFromCache(resources.asStringModel());
                if (currentPageResource != null) {
                    return currentPageResource;
                }
            }
        }

        // Built when there is no cache hit; the block below registers it under the same key, so
        // the next call with that key returns this instance.
        currentPageResource = new PageResources(fieldContext.document, resources.asDictionary());

        currentPageResource.parentFonts = fieldContext.getContent();

        if (resources.isReference()) {
            if (fieldContext.document != null) {
                ((FontSource) fieldContext.document).attachPageResources(resources.asStringModel(), currentPageResource);
            }
        }
        return currentPageResource;
    }

    // Return the default resources.

    public static PageResources forDefaultResources(AcroForm acroForm) {
        PageResources currentPageResource = null;

        // Reads DR from the catalog of the document reached through the form's crypto context.
        PdfObject defaultResourcesObject = acroForm.getDocument().getCryptoContext().getCatalog().getAcroForm().getEntry("DR");

        // Same cache lookup and registration as forContext, keyed by the DR object's string model.
        if (defaultResourcesObject.isReference()) {
            currentPageResource = ((FontSource) acroForm.getDocument()).getPageFromCache(defaultResourcesObject.asStringModel());
            if (currentPageResource != null) {
                return currentPageResource;
            }
        }

        currentPageResource = new PageResources(acroForm.document, defaultResourcesObject.asDictionary());

        if (defaultResourcesObject.isReference()) {
            ((FontSource) acroForm.getDocument()).attachPageResources(defaultResourcesObject.asStringModel(), currentPageResource);
        }
        return currentPageResource;
    }

    // Creates the content resource.

    static PageResources forContentStream(PageWrapper pageInfo) {
        PageResources currentPageResource;

        // Get the current page's resources
        PdfObject resources = (Types.cast(pageInfo.pageDict.getPageAttributes(), PdfPage.class)).findNodeWithEntry("Resources");

        // The cache key starts as the identity of the node found, and is replaced by that of its
        // Resources entry when isReference() reports true; a null key skips both lookup and
        // registration.
        PdfStringModel objectIdentifier = resources.asStringModel();
        PdfObject pageResources = resources.asDictionary().getEntry("Resources");
        if (pageResources.isReference()) {
            objectIdentifier = pageResources.asStringModel();
        }

        if (objectIdentifier != null) {
            currentPageResource = ((FontSource) pageInfo.graphicsState).getPageFromCache(objectIdentifier);
            if (currentPageResource != null) {
                return currentPageResource;
            }
        }

        // graphicsState serves both as the owning context and, cast to FontSource, as the cache.
        currentPageResource = new PageResources(pageInfo.graphicsState, pageResources.asDictionary());

        currentPageResource.parentFonts = pageInfo.getContentWriter();

        if (objectIdentifier != null) {
            ((FontSource) pageInfo.graphicsState).attachPageResources(objectIdentifier, currentPageResource);
        }
        return currentPageResource;
    }

    // Sets the object reference of this resource.

    final void setResourceObject(PdfStringModel objRef) {
        // Only stored; no method of this class reads it.
        resourceObject = objRef;
    }

    // Tells the resource its state was changed.

    final void markDirty(boolean childDirty) {
        // Any call sets the state to 1, whatever childDirty holds.
        resourceState = 1;
    }

    // Gets the image collection over the XObject dictionary.

    public final PdfImageCollection getXObjectForms() {
        // Mirrors getXObjects with its own flag under the same lock; both may insert the XObject entry, and
        // both wrap the same dictionary.
        synchronized (xObjectLock) {
            if (!xObjectFormsInitialized) {
                xObjectFormsInitialized = true;
                if (!getResourceDictionary().hasEntry("XObject")) {
                    getResourceDictionary().putValue("XObject", new WrappedDictionary(Types.cast(getResourceDictionary(), CosDocument.class)));
                }

                if (getResourceDictionary().hasEntry("XObject")) {
                    PdfDictionary xobjectDictionary = getResourceDictionary().getEntry("XObject").asDictionary();
                    xObjectForms = new PdfImageCollection(this, xobjectDictionary);
                }
            }
        }
        return xObjectForms;
    }

}
