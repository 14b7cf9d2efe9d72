/*
 * The Adobe standard code table. It has no entries of its own: EncodingTables fills its one shared
 * instance from the standard column of the Latin code table when it initializes.
 */
package font.encoding;

final class alphaPresent extends EncodingTables
{
}
