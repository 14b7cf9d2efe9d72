/*
 * Holds CSS rules as selector-text to declaration-text pairs parsed from a stylesheet string. It
 * concatenates the declarations that match a space-separated class list into one inline style
 * string. parse must run before buildStyle for any rule to match.
 */
package app.css;

import app.array2.StringUtils2;
import app.collections2.HashDictionary;
import app.collections2.MapEntry;

import java.util.Iterator;

public class CssStyleSheet {
    private HashDictionary<String, String> rules = new HashDictionary();

    public void parse(String cssContent) {
        // Simple parser for CSS text
        String[] rules = StringUtils2.splitChar(cssContent, '}');
        for (String rule : rules) {
            String[] parts = StringUtils2.splitChar(rule, '{');
            // Splitting on '}' then '{' gives the selector and the body; text after the last '}'
            // has no '{' and is skipped, and a selector already stored keeps its first body.
            if (parts.length > 1 && !this.rules.containsKey(StringUtils2.trim(parts[0])))
            {
                this.rules.add(StringUtils2.trim(parts[0]), StringUtils2.trim(parts[1]));
            }
        }
    }

    public String buildStyle(String cssClasses) {
        String[] classes = StringUtils2.splitChar(cssClasses, ' ');
        StringBuilder style = new StringBuilder();
        Iterator iterator = this.rules.iterator();
        while (iterator.hasNext()) {
            MapEntry<String, String> rule = (MapEntry<String, String>) iterator.next();
            String key = rule.getKey();
            String[] selectors = StringUtils2.splitChar(key, ',');
            if (StringUtils2.startsWith(key, ".")) {
                for(int i = 0, n = classes.length; i < n; i++) {
                    // Builds ".name" from each class, so "a b" yields ".a" and ".b", compared with
                    // each comma-separated selector of the rule; every match appends the rule body
                    // followed by ';'.
                    String selector = StringUtils2.formatInvariant(".{0}", StringUtils2.trim(classes[i]));
                    for (String possibleSelector : selectors) {
                        if (StringUtils2.trim(StringUtils2.replace(possibleSelector, ",", "")).equals(selector)) {
                            style.append(rule.getValue());
                            style.append(";");
                        }
                    }
                }
            }
        }
        return style.toString();
    }

}
