/*
 * Adds nothing to BitmapImage beyond construction from a TableDirectory.
 */
package app.node;

public final class WrapperNode2 extends BitmapImage
{
    public WrapperNode2(final TableDirectory tableDirectory) {
        super(tableDirectory);
    }
}
