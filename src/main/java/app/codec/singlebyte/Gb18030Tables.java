/*
 * The GB18030 decoding tables that Gb18030Encoding reads: row entries for the two-byte and the
 * four-byte codes and the char blocks they point into. The table data did not come with the code,
 * so loading this class fails with the code pages' "No data is available for encoding 54936."
 * error; ASCII and the linearly mapped four-byte ranges decode without it.
 */
package app.codec.singlebyte;

final class Gb18030Tables {
    static final short[] singleRows = missing();
    static final String[] singleTables = missing();
    static final short[] doubleRows = missing();
    static final String[] doubleTables = missing();

    private Gb18030Tables() {}

    static <T> T missing() {
        throw new app.arrays.UnsupportedMethodException(app.arrays.StringHelper.formatMessage("No data is available for encoding {0}.", 54936));
    }
}
