/*
 * Element list of LevelTask whose default effect is a CompositeEffect built over the list itself.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.geometry.LevelTask;
import image.png.util.ElementList;

final class LevelTaskList extends ElementList<LevelTask>{
	LevelTaskList(){
		super();
		defaultEffect = new CompositeEffect(this);
	}
}
