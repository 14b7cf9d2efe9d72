/*
 * Writes a full document in one pass: the root, every object listed in the cross-reference table,
 * the rebuilt object streams, and then a trailer carrying a file identifier. All entries are
 * loaded before output begins, and the encryption dictionary is removed from the registry first.
 * Each written object's byte position is stored back into its xref entry. Entries with flag 1 are
 * gathered as free, and gaps in the numbering are filled with null objects before the trailer is
 * built.
 */
package solvadex;

import app.bitstream.BitStreamOps;
import app.codec.number.PdfStringModel;
import app.codec.number.CosDocument;
import app.codec.number.CosIndirectObject;
import app.codec.number.LazyArray;
import app.codec.number.NullNode;
import app.codec.number.ObjectStream;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfLocatable;
import app.codec.number.PdfObject;
import app.codec.number.PdfString2;
import app.collect.Types;
import app.collections.generic.GrowableList;
import app.stream.lexer.ByteWriter;
import codec.state.NodeEncoder;
import pdf.factory.PdfObjectFactory;
import pdf.reader.xref.XRefEntry;
import pdf.reader.xref.XrefRegistry;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PdfDocumentSaver extends PdfXmpMetadataBase
{
  private static final Logger LOGGER = Logger.getLogger(PdfDocumentSaver.class.getName());

  static
  {
    LOGGER.setUseParentHandlers(false);
  }

  @Override
  public void save(ByteWriter writer, BitStreamOps ops)
  {
    writer.seek(0, 0);
    NodeEncoder  encoder = PdfObjectFactory.getEncoder();
    encoder.write(writer, ops.getCosDoc());
    // For encrypted documents the encryption dictionary is removed from the registry before any
    // objects are written.
    if (ops.getEncryption() != null && ops.getEncryption().getParent() != null)
    {
      ops.getXref().removeObject(ops.getEncryption().getParent());
    }
    PdfXmpMetadataBase.applyMetadata(ops);
    Iterable entries = ops.getXref().getXrefTable();
    // Entries are copied out and each object is loaded once before any offsets are assigned; a
    // load that fails is logged and skipped.
    GrowableList<XRefEntry> entrieList = new GrowableList<>();
    for (XRefEntry e : (Iterable<XRefEntry>)entries)
    {
      entrieList.add3(e);
    }
    for (int i2 = 0; i2 < entrieList.size(); i2++)
    {
      XRefEntry e2 = entrieList.getAt(i2);
      try
      {
        ops.getXref().getObject(e2.getObjectNumber(), e2.getGeneration());
      } catch (RuntimeException e3)
      {
        LOGGER.log(Level.INFO, "Exception occur", e3);
      }
    }
    // Object streams that hold compressed entries are rewritten before the entries are sorted into
    // written and free.
    for ( XRefEntry e2 : (Iterable<XRefEntry>) ops.getXref().getCompressedEntries())
    {
      ObjectStream objectStream = ops.getXref().getObjectStream(e2.getObjectNumber());
      if (objectStream != null)
      {
        objectStream.write();
      }
    }
    GrowableList<XRefEntry> freeEntries = new GrowableList<>();
    Iterator<XRefEntry> it2 = entries.iterator();
    while (it2.hasNext())
    {
      XRefEntry entry = it2.next();
      // An entry with generation 65535, flag 1 and offset 0 is reset to flag 0 and generation 0,
      // so the test below treats it as an object to write.
      if ((entry.getGeneration() == 65535) 
              && (entry.getInUseFlag() == 1)  
              && (entry.getOffset() == 0) 
      )
      {
        entry.setInUseFlag(0);
        entry.setGeneration(0);
      }
      // Flag 1 counts as free here. Non-compressed entries with another flag and a nonzero object
      // number are written, while flag-1 entries go to freeEntries.
      if (((entry.getStreamObjectNumber() == 0) || (!entry.isCompressed())) &&  (entry.getInUseFlag() != 1) && (entry.getObjectNumber() != 0) ) {
        PdfStringModel obj = null;
        try
        {
          obj = ops.getXref().getObject(entry.getObjectNumber(), entry.getGeneration());
        } catch (RuntimeException e2)
        {
          LOGGER.log(Level.INFO, "Exception occur", e2);
          // After a failed load, the xref table is reread once and the load is retried; if the
          // retry also fails, obj stays null.
          Types.castTo(ops.getXref(), XrefRegistry.class).readXrefTable();
          try
          {
            obj = ops.getXref().getObject(entry.getObjectNumber(), entry.getGeneration());
          } catch (RuntimeException e3)
          {
            LOGGER.log(Level.INFO, "Exception occur", e3);
          }
        }
        if (obj != null)
        {
          long[] ls = {0};
          // writeWithLengths reports the object's starting position in ls[0], and that value
          // becomes the entry's offset.
          encoder.writeWithLengths(writer, obj, ls);
          entry.setOffset(ls[0]);
          continue;
        } else
        {
          // In non-strict mode an object that cannot be loaded is simply left out; in strict mode
          // it is listed among the free entries.
          if (!ops.isStrict())
          {
            continue;
          }
        }
        freeEntries.add3(entry);
      } else if (entry.getInUseFlag() == 1)
      {
        freeEntries.add3(entry);
      }
    }

    // With an empty registry, the free entries are looked up in the xref table. Otherwise each
    // number from 1 to the entry count that has no generation-0 entry gets a null object; for
    // example, numbers 1 to 5 with 3 missing create object 3 as null.
    if (ops.getXref().isEmpty())
    {
      for (XRefEntry xRefEntry : freeEntries  )
      {
        ops.getXref().getXrefTable().getEntry(xRefEntry);
      }
    }
    else
    {
      int i = 1;
      while (i <= ops.getXref().getEntryCount())
      {
        if ((ops.getXref().getXrefTable().getEntryAt(i, 0)) == null)
        {
          new CosIndirectObject(Types.castTo(ops.getCatalog(), CosDocument.class), i, 0, new NullNode());
        }
        i++;
      }
    }
    PdfDictionary trailer = PdfObjectFactory.createTrailer(ops);
    loadTrailerInfo(ops);
    // When the document has no file identifier, any existing ID is removed and a new pair of
    // permanent and changing IDs is added; an existing file identifier leaves ID untouched.
    if (trailer.getValueOf("ID") != null && ops.getIDs() == null)
    {
      trailer.remove("ID");
    }
    if (ops.getIDs() == null)
    {
      trailer.putValue("ID", new LazyArray(ops.getCatalog(),
              new PdfObject[]
              {
                      new PdfString2(ops.getCatalog(), getDocumentId()),
                      new PdfString2(ops.getCatalog(), getInstanceId())
              }
      ));
    }
    // The trailer is wrapped as a locatable object and written last, after all objects.
    PdfLocatable locatable = PdfObjectFactory.createLocatable(ops, trailer);
    PdfObjectFactory.getEncoder().write(writer, locatable);
  }

}
