/*
 * Frame dimension of a newly created bitmap: it has one frame, selected by page.
 */
package app.image.metafile;

public final class ColorLayout {

    private ColorLayout() {
    }

    public static ImageKind value() {
        return ImageKind.defaultKind();
    }
}
