/*
 * Color-command record with opcode 115; everything but the opcode is inherited.
 */
package codec.transform;

import codec.records.ColorCommand;

public final class EndOp extends ColorCommand {

    @Override
    public final int getType() {
        return 115;
    }
}
