/*
 * Writes embeddable fonts' programs as PDF objects and turns their table content into stream objects.
 * writeStreamData serializes a table to bytes, wraps them in a stream dictionary with a Length1
 * entry and passes the resulting object to write. write attaches the object, flushes the entry and
 * records its offset as the length. numberMap remembers the first entry written for each parent
 * offset; when a different entry later shares that parent, it gets a new font descriptor copied
 * from the parent, minus the FontFile keys.
 */
package pdf.font.subset.writer;

import app.arrays.StringHelper;
import app.codec.number.PdfStringModel;
import app.codec.number.PdfDictionary;
import app.collect.Types;
import app.collections.generic.TreeDictionary;
import app.font.model.EmbeddableFont;
import app.font.model.FontDescriptor;
import font.table.TableSource3;
import pdf.factory.PdfObjectFactory;
import pdf.reader.xref.XRefTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PdfObjectWriterImpl implements PdfObjectWriter
{
  private final XRefTable xrefTable;

  /**
   * Maps a parent's offset to the offset of the first entry written under it; entries are only
   * ever inserted, never replaced.
   */
  private TreeDictionary<Integer, Integer> numberMap = new TreeDictionary<>();

  /**
   * Offset of the last object passed to write; zero until the first write.
   */
  private int length = 0;

  private static final Logger LOGGER = Logger.getLogger(PdfObjectWriterImpl.class.getName());

  static
  {
    LOGGER.setUseParentHandlers(false);
  }

  public PdfObjectWriterImpl(XRefTable table)
  {
    this.xrefTable = table;
  }

  @Override
  public void write(EmbeddableFont entry, PdfStringModel obj)
  {

    // Runs only when this parent offset was already recorded for a different entry, so the first
    // entry for a parent always leaves the parent untouched.
    if (entry.getResources() != null && numberMap.containsKey(entry.getResources().getObjectNumber()) && numberMap.get(entry.getResources()
            .getObjectNumber()) != entry.getObjectNumber())
    {
      FontDescriptor fontDescr = Types.castTo(entry.getResources(), FontDescriptor.class);
      FontDescriptor tmp2 = null;

      if (fontDescr != null)
      {
        PdfDictionary dict2 = PdfObjectFactory.createDictionary(entry);
        FontDescriptor tmpFontDescr = new FontDescriptor(
                entry,
                PdfObjectFactory.createObject(
                        entry,
                        entry.getXref().getObjectNumberBase(),
                        0,
                        dict2)
        );
        if (tmpFontDescr != null)
        {
          Iterator iterator = fontDescr.getDictionary().getKeys().iterator();
          while (iterator.hasNext())
          {
            String objectName = (String) iterator.next();
            // Keys starting with FontFile (FontFile, FontFile2, FontFile3) are skipped, so the copy
            // carries no embedded font file reference; every other key is taken from the parent's
            // dictionary.
            if (!StringHelper.startsWithOrdinal(objectName, "FontFile"))
            {
              tmpFontDescr.getDictionary().putValue(
                      objectName,
                      fontDescr.getDictionary().getEntry(objectName)
              );
            }
          }
          tmp2 = tmpFontDescr;
        }
      }

      if (tmp2 != null)
      {
        // Replacement happens only when both descriptor casts succeeded; otherwise the entry is
        // left as it was.
        entry.setFontDescriptor(tmp2);
      }

    }
    entry.addFontFile(obj);
    entry.updateEmbeddedFlag();
    // getLength reports this value, so it reflects only the most recent write.
    length = obj.getObjectNumber();

    // A parent is required at this point; only the first entry per parent offset is stored, and
    // later entries leave the map unchanged.
    if (!numberMap.containsKey(entry.getResources().getObjectNumber()))
    {
      numberMap.insert(
              entry.getResources().getObjectNumber(),
              entry.getObjectNumber()
      );
    }

  }

  @Override
  public void writeStream(EmbeddableFont entry)
  {
    writeStreamData(entry, entry.getFontDescriptor());
  }

  @Override
  public int getLength()
  {
    return this.length;
  }

  public void writeStreamData(EmbeddableFont entry, TableSource3 table)
  {
    // A null entry or table writes nothing and leaves the length unchanged.
    if (entry == null || table == null) return;

    ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();

    byte[] lastArray = null;
    try
    {
      table.writeTo(arrayOutputStream);
      lastArray = arrayOutputStream.toByteArray();
    } finally
    {
      // An exception from writeTo still propagates after the close, while a failure in close
      // itself is only logged.
      try
      {
        arrayOutputStream.close();
      } catch (IOException e)
      {
        LOGGER.log(Level.INFO, "Exception occur", e);
      }
    }
    PdfDictionary dict2 = PdfObjectFactory.createStream(
            entry,
            2,
            lastArray
    );
    // Length1 holds the byte count of the serialized table; a 1200-byte table gives Length1 1200.
    dict2.putValue(
            "Length1",
            PdfObjectFactory.createNumber(lastArray.length)
    );
    // The object is numbered from the xref table's object number base, and write then applies the
    // shared-parent descriptor handling.
    this.write(
            entry,
            PdfObjectFactory.createObject(
                    entry,
                    this.xrefTable.getObjectNumberBase(),
                    0,
                    dict2
            )
    );
  }

}
