/*
 * Color-command record with opcode 21; everything but the opcode is inherited.
 */
package codec.transform;

import codec.records.ColorCommand;

public final class DrawArcOp extends ColorCommand {

    @Override
    public final int getType() {
        return 21;
    }
}
