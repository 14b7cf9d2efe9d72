/*
 * Maps the CSS system font keywords (caption, icon, menu, message-box, small-caption, status-bar)
 * to fonts that are built lazily. Each keyword holds a LazyValue wrapping its own supplier, so a
 * font is only produced when getFont first loads it.
 */
package app.html.engine.core.css.internal.cssom;

import app.canvas.Font2;
import app.model.node.LazyValue;
import tables.StringKeyedTable;

public class SystemFontRegistry {

	private StringKeyedTable<LazyValue<Font2>> fonts ;

	public SystemFontRegistry() {
		fonts = new StringKeyedTable<LazyValue<Font2>>();
		fonts.put("caption", new LazyValue<Font2>(new RuleListInitializer(this)));
		fonts.put("icon", new LazyValue<Font2>(new ComputedValueProvider(this)));
		fonts.put("menu", new LazyValue<Font2>(new InitialValueProvider(this)));
		fonts.put("message-box", new LazyValue<Font2>(new RuleListCreator(this)));
		fonts.put("small-caption", new LazyValue<Font2>(new RuleListSupplier(this)));
		fonts.put("status-bar", new LazyValue<Font2>(new SystemFontSource(this)));
	}

	/**
	 * Checks if a specified font is registered.
	 * 
	 * @param name The font name.
	 * 
	 * @return {@code true} if the font is registered; otherwise,
	 *         {@code false}
	 */
	public boolean hasFont(String name) {
		return fonts.containsKey(name);
	}

	/**
	 * Gets the font registered under the given name.
	 * 
	 */
	public Font2 getFont(String name) {

		
			// Expects a name that hasFont accepts; the lookup result is used without a check.
			LazyValue<Font2> loader = fonts.get(name);
			return (Font2) loader.load();

	}
}
