/*
 * Mutable record of a name with start, size and end positions.
 */
package font.table;

final class FontRecord {
    public String name;
    public long start;
    public long size;
    public long end;
}
