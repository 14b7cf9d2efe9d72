/*
 * Formats a regex match as the property name that ValueNode.extractPropertyName derives from it.
 */
package css.parse.property;

import app.core.regex.Match;
import app.core.regex.MatchFormatter;

final class PropertyNameExtractor extends MatchFormatter
{
   public final String formatMatch(Match match)
   {
      return ValueNode.extractPropertyName(match);
   }
}
