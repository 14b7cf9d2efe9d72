/*
 * A path sink that PathDasher repeats every command to; finish is called once after all subpaths
 * have been emitted.
 */
package render.stroke;

import app.graphics.outline.PathSink;

public interface DashSink extends PathSink {
	void finish();
}
