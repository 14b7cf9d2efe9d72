/*
 * Element list of LevelTask whose construction installs a CompositeEffect over the list itself as
 * AbstractDecoder.levelTask.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.geometry.LevelTask;
import image.png.util.ElementList;

final class LevelTaskList extends ElementList<LevelTask>{
	LevelTaskList(){
		super();
		AbstractDecoder.levelTask = new CompositeEffect(this);
	}
}
