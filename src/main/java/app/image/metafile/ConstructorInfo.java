/*
 * An encoder parameter category, identified by a GuidFormatter: the setting an ImageFrame entry
 * of a FrameSequence gives a codec a value for (quality, compression, save flag, ...). Equality
 * and hashing use only the GUID.
 */
package app.image.metafile;

import app.array2.GuidFormatter;

public final class ConstructorInfo {

    /** The quality of lossy compression, from 0 to 100. */
    public static final ConstructorInfo DEFAULT = new ConstructorInfo("1d5be4b5-fa4a-452d-9cdd-5db35105e7eb");
    /** The compression scheme. */
    public static final ConstructorInfo COMPRESSION = new ConstructorInfo("e09d739d-ccd4-44ee-8eba-3fbf8be4fc58");
    /** The save flag, whose value 18 asks for a multi-frame file. */
    public static final ConstructorInfo SAVE_FLAG = new ConstructorInfo("292266fc-ac40-47bf-8cfc-a85b89a655de");

    private final GuidFormatter id;

    public ConstructorInfo(GuidFormatter id) {
        this.id = id;
    }

    private ConstructorInfo(String id) {
        this(new GuidFormatter(id));
    }

    public GuidFormatter getId() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ConstructorInfo && ((ConstructorInfo) obj).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
