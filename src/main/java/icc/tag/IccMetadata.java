/*
 * Extends the Image I/O IIOMetadata base class with an accessor returning a ColorTag, and
 * overrides its read-only, tree export, tree merge and reset hooks.
 */
package icc.tag;

import javax.imageio.metadata.IIOMetadata;

import org.w3c.dom.Node;

public class IccMetadata extends IIOMetadata {
    public ColorTag getTagData() {
        throw null;
    }

    @Override
    public boolean isReadOnly() {
        throw null;
    }

    @Override
    public Node getAsTree(String formatName) {
        throw null;
    }

    @Override
    public void mergeTree(String formatName, Node root) {
        throw null;
    }

    @Override
    public void reset() {
        throw null;
    }
}
