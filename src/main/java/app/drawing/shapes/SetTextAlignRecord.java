/*
 * Copies its value into the renderer's text alignment before the base draw runs, and reports a
 * fixed payload size of 264.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class SetTextAlignRecord extends ShortValueRecord
{
    @Override
    public final void draw(Renderer renderer, DrawOptions options, int index) throws StorageException
    {
        renderer.state.textAlign = value;
        super.draw(renderer, options, index);
    }

    @Override
    public final short getTypeCode()
    {
        return 264;
    }
}
