/*
 * Image-command record with opcode 73; everything but the opcode is inherited.
 */
package codec.transform;

import app.drawing.records.ImageCommand;

public final class ReserveOp extends ImageCommand {

    @Override
    public final int getType() {
        return 73;
    }
}
