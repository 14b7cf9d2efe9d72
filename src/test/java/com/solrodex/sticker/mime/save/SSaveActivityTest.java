/*
 * Tests the save screen with two generated images, passed as path1 and path2: an edited 60 by 40
 * red PNG and an original 30 by 50 blue JPEG. Each test clicks a save option and confirms its
 * dialog; the PDF tests then wait for the success toast and open the first PDF in the app's save
 * folder with PDFBox to inspect pages, images, content streams and fonts. ShadowMedia replaces
 * MediaStore.Images.Media.insertImage for every test in the class, so inserting an image records
 * its path without decoding the file.
 */
package com.solrodex.sticker.mime.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.brarefen.common.utils.VtbFileUtil;
import com.dalrato.bitmap.testing.Photos;
import com.solrodex.sticker.R;
import com.solrodex.sticker.utils.DocumentPageSizeUtils;

import app.layout.FontSource;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The save screen: the first option keeps only the edited image, the second also builds a two-page
 * PDF, one image a page, through the bundled library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SSaveActivityTest.ShadowMedia.class)
public class SSaveActivityTest {
    private String edited;
    private String original;
    private SSaveActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each image has its own size and format, so each PDF page's image can be matched to its
        // source by width and height.
        edited = image("edited", 60, 40, Bitmap.CompressFormat.PNG, Color.RED);
        original = image("original", 30, 50, Bitmap.CompressFormat.JPEG, Color.BLUE);
        Photos.mediaStore();
        // The device's fonts: Robolectric's native runtime keeps them in this folder, not in /system/fonts.
        FontSource.getFontDirectories().add(System.getProperty("robolectric.nativeruntime.fontdir"));
        // Storage access is granted before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SSaveActivity.class).putExtra("path1", edited).putExtra("path2", original);
        activity = Robolectric.buildActivity(SSaveActivity.class, intent).setup().get();
    }

    @Test
    public void secondOptionSavesATwoPagePdf() throws Exception {
        // The save finishes in the background; the test waits for the sl_01_toast_02 toast before
        // reading the folder.
        save(R.id.tv_save_02);
        File folder = new File(VtbFileUtil.getBaseFilePath(activity, activity.getString(R.string.s_file_name)));
        Photos.await(() -> activity.getString(R.string.sl_01_toast_02).equals(ShadowToast.getTextOfLatestToast()));

        // The page size comes from DocumentPageSizeUtils for index 1; each page must match it
        // within half a point.
        Double[] size = DocumentPageSizeUtils.getPageSize(1);
        try (PDDocument pdf = Loader.loadPDF(pdfs(folder)[0])) {
            assertEquals(2, pdf.getNumberOfPages());
            // Expected pixel sizes per page: page 0 holds the edited 60 by 40 image, page 1 the
            // original 30 by 50 one.
            int[][] pixels = {{60, 40}, {30, 50}};
            for (int i = 0; i < 2; i++) {
                PDPage page = pdf.getPage(i);
                assertEquals(size[0], page.getMediaBox().getWidth(), 0.5);
                assertEquals(size[1], page.getMediaBox().getHeight(), 0.5);
                PDImageXObject image = null;
                // The last image XObject found among the page's resources is the one checked.
                for (COSName name : page.getResources().getXObjectNames()) {
                    if (page.getResources().getXObject(name) instanceof PDImageXObject) {
                        image = (PDImageXObject) page.getResources().getXObject(name);
                    }
                }
                assertEquals(pixels[i][0], image.getWidth());
                assertEquals(pixels[i][1], image.getHeight());
                // Content streams are raw bytes; ISO-8859-1 maps each byte to one char, so the "
                // Do" operator that paints an XObject can be searched as text.
                assertTrue(new String(page.getContents().readAllBytes(), "ISO-8859-1").contains(" Do"));
                // The evaluation line's font: a Type0 font with its program embedded.
                PDFont font = page.getResources().getFont(page.getResources().getFontNames().iterator().next());
                assertTrue(font instanceof PDType0Font && font.isEmbedded());
            }
            // Text extraction across both pages must find this line.
            assertTrue(new PDFTextStripper().getText(pdf).contains("Evaluation Only."));
        }
        // The PDF option leaves the original file in place, unlike the first option.
        assertTrue(new File(original).exists());
    }

    @Test
    public void firstOptionKeepsOnlyTheEditedImage() throws Exception {
        save(R.id.tv_save_01);
        ShadowLooper.idleMainLooper();
        // The first option keeps the edited file and deletes the original.
        assertTrue(new File(edited).exists());
        assertFalse(new File(original).exists());
    }

    @Test
    public void aMissingImageLeavesItsPageEmpty() throws Exception {
        // Deleting the original before saving leaves the second page with no image to draw.
        new File(original).delete();
        save(R.id.tv_save_02);
        File folder = new File(VtbFileUtil.getBaseFilePath(activity, activity.getString(R.string.s_file_name)));
        Photos.await(() -> activity.getString(R.string.sl_01_toast_02).equals(ShadowToast.getTextOfLatestToast()));
        try (PDDocument pdf = Loader.loadPDF(pdfs(folder)[0])) {
            assertEquals(2, pdf.getNumberOfPages());
            // Page 1 still exists, but it has no XObjects at all.
            assertFalse(pdf.getPage(1).getResources().getXObjectNames().iterator().hasNext());
        }
    }

    /** Robolectric's ImageDecoder can't open a file source, so the media store takes the file's path as it is. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMedia {
        @Implementation
        protected static String insertImage(ContentResolver resolver, String imagePath, String name, String description) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, imagePath);
            values.put(MediaStore.Images.Media.TITLE, name);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return uri == null ? null : uri.toString();
        }
    }

    /**
     * Clicks a save option and confirms its dialog; each caller then idles the looper or polls as
     * it needs.
     */
    private void save(int button) {
        activity.findViewById(button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static File[] pdfs(File folder) {
        // Keeps only names ending in .pdf; listFiles gives null if the folder is missing.
        return folder.listFiles((dir, name) -> name.endsWith(".pdf"));
    }

    private static String image(String name, int width, int height, Bitmap.CompressFormat format, int color) throws Exception {
        // Writes a solid-colour bitmap of the given size to the app's external photos folder,
        // named with .png or .jpg to match the format, and returns its absolute path. Quality 100
        // is the highest JPEG setting; PNG ignores the value.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("photos"), name + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file.getAbsolutePath();
    }
}
