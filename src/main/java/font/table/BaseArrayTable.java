/*
 * Reads a BaseArray table: a base count, then one anchor offset for each base and each of the
 * baseCoverage entries, and builds one anchor table per base. The count read from the data must
 * equal the count passed in, and every offset must be nonzero in its masked bits. All records are
 * read before any anchor table is built.
 */
package font.table;

import app.arrays.StringHelper;
import app.collect.Types;
import app.collections.generic.GrowableList;

public class BaseArrayTable extends Table {
    private GrowableList<AnchorOffsetTable> anchorTables = new GrowableList();
    private int baseCount;
    private int baseCoverage;

    BaseArrayTable(long offset, int baseCount, int coverageOffset) {
        super(offset);
        this.baseCount = baseCount;
        this.baseCoverage = coverageOffset;
    }

    @Override
    void readBody(FontDataReader gdefTable, Class<? extends Object> expectedVersion) {
        // Positions the reader at the offset advanced by 10 before the count is read; the anchor
        // tables below are built from the same advanced offset.
        gdefTable.seek(Types.advanceOffset(this.offset, 10));
        int storedBaseCount = Types.maskBits(gdefTable.readUnsignedShort(), 8);
        if (storedBaseCount != this.baseCount) {
            throw new FontParseException4(StringHelper.formatMessage(StringHelper.concatStrings("incorrect format of BaseArray table, BaseCount = {0}", "differs from BaseCoverage count = {1} but must be the same"), Types.toFormatArg(Integer.valueOf(storedBaseCount)), Types.toFormatArg(Integer.valueOf(this.baseCount))));
        } else {
            GrowableList<GrowableList<Integer>> baseRecords = new GrowableList();

            int baseIndex;
            for (baseIndex = 0; baseIndex < storedBaseCount; ++baseIndex) {
                GrowableList<Integer> anchorOffsets = new GrowableList();

                // Each base record holds baseCoverage offsets, so with baseCount 2 and
                // baseCoverage 3, six unsigned shorts are read, base by base.
                for (int markIndex = 0; markIndex < this.baseCoverage; ++markIndex) {
                    int anchorOffset = gdefTable.readUnsignedShort();
                    anchorOffsets.add3(anchorOffset);
                    if (Types.maskBitsOf(Integer.valueOf(anchorOffset), 8) == 0) {
                        throw new FontParseException6(StringHelper.formatMessage("Zero Anchor table offset in BaseArray Table(offset={0})", Types.toFormatArg(this.offset)));
                    }
                }

                baseRecords.add3(anchorOffsets);
            }

            for (baseIndex = 0; baseIndex < storedBaseCount; ++baseIndex) {
                this.anchorTables.add3(new AnchorOffsetTable(Types.advanceOffset(this.offset, 10), this.baseCoverage, baseRecords.getAt(baseIndex), gdefTable));
            }

        }
    }
}
