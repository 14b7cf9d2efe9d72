/*
 * Reads a subtable header whose format number picks one of two pluggable reader handlers, and
 * keeps code point to value entries in a sorted map. readBody seeks ten bytes past the table
 * offset, takes the high byte of a 16-bit value as the format, and hands the reader to the handler
 * set for that format. Any format other than 1 or 2 is rejected with InvalidFormatException.
 * Handlers store their results through putEntry, which does not accept a key that is already
 * present.
 */
package font.table;

import app.arrays.AbstractTextBase;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.arrays.InvalidFormatException;
import app.collect.Types;
import java.util.Comparator;
import java.util.TreeMap;

public abstract class CmapSubtable extends Table {

  protected int format;

  /**
   * Ordered by CodePointComparator, so every key must be an IntHolder2, and keys iterate by
   * ascending int value.
   */
  protected TreeMap<AbstractKey, Integer> entries;

  private boolean ignoreErrors;

  private Format1Handler format1Handler;

  private Format2Handler format2Handler;

  CmapSubtable(long offset, long length, final String tableName) {

    super(offset, length);

    this.initEntries(tableName);
  }

  CmapSubtable(long offset, final String tableName) {

    super(offset);

    this.initEntries(tableName);
  }

  private void initEntries(final String tableName) {

    entries = new TreeMap<AbstractKey, Integer>(new CodePointComparator(tableName));

    ignoreErrors = false;
  }

  /**
   * For format 1 or 2 with no handler set, the switch breaks and the method returns without
   * reading more. Example: a read value of 0x0102 shifted right by 8 gives format 1.
   */
  void readBody(final FontDataReader reader, Class<? extends Object> table) {

    reader.seek(Types.add(offset, 10));

    format = Types.shiftRight(reader.readUnsignedShort(), 8);

    switch(format) {

      case 1: if(format1Handler != null) { format1Handler.read(reader);

                                           return;

                                         } break;

      case 2: if(format2Handler != null) { format2Handler.read(reader);

                                           return;

                                         } break;

      default: throw new InvalidFormatException(
        StringHelper.formatMessage(
          "Incorrect format number({0}) for table of type {1}",
          Types.asString(format), getTableName()
        )
      );
    }
  }

  /**
   * A key that is already present keeps its first value. With ignoreErrors false, a duplicate
   * raises DuplicateGlyphException, and so does an OutOfRangeException thrown by the map.
   */
  protected final void putEntry(AbstractKey glyphId, int value) {

    try {

      if(entries.containsKey(glyphId)) {

        if(!ignoreErrors) throw new DuplicateGlyphException(
          glyphId, this.getTableName(), (OutOfRangeException) null
        );

        return;
      }

      entries.put(glyphId, value);
    }
    catch(OutOfRangeException error) {

      if(!ignoreErrors) throw new DuplicateGlyphException(
        glyphId, this.getTableName(), error
      );
    }
  }

  final void setFormat1Handler(Format1Handler handler) {

    this.format1Handler = handler;
  }

  protected abstract String getTableName();

  final void setFormat2Handler(Format2Handler handler) {

    this.format2Handler = handler;
  }

  public static class CodePointComparator implements Comparator<AbstractKey> {

    public CodePointComparator(String name) {}

    public int compare(AbstractKey x, AbstractKey y) {

      return ((IntHolder2) x).intValue() - ((IntHolder2) y).intValue();
    }
  }

  abstract static class Format1Handler extends AbstractTextBase {

    public abstract void read(FontDataReader reader);
  }

  abstract static class Format2Handler extends AbstractTextBase {

    public abstract void read(FontDataReader reader);
  }
}
