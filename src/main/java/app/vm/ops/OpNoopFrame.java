/*
 * Command with opcode 0x42 that overrides only getType, not play.
 */
package app.vm.ops;


public final class OpNoopFrame extends ShapeCommand {
    public OpNoopFrame() {
    }

    @Override
    public final int getType() {
        return 0x42;
    }
}
