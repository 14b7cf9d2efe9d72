/*
 * Moves line layout one step; TextLine calls it repeatedly in a loop.
 */
package app.text.measure;

public interface LineAdvancer {

    void advance();
}
