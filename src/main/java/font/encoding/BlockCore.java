/*
 * The Windows ANSI (code page 1252) code table. It has no entries of its own: EncodingTables fills its one shared
 * instance from the Win column of the Latin code table when it initializes.
 */
package font.encoding;

final class BlockCore extends EncodingTables
{
}
