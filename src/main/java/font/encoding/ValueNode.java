/*
 * The Mac OS Roman code table. It has no entries of its own: EncodingTables fills its one shared
 * instance from the Mac column of the Latin code table when it initializes.
 */
package font.encoding;

final class ValueNode extends EncodingTables
{
}
