/*
 * The EXIF and GPS tags of one TIFF frame. JpegReader.decodeImage hands both groups to IfdWriter,
 * which writes each non-empty group as a nested directory behind pointer tag 34665 or 34853.
 */
package image.jpeg;

public final class ExifTagContainer {
    private final TiffDataType[] exifTags;
    private final TiffDataType[] gpsTags;

    public ExifTagContainer(TiffDataType[] exifTags, TiffDataType[] gpsTags) {
        this.exifTags = exifTags;
        this.gpsTags = gpsTags;
    }

    public TiffDataType[] getExifTags() {
        return exifTags;
    }

    public TiffDataType[] getGpsTags() {
        return gpsTags;
    }
}
