/*
 * Callback interface for code that receives a SceneGroup to act on.
 */
package app.ui.scene;

public interface GroupVisitor
{
	void render(SceneGroup node);
}
