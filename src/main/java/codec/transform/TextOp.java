/*
 * Shape-command record with opcode 52; everything but the opcode is inherited.
 */
package codec.transform;

import app.vm.ops.ShapeCommand;

public final class TextOp extends ShapeCommand {

    @Override
    public final int getType() {
        return 52;
    }
}
