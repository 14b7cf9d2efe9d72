/*
 * Declares no members of its own and only extends Encoder.
 */
package app.css;

import app.model.node.Encoder;

public interface TransformTarget extends Encoder {
}
