/*
 * Holds string constants, each built by joining the same prefix with a colon-separated field name,
 * so every key shares one namespace prefix and differs only in its suffix.
 */
package css.values.charstring;

import app.array2.StringUtils2;

public final class CharStringTree
{

	public static final String ACTION = StringUtils2.concat("stEvt", ":action");
	public static final String CHANGED = StringUtils2.concat("stEvt", ":changed");
	public static final String INSTANCE_ID = StringUtils2.concat("stEvt", ":instanceID");
	public static final String PARAMETERS = StringUtils2.concat("stEvt", ":parameters");

	public static final String SOFTWARE_AGENT = StringUtils2.concat("stEvt", ":softwareAgent");
	public static final String WHEN = StringUtils2.concat("stEvt", ":when");
}
