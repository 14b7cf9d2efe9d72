/*
 * Loads the XFA form XML held in a PDF entry into one DocumentImpl and writes later node edits
 * back into the PDF streams. The entry is either one stream or an array of alternating packet
 * names and streams. For the array form, all streams are concatenated and parsed as one document,
 * and each stream is also parsed on its own so its root xmlns can choose the URIs for the cfg,
 * tmpl and locals prefixes. A listener on the document's node lists runs on every change. For the
 * array form it rewrites only the packet stream that holds the changed node; otherwise it
 * re-serializes the whole document into the single stream.
 */
package xfa.xdp.loader;

import app.collect.Types;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import xml.schema.model.SystemException;
import xml.schema.model.NodeImpl;
import xml.schema.model.XmpQualifier;
import xml.schema.model.FieldAnnotation;
import xml.schema.model.DocumentImpl;
import xml.schema.model.BitmapImage;
import lib.pdf.core.engine.filters.FilterChain;
import lib.pdf.core.engine.filters.Filter2;
import lib.pdf.core.engine.filters.ByteTransform;
import pdf.graphics.PdfUtils;
import app.codec.number.WrappedDictionary;
import app.codec.number.ArrayNode;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.codec.number.PdfName;
import app.codec.number.PdfStringModel;
import app.codec.number.CosDocument;
import pdf.stream.PdfStream;
import app.arrays.encoding.CodePage;

public final class XdpLoader {
  /**
   * Receives change events from the three node lists of document, which are hooked up only at the
   * end of the constructor.
   */
  private BitmapImage listener;
  
  private PdfObject root;
  
  private DocumentImpl document;
  
  private SystemException namespaceContext;
  
  /**
   * When true, changes are only recorded in namespaces and changed instead of being written into
   * the PDF at once.
   */
  private boolean deferUpdates = false;
  
  /**
   * Lazily built by getFieldNames and reused afterwards, so the layout of the root array is read
   * only once.
   */
  private String[] fieldNames = null;
  
  /**
   * Maps a packet index to the node that last changed in that packet, filled only while
   * deferUpdates is set.
   */
  private NetHashtable namespaces = new NetHashtable();
  
  private boolean changed = false;
  
  public XdpLoader(PdfObject xfaEntry) {
    this.listener = new BitmapImage() {
        @Override
        public final void onNodeChange(Object sender, FieldAnnotation args) {
          // The array case means root holds packet names and streams, so only the affected
          // packet has to be rewritten.
          if (XdpLoader.this.root.isArray()) {
            NodeImpl[] nodeRef = { args.getNode() };
            int index = XdpLoader.findNameIndex(nodeRef, XdpLoader.this.getFieldNames());
            NodeImpl node = nodeRef[0];
            // If no packet name matches any ancestor of the node, the alternate node from the
            // event gets one more try before the change is dropped.
            if (index == -1) {
              node = args.getAlternateNode();
              if (node != null) {
                nodeRef[0] = node;
                index = XdpLoader.findNameIndex(nodeRef, XdpLoader.this.getFieldNames());
                node = nodeRef[0];
              } 
            } 
            if (index != -1)
              if (XdpLoader.this.deferUpdates) {
                XdpLoader.this.namespaces.set(index, node);
                XdpLoader.this.changed = true;
              } else {
                XdpLoader.this.storeEntry(index, node);
              }  
          } else if (XdpLoader.this.deferUpdates) {
            XdpLoader.this.changed = true;
          } else {
            XdpLoader.this.storeRoot();
          } 
        }
      };
    if (xfaEntry.isReference()) {
      xfaEntry = (PdfObject)Types.cast(xfaEntry, PdfStringModel.class).getValue();
    }
    this.root = xfaEntry;
    this.document = new DocumentImpl();
    NetHashtable schemaNamespaces = new NetHashtable();
    // Stream entry: the decoded stream is parsed directly, and the stream is disposed even if
    // parsing throws.
    if (xfaEntry.isStream()) {
      PdfStream pdfStream = xfaEntry.asStream().getContent();
      try {
        this.document.writeTo(pdfStream.getDecodedData());
      } finally {
        pdfStream.dispose();
      } 
    } else if (xfaEntry.isArray()) {
      // Collects the bytes of every stream so that one document is parsed from all packets joined
      // together.
      ByteArrayBuffer combined = new ByteArrayBuffer();
      for (PdfObject item : (Iterable<PdfObject>)xfaEntry.toArray()) {
        if (item.asStream() != null) {
          PdfStream pdfStream = item.asStream().getContent();
          try {
            int i = (int)(pdfStream.getDecodedData()).getLength();
            byte[] bytes = new byte[i];
            (pdfStream.getDecodedData()).read(bytes, 0, i);
            combined.write(bytes, 0, bytes.length);
            ByteArrayBuffer part = new ByteArrayBuffer(bytes);
            try {
              DocumentImpl partDocument = new DocumentImpl();
              partDocument.writeTo(part);
              // The xmlns text after the XFA schema prefix, such as xci/3.0/, is split on '/', and
              // its first segment (xci) becomes the key for the full URI.
              String str = StringHelper.replaceString(partDocument.getDocumentElement().getAttributes().getNamedItem("xmlns").getValue(), "http://www.xfa.org/schema/", "");
              if (!"".equals(str)) {
                String[] segments = PdfUtils.splitString(str, '/');
                if (segments.length > 0)
                  schemaNamespaces.set(segments[0], partDocument.getDocumentElement().getAttributes().getNamedItem("xmlns").getValue()); 
              } 
            } catch (RuntimeException ignored) {
              // a part that can't be read as XML contributes no namespace
            } finally {
              part.dispose();
            } 
          } finally {
            pdfStream.dispose();
          } 
        } 
      } 
      // The buffer position sits at its end after the writes, so it has to be rewound before
      // parsing.
      combined.seek(0L, 0);
      this.document.writeTo(combined);
    } else {
      throw new PdfName("XDP can't be loaded. XFA entry has invalid format.");
    } 
    // The namespace map is built on the parsed document's name table, so it can only be created
    // after parsing.
    this.namespaceContext = new SystemException(this.document.getNameTable());
    this.namespaceContext.declareNamespace("xdp", "http://ns.adobe.com/xdp/");
    this.namespaceContext.declareNamespace("xfa", "http://www.xfa.org/schema/xfa-data/1.0/");
    // A URI read from the packets wins, and the fixed default is used only when no packet declared
    // that schema.
    if (schemaNamespaces.containsKey("xci")) {
      this.namespaceContext.declareNamespace("cfg", (String)schemaNamespaces.getItem("xci"));
    } else {
      this.namespaceContext.declareNamespace("cfg", "http://www.xfa.org/schema/xci/2.6/");
    } 
    if (schemaNamespaces.containsKey("xfa-template")) {
      this.namespaceContext.declareNamespace("tmpl", (String)schemaNamespaces.getItem("xfa-template"));
    } else {
      // Without a declared template URI, several template versions get their own prefixes, so a
      // lookup can target any of them.
      this.namespaceContext.declareNamespace("tmpl", "http://www.xfa.org/schema/xfa-template/2.6/");
      this.namespaceContext.declareNamespace("tmpl25", "http://www.xfa.org/schema/xfa-template/2.5/");
      this.namespaceContext.declareNamespace("tmpl24", "http://www.xfa.org/schema/xfa-template/2.4/");
      this.namespaceContext.declareNamespace("tmpl28", "http://www.xfa.org/schema/xfa-template/2.8/");
    } 
    if (schemaNamespaces.containsKey("xfa-locale-set")) {
      this.namespaceContext.declareNamespace("locals", (String)schemaNamespaces.getItem("xfa-locale-set"));
    } else {
      this.namespaceContext.declareNamespace("locals", "http://www.xfa.org/schema/xfa-locale-set/2.7/");
    } 
    // The listeners are added after parsing, so building the document sends no events to them.
    this.document.elementList.addHandler(this.listener);
    this.document.notationList.addHandler(this.listener);
    this.document.namedNodeList.addHandler(this.listener);
  }
  
  // Walks from nodeRef[0] up through its ancestors; the last match found (the outermost one)
  // is returned as an index into names and left in nodeRef[0].
  private static int findNameIndex(NodeImpl[] nodeRef, String[] names) {
    NodeImpl found = null;
    int index = -1;
    while (nodeRef[0] != null) {
      for (int n = 0; n < names.length; n++) {
        // A name matches either exactly or after dropping everything up to the first ':', so
        // xdp:template matches template.
        if (nodeRef[0].getName().equals(names[n]) || (
          PdfUtils.indexOfChar(nodeRef[0].getName(), ':') != -1 && 
          StringHelper.remove(nodeRef[0].getName(), 0, PdfUtils.indexOfChar(nodeRef[0].getName(), ':') + 1).equals(names[n]))) {
          found = nodeRef[0]; 
          index = n;
        }
      } 
      // A qualifier is unwrapped rather than stepped to its parent, and the walk goes on from the
      // unwrapped node.
      if (!(nodeRef[0] instanceof XmpQualifier)) {
        nodeRef[0] = nodeRef[0].getParentNode();
        continue;
      } 
      nodeRef[0] = (Types.cast(nodeRef[0], XmpQualifier.class)).getOwnerElement();
    } 
    nodeRef[0] = found;
    return index;
  }
  
  private void storeEntry(int index, NodeImpl node) {
    // The new stream keeps the entries of the old stream's dictionary, and its bytes come from
    // filter 2.
    Filter2 filter = FilterChain.create(2);
    ByteTransform byteTransform = PdfUtils.createFilter(2);
    PdfDictionary pdfDictionary = new WrappedDictionary(Types.cast(this.root, CosDocument.class));
    ArrayNode arrayNode = this.root.toArray();
    // stream that follows the name at position 2 * (index + 1)
    int streamIndex = (index + 1 << 1) + 1;
    // Copies every key of the existing packet stream's dictionary, so that the reinitialized
    // stream keeps its other entries.
    for (String str : (ICollection<String>)arrayNode.get(streamIndex).asStream().getKeys())
      pdfDictionary.putValue(str, this.root.toArray().get(streamIndex).asStream().getEntry(str)); 
    // Only the changed packet's node is serialized, not the whole document, and its text is turned
    // into bytes through CodePage before encoding.
    byte[] data = byteTransform.transform(CodePage.utf8().getBytes(node.serializeToString()));
    this.root.toArray().get(streamIndex).asStream().getContent().initialize(filter, pdfDictionary, new ByteArrayBuffer(data));
  }
  
  private void storeRoot() {
    Filter2 filter = FilterChain.create(2);
    ByteTransform byteTransform = PdfUtils.createFilter(2);
    PdfDictionary pdfDictionary = new WrappedDictionary(Types.cast(this.root, CosDocument.class));
    // The same copy is made for the single stream's dictionary before its data is replaced.
    for (String str : (ICollection<String>)this.root.asStream().getKeys())
      pdfDictionary.putValue(str, this.root.asStream().getEntry(str)); 
    ByteArrayBuffer buffer = new ByteArrayBuffer();
    this.document.serializeAttribute(buffer);
    byte[] xml = buffer.toByteArray();
    byte[] encoded;
    try {
      // The filter that is stored and the transform that is used must agree, so the fallback path
      // changes both of them together.
      encoded = byteTransform.transform(xml);
    } catch (RuntimeException e) {
      // fall back to filter 0 when filter 2 fails
      filter = FilterChain.create(0);
      encoded = PdfUtils.createFilter(0).transform(xml);
    } 
    // Replaces the stream's data and dictionary in place, so the PDF object keeps its identity.
    this.root.asStream().getContent().initialize(filter, pdfDictionary, new ByteArrayBuffer(encoded));
  }
  
  private String[] getFieldNames() {
    if (this.fieldNames == null) {
      // The first name/stream pair and the last pair are skipped: with 10 items, (10 - 4) / 2 = 3
      // names, read from positions 2, 4 and 6.
      this.fieldNames = new String[(this.root.toArray().getCount() - 4) / 2];
      // Slot (i - 2) / 2 holds the name at position i, so index 0 maps to position 2, and
      // storeEntry then uses the stream at position 3.
      for (int i = 2; i < this.root.toArray().getCount() - 2; i += 2)
        this.fieldNames[(i - 2) / 2] = this.root.toArray().get(i).asText().getString(); 
    } 
    return this.fieldNames;
  }
}
