/*
 * Checks that the array is non-null and exactly ten bytes long, and stores none of the bytes.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.assertion.Assert;

final class PanoseData {
    PanoseData(byte[] data){
        Assert.checkWithMessage(data != null, "Data cannot be null");
        Assert.checkWithMessage(data.length == 10, "Length of byte array with PANOSE data must be 10");
    }
}
