/*
 * Checks that the array is non-null and exactly ten bytes long, and stores none of the bytes.
 */
package font.table;

import app.arrays.assertion.Debug;

final class PanoseData {
    PanoseData(byte[] data){
        Debug.checkWithMessage(data != null, "Data cannot be null");
        Debug.checkWithMessage(data.length == 10, "Length of byte array with PANOSE data must be 10");
    }
}
