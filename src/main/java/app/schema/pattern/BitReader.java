/*
 * The XMP packets a new metadata stream starts from, as message formats: {0} is the document's
 * URI, which becomes the rdf:about of the one rdf:Description. The PDF/A packet also states the
 * part ({1}) and conformance level ({2}) in the pdfaid schema. The xpacket begin instruction
 * carries the id marker that XmpPacket looks for when it reads a packet back.
 */
package app.schema.pattern;

final class BitReader {
    private BitReader() {
    }

    static final String prefixes = "<?xpacket begin=\"\ufeff\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>"
            + "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\">"
            + "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">"
            + "<rdf:Description rdf:about=\"{0}\"/>"
            + "</rdf:RDF></x:xmpmeta><?xpacket end=\"w\"?>";

    static final String prefixesWithPart = "<?xpacket begin=\"\ufeff\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>"
            + "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\">"
            + "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">"
            + "<rdf:Description rdf:about=\"{0}\" xmlns:pdfaid=\"http://www.aiim.org/pdfa/ns/id/\">"
            + "<pdfaid:part>{1}</pdfaid:part><pdfaid:conformance>{2}</pdfaid:conformance>"
            + "</rdf:Description></rdf:RDF></x:xmpmeta><?xpacket end=\"w\"?>";
}
