/*
 * Builds an exception message on demand by looking up a template for the stored error code,
 * rewriting its placeholders through an ordered list of regex rules, and formatting the result
 * with the stored arguments. The rule list is built once in the static initializer, shared by all
 * instances, and read only in getMessage.
 */
package text.format;

import app.errors.external.ExternalComponentException;
import app.messages.ErrorMessages;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FormattedException extends ExternalComponentException {
    /**
     * Rules run in list order, and each rule sees the output of the earlier ones, so "%1!s!" is
     * already "%1$s" by the time later rules run.
     */
    private static List<PatternRule> patterns;
    private Object[] arguments;
    private final int errorCode;

    public FormattedException(int errorCode) {
        this.errorCode = errorCode;
    }

    public FormattedException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * A null argument array is replaced by an empty one, so the formatter never receives null. No
     * code in this class assigns arguments.
     */
    public Object[] getArguments() {
        if (this.arguments == null) {
            this.arguments = new Object[0];
        }

        return this.arguments;
    }

    @Override
    public String getMessage() {
        String template = ErrorMessages.getTemplate(this.errorCode);

        String result;
        PatternRule rule;
        // Rewrites printf-style placeholders of the message table into java.util.Formatter syntax
        for(Iterator<PatternRule> iterator = patterns.iterator(); iterator.hasNext(); template = template.replaceAll(rule.pattern, rule.replacement)) {
            rule = iterator.next();
        }

        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder);
        // Formatting uses the default locale. Formatter throws when the template has more
        // placeholders than there are arguments.
        formatter.format(Locale.getDefault(), template, this.getArguments());
        formatter.close();
        result = builder.toString();
        return result;
    }

    static {
        // Example: "%1!s!" becomes "%1$s", and "%2!ld!" becomes "%2$d".
        String stringPattern = "(\\%\\d+)(!s!|!hs!)";
        String stringReplacement = "$1\\$s";
        String hexPattern = "(\\%\\d+)(!lx!)";
        String hexReplacement = "$1\\$x";
        String decimalPattern = "(\\%\\d+)(!d!|!ld!)";
        String decimalReplacement = "$1\\$d";
        // A bare "%1]" or "%1," gets an explicit string conversion, "%1$s]" or "%1$s,", and the
        // following character is kept.
        String bracketPattern = "(\\%\\d+)(]|\\))";
        String bracketReplacement = "$1\\$s$2";
        String separatorPattern = "(\\%\\d+)(\\s|,|\\.)";
        String separatorReplacement = "$1\\$s$2";
        String wideStringPattern = "(\\%)(wZ)";
        String wideStringReplacement = "$1s";
        // Example: "0x%1!08lx!" becomes "0x%1$08X", keeping the width digits and switching to
        // uppercase hex.
        String hexPrefixPattern = "(0x)(\\%\\d+)(!)(\\d+)(lx!|x!)";
        String hexPrefixReplacement = "$1$2\\$$4X";
        String otherPattern = "(\\%\\d+)([^d^s^x^\\]^\\)\\w^$])";
        String otherReplacement = "$1\\$s$2";
        String[] rules = new String[]{stringPattern, stringReplacement, hexPattern, hexReplacement, decimalPattern, decimalReplacement, bracketPattern, bracketReplacement, separatorPattern, separatorReplacement, wideStringPattern, wideStringReplacement, hexPrefixPattern, hexPrefixReplacement, otherPattern, otherReplacement};
        patterns = new ArrayList<>();

        // Entries are read in pattern and replacement pairs, so the array must hold an even count.
        for(int index = 0; index < rules.length; index += 2) {
            String pattern = rules[index];
            String replacement = rules[index + 1];
            PatternRule rule = new PatternRule(pattern, replacement);
            patterns.add(rule);
        }

    }

    static final class PatternRule {
        String pattern;
        String replacement;

        PatternRule(String pattern, String replacement) {
            this.pattern = pattern;
            this.replacement = replacement;
        }
    }
}
