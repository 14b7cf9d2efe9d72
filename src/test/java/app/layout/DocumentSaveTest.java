package app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A saved document is a PDF whose startxref points at its cross-reference table, whose rows point at
 * their objects, with A4 pages unless told otherwise; and without a licence every saved page carries the
 * evaluation line.
 */
public class DocumentSaveTest {
    private static final String FONTS = "/usr/share/fonts/truetype/liberation/";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void everySavedPageCarriesTheEvaluationLine() throws Exception {
        if (!FontSource.getFontDirectories().contains(FONTS)) {
            FontSource.getFontDirectories().add(FONTS);
        }
        FontSource document = new FontSource();
        document.getPages().addPage();
        document.getPages().addPage();
        File file = new File(folder.getRoot(), "saved.pdf");
        document.saveWithMetadata(file.getPath());

        String bytes = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(bytes.startsWith("%PDF-"));
        int xref = Integer.parseInt(bytes.substring(bytes.lastIndexOf("startxref") + 9, bytes.lastIndexOf("%%EOF")).trim());
        assertTrue(bytes.startsWith("xref", xref));
        // after "xref" and "0 count", row i gives the offset of object i when it is in use (n)
        String[] rows = bytes.substring(xref, bytes.indexOf("trailer", xref)).trim().split("\\s*\\r?\\n");
        for (int i = 1; i + 2 < rows.length; i++) {
            if (rows[i + 2].endsWith("n")) {
                assertTrue(rows[i + 2], bytes.startsWith(i + " 0 obj", Integer.parseInt(rows[i + 2].substring(0, 10))));
            }
        }

        try (PDDocument pdf = Loader.loadPDF(file)) {
            assertEquals(2, pdf.getNumberOfPages());
            for (PDPage page : pdf.getPages()) {
                // a page given no size is A4, upright
                assertEquals(595, page.getMediaBox().getWidth(), 0.5);
                assertEquals(842, page.getMediaBox().getHeight(), 0.5);
                assertTrue(page.getResources().getFontNames().iterator().hasNext());
                String contents = new String(page.getContents().readAllBytes(), StandardCharsets.ISO_8859_1);
                assertTrue(contents, contents.contains("BT") && contents.contains("Tj"));
            }
        }
    }
}
