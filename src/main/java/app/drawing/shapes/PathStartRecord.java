/*
 * Starts a new path on the renderer by marking it open and creating an empty path. The path's
 * winding rule comes from the current fill rule.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.geom.GeneralPath;

final class PathStartRecord extends EmfPlusEmptyRecord
{
    @Override
    public final void applyTo(Renderer paramMetafileRenderer, EmfMetafile paramEMFPlusMetaFile, int paramInt)
        throws StorageException
    {
        paramMetafileRenderer.pathOpen = true;
        paramMetafileRenderer.state.path = new GeneralPath(paramMetafileRenderer.state.getFillModeCode());
        // The path gets a current point, so later lineTo or curve calls do not hit GeneralPath's
        // missing-moveTo error.
        paramMetafileRenderer.state.path.moveTo(0, 0);
        super.applyTo(paramMetafileRenderer, paramEMFPlusMetaFile, paramInt);
    }

    @Override
    public final int getType()
    {
        return 59;
    }
}
