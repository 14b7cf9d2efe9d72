/*
 * Rebuilds a PDF's XMP metadata packet from its document information and derives identifiers from
 * the trailer. applyMetadata reads any existing packet and registers missing namespace prefixes.
 * It then copies trimmed info fields and normalised dates into properties, reloads the serialized
 * packet as a DOM to wrap three Dublin Core entries in RDF containers, and writes it back as the
 * document's metadata. Subclasses call loadTrailerInfo before reading getInstanceId or
 * getDocumentId, since both stay empty until it runs.
 */
package solvadex;

import app.layout.XmlAttributeSet;
import app.document.model.DocumentInfo;
import app.bitstream.BitStreamOps;
import app.bitstream.ByteCharHelper;
import app.bitstream.DocumentCore;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import pdf.stream.PdfStream;
import app.schema.pattern.XmpPacket;
import pdf.factory.PdfObjectFactory;
import app.arrays.Attributes;
import app.arrays.ByteUtils;
import app.arrays.StringResources;
import app.arrays.TimeSpan;
import app.arrays.TimeZoneHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.crypto.digest.HashAlgorithm;
import app.arrays.encoding.Utf8Codec;
import app.arrays.encoding.TextBuffer;
import xml.schema.model.DocumentImpl;
import xml.schema.model.NodeImpl;
import xml.schema.model.SystemException;
import xml.schema.model.XmpQualifier;
import xml.schema.model.WriterSettings;
import xml.schema.model.XmlWriter;

import java.util.Iterator;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

abstract class PdfXmpMetadataBase implements PdfSaveStep {
    private static final Logger LOG = Logger.getLogger(PdfXmpMetadataBase.class.getName());
    static { LOG.setUseParentHandlers(false); }

    /**
     * Both ids start as the empty string and are replaced only by loadTrailerInfo.
     */
    private String instanceId;
    private String documentId;

    protected PdfXmpMetadataBase() {
        documentId = instanceId = StringResources.EMPTY;
    }

    // Replaces the text of the matched element by nested RDF elements (container, then item) holding that text.
    private static void addRdfProperty(DocumentImpl document, SystemException resolver, String xpath, String[] names) {
        // The leading "//" searches the whole document, so only the first matching element
        // anywhere is changed; when none matches, the document is left as it was.
        NodeImpl node = document.selectSingleNode(StringResources.concatStrings(new String[]{"//", xpath}), resolver);
        if (node == null) return;

        // The text is captured before the children are removed so it can be reattached to the
        // innermost new element.
        String textContent = node.getTextContent();
        node.removeAllChildren();

        NodeImpl current = node;
        // Exactly two levels are built, so names needs at least two entries: the first becomes the
        // container and the second the item nested inside it.
        for (int i = 0; i < 2; i++) {
            NodeImpl child = document.createElementFromQName(names[i], "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
            // Only item elements get the language attribute with value x-default; the container
            // element never does.
            if ("rdf:li".equals(names[i])) {
                XmpQualifier lang = document.createAttributeFromQName("xml:lang");
                lang.setNodeValue("x-default");
                child.getAttributes().setNamedItem(lang);
            }
            current.appendChild(child);
            current = child;
        }
        current.appendChild(document.createTextNode(textContent));
    }

    public static void applyMetadata(BitStreamOps bitStream) {
        // Nothing happens without a root or when the root is the null object.
        if (bitStream.getCatalog() == null || bitStream.getCatalog().asNull() != null) return;

        DocumentInfo docInfo = PdfObjectFactory.getDocumentInfo(bitStream);
        docInfo.setCreator("Examplesoft Corp.");
        // The modification date is set to now only when none was set on this thread. This step and
        // the creator assignment still run for read-only streams, which return just after.
        if (!docInfo.isModificationDateSet()) docInfo.setModificationDate(Attributes.now().copy());
        if (!bitStream.isWritable()) return;

        // Root values that are not references and have no parent are given the root as owner before any
        // metadata is rebuilt.
        for (PdfObject k : (ICollection<PdfObject>) bitStream.getCatalog().asDictionary().getValues()) {
            if (!k.isReference() && k.getParent() == null) k.setOwner(bitStream.getCatalog());
        }

        XmpPacket xmp = null;
        if (bitStream.getCatalog().getMetadata() != null) {
            PdfStream stream = bitStream.getCatalog().getMetadata().getContent();
            try {
                xmp = new XmpPacket(stream.getDecodedData());
            } finally {
                // The decoded stream is disposed even if parsing the packet throws.
                if (stream != null) stream.dispose();
            }
        }

        // A missing or empty packet is replaced by a new one, so later steps always have a packet
        // to fill.
        if (xmp == null || xmp.count() == 0) {
            xmp = new XmpPacket();
        }

        // Prefixes already bound in the packet keep their existing URI; only unbound ones are
        // registered.
        addNamespaceIfAbsent(xmp, "xmpMM", "http://ns.adobe.com/xap/1.0/mm/");
        addNamespaceIfAbsent(xmp, "xmp", "http://ns.adobe.com/xap/1.0/");
        addNamespaceIfAbsent(xmp, "dc", "http://purl.org/dc/elements/1.1/");
        addNamespaceIfAbsent(xmp, "pdf", "http://ns.adobe.com/pdf/1.3/");
        addNamespaceIfAbsent(xmp, "pdfaExtension", "http://www.aiim.org/pdfa/ns/extension/");
        addNamespaceIfAbsent(xmp, "pdfaSchema", "http://www.aiim.org/pdfa/ns/schema#");
        addNamespaceIfAbsent(xmp, "pdfaProperty", "http://www.aiim.org/pdfa/ns/property#");
        addNamespaceIfAbsent(xmp, "pdfaid", "http://www.aiim.org/pdfa/ns/id/");

        // Each field is trimmed before use; a null field stays null.
        docInfo.setSubject(trimOrNull(docInfo.getSubject()));
        docInfo.setTitle(trimOrNull(docInfo.getTitle()));
        docInfo.setAuthor(trimOrNull(docInfo.getAuthor()));
        docInfo.setKeywords(trimOrNull(docInfo.getKeywords()));

        // A null value leaves any existing property in the packet untouched rather than clearing
        // it.
        setPropertyIfNotNull(xmp, "dc:description", docInfo.getSubject());
        setPropertyIfNotNull(xmp, "dc:title", docInfo.getTitle());
        setPropertyIfNotNull(xmp, "dc:creator", docInfo.getAuthor());

        setPropertyIfNotNull(xmp, "pdf:Producer", docInfo.getProducer());
        setPropertyIfNotNull(xmp, "pdf:Keywords", docInfo.getKeywords());

        try {
            // The new creation date is the stored creation date shifted by its negated time-zone
            // offset, so an offset of +2 hours gives a value two hours earlier.
            Attributes creationDate = shift(docInfo.getCreationDate(), TimeSpan.negateOf(docInfo.getCreationDateOffset()));
            docInfo.setCreationDate(creationDate);
        } catch (RuntimeException e) {
            LOG.log(Level.INFO, "Exception occur", e);
            Attributes now = Attributes.now().copy();
            docInfo.setCreationDate(now.copy());
            docInfo.setCreationDateOffset(TimeZoneHelper.getUtcOffset(TimeZone.getDefault(), now.copy()).copy());
        }

        // The modification date is derived from the stored modification date minus its offset; both
        // spans are then reset to zero so no offset is applied twice.
        docInfo.setModificationDate(shift(docInfo.getModificationDate(), docInfo.getModificationDateOffset().negate()));
        docInfo.setCreationDateOffset(new TimeSpan());
        docInfo.setModificationDateOffset(new TimeSpan());

        // Appending an empty string adds no zone suffix, so a date becomes four-digit year and
        // two-digit fields, e.g. year 5, month 3, day 7 at 9:04:01 gives 0005-03-07T09:04:01.
        setPropertyIfNotNull(xmp, "xmp:CreateDate", StringResources.concatStrings(formatDate(docInfo.getCreationDate().copy()), ""));
        setPropertyIfNotNull(xmp, "xmp:ModifyDate", StringResources.concatStrings(formatDate(docInfo.getModificationDate().copy()), ""));
        setPropertyIfNotNull(xmp, "xmp:CreatorTool", docInfo.getCreator());

        ByteArrayBuffer output = new ByteArrayBuffer();
        // Every node of the packet is serialized into one buffer, and the buffer is then loaded as
        // a DOM document.
        for (int i = 0; i < xmp.nodeCount(); i++) xmp.serializeTo(output, i);

        DocumentImpl document = new DocumentImpl();
        document.writeAttributeTo(new ByteArrayBuffer(output.toByteArray()));

        // The rdf and dc prefixes must be bound here because the XPath lookups in addRdfProperty
        // use them.
        SystemException resolver = new SystemException(document.getNameTable());
        resolver.declareNamespace("rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        resolver.declareNamespace("dc", "http://purl.org/dc/elements/1.1/");

        // Description and title become language alternatives; creator becomes an ordered sequence.
        addRdfProperty(document, resolver, "dc:description", new String[]{"rdf:Alt", "rdf:li"});
        addRdfProperty(document, resolver, "dc:title", new String[]{"rdf:Alt", "rdf:li"});
        addRdfProperty(document, resolver, "dc:creator", new String[]{"rdf:Seq", "rdf:li"});

        ByteArrayBuffer buf2 = new ByteArrayBuffer();
        WriterSettings writerSettings = new WriterSettings();
        // The output has no XML declaration, a one-space indent, newline line endings and each
        // attribute on its own line.
        writerSettings.setNewLineOnAttributes(true);
        writerSettings.setOmitDeclaration(true);
        writerSettings.setIndentChars(" ");
        writerSettings.setNewLineChars("\n");
        writerSettings.setEncoding(new Utf8Codec(false));

        XmlWriter dw = XmlWriter.create(buf2, writerSettings);
        document.acceptVisitor(dw);
        dw.flush();

        // The old metadata stream is dropped unless the document claims PDF/A conformance.
        bitStream.getCatalog().setMetadata(buf2.toByteArray(), !bitStream.isPdfA());
    }

    private static void addNamespaceIfAbsent(XmpPacket xmp, String prefix, String uri) {
        if (xmp.lookupNamespace(prefix) == null) xmp.registerNamespace(prefix, uri);
    }

    // The date moved by the span, keeping the date's kind (local, UTC or unspecified).
    private static Attributes shift(Attributes date, TimeSpan span) {
        return new Attributes(date.getTicks() + span.getTicks(), date.getKind());
    }

    private static String trimOrNull(String s) {
        return s != null ? s.trim() : null;
    }

    private static String formatDate(Attributes date) {
        // Years are zero-padded to four digits and the other fields to two; no time-zone
        // designator is written.
        return StringResources.formatMessage("{0:D4}-{1:D2}-{2:D2}T{3:D2}:{4:D2}:{5:D2}",
            date.getYear(), date.getMonth(), date.getDay(), date.getHour(), date.getMinute(), date.getSecond());
    }

    /**
     * A null string gives null. Otherwise each character is converted by toHexString with width 2
     * and the pieces are joined with no separator.
     */
    protected static String encodeString(String s) {
        if (s == null) return null;
        TextBuffer tb = new TextBuffer();
        for (int i = 0; i < s.length(); i++) {
            tb.appendString(ByteCharHelper.toHexString(s.charAt(i), 2));
        }
        return tb.toString();
    }

    private static void setPropertyIfNotNull(XmpPacket xmp, String property, String value) {
        if (value != null) xmp.replaceProperty(property, new XmlAttributeSet(value));
    }

    protected final String getInstanceId() { return instanceId; }
    protected final String getDocumentId() { return documentId; }

    // The instance id is the first 16 characters of an MD5 over the current time and all Info entries;
    // the document id is the first ID entry of the trailer, or the instance id if there is none.
    protected final PdfDictionary loadTrailerInfo(BitStreamOps bitStream) {
        // The cast requires the stream to be a DocumentCore, otherwise a ClassCastException is
        // thrown.
        PdfDictionary trailer = ((DocumentCore) bitStream).getTrailer2();
        // The current time is the base, so repeated calls give different instance ids even for
        // identical Info entries.
        String baseId = StringResources.concat(Attributes.now().copy().toString(), " EXAMPLESOFT ");

        if (trailer.hasEntry("Info")) {
            PdfDictionary info = trailer.getValueOf("Info").asDictionary();
            if (info != null) {
                Iterator iterator = info.getKeys().iterator();
                while (iterator.hasNext()) {
                    PdfObject v = info.getValueOf((String) iterator.next());
                    // Only entries with a text value add their decoded text, in the order the key
                    // iterator yields them.
                    if (v.asText() != null) {
                        baseId = StringResources.concat(baseId, v.asText().getString());
                    }
                }
            }
        }

        byte[] data = new Utf8Codec(false).getBytes(baseId);
        HashAlgorithm md5 = HashAlgorithm.createFromName("MD5");
        instanceId = ByteUtils.encodeBytes(md5.computeHash(data));
        // Hash encodings longer than 16 characters are cut to the first 16; shorter ones are kept
        // whole.
        if (instanceId.length() > 16) instanceId = StringResources.substring(instanceId, 0, 16);

        // When ID exists, its first array element must be a text object, or the chained calls
        // fail.
        documentId = trailer.hasEntry("ID")
            ? trailer.getValueOf("ID").toArray().get(0).asText().getString()
            : instanceId;
        return trailer;
    }
}
