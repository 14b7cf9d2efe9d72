/*
 * One named value read from a font program or an AFM file, as the parsers build them. It is a
 * Composite2 under the name the parsers use, so Type1FontLoader reads both alike. The tag tells
 * what the value holds: 0 for a plain token or text, 3 for a nested list of entries (a section
 * such as StartCharMetrics).
 */
package font.table;

class TaggedValue2 extends Composite2 {
}
