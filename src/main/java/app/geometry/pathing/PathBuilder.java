/*
 * Collects drawing calls into a list of GeneralPath subpaths, with parallel lists holding each
 * subpath's straight LineSegments and a closed flag, all indexed alike. moveTo always opens a new
 * subpath. Drawing calls extend the current one, or reopen at the last subpath start once it has
 * been closed. Reaching the subpath start exactly, or calling closePath2, marks the subpath closed
 * and clears currentPath.
 */
package app.geometry.pathing;

import app.geom.path.ShapePath;
import app.graphics.outline.PathSink;
import imaging.geometry.LineSegment;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

final class PathBuilder implements PathSink {

    private float subpathStartX;
    private float subpathStartY;
    private float currentX;
    private float currentY;
    private List<GeneralPath> paths;
    private List<List<LineSegment>> pathSegments;
    private List<Boolean> closedFlags;
    private GeneralPath currentPath;
    PathBuilder() {
        paths = new ArrayList<>();
        pathSegments = new ArrayList<>();
        closedFlags = new ArrayList<>();
    }

    /**
     * Flags the newest subpath and drops currentPath so the next drawing call opens a fresh
     * subpath.
     */
    private void markLastClosed() {
        closedFlags.set(closedFlags.size() - 1, Boolean.TRUE);
        currentPath = null;
    }

    /**
     * Before any moveTo the start fields keep Java's default of 0, so the first subpath then
     * begins at (0,0).
     */
    private GeneralPath currentOrNewPath() {
        if (currentPath == null) startPath(subpathStartX, subpathStartY);
        return currentPath;
    }

    private void startPath(float x, float y) {
        GeneralPath next = new GeneralPath();
        next.moveTo(x, y);
        paths.add(next);
        pathSegments.add(new ArrayList<>());
        closedFlags.add(Boolean.FALSE);
        currentPath = next;
        subpathStartX = x;
        subpathStartY = y;
        currentX = x;
        currentY = y;
    }

    @Override
    public void lineTo2(float x, float y) {
        currentOrNewPath().lineTo(x, y);
        // Only straight edges are recorded as segments; quadTo and curveTo add none.
        pathSegments.get(pathSegments.size() - 1).add(new LineSegment(currentX, currentY, x, y));
        currentX = x;
        currentY = y;
        if (x == subpathStartX && y == subpathStartY) markLastClosed();
    }

    @Override
    public void moveTo(float x, float y) {
        startPath(x, y);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        currentOrNewPath().quadTo(x1, y1, x2, y2);
        currentX = x2;
        currentY = y2;
        if (x2 == subpathStartX && y2 == subpathStartY) markLastClosed();
    }

    @Override
    public void curveTo2(float x1, float y1, float x2, float y2, float x3, float y3) {
        currentOrNewPath().curveTo(x1, y1, x2, y2, x3, y3);
        currentX = x3;
        currentY = y3;
        if (x3 == subpathStartX && y3 == subpathStartY) markLastClosed();
    }

    public List<Boolean> getClosedFlags() {
        return closedFlags;
    }

    /**
     * Converts every subpath in order, so each index matches getClosedFlags and getPathSegments.
     */
    public List<ShapePath> getShapes() {
        List<ShapePath> out = new ArrayList<>(paths.size());
        for (GeneralPath gp : paths) out.add(ShapePath.fromShape(gp));
        return out;
    }

    @Override
    public void closePath2() {
        // With the subpath already closed, the last path is closed again; a closing segment is
        // added to its list only when the pen is away from the subpath start.
        if (currentPath == null) {
            if (!paths.isEmpty()) {
                paths.get(paths.size() - 1).closePath();
                if (currentX != subpathStartX || currentY != subpathStartY)
                    pathSegments.get(pathSegments.size() - 1).add(new LineSegment(currentX, currentY, subpathStartX, subpathStartY));
            }
            return;
        }
        currentOrNewPath().closePath();
        pathSegments.get(pathSegments.size() - 1).add(new LineSegment(currentX, currentY, subpathStartX, subpathStartY));
        markLastClosed();
    }

    @Override
    public void done() {
    }

    public List<List<LineSegment>> getPathSegments() {
        return pathSegments;
    }
}
