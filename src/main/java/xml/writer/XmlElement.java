/*
 * Builds an XML element tree in memory and serializes it through toString. The constructors,
 * setText and setAttribute reject strings containing characters from the INVALID_ sets, then
 * decode the five standard entities, so text and attribute values are stored as plain characters.
 * writeTo re-encodes those values with escape on output. The attribute and child lists stay null
 * until the first add, and every reader treats null as empty. toString starts a recursive writeTo
 * that walks the children in insertion order into one shared builder.
 */
package xml.writer;

import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.collections.GrowableList;
import app.encoding.TextBuilder;
import app.array2.StringUtils2;
import app.array2.UserDirs;
import image.png.util.Registered;

import java.util.Iterator;

@Registered
public final class XmlElement {
    /**
     * Tag names reject space and angle brackets, text rejects only angle brackets, and attribute
     * names are checked against INVALID_VALUE_CHARS. Attribute values reject the double quote and
     * angle brackets, and ESCAPED_CHARS are the five characters that escape replaces.
     */
    private static final char[] INVALID_NAME_CHARS = {' ', '<', '>'};
    private static final char[] INVALID_TEXT_CHARS = {'<', '>'};
    private static final char[] INVALID_VALUE_CHARS = {' ', '<', '>'};
    private static final char[] INVALID_ATTR_CHARS = {'\"', '<', '>'};
    private static final char[] ESCAPED_CHARS = {'<', '>', '\"', '\'', '&'};
    /**
     * Stays null until setAttribute first adds an entry, so when it is non-null it always holds at
     * least one attribute.
     */
    private GrowableList attributes;
    private GrowableList children;
    private String tagName;
    private String text;

    /**
     * Children are kept in call order, which is also the order writeTo writes them; adding the
     * same child twice is not checked.
     */
    public final void addChild(XmlElement child) {
        if (child == null) {
            throw new ArgumentNullException("child");
        }
        if (this.children == null) {
            this.children = new GrowableList();
        }
        this.children.add(child);
    }

    /**
     * The duplicate check compares against stored names and runs before the name and value are
     * validated in the Attribute constructor, which throws ArgumentException for bad characters. A
     * value such as "a&amp;b" is stored as "a&b".
     */
    public final void setAttribute(String name, String value) {
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if (findAttribute(name) != null) {
            throw new ArgumentException(StringUtils2.concatStrings("Duplicate attribute : ", name));
        }
        if (this.attributes == null) {
            this.attributes = new GrowableList();
        }
        this.attributes.add(new Attribute(name, value));
    }

    /**
     * Searches only direct children, in insertion order, and returns the first whose tag matches,
     * or null when there are no children or no match.
     */
    public final XmlElement getChild(String tag) {
        if (tag == null) {
            throw new ArgumentNullException("tag");
        }
        GrowableList growableList = this.children;
        if (growableList == null) {
            return null;
        }
        int count = growableList.size();
        for (int i = 0; i < count; i++) {
            XmlElement child = (XmlElement) this.children.get4(i);
            if (StringUtils2.equalsOrSame(child.tagName, tag)) {
                return child;
            }
        }
        return null;
    }

    private Attribute findAttribute(String name) {
        if (this.attributes != null) {
        	for (@SuppressWarnings("unchecked")
			Iterator<Attribute> it = this.attributes.iterator(); it.hasNext(); ) {
                Attribute attribute = it.next();
                if (StringUtils2.equalsOrSame(attribute.name, name)) {
                    return attribute;
                }
            }
        }
        return null;
    }

    /**
     * Null is allowed and stored as null. Validation runs on the raw text, so "&lt;b" is accepted
     * and stored as "<b", while a literal "<b" throws.
     */
    public final void setText(String text) {
        if (text != null && !isValidText(text)) {
            throw new ArgumentException("Invalid XML string: " + text);
        }
        this.text = unescape(text);
    }

    public final String getTagName() {
        return this.tagName;
    }

    public final GrowableList getChildren() {
        return this.children;
    }

    public XmlElement(String tag) {
        this(tag, null);
    }

    /**
     * tagName is set before setText, so an invalid text throws after the tag has already passed
     * validation.
     */
    public XmlElement(String tag, String text) {
        if (tag == null) {
            throw new ArgumentNullException("tag");
        }
        if (!isValidTagName(tag)) {
            throw new ArgumentException("Invalid XML string: " + tag);
        }
        this.tagName = tag;
        setText(text);
    }

    /**
     * Validates on construction and stores the value already unescaped; writeTo escapes it again
     * when writing.
     */
    static final class Attribute {
        private String name;
        private String value;

        public Attribute(String n, String v) {
            if (!XmlElement.isValidAttributeName(n)) {
                throw new ArgumentException("Invalid XML attribute name: " + n);
            }
            if (!XmlElement.isValidAttributeValue(v)) {
                throw new ArgumentException("Invalid XML attribute value: " + v);
            }
            this.name = n;
            this.value = unescape(v);
        }

        public final String getName() {
            return this.name;
        }

        public final String getValue() {
            return this.value;
        }
    }

    public static boolean isValidTagName(String name) {
        return name != null && StringUtils2.indexOfAny(name, INVALID_NAME_CHARS) == -1;
    }

    public static boolean isValidText(String text) {
        return text != null && StringUtils2.indexOfAny(text, INVALID_TEXT_CHARS) == -1;
    }

    public static boolean isValidAttributeName(String text) {
        return text != null && StringUtils2.indexOfAny(text, INVALID_VALUE_CHARS) == -1;
    }

    public static boolean isValidAttributeValue(String text) {
        return text != null && StringUtils2.indexOfAny(text, INVALID_ATTR_CHARS) == -1;
    }

    /**
     * Replaces entities one after another. Because "&amp;" is handled last, the input
     * "&amp;lt;" becomes "&lt;" rather than "<", and "&amp;quot;" becomes "&quot;".
     */
    private static String unescape(String text) {
        if (text == null) {
            return null;
        }
        TextBuilder sb = new TextBuilder(text);
        sb.replace("&lt;", "<");
        sb.replace("&gt;", ">");
        sb.replace("&quot;", "\"");
        sb.replace("&apos;", "'");
        sb.replace("&amp;", "&");
        return sb.toString();
    }

    /**
     * Returns the same string when none of the five characters occurs; otherwise it rebuilds it
     * character by character, so "a<b" becomes "a&lt;b".
     */
    public static String escape(String text) {
        if (text == null) {
            return null;
        }
        if (StringUtils2.indexOfAny(text, ESCAPED_CHARS) == -1) {
            return text;
        }
        TextBuilder sb = new TextBuilder();
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char ch = text.charAt(i);
            switch (ch) {
                case '\"':
                    sb.append("&quot;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                default:
                    sb.appendChar(ch);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * sb1 is a one-element array so that every recursive call appends to the same builder, and
     * level grows by one per nesting depth. UserDirs.lineSeparator is appended between attributes and
     * after every closing tag.
     */
    private void writeTo(TextBuilder[] sb1, int level) {
        TextBuilder textBuilder;
        sb1[0].append("<");
        sb1[0].append(this.tagName);
        if (this.attributes != null) {
            sb1[0].append(" ");
            int count = this.attributes.size();
            for (int i = 0; i < count; i++) {
                Attribute current = (Attribute) this.attributes.get4(i);
                sb1[0].append(current.name).append("=\"").append(escape(current.value)).append("\"");
                if (i != count - 1) {
                    sb1[0].append(UserDirs.lineSeparator);
                }
            }
        }
        // an element without text and children is written self-closing
        if (this.text == null || StringUtils2.equalsOrSame(this.text, StringUtils2.Empty)) {
            // Null and empty text count the same. An element with text but no children is written
            // as "<t>text</t>" followed by UserDirs.lineSeparator.
            GrowableList growableList = this.children;
            if (growableList == null || growableList.size() == 0) {
                textBuilder = sb1[0].append("/>");
                textBuilder.append(UserDirs.lineSeparator);
                return;
            }
        }
        // Text is escaped on write. When children exist, UserDirs.lineSeparator follows the text before
        // the first child.
        sb1[0].append(">").append(escape(this.text));
        if (this.children != null) {
            sb1[0].append(UserDirs.lineSeparator);
            for (@SuppressWarnings("unchecked")
            	Iterator<XmlElement> it = this.children.iterator(); it.hasNext(); ) {
                XmlElement current2 = it.next();
                current2.writeTo(sb1, level + 1);
            }
        }
        textBuilder = sb1[0].append("</").append(this.tagName).append(">");
        textBuilder.append(UserDirs.lineSeparator);
    }

    /**
     * Each call serializes the whole subtree afresh into a new builder.
     */
    @Override
    public final String toString() {
        TextBuilder[] sb = {new TextBuilder()};
        writeTo(sb, 0);
        return sb[0].toString();
    }
}
