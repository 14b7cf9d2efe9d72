/*
 * The frame dimension a decoded image is recorded with, chosen from its file format: time for
 * GIF, resolution for icons, and page for every other format and for metafiles.
 */
package app.image.metafile;

public final class BlockCore extends ImageKind {

    private BlockCore(ImageKind kind) {
        super(kind);
    }

    public static BlockCore gif() {
        return new BlockCore(ImageKind.primaryKind());
    }

    public static BlockCore ico() {
        return new BlockCore(ImageKind.secondaryKind());
    }

    public static BlockCore unknown() {
        return new BlockCore(ImageKind.defaultKind());
    }

    /** The dimension of a rendered metafile, which has a single page. */
    public static BlockCore create() {
        return unknown();
    }
}
