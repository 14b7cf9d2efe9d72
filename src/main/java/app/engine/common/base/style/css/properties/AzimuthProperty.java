/*
 * Defines azimuth, which takes an angle or one of the keywords left-side, far-left, left,
 * center-left, center, center-right, right, far-right, right-side, behind, leftwards and
 * rightwards; results are tagged AZIMUTH.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.CssPropertyBase;
import tables.StringKeyedTable;

public class AzimuthProperty extends CssPropertyBase {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("left-side", ColorConstants.LEFT_SIDE);
		KEYWORDS.put("far-left", ColorConstants.FAR_LEFT);
		KEYWORDS.put("left", ColorConstants.LEFT);
		KEYWORDS.put("center-left", ColorConstants.CENTER_LEFT);
		KEYWORDS.put("center", ColorConstants.CENTER);
		KEYWORDS.put("center-right", ColorConstants.CENTER_RIGHT);
		KEYWORDS.put("right", ColorConstants.RIGHT);
		KEYWORDS.put("far-right", ColorConstants.FAR_RIGHT);
		KEYWORDS.put("right-side", ColorConstants.RIGHT_SIDE);
		KEYWORDS.put("behind", ColorConstants.BEHIND);
		KEYWORDS.put("leftwards", ColorConstants.LEFTWARDS);
		KEYWORDS.put("rightwards", ColorConstants.RIGHTWARDS);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "azimuth";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.AZIMUTH;
	}
}
