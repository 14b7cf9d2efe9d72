/*
 * Defines image-rendering as an identifier-only property: auto, optimizespeed, optimizequality,
 * crisp-edges and pixelated, each mapped to its ColorConstants item, with parsed results tagged
 * IMAGE_RENDERING.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class ImageRenderingProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("auto", ColorConstants.AUTO);
		KEYWORDS.put("optimizespeed", ColorConstants.OPTIMIZESPEED);
		KEYWORDS.put("optimizequality", ColorConstants.OPTIMIZEQUALITY);
		KEYWORDS.put("crisp-edges", ColorConstants.CRISP_EDGES);
		KEYWORDS.put("pixelated", ColorConstants.PIXELATED);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "image-rendering";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.IMAGE_RENDERING;
	}
}
