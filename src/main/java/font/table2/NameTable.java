/*
 * Parses a font's name table into records and picks out well-known name strings from them.
 * FontParser copies the table bytes in with setData and then calls loadContent, which hands the
 * table to the shared PARSER; that order matters because parse reads getData and throws on null.
 * The parser decodes every 12-byte record, stores the array, then fills each name field from the
 * first record with a matching ID whose text passes a character check. Last, it fills missing
 * family, subfamily and full names from one another.
 */
package font.table2;

import app.array2.StringUtils2;
import app.arrays.text.regex.RegexPattern;
import app.encoding.TextCodec;
import app.geometry.ByteConverter;
import font.error.FontException;

public final class NameTable extends Table {
    /**
     * One parser is shared by all instances and holds no per-table state; being nested, it writes
     * results straight into the table's private fields.
     */
    public static final NameTable.NameTableParser PARSER = new NameTable.NameTableParser();
    private String fullName;
    private String familyName;
    private String postScriptCidName;
    private String postScriptName;
    private String compatibleFullName;
    private String subfamilyName;
    private String typographicFamily;
    private String typographicSubfamily;
    private String variationsPrefix;
    private String sampleText;
    /**
     * Every record in table order, including those whose text later fails the check; null until
     * loadContent runs.
     */
    private NameRecord[] nameRecords;

    public NameTable(byte[] data, long offset, long length) {
        super(data, offset, length);
    }

    public final String getSampleText() {
        return sampleText;
    }

    public final String getFullName() {
        return fullName;
    }

    @Override
    public final void loadContent() {
        PARSER.parse(this);
    }

    public final String getVariationsPrefix() {
        return variationsPrefix;
    }

    public final NameRecord[] getNameRecords() {
        return nameRecords;
    }

    public final String getTypographicFamily() {
        return typographicFamily;
    }

    public final String getSubfamilyName() {
        return subfamilyName;
    }

    public final String getPostScriptName() {
        return postScriptName;
    }

    public final String getCompatibleFullName() {
        return compatibleFullName;
    }

    public final String getFamilyName() {
        return familyName;
    }

    public final String getTypographicSubfamily() {
        return typographicSubfamily;
    }

    public final String getPostScriptCidName() {
        return postScriptCidName;
    }

    static final class NameTableParser {
        /**
         * Anchored at both ends, so a value containing any character outside ASCII letters,
         * digits, whitespace and the listed punctuation, such as an accented letter, is rejected
         * and never reaches a name field.
         */
        private static RegexPattern VALIDATOR = new RegexPattern("^[a-zA-Z0-9\\s-_]*$", 0);

        private NameTableParser() {
        }

        /**
         * Reads the record count at byte 2 and the string-area offset at byte 4, decodes each
         * record in a loop, and does all field selection inside the loop's exit branch, which is
         * its only normal return.
         */
        public final void parse(NameTable table) {
            byte[] data = table.getData();
            // The 6-byte header must be present before the count and string offset at bytes 2 and
            // 4 can be read.
            if (data == null || data.length < 6) {
                throw new FontException("Name table header is truncated.");
            }
            int count = ByteConverter.readUnsignedShort(data, 2) & 0xffff;
            // All records must fit after the header: a count of 3 needs 6 + 3 * 12 = 42 bytes.
            if (6L + count * 12L > data.length) {
                throw new FontException("Name table record count exceeds the table size.");
            }
            NameRecord[] records = new NameRecord[count];
            // Start of string storage relative to the table start; each record's own offset is
            // added to it.
            int stringOffset = ByteConverter.readUnsignedShort(data, 4) & 0xffff;
            int index = 0;

            while (true) {
                // Masked like the count, so current stays in 0..65535 and matches the record slot
                // being filled.
                int current = index & 0xffff;
                // After the last record the records are published and the name fields derived from
                // them.
                if (current >= count) {
                    table.nameRecords = records;
                    NameRecord[] storedRecords = table.getNameRecords();
                    int recordCount = storedRecords.length;

                    // Records are walked in table order, and a field is set only while it is still
                    // null or empty, so the first passing record for an ID wins: a family name in
                    // record 0 beats one in record 5.
                    for (int i = 0; i < recordCount; ++i) {
                        NameRecord record = storedRecords[i];
                        String value = record.getValue();
                        int nameId = (int) record.getNameId();
                        // Only IDs 1, 2, 4, 6, 16, 17, 20, 21, 22 and 25 are used, each mapped to
                        // one field; any other ID is ignored.
                        switch (nameId) {
                            case 1:
                                // A zero-length record yields empty text, which leaves the field
                                // empty, so a later record with the same ID can still fill it.
                                if (StringUtils2.isNullOrEmpty(table.getFamilyName()) && VALIDATOR.matches(value)) {
                                    table.familyName = value;
                                }
                                break;
                            case 2:
                                if (StringUtils2.isNullOrEmpty(table.getSubfamilyName()) && VALIDATOR.matches(value)) {
                                    table.subfamilyName = value;
                                }
                                break;
                            case 4:
                                if (StringUtils2.isNullOrEmpty(table.getFullName()) && VALIDATOR.matches(value)) {
                                    table.fullName = value;
                                }
                                break;
                            case 6:
                                if (StringUtils2.isNullOrEmpty(table.getPostScriptName()) && VALIDATOR.matches(value)) {
                                    table.postScriptName = value;
                                }
                                break;
                            case 16:
                                if (StringUtils2.isNullOrEmpty(table.getTypographicFamily()) && VALIDATOR.matches(value)) {
                                    table.typographicFamily = value;
                                }
                                break;
                            case 17:
                                if (StringUtils2.isNullOrEmpty(table.getTypographicSubfamily()) && VALIDATOR.matches(value)) {
                                    table.typographicSubfamily = value;
                                }
                                break;
                            case 20:
                                if (StringUtils2.isNullOrEmpty(table.getCompatibleFullName()) && VALIDATOR.matches(value)) {
                                    table.compatibleFullName = value;
                                }
                                break;
                            case 21:
                                if (StringUtils2.isNullOrEmpty(table.getSampleText()) && VALIDATOR.matches(value)) {
                                    table.sampleText = value;
                                }
                                break;
                            case 22:
                                if (StringUtils2.isNullOrEmpty(table.getPostScriptCidName()) && VALIDATOR.matches(value)) {
                                    table.postScriptCidName = value;
                                }
                                break;
                            case 25:
                                if (StringUtils2.isNullOrEmpty(table.getVariationsPrefix()) && VALIDATOR.matches(value)) {
                                    table.variationsPrefix = value;
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    // Family and typographic family fill each other only when exactly one is set:
                    // family "Arial" with no typographic family makes both "Arial"; if both or
                    // neither are set, nothing changes.
                    if (StringUtils2.isNullOrEmpty(table.getTypographicFamily()) && !StringUtils2.isNullOrEmpty(table.getFamilyName())) {
                        table.typographicFamily = table.getFamilyName();
                    } else if (!StringUtils2.isNullOrEmpty(table.getTypographicFamily()) && StringUtils2.isNullOrEmpty(table.getFamilyName())) {
                        table.familyName = table.getTypographicFamily();
                    }

                    // Same one-way fill between subfamily and typographic subfamily.
                    if (StringUtils2.isNullOrEmpty(table.getTypographicSubfamily()) && !StringUtils2.isNullOrEmpty(table.getSubfamilyName())) {
                        table.typographicSubfamily = table.getSubfamilyName();
                    } else if (!StringUtils2.isNullOrEmpty(table.getTypographicSubfamily()) && StringUtils2.isNullOrEmpty(table.getSubfamilyName())) {
                        table.subfamilyName = table.getTypographicSubfamily();
                    }

                    // Runs after the two fills above so it can use values that came only from IDs
                    // 1 and 2; an existing full name is never replaced.
                    if (StringUtils2.isNullOrEmpty(table.getFullName()) && !StringUtils2.isNullOrEmpty(table.getTypographicFamily())) {
                        table.fullName = table.getTypographicFamily();
                        if (!StringUtils2.isNullOrEmpty(table.getTypographicSubfamily())) {
                            // The subfamily part is appended only when one exists; otherwise the
                            // full name is the typographic family alone.
                            table.fullName = table.getFullName() + StringUtils2.concatStrings(" ", table.getTypographicSubfamily());
                        }
                    }

                    // Only normal exit from parse; every other path out of the loop is an
                    // exception.
                    return;
                }

                // Each name record is 12 bytes, starting after the 6-byte header.
                int recordOffset = current * 12;
                // Offsets here are relative to the record's start plus the 6-byte header: record 2
                // starts at 6 + 24 = 30, so its name ID is read from byte 36.
                long platformId = ByteConverter.readUnsignedShort(data, recordOffset + 6) & 0xffff;
                long encodingId = ByteConverter.readUnsignedShort(data, recordOffset + 8) & 0xffff;
                long languageId = ByteConverter.readUnsignedShort(data, recordOffset + 10) & 0xffff;
                long nameId = ByteConverter.readUnsignedShort(data, recordOffset + 12) & 0xffff;
                long length = ByteConverter.readUnsignedShort(data, recordOffset + 14) & 0xffff;
                long offset = ByteConverter.readUnsignedShort(data, recordOffset + 16) & 0xffff;
                TextCodec codec;
                // Platforms 0 and 3 are decoded as UTF-16; every other platform is decoded one
                // byte per character.
                if (platformId != 0L && platformId != 3L) {
                    codec = TextCodec.getSingleByte();
                } else {
                    codec = TextCodec.getUtf16();
                }

                String value;
                // Zero-length records skip the bounds check and get empty text.
                if (length > 0L) {
                    // The string must lie inside the table: string offset 42, record offset 10 and
                    // length 8 need at least 60 bytes.
                    if (stringOffset + offset + length > data.length) {
                        throw new FontException("Name record string is outside the table.");
                    }
                    // The check above keeps the sum within data.length, so neither int cast
                    // truncates.
                    value = codec.decode(data, (int) (stringOffset + offset), (int) length);
                } else {
                    value = StringUtils2.Empty;
                }

                // Stored by position; the character check is applied only later, when fields are
                // chosen.
                records[current] = new NameRecord(platformId, encodingId, languageId, nameId, length, offset, value);
                ++index;
            }
        }
    }
}
