/*
 * Gathers pixel rectangles into a JpegImage configured from a TIFF directory. Once rows × columns
 * pixels have arrived, it serialises the image to bytes and passes them, with the row count, to
 * the RowWriter. Disposing releases the JpegImage.
 */
package image.codec.strip;

import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.calendar.eras.EraCalendar;
import java.io.ByteArrayOutputStream;
import app.image.jpeg.thumb.JpegImage;
import app.tiff.value.UshortArrayValue;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RowWriter;
import imaging.tiff.subsampling.YCbCrSubsamplingFactory;
import psd.error.NotSupportedException;

final class DeflateTileDecoder extends DisposableResource
{
    private JpegImage inflater;
    private int remaining;
    private final int columns;
    private final int rows;
    private final RowWriter sink;


    DeflateTileDecoder(int columns, int rows, RowWriter sink, TiffDirectory directory)
    {
        this.columns = columns;
        this.rows = rows;
        this.sink = sink;
        // Counts down the pixels still expected; output happens only when the count reaches
        // exactly zero.
        this.remaining = rows * columns;
        EraCalendar configuration = new EraCalendar();
        configuration.setStride(colorTypeFor(directory.getPhotometricInterpretation()));
        // Only photometric value 6 reads entry 530, as unsigned shorts, to set subsampling
        // layouts.
        if (directory.getPhotometricInterpretation() == 6)
            configuration.setFields(YCbCrSubsamplingFactory.createLayouts(((UshortArrayValue) directory.getEntry(530)).getShortValues()));

        configuration.setPrecision(((byte) directory.getBitsPerSample()[0]));
        // An 8-bit first sample gives restart interval 0; any other precision gives 2.
        configuration.setRestartInterval((configuration.getPrecision() & 0xFF) != 8 ? 2 : 0);
        this.inflater = new JpegImage(configuration, columns, rows);
    }


	public final void addRows(int[] data, Rect2 dataRect)
	{
        this.inflater.visit(dataRect, data);
        this.remaining -= dataRect.getWidth() * dataRect.getHeight();
        // For 4 columns and 3 rows, output follows once 12 pixels have arrived, whatever the
        // rectangle sizes.
        if (this.remaining == 0) {
            ByteArrayOutputStream target = new ByteArrayOutputStream();
            this.inflater.writeTo(target);
            byte[] output = target.toByteArray();
            this.sink.write(output, output.length);
            this.sink.writeRow(this.rows);
        }
    }


    /**
     * The JPEG colour type (the EncodeParams stride) for a TIFF photometric interpretation: 0 and
     * 1 (white or black is zero) give grayscale 0, 6 gives YCbCr 1, 5 (separated) gives CMYK 2 and
     * 2 gives RGB 4.
     */
    static int colorTypeFor(int photometric)
    {
        switch (photometric) {
            case 0:
            case 1:
                return 0;
            case 6:
                return 1;
            case 5:
                return 2;
            case 2:
                return 4;
            default:
                throw new NotSupportedException("Photometric interpretation " + photometric + " cannot be stored as JPEG.");
        }
    }


    @Override
    protected final void releaseResources()
    {
        // Nulling the field makes a second release skip disposal.
        DisposableResource tmp = this.inflater;
        if (tmp != null) {
            tmp.dispose();
            this.inflater = null;
        }
        super.releaseResources();
    }
}
