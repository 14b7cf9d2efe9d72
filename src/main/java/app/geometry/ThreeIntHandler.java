/*
 * Callback interface that receives three int arguments in one call.
 */
package app.geometry;

public interface ThreeIntHandler {
    void accept(int first, int second, int third);
}
