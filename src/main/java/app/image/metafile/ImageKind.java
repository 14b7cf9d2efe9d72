/*
 * A frame dimension of an image: the property its frames are selected by. Page is what single and
 * paged images have, time is what animated images have, and resolution is what icons with several
 * sizes have. Each is identified by a GuidFormatter, and equality and hashing use only it.
 */
package app.image.metafile;

import app.array2.GuidFormatter;

public class ImageKind {

    private static final ImageKind PAGE = new ImageKind("Page", "7462dc86-6180-4c7e-8e3f-ee7333a7a483");
    private static final ImageKind TIME = new ImageKind("Time", "6aedbd6d-3fb5-418a-83a6-7f45229dc872");
    private static final ImageKind RESOLUTION = new ImageKind("Resolution", "84236f7b-3bd3-428f-8dab-4ea1439ca315");

    private final GuidFormatter guid;
    private final String name;

    protected ImageKind(String name, String guid) {
        this.name = name;
        this.guid = new GuidFormatter(guid);
    }

    protected ImageKind(ImageKind kind) {
        this.name = kind.name;
        this.guid = kind.guid;
    }

    /** The page dimension, which every image supports. */
    public static ImageKind defaultKind() {
        return PAGE;
    }

    /** The time dimension of animated images. */
    public static ImageKind primaryKind() {
        return TIME;
    }

    /** The resolution dimension. */
    public static ImageKind secondaryKind() {
        return RESOLUTION;
    }

    public final GuidFormatter getGuid() {
        return guid;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ImageKind && ((ImageKind) obj).guid.equals(guid);
    }

    @Override
    public final int hashCode() {
        return guid.hashCode();
    }

    @Override
    public final String toString() {
        return name;
    }
}
