/*
 * Single-method contract for objects that can be told to refresh.
 */
package app.document.api;

public interface Refreshable {
    void refresh();
}
