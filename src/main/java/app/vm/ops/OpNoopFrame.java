/*
 * Command with opcode 0x42 that overrides only opcode, not apply.
 */
package app.vm.ops;

import app.lib.core.base.render.engine.shapes.ShapeCommand;

public final class OpNoopFrame extends ShapeCommand {
    public OpNoopFrame() {
    }

    @Override
    public final int opcode() {
        return 0x42;
    }
}
