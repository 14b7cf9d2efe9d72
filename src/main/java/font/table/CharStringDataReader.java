/*
 * Reads a subtable whose header holds seven unsigned 16-bit fields. It then reads a grid of paired
 * value records and loads the coverage and class-definition subtables that the header refers to.
 * readBody is the only entry point. It positions the reader, fills the count and index fields,
 * builds groupCount groups of itemsPerGroup FontPair entries, and finally loads header,
 * firstRecord and secondRecord relative to offset.
 */
package font.table;

import app.collect.Types;
import app.collections.generic.GrowableList;

public class CharStringDataReader extends Table {

  private CoverageTable header;

  /**
   * One EntryMap per group, in read order. readBody appends to this list and does not clear it.
   */
  private GrowableList<EntryMap> groups = new GrowableList<EntryMap>();

  /**
   * Third header field. When non-zero, each pair gets a start value record. When zero, that side
   * stays null.
   */
  private int startIndex;

  /**
   * Second header field. It controls the end value record of each pair in the same way.
   */
  private int endIndex;

  private int groupCount;

  private int itemsPerGroup;

  private ClassDefTable firstRecord;

  private ClassDefTable secondRecord;

  CharStringDataReader(long offset, int length) {
    super(offset, length);
  }

  @Override
  void readBody(FontDataReader data, Class<? extends Object> ownerType) {
    // move the reader two bytes past the record offset unless it is already there
    if (data.getLength() != Types.parseLong(Long.valueOf(2 + Types.parseLong(Long.valueOf(offset), 10)), 10)) {
      data.seek(Types.parseRadix(2 + Types.parseLong(offset, 10), 10));
    }
    // The header fields must be read in exactly this order. Each read advances the reader, so
    // moving one read shifts every later field.
    final int coverageTable = data.readUnsignedShort();
    endIndex = data.readUnsignedShort();
    startIndex = data.readUnsignedShort();
    int class1Table = data.readUnsignedShort();
    int class2Table = data.readUnsignedShort();
    groupCount = Types.getDouble(data.readUnsignedShort(), 8);
    itemsPerGroup = Types.getDouble(data.readUnsignedShort(), 8);
    // When groupCount is zero no groups are added. When itemsPerGroup is zero each group wraps an
    // empty list.
    for (int i = 0; i < groupCount; i++) {
      GrowableList<FontPair>  rooms = new GrowableList<FontPair>();
      for (int j = 0; j < itemsPerGroup; j++) {
        ValueRecord endValue = null;
        ValueRecord startValue = null;
        if (Types.parseInt(endIndex, 8) != 0) {
          endValue =
          Table.load(new ValueRecord(endIndex, data.getLength(), Types.parseRadix(Long.valueOf(offset), 10),
              true), data,
              ValueRecord.class);
        }
        if (Types.parseInt(startIndex, 8) != 0) {
          startValue =
          Table.load(new ValueRecord(startIndex, data.getLength(),
                  Types.parseRadix(Long.valueOf(offset), 10), true), data,
              ValueRecord.class);
        }
        // Either side of the pair may be null, depending on the index checks above.
        rooms.addItem(new FontPair(endValue, startValue));
      }
      groups.addItem(new EntryMap( rooms));
    }
    // The subtables are loaded only after the whole grid has been read.
    header =
    Table.load(new CoverageTable(Types.parseRadix(Long.valueOf(offset), 10), Types.parseRadix(Integer.valueOf(coverageTable), 8)),
        data, CoverageTable.class);
    firstRecord =
    Table.load(new ClassDefTable(Types.parseRadix(offset, 10), Types.parseRadix(class1Table, 8)),
        data,
        ClassDefTable.class);
    secondRecord =
    Table.load(new ClassDefTable(Types.parseRadix(offset, 10), Types.parseRadix(class2Table, 8)),
        data,
        ClassDefTable.class);
  }
}
