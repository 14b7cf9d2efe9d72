/*
 * Parses a raw XMP packet string into a serializer model holding header, meta element, trailer,
 * RDF root and schemas. The constructor wires the part parsers, and createDocument runs them all over
 * one shared document. Header and trailer problems are swallowed, the meta element is optional,
 * and only a missing RDF root aborts the parse. Schemas produced by the schema parser are then
 * copied one by one into the serializer.
 */
package xmp.parser;

import app.collections2.ResizableList;
import app.lib.core.internal.failures.ConfigFailure;
import app.arrays.Operators;
import app.arrays.Disposable;
import app.array2.StringUtils2;
import xml.schema.model.DocumentImpl;
import xmp.metadata.RdfRoot;
import xmp.metadata.SchemaList;
import xmp.metadata.XpacketHeader;
import xmp.metadata.XmpMetaElement;
import xmp.metadata.XmpSchema;
import xmp.metadata.XmpSerializer;
import xmp.metadata.PacketTrailer;

public final class XmpParser extends AbstractXmpLoader {
    
    private MetaFactory trailerParser;
    private RdfParserIface rdfParser;
    private ParserFactory headerParser;
    private FontMetrics2 metaParser;
    private NodeParser schemaParser;
    
    public XmpParser(final String xmpSource) {
        // Auto-repair defaults to on, so a header whose begin value is not the byte order marker
        // is still accepted.
        this(xmpSource, true);
    }
    
    public XmpParser(final String xmpSource, final boolean autoRepair) {
        super(xmpSource, autoRepair);
        // The part parsers must be assigned before createDocument runs, since every field it uses
        // starts out null.
        this.initParsers();
    }
    
    private void initParsers() {
        this.metaParser = new MetaParser();
        this.headerParser = new HeaderParser();
        this.trailerParser = new TrailerParser();
        this.rdfParser = new RdfParser();
        // The schema parser receives this same RDF parser instance, so rdfParser has to be created
        // before it.
        this.schemaParser = new RdfXmlParser(this.rdfParser);
    }
    
    @Override
    protected final XmpSerializer createDocument() {
        final DocumentImpl xmlDocument = new DocumentImpl();
        xmlDocument.setPreserveWhitespace(false);
        xmlDocument.parseFragment(this.xmlContent);
        XmpMetaElement xmpMetaElement = null;
        XpacketHeader readWrapper = null;
        // header and trailer are optional: a broken one is left unset
        try {
            readWrapper = this.headerParser.createParser(xmlDocument, this.autoRepair);
        }
        catch (final RuntimeException ex) {}
        PacketTrailer trailerWrapper = null;
        try {
            trailerWrapper = this.trailerParser.createWrapper(xmlDocument);
        }
        catch (final RuntimeException ex2) {}
        // Both methods use the same lookup, so when this guard passes the parsed meta element is
        // non-null. Otherwise it stays null and the serializer gets no meta.
        if (this.metaParser.hasMetaRoot(xmlDocument)) {
            xmpMetaElement = this.metaParser.parseMeta(xmlDocument);
        }
        final RdfRoot rdfRoot = this.rdfParser.parseRdf(xmlDocument);
        if (rdfRoot == null) {
            // The message quotes the raw source string rather than the parsed document's text.
            throw new ConfigFailure(StringUtils2.format("Invalid XMP structure. Rdf root not found. XMP: {0}", this.xmlContent));
        }
        final SchemaList schemaList = this.schemaParser.parseSchemaMap(xmlDocument);
        final XmpSerializer serializer = new XmpSerializer();
        serializer.setPacketHeader(readWrapper);
        serializer.setMeta(xmpMetaElement);
        serializer.setTrailer(trailerWrapper);
        serializer.setPadding(rdfRoot);
        // The enumerator is released in the finally block even if adding a schema throws partway
        // through.
        final ResizableList.ListEnumerator iterator = schemaList.schemaIterator();
        try {
            while (iterator.hasNext()) {
                serializer.addSchema((XmpSchema) iterator.next());
            }
        }
        finally {
            if (Operators.isInstance(iterator, Disposable.class)) {
                iterator.dispose();
            }
        }
        return serializer;
    }
}
