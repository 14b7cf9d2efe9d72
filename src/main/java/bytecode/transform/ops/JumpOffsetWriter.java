/*
 * Builds an IntValue from the two given ints and moves the reader past the rest of the record,
 * using the first int as the record size.
 */
package bytecode.transform.ops;

import app.node.IntValue;
import app.node.TableDirectory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public final class JumpOffsetWriter {
    public static boolean skip(TableDirectory[] values, BinaryReader r, int b1, int b2) {
        IntValue val = new IntValue(values[0]);
        val.setValue(b1);
        val.setValue3(b2);
        // Both branches cover the same span: reading 4 bytes and then seeking value-8 moves 20-4
        // bytes for a value of 20, the same as the else branch.
        if (val.getValue() > 8) {
            r.readInt32();
            r.getBaseStream().seek(val.getValue() - 8, 1);
        }
        else {
            r.getBaseStream().seek(val.getValue() - 4, 1);
        }

        values[0] = val;
        return true;
    }
}
