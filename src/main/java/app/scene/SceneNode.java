package app.scene;

import app.model.Metrics;
import xmp.math.FloatPair;

/**
 * Node of a scene that exposes an image frame.
 */
public interface SceneNode extends FloatPair {

    /**
     * Returns the frame held by this node.
     *
     * @return the frame, or {@code null} if there is none
     */
    Metrics getImage();

}
