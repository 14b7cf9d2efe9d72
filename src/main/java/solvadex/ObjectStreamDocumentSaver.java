/*
 * Appends an update to the end of the output. Uncompressed entries are written as ordinary
 * objects, and compressed ones are gathered into one new object stream. A new cross-reference
 * section is then written; it points back to the previous section and is placed first in the
 * document's xref list. The object stream is created on the first compressed entry and kept in a
 * field, so it persists across save calls on the same instance.
 */
package solvadex;

import app.arrays.Attributes;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.bitstream.BitStreamOps;
import app.bitstream.DocumentCore;
import app.codec.number.PdfStringModel;
import app.codec.number.CosDocument;
import app.codec.number.CosIndirectObject;
import app.codec.number.LazyStream;
import app.codec.number.NumberValue;
import app.codec.number.ObjectStream;
import app.codec.number.ObjectStreamImpl;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfLocatable;
import app.codec.number.PdfName2;
import app.codec.number.PdfObject;
import app.collect.Types;
import app.document.model.DocumentInfo;
import app.stream.lexer.ByteWriter;
import codec.state.NodeEncoder;
import pdf.factory.PdfObjectFactory;
import pdf.reader.xref.XRefEntry;

public class ObjectStreamDocumentSaver extends PdfXmpMetadataBase
{
  /**
   * Created on the first compressed entry and reused afterwards, including by later save calls on
   * this instance.
   */
  private ObjectStream objectStream = null;

  @Override
  public void save(ByteWriter writer, BitStreamOps ops)
  {
    // With no registry entries, nothing is written, not even a trailer.
    if ((ops.getXref().getEntries()).length == 0)
    {
      return;
    }
    writer.seek(0, 2);
    writer.writeChar('\n');
    NodeEncoder encoder2 = PdfObjectFactory.getEncoder();
    if (ops.getCatalog() != null)
    {
      // When a catalog exists, the document info gets a creator and a copy of the current time as
      // its modification date, and each non-reference catalog value is given the catalog as owner.
      DocumentInfo info2 = PdfObjectFactory.createDocumentInfo(ops);
      info2.setCreator("Example Vendor Inc.");
      info2.setModificationDate(Attributes.now().copy());
      for (PdfObject m4 : (ICollection<PdfObject>) ops.getCatalog().asDictionary().getValues())
      {
        if (!m4.isReference())
        {
          m4.setOwner(ops.getCatalog());
        }
      }
    }
    XRefEntry[] entries = ops.getXref().getEntries();
    for (int i2 = 0; i2 < entries.length; i2++)
    {
      XRefEntry entry = entries[i2];
      // An entry whose object cannot be found is skipped and keeps its old offset.
      PdfStringModel m2 = ops.getXref().getObject(entry.getObjectNumber(), entry.getGeneration());
      if (m2 != null)
      {
        ObjectStream info32 = ops.getXref().getObjectStream(entry.getObjectNumber());
        // An uncompressed entry is written directly only when its number is not itself an object
        // stream, and its start position is recorded in the entry.
        if (! entry.isCompressed())
        {
          if (info32 == null)
          {
            long[] ls2 = {0};
            encoder2.writeWithLengths(writer, m2, ls2);
            entry.setOffset(ls2[0]);
          }
        } else
        {
          if (this.objectStream == null)
          {
            LazyStream lasyStr = new LazyStream(Types.castTo(ops, CosDocument.class));
            // The new stream takes the registry's object number base, and its dictionary starts
            // with N and First set to 0.
            CosIndirectObject currentEntry = new CosIndirectObject(Types.castTo(ops, CosDocument.class), ops.getXref().getObjectNumberBase(), 0, lasyStr);
            currentEntry.asDictionary().putEntry("Type", new PdfName2("ObjStm"));
            currentEntry.asDictionary().putEntry("N", new NumberValue(0.0d));
            currentEntry.asDictionary().putEntry("First", new NumberValue(0.0d));
            this.objectStream = new ObjectStreamImpl(currentEntry);
          }
          this.objectStream.addObject(m2);
          // Each compressed object stores the stream source's offset as its stream object number.
          m2.getXrefEntry().setStreamObjectNumber(objectStream.getSource().getObjectNumber());
        }
      } else
      {
        continue;
      }
    }

    if (this.objectStream != null)
    {
      // The object stream is serialized only after all its members are added, and its own xref
      // offset is set from where it was written.
      this.objectStream.write();
      long[] ofss = {0};
      encoder2.writeWithLengths(writer, this.objectStream.getSource(), ofss);
      long ofs = ofss[0];
      this.objectStream.getSource().getXrefEntry().setOffset(ofs);
    }
    PdfDictionary pod = PdfObjectFactory.createTrailer(ops);
    // The xref section covers the registry entries and, when an object stream was created, also
    // the stream's own entry, appended last.
    ICollection collection = SystemArray.wrapVector(entries);
    if (this.objectStream != null)
    {
      ObjectList list = new ObjectList();
      collection = list;
      list.addCollection(SystemArray.wrapVector(entries));
      list.addItem(this.objectStream.getSource().getXrefEntry());
    }
    PdfLocatable locatable = PdfObjectFactory.createLocatable(ops, pod, collection);
    PdfLocatable lastf = (PdfLocatable) ((DocumentCore) ops).getXref2().getItem(0);
    // Prev points at the offset of the section that was first in the list; the new section is then
    // inserted at index 0, so the next save chains to it.
    locatable.getError().putValue("Prev", PdfObjectFactory.createLong(lastf.getOffset()));
    PdfObjectFactory.getEncoder().write(writer, locatable);
    ((DocumentCore) ops).getXref2().insertItem(0, locatable);
  }

}
