/*
 * Holds the settings of one image as plain mutable fields: a color space, a pixel-format profile,
 * the pixel width and height, a quality value, and two image tags, one for the full image and one
 * for a preview.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public class ImageMetadata
{
    private TextLayout2 colorSpace;

    public TextLayout2 getColorSpace() {
        return colorSpace;
    }

    public void setColorSpace(TextLayout2 value) {
        colorSpace = value;
    }

    private PixelFormat profile;

    public PixelFormat getProfile() {
        return profile;
    }

    /**
     * Only the profile refuses null. Every other setter stores whatever it gets, including null
     * tags or negative sizes, without checking.
     */
    public void setProfile(PixelFormat value) {
        if (value == null) {
            throw new psd.error.ArgumentNullException("value");
        }

        profile = value;
    }

    private int width;

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    private int height;

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    private int quality;

    public int getQuality() {
        return quality;
    }

    public void setQuality(int value) {
        quality = value;
    }

    private app.imaging.lib.core.tags.TagInfo fullImage;

    public app.imaging.lib.core.tags.TagInfo getFullImage() {
        return fullImage;
    }

    /**
     * The full and preview tags are separate references, so setting one never changes the other.
     */
    public void setFullImage(app.imaging.lib.core.tags.TagInfo value) {
        fullImage = value;
    }

    private app.imaging.lib.core.tags.TagInfo previewImage;

    public app.imaging.lib.core.tags.TagInfo getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(app.imaging.lib.core.tags.TagInfo value) {
        previewImage = value;
    }
}
