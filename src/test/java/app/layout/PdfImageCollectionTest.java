/*
 * Runs under Robolectric so android.graphics.Bitmap can encode test pictures as JPEG or PNG. Each
 * picture is appended to the XObject collection of a new page's resources. The returned
 * dictionary's Name, Type, Subtype, Filter, ColorSpace, Width and Height are then checked. The
 * second test first stores a Form XObject named Im0 in the resources, then checks that the
 * appended image takes Im1 and that the form keeps its Subtype.
 */
package app.layout;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.codec.number.CosDocument;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.WrappedDictionary;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An image put on a page becomes a JPEG image XObject of the page's resources, of the picture's
 * own size, under the next free name.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfImageCollectionTest {

    @Test
    public void pngAndJpegBecomeNamedJpegXObjects() {
        PdfImageCollection images = new FontSource().getPages().addPage().getResources().getXObjectForms();
        // JPEG is appended first and PNG second, and both must end up as DCTDecode; names follow
        // the order of appending, Im0 then Im1.
        PdfDictionary jpeg = images.appendImage(image(30, 50, Bitmap.CompressFormat.JPEG)).asDictionary();
        PdfDictionary png = images.appendImage(image(60, 40, Bitmap.CompressFormat.PNG)).asDictionary();

        assertEquals(2, images.size());
        assertEquals("Im0", jpeg.getValueOf("Name").toString());
        assertEquals("Im1", png.getValueOf("Name").toString());
        for (PdfDictionary xobject : new PdfDictionary[] {jpeg, png}) {
            assertEquals("XObject", xobject.getValueOf("Type").toString());
            assertEquals("Image", xobject.getValueOf("Subtype").toString());
            assertEquals("DCTDecode", xobject.getValueOf("Filter").toString());
            assertEquals("DeviceRGB", xobject.getValueOf("ColorSpace").toString());
        }
        // Width and Height are compared as text because getValueOf returns PDF objects; the sizes
        // 30 x 50 and 60 x 40 differ in each axis, so a swapped width and height would fail.
        assertEquals("30", jpeg.getValueOf("Width").toString());
        assertEquals("50", jpeg.getValueOf("Height").toString());
        assertEquals("60", png.getValueOf("Width").toString());
        assertEquals("40", png.getValueOf("Height").toString());
    }

    @Test
    public void anImageDoesNotTakeTheNameOfAFormAlreadyThere() {
        PageResources resources = new FontSource().getPages().addPage().getResources();
        // The resource dictionary is cast to CosDocument so new dictionaries can be created in the
        // same container.
        CosDocument container = (CosDocument) resources.getResourceDictionary();
        PdfDictionary xobjects = new WrappedDictionary(container);
        PdfDictionary form = new WrappedDictionary(container);
        form.putValue("Subtype", new PdfName2("Form"));
        xobjects.putValue("Im0", form);
        resources.getResourceDictionary().putValue("XObject", xobjects);

        PdfDictionary png = resources.getXObjectForms().appendImage(image(60, 40, Bitmap.CompressFormat.PNG)).asDictionary();

        assertEquals("Im1", png.getValueOf("Name").toString());
        assertEquals("Form", xobjects.getValueOf("Im0").asDictionary().getValueOf("Subtype").toString());
    }

    /**
     * Fills the bitmap with solid blue; quality 100 applies to JPEG output, and PNG compression
     * ignores it.
     */
    private static ByteArrayBuffer image(int width, int height, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        byte[] bytes = out.toByteArray();
        return new ByteArrayBuffer(bytes, 0, bytes.length);
    }
}
