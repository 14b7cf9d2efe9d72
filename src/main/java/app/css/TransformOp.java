/*
 * Holds one parsed transform step: a function name and its numeric arguments.
 */
package app.css;

final class TransformOp {
    String type;
    float[] values;

    public TransformOp(String type, float[] values) {
        this.type = type;
        this.values = values;
    }
}
