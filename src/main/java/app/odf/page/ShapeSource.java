/*
 * Exposes the shapes an implementer has built for its page.
 */
package app.odf.page;

import app.tree.node.TreeNode;

// Gives the shapes that make up a page

public interface ShapeSource {
    TreeNode[] getPages();
}
