/*
 * Image-command record with opcode 73; everything but the opcode is inherited.
 */
package codec.transform;

import codec.records.ImageCommand;

public final class ReserveOp extends ImageCommand {

    @Override
    public final int opcode() {
        return 73;
    }
}
