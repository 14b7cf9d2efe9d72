/*
 * Holds one decoded entry of a name table: the numeric fields read from its 12-byte record and the
 * text they point to. Only the name ID and the decoded text are exposed, which is all the
 * name-field selection needs.
 */
package font.table2;

public class NameRecord {
    private long nameId;
    private long encodingId;
    private long length;
    private long platformId;
    private long languageId;
    private long offset;
    private String value;

    /**
     * The caller has already decoded the text; length and offset are kept exactly as read,
     * relative to the table's string area.
     */
    public NameRecord(
        long platformId,
        long encodingId,
        long languageId,
        long nameId,
        long length,
        long offset,
        String text)
    {
        this.platformId = platformId;
        this.encodingId = encodingId;
        this.languageId = languageId;
        this.nameId = nameId;
        this.length = length;
        this.offset = offset;
        this.value = text;
    }

    public long getNameId() {
        return nameId;
    }

    public String getValue() {
        return value;
    }
}
