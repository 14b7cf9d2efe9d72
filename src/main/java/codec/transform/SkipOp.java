/*
 * Color-command record with opcode 98; everything but the opcode is inherited.
 */
package codec.transform;

import codec.records.ColorCommand;

public final class SkipOp extends ColorCommand {

    @Override
    public final int getType() {
        return 98;
    }
}
