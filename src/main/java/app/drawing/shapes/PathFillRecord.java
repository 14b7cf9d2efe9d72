/*
 * Path-fill record. Before the base class applies it, the renderer's current path is replaced with
 * an approximation built only from straight segments.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

final class PathFillRecord extends EmfPlusEmptyRecord
{
    @Override
    public final void applyTo(Renderer paramMetafileRenderer, EmfMetafile paramEMFPlusMetaFile, int paramInt)
        throws StorageException
    {
        if(paramMetafileRenderer.state.path != null)
        {
            try
            {
                // replace the current path by a flattened copy of it
                GeneralPath gp = new GeneralPath(paramMetafileRenderer.state.path.getWindingRule());
                Rectangle b = paramMetafileRenderer.state.path.getBounds();
                // The tolerance grows with the path's size. For bounds of 600 by 400, flatness is
                // (600 + 400) / 1000 = 1.0 user units, so larger shapes tolerate coarser line
                // approximations.
                double flatness = (b.getWidth() + b.getHeight()) / 1000.0;
                // A flattening iterator turns curves into line segments. Passing false appends the
                // segments without joining them to any earlier subpath.
                gp.append(paramMetafileRenderer.state.path.getPathIterator(null, flatness), false);
                paramMetafileRenderer.state.path = gp;
            }
            catch(Exception ex)
            {

            }
        }
        // This runs whether or not a path exists or flattening failed; on failure the original
        // path is kept.
        super.applyTo(paramMetafileRenderer, paramEMFPlusMetaFile, paramInt);
    }

    @Override
    public final int getType()
    {
        return 65;
    }
}
