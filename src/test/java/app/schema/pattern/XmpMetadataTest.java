/*
 * Saves a one-page document to a temporary file and reopens it with PDFBox, then checks that the
 * catalog's Metadata stream has Type Metadata and Subtype XML, sits inside xpacket processing
 * instructions, and matches the information dictionary PDFBox reads back.
 */
package app.schema.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.layout.FontSource;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A saved document carries an XMP packet in the catalog's Metadata stream that says what its
 * information dictionary says: title and author as dc:title and dc:creator, creator and producer as
 * xmp:CreatorTool and pdf:Producer, and the dates in ISO form.
 */
public class XmpMetadataTest {
    /**
     * A font directory added to FontSource's search list before any document is built.
     */
    private static final String FONTS = "/usr/share/fonts/truetype/liberation/";

    /**
     * TemporaryFolder makes a fresh directory for each test and deletes it afterwards, so
     * saved.pdf does not carry over between runs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savedPacketMirrorsTheDocumentInformation() throws Exception {
        // The contains check keeps repeated runs in one JVM from adding the directory twice to the
        // list shared through the static getter.
        if (!FontSource.getFontDirectories().contains(FONTS)) {
            FontSource.getFontDirectories().add(FONTS);
        }
        FontSource document = new FontSource();
        document.getPages().addPage();
        document.getMetadata().setValue("Title", "Two photos");
        document.getMetadata().setValue("Author", "Ann");
        File file = new File(folder.getRoot(), "saved.pdf");
        document.saveWithMetadata(file.getPath());

        // try-with-resources closes the PDDocument even when an assertion fails.
        try (PDDocument pdf = Loader.loadPDF(file)) {
            PDMetadata metadata = pdf.getDocumentCatalog().getMetadata();
            assertEquals("Metadata", metadata.getCOSObject().getNameAsString("Type"));
            assertEquals("XML", metadata.getCOSObject().getNameAsString("Subtype"));
            String xmp = new String(metadata.toByteArray(), StandardCharsets.UTF_8);
            // The packet text is each assertion's message, so a failure shows the whole packet.
            assertTrue(xmp, xmp.startsWith("<?xpacket begin=") && xmp.endsWith("<?xpacket end=\"r\"?>"));
            PDDocumentInformation info = pdf.getDocumentInformation();
            // (?s) lets .* cross line breaks, and \s+ allows any whitespace between rdf:li and
            // xml:lang.
            assertTrue(xmp, xmp.matches("(?s).*<dc:title><rdf:Alt><rdf:li\\s+xml:lang=\"x-default\">Two photos</rdf:li>.*"));
            assertTrue(xmp, xmp.matches("(?s).*<dc:creator><rdf:Seq><rdf:li\\s+xml:lang=\"x-default\">Ann</rdf:li>.*"));
            // Creator and producer are compared with what the saved information dictionary holds,
            // not with fixed strings.
            assertTrue(xmp, xmp.contains("<xmp:CreatorTool>" + info.getCreator() + "</xmp:CreatorTool>"));
            assertTrue(xmp, xmp.contains("<pdf:Producer>" + info.getProducer() + "</pdf:Producer>"));
            // The date must be YYYY-MM-DDTHH:MM:SS with the closing tag straight after the
            // seconds, so no zone offset is allowed.
            assertTrue(xmp, xmp.matches("(?s).*<xmp:CreateDate>\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d</xmp:CreateDate>.*"));
        }
    }
}
