/*
 * Holds the settings of one image as plain mutable fields: a color space, a pixel-format profile,
 * the pixel width and height, a quality value, and two image tags, one for the full image and one
 * for a preview.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public class ImageMetadata
{
    private BlockCore colorSpace;

    public BlockCore getColorSpace() {
        return colorSpace;
    }

    public void setColorSpace(BlockCore value) {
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

    private imaging.engine.common.core.tag.ImageTag fullImage;

    public imaging.engine.common.core.tag.ImageTag getFullImage() {
        return fullImage;
    }

    /**
     * The full and preview tags are separate references, so setting one never changes the other.
     */
    public void setFullImage(imaging.engine.common.core.tag.ImageTag value) {
        fullImage = value;
    }

    private imaging.engine.common.core.tag.ImageTag previewImage;

    public imaging.engine.common.core.tag.ImageTag getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(imaging.engine.common.core.tag.ImageTag value) {
        previewImage = value;
    }
}
