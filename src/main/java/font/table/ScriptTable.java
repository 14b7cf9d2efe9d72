/*
 * Parses a script table: reads the default language-system offset and the count of named systems,
 * then rejects a DFLT script that lacks a default or reports named systems. Each language system
 * is then loaded through FontFactory at the table base plus its offset and stored by name. Finally
 * the stored total is checked against the declared count.
 */
package font.table;

import app.arrays.StringHelper;
import app.collect.Types;
import app.collections.generic.MapEntry;
import app.collections.generic.HashTable;

/**
 * Reads a script table with its optional default language system and its named language systems.
 */
public class ScriptTable extends AbstractNamedSubtable {
    private HintMaskOperator defaultLangSys = null;
    private HashTable<String, HintMaskOperator> langSystems;

    ScriptTable(long offset, String name) {
        super(offset, name);
        langSystems = new HashTable<String, HintMaskOperator>();
    }

    @Override
    void readBody(FontDataReader tableReader,
                  Class<? extends Object> itemType) {
        // Moves the reader to the table's own start, taken from super.offset, which is also the base
        // that every offset below is added to.
        tableReader.seek(Types.readNumber(super.offset, 10));
        long defaultlangSysAddress = Types.readNumber(tableReader.readUnsignedShort(), 8);

        int langSysCount = tableReader.readUnsignedShort();
        // A DFLT script is rejected if its default offset is zero or if Types.testBits reports a
        // non-zero count.
        if (StringHelper.equalsNullSafe(super.getName(), "DFLT")
                && (defaultlangSysAddress == 0
                || Types.testBits(langSysCount, 8) != 0)) {
            throw new FontParseException6("Incorrect format for default script table");
        }

        // The name/offset pairs are read straight after the count, before any language system is
        // loaded.
        Iterable<MapEntry<String, Long>> offsets = Table
                .readNameOffsets(Types.getDouble(langSysCount, 8), tableReader);
        long address;
        // A zero default offset means there is no default system, and defaultLangSys stays null.
        if (defaultlangSysAddress != 0) {
            address = Types.readNumber(super.offset, 10);
            address += defaultlangSysAddress;
            defaultLangSys = Table
                    .load(new HintMaskOperator(address, "Default"), tableReader, HintMaskOperator.class);
        }

        for (MapEntry<String, Long> langTableInfo : offsets) {
            address = Types.readNumber(super.offset, 10);
            address += langTableInfo.getValue();
            langSystems
                    .Add(langTableInfo.getKey(),
                            Table
                                    .load(new HintMaskOperator(address, langTableInfo.getKey()),
                                            tableReader, HintMaskOperator.class));
        }

        // Compares the number of stored systems with the declared count and throws
        // FontParseException4 on a mismatch.
        if (langSystems.size() != Types.testBits(langSysCount, 8)) {
            throw new FontParseException4("incorrect count of language system tables");
        }
    }
}
