/*
 * Binds the image-orientation name and PropertyId to SideKeywordParser, which does all the
 * parsing.
 */
package css.properties;

import app.layout.model.PropertyId;
import color.parse.SideKeywordParser;

public class ImageOrientation extends SideKeywordParser {

	public ImageOrientation() {
	}

	@Override
	public String getName() {
		return "image-orientation";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.IMAGE_ORIENTATION;
	}
}
