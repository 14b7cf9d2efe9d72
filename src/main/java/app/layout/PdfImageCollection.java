/*
 * Keeps the image XObjects of one page's resource dictionary as a one-based indexed collection and
 * appends new images to it. The constructor collects the dictionaries whose Subtype is Image into
 * a list and a name map. getImage and the iterator wrap those entries in ImageResource only when
 * asked for them. appendImage calls createImage, which decodes the input and re-encodes it as
 * JPEG. It then builds a DCTDecode image stream, with a soft mask when the image has alpha, stores
 * it under a free ImN name and returns its indirect reference. The list and the map must stay in
 * step: each name maps to the very object held at its list slot.
 */
package app.layout;

import app.codec.number.CosDocument;
import app.codec.number.LazyStream;
import app.codec.number.NumberValue;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import app.codec.number.WrappedDictionary;
import pdf.stream.PdfRawStream;
import pdf.graphics.PdfUtils;
import pdf.factory.PdfObjectFactory;
import lib.pdf.core.engine.filters.Filter2;
import lib.pdf.core.engine.filters.FilterChain;
import app.collect.Types;
import app.arrays.Identifier;
import app.arrays.MathUtils;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.arrays.SystemException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IIndexedList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.FileStream;
import app.graphics.bitmap.ArgbBitmap;
import app.graphics.bitmap.BitmapImage;
import app.graphics.bitmap.Rectangle2;
import app.image.raster.ImageFormat;
import app.image.raster.RasterBuilder;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.iu4e28ILiiLl.exception.BufferCopier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Represents a collection of image objects on a particular page.
 *
 */
public final class PdfImageCollection implements ICollection<ImageResource> {
    /**
     * Image collection sync lock.
     */
    private Object lock = new Object();

    /**
     * Reference to the document which contains the page with a collection of images.
     */
    private PageResources document;

    /**
     * Contains the resources dictionary of the page with a collection of images.
     */
    private PdfDictionary resourceDictionary;

    /**
     * Contains the collection of images.
     */
    private ObjectList images;

    /**
     * Contains the collection of images mapped by their names.
     */
    private HashMap imagesByName;

    /**
     * Initializes a new instance of the image collection.
     *
     * @param page The page that holds the image record
     * @param resources The resources collection of the given image record
     */
    PdfImageCollection(PageResources page, PdfDictionary resources) {
        this.document = page;
        this.resourceDictionary = resources;

        this.images = new ObjectList();
        this.imagesByName = new HashMap();

        // A null resources dictionary leaves both the list and the map empty.
        if (resources != null) {
            for (String key : (ICollection<String>) resources.getKeys()) {
                PdfObject pdfObject = resources.getValueOf(key);
                // Only entries whose resolved dictionary has Subtype /Image are kept, and key
                // order fixes the one-based positions used by getImage.
                if (pdfObject.asStream() != null && pdfObject.asStream().hasEntry("Subtype") && "Image".equals(pdfObject.asStream().getValueOf("Subtype").getNameObject().getName())) {
                    images.addItem(PdfObjectFactory.fromDictionary(pdfObject.asStream()));
                    // The map holds the same object as the list slot, so getImage can later find
                    // the name by identity.
                    imagesByName.put(key, images.getItem(images.size() - 1));
                }
            }
        }
    }

    /**
     * Creates an image object to store the actual graphic information using the given input image stream.
     *
     * @param pos Position the image object in the images collection. A position of -1
     *            determines that the image object will be appended at the end of the
     *            collection
     * @param inputStream A stream contains the input image to be converted into image object
     * @return An image object stores the image graphic information
     */
    private PdfStringModel createImage(int pos, AsyncStream inputStream) {
        if (inputStream == null || !inputStream.canRead()) {
            throw new OutOfRangeException("Invalid image stream");
        }

        BitmapImage img;
        try {
            // A decode failure is rethrown as OutOfRangeException, with the original message
            // inside the text.
            img = BitmapImage.decode(inputStream);
        } catch (SystemException ex) {
            throw new OutOfRangeException(StringHelper.formatMessage("Invalid image stream ({0})", ex.getMessage()));
        }

        // Falls back to an in-memory buffer when the temporary file cannot be opened
        AsyncStream jpgStream = new ByteArrayBuffer();
        try {
            jpgStream = new FileStream(BitmapImage.createCacheFile(Long.toString(System.currentTimeMillis()), ".tmp").getAbsolutePath(), 2);
        } catch (Exception ignored) {
        }

        byte[] alphaBytes = null;
        // JPEG has no alpha channel, so alpha is read from the first decode, before any re-encode,
        // and later becomes the SMask stream.
        if (img.hasAlpha2()) {
            // Extract alpha channel information
            alphaBytes = extractAlphaBytes(img);
        }

        if (img.getSizeLimit() != 1052676 && img.getSizeLimit() != 137224 &&
                img.getSizeLimit() != 1060876 &&
                img.getSizeLimit() != 2498570) {
            // Re-encode any other pixel format through BMP before the JPEG export
            ByteArrayBuffer mem = new ByteArrayBuffer();
            img.save(mem, ImageFormat.bmp());
            img.dispose();
            img = BitmapImage.decode(mem);
        }

        img.save(jpgStream, ImageFormat.jpeg());
        img.dispose();
        // Decoding the written JPEG again yields the width, height and pixel format of the bytes
        // that are actually embedded, and those are what the dictionary must declare.
        img = BitmapImage.decode(jpgStream);

        double width = img.getWidth2();
        double height = img.getHeight2();
        int colorModel = img.getSizeLimit();

        img.dispose();
        // The stream has just been written and then read by the decoder, so it is rewound to
        // offset 0 before the raw stream takes it as its content.
        jpgStream.seek(0L, 0);
        // The container owns the xref that hands out every new object number used below.
        CosDocument container = Types.cast(document.getResourceDictionary(), CosDocument.class);

        // Create the image XObject stream
        Filter2 dctFilter = FilterChain.create(0);

        WrappedDictionary dctDic = new WrappedDictionary(Types.<CosDocument>cast(container, CosDocument.class));
        PdfRawStream rawStream = new PdfRawStream(dctFilter, dctDic, jpgStream);
        PdfDictionary imgDic = new LazyStream(container, rawStream);
        imgDic.putValue("Type", new PdfName2("XObject"));
        imgDic.putValue("Subtype", new PdfName2("Image"));
        imgDic.putValue("Filter", new PdfName2("DCTDecode"));
        imgDic.putValue("Width", new NumberValue(width));
        imgDic.putValue("Height", new NumberValue(height));
        NumberValue componentValue;

        // Map the pixel format to the colour space and the bits per component
        switch (colorModel) {
            case 1060876:
                imgDic.putValue("ColorSpace", new PdfName2("DeviceRGB"));
                componentValue = new NumberValue(16.0);
                imgDic.putValue("BitsPerComponent", componentValue);
                break;
            case 137224:
                imgDic.putValue("ColorSpace", new PdfName2("DeviceRGB"));
                componentValue = new NumberValue(8.0);
                imgDic.putValue("BitsPerComponent", componentValue);
                break;
            case 1052676:
                imgDic.putValue("ColorSpace", new PdfName2("DeviceGray"));
                componentValue = new NumberValue(16.0);
                imgDic.putValue("BitsPerComponent", componentValue);
                break;
        }

        PdfDictionary imgObj = null;
        PdfStringModel xImgRef = null;
        // Without a given resources dictionary, Resources and its XObject sub-dictionary are
        // created on the container when absent, so the image lands under Resources/XObject;
        // otherwise the given dictionary receives the entry directly.
        if (resourceDictionary == null) {
            if (!Types.cast(container, PdfObject.class).asDictionary().hasEntry("Resources")) {
                Types.cast(container, PdfObject.class).asDictionary().putValue("Resources", new WrappedDictionary(container));
            }
            PdfDictionary pageResourcesDic = Types.cast(container, PdfObject.class).asDictionary().getEntry("Resources").asDictionary();
            if (!pageResourcesDic.hasEntry("XObject")) {
                pageResourcesDic.putValue("XObject", new WrappedDictionary(container));
            }
            imgObj = Types.cast(pageResourcesDic.getEntry("XObject"), PdfDictionary.class);
        } else {
            imgObj = resourceDictionary;
        }

        // Use the given position to create or return the image object.
        if (pos == -1) // append an image object so its position = count + 1
        {
            // Create indirect reference so reference can access to the newly created Img
            xImgRef = PdfObjectFactory.createIndirect(container, container.getXref().getObjectNumberBase(), 0, imgDic);
            // Candidate names Im0, Im1, … are tried against imagesByName and the target dictionary;
            // with Im0 and Im1 taken, the loop tests Im0, Im1, Im2 and stops at Im2 with imgCount 3.
            int imgCount = 0;
            HashMap imgObjRefDic = imagesByName;
            String temp;
            do {
                temp = StringHelper.formatMessage("Im{0}", imgCount);
                ++imgCount;
            } while (imgObjRefDic.containsKey(temp) || imgObj.hasEntry(temp));

            xImgRef.asStream().putEntry("Name", new PdfName2(temp));

            imgObj.putValue(temp, xImgRef);

            // The entry is read back from imgObj, so the list, the map and the XObject dictionary
            // all refer to the same reference object.
            images.addItem(imgObj.getEntry(temp));
            imagesByName.put(temp, images.getItem(images.size() - 1));
        } else {
            // For replacement, pos is one-based and counts only the keys whose dictionary has
            // Subtype Image, in key order; if pos = 2, the second image key is the one replaced.
            if (imgObj != null) {
                // Scan and find the desired image object
                int imgCount = 0;
                for (String key : (ICollection<String>) imgObj.getKeys()) {
                    PdfDictionary imgObjDic = imgObj.getEntry(key).asDictionary();

                    if (imgObjDic != null && "Image".equals(imgObjDic.getEntry("Subtype").toString())) {
                        ++imgCount;
                        if (imgCount == pos) {
                            PdfStringModel objRef = imgObj.getEntry(key).asStringModel();
                            // When the reference is marked modified, a new object number is
                            // allocated only if the document reports the offset as a shared
                            // XObject, so other users keep the old image; otherwise the entry
                            // stays as it is and xImgRef stays null.
                            if (objRef.isModified()) {
                                if (document.isSharedXObject(objRef.getObjectNumber())) {
                                    xImgRef = PdfObjectFactory.createIndirect(container, container.getXref().getObjectNumberBase(), 0, imgDic);
                                    imgObj.putEntry(key, xImgRef);
                                }
                            } else {
                                // Reusing the old offset as the object number makes the existing
                                // reference resolve to the new imgDic; setModified(true) then sends a
                                // later replacement of this slot down the branch above.
                                xImgRef = PdfObjectFactory.createIndirect(container, objRef.getObjectNumber(), 0, imgDic);
                                objRef.setModified(true);
                            }
                            // The cached slot and the name map are refreshed together, which keeps
                            // the list and the map in step.
                            images.setItem(pos - 1, imgObj.getEntry(key));
                            imagesByName.put(key, images.getItem(pos - 1));
                            break;
                        }
                    }
                }
            }
        }

        // Handle image mask(soft mask)
        if (alphaBytes != null) {
            // The alpha bytes are encoded with filter 2 from PdfUtils, and the stream is set up
            // with filter 2 from FilterChain and the same dictionary, which the encode call may
            // fill with parameters.
            dctFilter = FilterChain.create(2);

            dctDic = new WrappedDictionary(Types.<CosDocument>cast(container, CosDocument.class));

            LazyStream alphaStrm = new LazyStream(Types.<CosDocument>cast(container, CosDocument.class));
            byte[] encodedAlphaBkp = PdfUtils.createFilter(2).transform(alphaBytes, dctDic);
            alphaStrm.setValue(new PdfRawStream(dctFilter, dctDic, new ByteArrayBuffer(encodedAlphaBkp)));

            // The mask gets its own object number and the same width and height as the image, so
            // there is one 8-bit gray sample per pixel, matching extractAlphaBytes.
            imgDic.putEntry("SMask", PdfObjectFactory.createIndirect(container, container.getXref().getObjectNumberBase(), 0, alphaStrm));
            alphaStrm.putEntry("BitsPerComponent", new NumberValue(8.0));
            alphaStrm.putEntry("ColorSpace", new PdfName2("DeviceGray"));
            alphaStrm.putEntry("Width", new NumberValue(width));
            alphaStrm.putEntry("Height", new NumberValue(height));
            alphaStrm.putEntry("Type", new PdfName2("XObject"));
            alphaStrm.putEntry("Subtype", new PdfName2("Image"));
        }

        // This is null when a replacement position matched no image key, or when the shared check
        // declined a new object.
        return xImgRef;
    }

    /**
     * Returns the alpha channel bytes of a given image.
     *
     * @param img Image that has the alpha bytes
     * @return One alpha byte per pixel, row by row
     */
    private static byte[] extractAlphaBytes(BitmapImage img) {
        Identifier alphaIdntifier = null;
        byte[] alphaBytes = null;
        byte[] argbBytes;

        // The ArgbBitmap gives a fixed pixel layout whose fourth byte in each pixel is read as
        // alpha below.
        ArgbBitmap argbImg = new ArgbBitmap(img);
        alphaBytes = new byte[img.getHeight2() * img.getWidth2()];

        try {
            RasterBuilder data = argbImg.lockBits(new Rectangle2(0, 0,
                            argbImg.getWidth(), argbImg.getHeight()),
                    1, 2498570);
            try {
                alphaIdntifier = data.getRaster();
                // The absolute row stride is used so that size stays positive even when
                // getRowBytes is negative; size is |stride| times height.
                int size = MathUtils.absInt(data.getRowBytes()) * img.getHeight2();
                argbBytes = new byte[size];
                BufferCopier.copy(alphaIdntifier, argbBytes, 0, size);
            } finally {
                // The bits are unlocked even if the copy throws.
                argbImg.unlockBits(data);
                // Release image alpha resource
            }
        } catch (SystemException exc) {
            // If locking fails, argbBytes stays null and every pixel is read one at a time through
            // getPixelColor.
            argbBytes = null;
        }

        int width = img.getWidth2();
        int height = img.getHeight2();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // The indexing assumes rows of exactly width*4 bytes; at width 10, pixel (2,1) has
                // index 12 and its alpha is at byte 51.
                int index = (y * width + x);
                if (argbBytes != null) {
                    byte alpha = argbBytes[(index << 2) + 3];
                    alphaBytes[index] = alpha;
                } else {
                    byte alpha = argbImg.getPixelColor(x, y).getAlpha();
                    alphaBytes[index] = alpha;
                }
            }
        }

        return alphaBytes;
    }

    @Override
    public final Object getSyncRoot() {
        return lock;
    }

    @Override
    public final void copyTo(SystemArray array, int index) {
        ObjectList arrayList = new ObjectList();

        // Only an array whose class is SystemArray or ImageResource[] is accepted; anything else
        // throws before anything is copied.
        if (Types.typeKey(array.getClass()) != Types.typeKey(SystemArray.class) &&
                Types.typeKey(array.getClass()) != Types.typeKey(ImageResource[].class)) {
            throw new OutOfRangeException("Array can be only Object[] or XImage[].");
        }

        // Iteration wraps raw entries in new ImageResource objects without storing them back in
        // the list.
        for (ImageResource img : this) {
            arrayList.addItem(img);
        }

        PdfDocumentBase.trimArrayList((PdfDocumentBase) document.getDocument(), arrayList);
        arrayList.copyToArray(array, index);
    }

    public final ImageResource getImage(int index) {
        // Indexes are one-based: 0, a negative number, or anything above size() throws.
        if (index <= 0 || index > images.size()) {
            throw new OutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the images count.");
        }

        PdfDocumentBase.checkPageLimit((PdfDocumentBase) document.getDocument(), index);

        // A null cast result means the slot still holds the raw entry from the constructor or from
        // createImage, and it is wrapped once here.
        ImageResource img = Types.cast(images.getItem(index - 1), ImageResource.class);
        if (img == null) {
            String name = null;
            // The name is found by identity, so the map must still hold the exact object in the
            // slot; once the wrapper is made, it replaces the raw entry in both structures.
            for (String key : (Set<String>) imagesByName.keySet()) {
                if (imagesByName.get(key) == images.getItem(index - 1)) {
                    name = key;
                    break;
                }
            }

            img = new ImageResource(Types.cast(images.getItem(index - 1), PdfObject.class).asStream(), this);
            images.setItem(index - 1, img);
            imagesByName.put(name, images.getItem(index - 1));
            return img;
        }

        return img;
    }

    @Override
    public final ResettableIterator iterator_2() {
        return new ImageIterator(images, this);
    }

    @Override
    public final Iterator iterator() {
        return iterator_2();
    }

    /**
     * Appends a new graphics to the collection
     *
     * @param stream A stream that contains the image to append
     */
    final PdfStringModel appendImage(AsyncStream stream) {
        return createImage(-1, stream);
    }

    /**
     * Gets the number of images in the collection.
     */
    @Override
    public final int size() {
        // Raw and wrapped entries are counted alike.
        return images.size();
    }

    /**
     * Walks the shared images list in order; next advances the position, and hasNext only
     * reports whether another item follows.
     */
    static final class ImageIterator implements ResettableIterator {
        /**
         * Current position.
         */
        private int index = -1;

        /**
         * Parent collection.
         */
        private PdfImageCollection owner;

        /**
         * Active images
         */
        private ObjectList images;

        /**
         * Creates new list of enumerator.
         *
         * @param list List to be covered by new enumerator.
         * @param collection Parent collection.
         */
        public ImageIterator(ObjectList list, PdfImageCollection collection) {
            owner = collection;
            images = list;
        }

        @Override
        public final boolean hasNext() {
            // index + 2 is the one-based position of the item that the following increment would
            // reach.
            if (PdfDocumentBase.exceedsLimitFor(owner.resourceDictionary, index + 2)) {
                return false;
            }
            // The position is not changed here, so hasNext may be called any number of times.
            return index + 1 < images.size();
        }

        @Override
        public final Object next() {
            ++index;
            // index + 1 is the one-based position of the current item.
            PdfDocumentBase.checkPageCount(owner.resourceDictionary, index + 1);

            ImageResource img = Types.cast(images.getItem(index), ImageResource.class);
            // The wrapper is not cached, so each pass creates fresh ImageResource objects, unlike
            // getImage.
            if (img == null) {
                img = new ImageResource(Types.cast(images.getItem(index),
                                PdfObject.class).asStream(),
                        owner);
            }

            return img;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset() {
            // A reset to -1 makes the following next move to slot 0.
            index = -1;
        }
    }
}
