/*
 * The GB18030 encoding tables that Gb18030Encoding reads: a row index by high byte of the char
 * and the row tables it points into. The table data did not come with the code, so loading this
 * class fails with the code pages' "No data is available for encoding 54936." error; ASCII and the
 * linearly mapped ranges encode without it.
 */
package app.codec.singlebyte;

final class Gb18030EncodeTables {
    static final short[] rowIndex = Gb18030Tables.missing();
    static final String[] rowTables = Gb18030Tables.missing();

    private Gb18030EncodeTables() {}
}
