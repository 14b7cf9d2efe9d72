/*
 * Exposes entries of a PDF catalog dictionary: the interactive form, the XMP metadata stream, the
 * structure tree root, the names dictionary, the outlines and the version. The catalog is this
 * indirect object's own dictionary, taken once in the constructor, and every method reads or
 * writes it. The names dictionary, the outlines and the parsed XMP packet are loaded on first
 * request and cached in fields, so those getters don't see catalog changes made by other code.
 * Writing metadata serializes the packet into the existing stream or a new one, links it from the
 * catalog and tags it with Type Metadata and Subtype XML.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.arrays.Disposable;
import app.arrays.SystemException;
import BelmeVia.ILil.BelmeVia.Ilii.handle.ObjectHandle;
import lib.pdf.core.engine.filters.Filter2;
import lib.pdf.core.engine.filters.FilterChain;
import app.codec.number.ArrayHolder;
import app.codec.number.CosDocument;
import app.codec.number.CosIndirectObject;
import app.codec.number.NullNode;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.PdfNamed;
import app.codec.number.PdfStringModel;
import app.codec.number.WrappedDictionary;
import app.collect.Types;
import app.schema.pattern.XmpPacket;
import pdf.factory.PdfObjectFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Wrapper around a PDF document.
 */
public class PdfDocumentImpl extends CosIndirectObject implements Document {
  private static final Logger LOGGER = Logger.getLogger(PdfDocumentImpl.class.getName());

  static
  {
    // Records logged here are not passed on to parent handlers, so they reach only handlers
    // attached to this logger.
    LOGGER.setUseParentHandlers(false);
  }

  // the catalog
  private PdfDictionary catalog;

  private XmpPacket xmpMetadata;

  private Object lock = new Object();

  // the names dictionary
  private NamesDictionary names;

  // the outlines
  private ObjectHandle outlines;

  public PdfDocumentImpl(PdfStringModel xref) {
    // The new object covers the same offset and length as the given one, and its dictionary
    // becomes the catalog that all other methods use.
    super(xref, xref.getObjectNumber(), xref.getGeneration());
    catalog = super.asDictionary();
  }

  /**
   * Returns the AcroForm dictionary.
   *
   * @return the AcroForm dictionary or null
   */
  @Override
  public PdfDictionary getAcroForm()
  {
    // Returns null both when the AcroForm entry is absent and when resolving it throws; the
    // exception is logged at INFO level.
    try {
      if (catalog.hasEntry("AcroForm")) {
        return catalog.getValueOf("AcroForm").asDictionary();
      }
    } catch (SystemException ex) {
      LOGGER.log(Level.INFO, "Exception occur", ex);
      return null;
    }

    return null;
  }

  @Override
  public CosDocument getCosDocument()
  {
    return this;
  }

  /**
   * Returns the XMP metadata packet, read from the metadata stream or newly created.
   *
   * @return the XMP metadata packet
   */
  @Override
  public XmpPacket getXmpMetadata()
  {
    if (xmpMetadata == null)
    {
      if (getMetadata() != null)
      {
        // The content is disposed in the finally block even if opening the stream or parsing the
        // packet fails.
        Disposable disposable = getMetadata().getContent();
        try
        {
          AsyncStream stream = getMetadata().getContent().getDecodedData();
          if (stream != null)
          {
            // Positions the stream at offset zero before the packet reads from it.
            stream.seek(0L, 0);
            xmpMetadata = new XmpPacket(stream);
          }
        }
        finally
        {
          disposable.dispose();
        }
      }
      else
      {
        // With no metadata stream, an empty packet is created and written into the catalog
        // straight away, with lookup false, so the catalog gains a Metadata entry.
        xmpMetadata = new XmpPacket();
        setXmpMetadata(xmpMetadata, false);
      }
    }
    return xmpMetadata;
  }

  /**
   * Returns the stream which holds the XMP metadata.
   *
   * @return the metadata stream or null
   */
  @Override
  public ArrayHolder getMetadata()
  {
    return catalog.getMetadata();
  }

  @Override
  public void setXmpMetadata(XmpPacket xmp, boolean lookup)
  {
    PdfStringModel metadataIndirect = null;
    ArrayHolder metadataStream = null;

    // An existing stream is reused only when the Metadata entry is indirect and resolves to a
    // stream; if it resolves to something else and lookup is true, that object is removed from the
    // document, and a new stream is created below in either case.
    if (catalog.hasEntry("Metadata"))
    {
      metadataIndirect = catalog.getValueOf("Metadata").asStringModel();
      if (metadataIndirect != null)
      {
        metadataStream = metadataIndirect.asStream();
        if (metadataStream == null && lookup)
        {
          getXref().removeObject(metadataIndirect);
        }
      }
    }

     ByteArrayBuffer bos = new ByteArrayBuffer();
     xmp.serializeTo(bos, 0);
     if (metadataStream == null)
     {
       metadataStream = PdfObjectFactory.createStream(this, 0, bos.toByteArray(), true);
     }
     else
     {
       // A reused stream keeps its object, and only its data is replaced with the serialized bytes
       // through the filter obtained for 0.
       Filter2 filter = FilterChain.create(0);
       WrappedDictionary dict = new WrappedDictionary(Types.cast(metadataStream, CosDocument.class));
       metadataStream.getContent().initialize(filter, dict, bos);
     }
     // The catalog refers to the stream's parent object, and Type and Subtype are set on every
     // write, for a new or a reused stream alike.
     catalog.putValue("Metadata", metadataStream.getParent());
     metadataStream.putEntry("Type", new PdfName2("Metadata"));
     metadataStream.putEntry("Subtype", new PdfName2("XML"));
  }

  @Override
  public PdfStringModel getStructTreeRoot() {
    // Returns null when the entry is missing or when it is not an indirect reference.
    if (catalog.hasEntry("StructTreeRoot")) {
      return catalog.getValueOf("StructTreeRoot").asStringModel();
    }
    return null;
  }

  /**
   * Returns the names dictionary.
   *
   * @return the names dictionary
   */
  @Override
  public NamesDictionary getNames() {
    if (names == null) {
      // An entry whose value is null counts as absent, and in that case the lenient lookup runs
      // with autocreate true, so this method creates and registers a names dictionary instead of
      // returning null.
      if (catalog.hasEntry("Names") && catalog.getEntry("Names").getValue() != null) {
        names = PdfObjectFactory.loadNames(catalog.getValueOf("Names").asDictionary());
      } else {
        return getNames(true);
      }
    }
    return names;
  }

  @Override
  public ObjectHandle getOutlines() {
    // Only a found dictionary is cached; when the entry is absent, null is returned and the lookup
    // is repeated on every call.
    if (outlines == null && catalog.hasEntry("Outlines")) {
      outlines = PdfObjectFactory.loadOutlines(catalog.getValueOf("Outlines").asStringModel());
    }
    return outlines;
  }

  /**
   * Returns the names dictionary, possibly creating it if non-existing.
   *
   * @param autocreate {@code true} to autocreate, {@code false} to not auto-create
   * @return the names dictionary
   */
  @Override
  public NamesDictionary getNames(boolean autocreate) {
    if (names == null) {
      if (catalog.hasEntry("Names") && catalog.getEntry("Names").getValue() != null) {
        names = PdfObjectFactory.loadNames(catalog.getValueOf("Names").asDictionary());
      } else if (autocreate) {
        names = PdfObjectFactory.createNames(this);
        // The new dictionary is wrapped in an indirect object so the catalog stores a reference to
        // it rather than embedding it.
        PdfStringModel indirect = PdfObjectFactory.createIndirect(this, getXref().getObjectNumberBase(), 0, names);
        catalog.putValue("Names", indirect);
      } else {
        return null;
      }
    }
    return names;
  }

  @Override
  public void setVersion(PdfNamed version) {
    if (catalog.hasEntry("Version")) {
      // An existing entry keeps its entry object and only takes the new value; otherwise the given
      // object itself is stored.
      catalog.getEntry("Version").setValue(version.getValue());
    } else {
      catalog.putValue("Version", version);
    }
  }

  @Override
  public void setMetadata(byte[] data, boolean dropOld)
  {
    // Unlike setXmpMetadata, this always builds a new stream from the raw bytes and never writes into
    // the old stream.
    ArrayHolder metadataStream = PdfObjectFactory.createStream(this, 0, data, true);
    if (dropOld && catalog.hasEntry("Metadata")) {
      PdfStringModel indirect = catalog.getValueOf("Metadata").asStringModel();
      if (indirect != null) {
        // the created object is not kept
        new CosIndirectObject(Types.cast(indirect, CosDocument.class), indirect.getObjectNumber(), indirect.getGeneration(), new NullNode());
      }
    }
    // The catalog then points at the new stream, replacing any earlier Metadata reference.
    catalog.putEntry("Metadata", metadataStream.getParent());

    metadataStream.putEntry("Type", new PdfName2("Metadata"));
    metadataStream.putEntry("Subtype", new PdfName2("XML"));
  }
}
