/*
 * Assembles a complete XMP packet as text: the optional xpacket header, the x:xmpmeta wrapper, the
 * RDF root, one rdf:Description per registered schema, and the optional trailer. serialize() works
 * by nested format substitution. The wrapper's "{0}" receives the root, and the root's own "{0}"
 * then receives the Description list. addSchema rejects a schema whose prefix is already
 * registered. A null header, meta or trailer simply leaves that part out.
 */
package xmp.metadata;

import app.collections2.ResizableList;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.arrays.TypeUtil;
import app.encoding.TextBuilder;
import app.arrays.Disposable;
import app.array2.StringUtils2;

public final class XmpSerializer {

    /*
    <?xpacket ...?>                     XpacketHeader
    <x:xmpmeta ...>                     XmpMetaElement
      [RdfRoot]                         RdfRoot
        <rdf:Description ...>           XmpSchema
        </rdf:Description>
    </x:xmpmeta>
    [trailer]                           PacketTrailer
    */

    private static final String WRAPPER_RDF_BEGIN =
        "<{0} {1}{2}>";

    private XpacketHeader packetHeader;
    private PacketTrailer trailer;
    private XmpMetaElement meta;
    private RdfRoot padding;
    private SchemaList schemaList;

    /**
     * The default has a header and a trailer but no x:xmpmeta wrapper, so the RDF root is written
     * bare.
     */
    public XmpSerializer() {
        this(new XpacketHeader(), new PacketTrailer(), null);
    }

    public XmpSerializer(XpacketHeader header, PacketTrailer trailer, XmpMetaElement meta) {
        this.packetHeader = header;
        this.trailer = trailer;
        this.meta = meta;
        this.padding = new RdfRoot();
        this.schemaList = new SchemaList();
    }

    public final void setPacketHeader(XpacketHeader value) {
        this.packetHeader = value;
    }

    public final String serialize() {
        TextBuilder tb = new TextBuilder();
        // XpacketHeader.
        if (this.packetHeader != null) {
            tb.append(this.packetHeader.serialize());
            tb.appendChar('\n');
        }

        // RdfRoot.
        String root = this.padding.serialize();
        if (this.meta != null) {
            String meta = this.meta.serialize();
            root = StringUtils2.formatInvariant(meta, root);
        }

        TextBuilder list = new TextBuilder();
        // XmpSchema.
        ResizableList.ListEnumerator enumerator = this.schemaList.schemaIterator();
        try {
            while (enumerator.hasNext()) {
                XmpSchema schema = (XmpSchema) enumerator.next();
                // The start tag is built from the element name followed by the two namespace
                // declaration strings, written back to back.
                list.appendFormat(WRAPPER_RDF_BEGIN, "rdf:Description",
                    schema.toNamespaceDeclaration(),
                    schema.typeNamespaceDeclarations());
                list.append(schema.serialize());
                list.appendFormat("</{0}>", "rdf:Description");
                list.appendChar('\n');
            }
        } finally {
            if (TypeUtil.getDouble(enumerator, Disposable.class)) {
                enumerator.dispose();
            }
        }
        // root is used as a format string here, so the schema list lands wherever its "{0}" sits.
        tb.appendFormat(root, list);

        // PacketTrailer.
        if (this.trailer != null) {
            tb.appendChar('\n');
            tb.append(this.trailer.serialize());
        }
        return tb.toString();
    }

    public final void setTrailer(PacketTrailer trailer) {
        this.trailer = trailer;
    }

    public final void setPadding(RdfRoot padding) {
        this.padding = padding;
    }

    public final void setMeta(XmpMetaElement meta) {
        this.meta = meta;
    }

    public final XmpSchema[] getProperties() {
        return this.schemaList.toArray();
    }

    /**
     * Throws ArgumentNullException for a null schema or a null or empty prefix. Throws
     * ArgumentException when findByPrefix already finds that prefix, so each prefix appears at
     * most once in the output.
     */
    public final void addSchema(XmpSchema sch) {
        if (sch == null) {
            throw new ArgumentNullException("package");
        }
        String namespaceUri = sch.getPrefix();
        if (StringUtils2.isNullOrEmpty(namespaceUri)) {
            throw new ArgumentNullException("namespaceUri");
        }
        String ns = namespaceUri;
        if (StringUtils2.isNullOrEmpty(ns)) {
            throw new ArgumentNullException("namespaceUri");
        }
        if (this.schemaList.findByPrefix(ns) != null) {
            throw new ArgumentException(
                "Package is already exist. Use GetPackage method before",
                "package");
        }
        this.schemaList.addSchema(sch);
    }

}
