/*
 * Adds nothing, so it behaves exactly like ScaledShapeHandler.
 */
package draw.handler;

public class DefaultShapeHandler extends ScaledShapeHandler {
}
