/*
 * Holds a document's image resources and moves them to and from a stream. read takes a 4-byte
 * length, then calls PsdResourceReader.readResource until the stream reaches the section end.
 * write emits the total of the resources' computeSize values, followed by each resource. Size is
 * always derived from the resources themselves, so setResources needs no other bookkeeping.
 */
package app.psd.document;

import app.array2.ArrayUtils;
import app.codec.reader.PsdResourceReader;
import app.collections2.ResizableList;
import app.errors2.CacheException;
import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.palette.registry.ImageResource;
import psd.error.ArgumentNullException;

import java.util.Iterator;

public class ImageResources {

    /**
     * Shared by read, write, size and the accessors; it is final, so setResources refills it
     * instead of replacing it.
     */
    private final ResizableList<ImageResource>  resources;

    /**
     * Default constructor
     */
    public ImageResources() {
        resources = new ResizableList<ImageResource>();
    }

    private ImageResources(ResizableList<ImageResource> resources) {
        this.resources = resources;
    }

    /**
     * Read ImageResources block from stream
     */
    public static ImageResources read(SubStream stream) {
        if (stream == null)                             throw new ArgumentNullException("stream");

        byte[] bytes = new byte[4];
        if (stream.read(bytes) != 4)                    throw new CacheException("Cannot read ImageResources section. There is not enough bytes to read from.");

        int length = ByteConverter.readInt(bytes, 0);
        // The section end is absolute: if the position is 30 after the length word and the length
        // is 100, resources are read until position 130. A length of 0 gives an empty list.
        long section_end = stream.getPosition() + length;

        ResizableList<ImageResource>    resources = new ResizableList<ImageResource>();

        while (stream.getPosition() < section_end) {
            ImageResource resource = PsdResourceReader.readResource(stream);
            resources.add(resource);
        }

        // A resource that runs past the end, say to 132, leaves the position beyond section_end,
        // and the section is rejected.
        if (stream.getPosition() != section_end)        throw new CacheException("Image resources section is corrupt. Cannot load resources.");

        return new ImageResources(resources);
    }

    /**
     * Get image resources data size in bytes
     */
    public static int totalSize(ImageResource[] resources) {
        int size = 0;
        if (resources != null) {
            for (ImageResource r : resources) {
                size += r.computeSize();
            }
        }

        return size;
    }

    /**
     * Write ImageResource section to stream
     */
    public void write(SubStream stream, int descriptorVersion) {
        if (stream == null)                             throw new ArgumentNullException("stream");

        try {
            // Every resource gets dispatch(1) before the size is computed, so whatever that call
            // sets up is in place for both computeSize and write.
            for (Iterator<?> it = resources.itemIterator(); it.hasNext();) {
                ((ImageResource) it.next()).dispatch(1);
            }

            stream.writeAll(ByteConverter.intToBytes(size()));

            for (Iterator<?> it = resources.itemIterator(); it.hasNext();) {
                ((ImageResource) it.next()).write(stream);
            }
        }
        finally {
            // The finally block sends dispatch(0) to every resource, even when writing throws.
            for (Iterator<?> it = resources.itemIterator(); it.hasNext();) {
                ((ImageResource) it.next()).dispatch(0);
            }
        }
    }

    /**
     * Get section size in bytes
     */
    public int size() {
        return totalSize(resources.toArray(new ImageResource[0]));
    }

    /**
     * Set image resources
     */
    public void setResources(ImageResource[] resources) {
        // A null argument leaves the list empty.
        this.resources.clear();
        if (resources != null)  this.resources.addRange(ArrayUtils.asGenericList(resources));
    }

    /**
     * Get list of stored image resources
     */
    public ImageResource[] getResources() {
        return resources.toArray(new ImageResource[0]);
    }

}// ImageResources class
