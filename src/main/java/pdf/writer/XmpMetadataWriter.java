/*
 * Builds an XMP metadata packet as nested XML strings from the document context's options and
 * writes it as UTF-8 bytes before delegating to the base writeTo. Each element helper returns an
 * empty string for empty content, so absent metadata fields vanish, and an rdf:Description whose
 * children are all empty vanishes too. The PDF/A identification block is added only when the
 * context's serializer is ready. writeExtras supplies the Type and Subtype entries for the
 * object's dictionary.
 */
package pdf.writer;

import app.array2.DateTime;
import app.array2.StringUtils2;
import canvas.model.ByteUtils;
import canvas.model.PathAttributes;
import psd.error.ArgumentOutOfRangeException;

public class XmpMetadataWriter extends ContentStream {
    /**
     * An unset date yields an empty string, which removes the element. Other dates use
     * the sortable form yyyy-MM-ddTHH:mm:ss with "Z" appended to mark the value as UTC.
     */
    private static String xmpDateElement(String name, DateTime value) {
        if (app.array2.DateTime.isEqualTo(value, DateTime.UNSET)) {
            return StringUtils2.Empty;
        }
        return xmlElement(name, StringUtils2.Empty, StringUtils2.concatStrings(new String[]{value.format("yyyy-MM-dd'T'HH:mm:ss"), "Z"}));
    }

    /**
     * For example, ("a", "", "x") yields "<a>x</a>\n". An empty attribute string adds no stray
     * space inside the tag.
     */
    private static String xmlElement(String qName, String attributes, String content) {
        if (!ByteUtils.isNonEmpty(content)) {
            return StringUtils2.Empty;
        }
        String attrText = attributes.length() == 0 ? StringUtils2.Empty : StringUtils2.concatStrings(new String[]{" ", attributes});
        String prefix = StringUtils2.startsWith(content, "<") ? "\n" : StringUtils2.Empty;
        String suffix = StringUtils2.endsWithComparison(content, ">", (short) 0) ? "\n" : StringUtils2.Empty;
        return StringUtils2.concatStrings(new String[]{"<", qName, attrText, ">", prefix, content, suffix, "</", qName, ">\n"});
    }

    private static String xmlSimpleElement(String qName, String content) {
        return xmlElement(qName, StringUtils2.Empty, content);
    }

    public XmpMetadataWriter(DocumentContext context) {
        super(context);
    }

    /**
     * Ampersands are replaced first; otherwise the "&" inside the later "&lt;" and "&gt;" would
     * itself be escaped again. Null or empty text is returned unchanged.
     */
    private static String escapeXml(String text) {
        if (!ByteUtils.isNonEmpty(text)) {
            return text;
        }
        String escaped = StringUtils2.replace(text, "&", "&amp;");
        escaped = StringUtils2.replace(escaped, "<", "&lt;");
        escaped = StringUtils2.replace(escaped, ">", "&gt;");
        return escaped;
    }

    @Override
    public void writeTo(PdfWriter writer) {
        // The option getters map to elements as follows: getPoints gives CreateDate, getStrokes
        // gives ModifyDate, getStroke gives CreatorTool, getFill (the document title) gives
        // dc:title, getLabel gives dc:creator, getTitle gives dc:description, getCaption gives
        // Keywords and getFontFamily gives Producer.
        PathAttributes info = context.getOptions();
        String text = StringUtils2.formatInvariant(
            "<?xpacket begin=\"{0}\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n",
            "\uFEFF"
        );
        String createDate = xmpDateElement("xmp:CreateDate", info.getPoints());
        String modifyDate = xmpDateElement("xmp:ModifyDate", info.getStrokes());
        String creatorTool = xmlSimpleElement("xmp:CreatorTool", escapeXml(info.getStroke()));
        String xmpSection = xmlElement(
            "rdf:Description",
            "rdf:about=\"\" xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\"",
            StringUtils2.concatStrings(new String[]{createDate, modifyDate, creatorTool})
        );
        String format = xmlSimpleElement("dc:format", "application/pdf");
        String subject = escapeXml(info.getFill());
        // Built innermost first: an empty subject empties rdf:li, which empties rdf:Alt and then
        // dc:title, so no empty title shell is left.
        String title = xmlSimpleElement("dc:title", xmlSimpleElement("rdf:Alt", xmlElement("rdf:li", "xml:lang=\"x-default\"", subject)));
        String author = escapeXml(info.getLabel());
        String creator = xmlSimpleElement("dc:creator", xmlSimpleElement("rdf:Seq", xmlSimpleElement("rdf:li", author)));
        String description = escapeXml(info.getTitle());
        String descriptionElement = xmlSimpleElement(
            "dc:description",
            xmlSimpleElement("rdf:Alt", xmlElement("rdf:li", "xml:lang=\"x-default\"", description))
        );
        String dcSection = xmlElement(
            "rdf:Description",
            "rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"",
            StringUtils2.concatStrings(new String[]{format, title, creator, descriptionElement})
        );
        String keywords = xmlSimpleElement("pdf:Keywords", escapeXml(info.getCaption()));
        String producer = xmlSimpleElement("pdf:Producer", escapeXml(info.getFontFamily()));
        String pdfSection = xmlElement(
            "rdf:Description",
            "rdf:about=\"\" xmlns:pdf=\"http://ns.adobe.com/pdf/1.3/\"",
            StringUtils2.concatStrings(new String[]{keywords, producer})
        );
        String pdfaSection = StringUtils2.Empty;
        if (context.isSerializerReady()) {
            String part = xmlSimpleElement("pdfaid:part", "1");
            String conformance;
            // Compliance 2 maps to conformance B and 1 maps to A; any other value throws rather
            // than writing an identification block that is incomplete.
            switch (context.getSerializer().getPdfaLevel()) {
                case 2:
                    conformance = "B";
                    break;
                case 1:
                    conformance = "A";
                    break;
                default:
                    throw new ArgumentOutOfRangeException("compliance");
            }
            String conformanceElement = xmlSimpleElement("pdfaid:conformance", conformance);
            pdfaSection = xmlElement(
                "rdf:Description",
                "rdf:about=\"\" xmlns:pdfaid=\"http://www.aiim.org/pdfa/ns/id/\"",
                StringUtils2.concatStrings(new String[]{part, conformanceElement})
            );
        }
        // The final order is the xmp, dc, pdf and pdfaid sections, wrapped in rdf:RDF and then
        // x:xmpmeta, between the xpacket begin and end instructions.
        String rdfContent = StringUtils2.concatStrings(new String[]{xmpSection, dcSection, pdfSection, pdfaSection});
        String xmpMeta = xmlElement("rdf:RDF", "xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"", rdfContent);
        xmpMeta = xmlElement("x:xmpmeta", "xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"PDFNet\"", xmpMeta);
        xmpMeta = StringUtils2.concatStrings(new String[]{text, xmpMeta, "<?xpacket end=\"w\"?>\n"});
        // The whole packet is encoded once to UTF-8 and written before super.writeTo runs, so the
        // base class sees the complete content.
        byte[] bytes = xmpMeta.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        this.writeBytes(bytes, 0, bytes.length);
        super.writeTo(writer);
    }

    @Override
    final void writeExtras(PdfWriter writer) {
        writer.writeNameValue("/Type", "/Metadata");
        writer.writeNameValue("/Subtype", "/XML");
    }
}
