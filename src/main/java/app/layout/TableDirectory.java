/*
 * Empty abstract base with only a public no-argument constructor.
 */
package app.layout;

public abstract class TableDirectory {

    public TableDirectory() {
    }

}
