/*
 * Builds a small XML tree in memory and writes it out: each element has a tag, optional text,
 * attributes in insertion order and child elements. Each input is checked against a
 * forbidden-character set when it enters. Text and attribute values are stored unescaped, and
 * toString escapes them again while writing the tag, the attributes, the text and then the
 * children, recursively.
 */
package app.xml;

import app.arrays.OutOfRangeException;
import app.arrays.OsDetector;
import app.arrays.StringResources;
import app.arrays.NullArgumentException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.arrays.encoding.TextBuffer;

import java.util.Iterator;

public final class XmlElement
{

     private static final char[] TAG_NAME_FORBIDDEN_CHARS = new char[]
     { ' ', '<', '>' };

     private static final char[] TEXT_FORBIDDEN_CHARS = new char[]
     { '<', '>' };

     private static final char[] ATTR_NAME_FORBIDDEN_CHARS = new char[]
     { ' ', '<', '>' };

     private static final char[] ATTR_VALUE_FORBIDDEN_CHARS = new char[]
     { '"', '<', '>' };

     private static final char[] ESCAPED_CHARS = new char[]
     { '<', '>', '"', '\'', '&' };

     /**
      * Returns the input unchanged, without allocating, when none of ESCAPED_CHARS occurs.
      * Otherwise each of the five characters becomes its named entity and every other character is
      * copied as it is, so a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
      */
     public static String escape(String innerText)
     {
          if (innerText == null)
               return null;
          if (app.arrays.StringResources.indexOfAny(innerText, ESCAPED_CHARS) == -1)
          {
               return innerText;
          }
          TextBuffer sb = new TextBuffer();
          int n = innerText.length();
          for (int i = 0; i < n; i++)
          {
               char c = innerText.charAt(i);
               switch (c)
               {
                    case '<':
                    {
                         sb.appendString("&lt;");
                         continue;
                    }
                    case '>':
                    {
                         sb.appendString("&gt;");
                         continue;
                    }
                    case '"':
                    {
                         sb.appendString("&quot;");
                         continue;
                    }
                    case '\'':
                    {
                         sb.appendString("&apos;");
                         continue;
                    }
                    case '&':
                    {
                         sb.appendString("&amp;");
                         continue;
                    }
                    default:
                    {
                         sb.appendChar(c);
                         break;
                    }
               }
          }
          return sb.toString();
     }

     /**
      * Only space and angle brackets are rejected, so an empty string passes as a tag name.
      */
     public static boolean isValidTagName(String s)
     {
          return s != null && app.arrays.StringResources.indexOfAny(s, TAG_NAME_FORBIDDEN_CHARS) == -1;
     }

     /**
      * Runs the five replacements in this fixed order, each pass working on the result of the ones
      * before it.
      */
     private static String unescape(String text)
     {
          if (text == null)
          {
               return null;
          }
          TextBuffer sb = new TextBuffer(text);
          sb.replaceText("&lt;", "<");
          sb.replaceText("&gt;", ">");
          sb.replaceText("&quot;", "\"");
          sb.replaceText("&apos;", "'");
          sb.replaceText("&amp;", "&");
          return sb.toString();
     }

     /**
      * Quotes and ampersands are allowed in text; only angle brackets are rejected.
      */
     public static boolean isValidText(String s)
     {
          return s != null && app.arrays.StringResources.indexOfAny(s, TEXT_FORBIDDEN_CHARS) == -1;
     }

     /**
      * Double quotes are rejected along with angle brackets; single quotes and ampersands pass.
      */
     public static boolean isValidAttributeValue(String s)
     {
          return s != null && app.arrays.StringResources.indexOfAny(s, ATTR_VALUE_FORBIDDEN_CHARS) == -1;
     }

     private ObjectList attributes;
     private ObjectList children;

     public XmlElement(String tag)
     {
          this(tag, null);
     }

     /**
      * Checks the tag for null and then for forbidden characters, then goes through setText, so
      * the text gets the same check and unescaping as in later calls; null text is allowed.
      */
     public XmlElement(String tag, String text)
     {
          if (tag == null)
          {
               throw new NullArgumentException("tag");
          }
          if(!isValidTagName(tag))
          {
               throw new OutOfRangeException("Invalid XML string: " + tag);
          }
          this.tag=tag;
          setText(text);
     }

     /**
      * Linear search for an exact name match; addAttribute relies on it to keep attribute names
      * unique.
      */
     private XmlAttribute findAttribute(String name)
     {
          if(attributes!=null)
          {
               for (XmlAttribute attr : (Iterable<XmlAttribute>) (Iterable) attributes)
               {
                    if(app.arrays.StringResources.equalsNullSafe(attr.getName(),name))
                    {
                         return attr;
                    }
               }
          }
          return null;
     }

     /**
      * A null name or value, or a duplicate name, throws before anything changes. The character
      * checks run inside the XmlAttribute constructor, so an invalid name or value also throws,
      * and the list gains no entry.
      */
     public final void addAttribute(String name, String value)
     {
          if (name == null)
          {
               throw new NullArgumentException("name");
          }
          if (value == null)
          {
               throw new NullArgumentException("value");
          }
          if(findAttribute(name)!=null)
          {
               throw new OutOfRangeException(StringResources.concatStrings("Duplicate attribute : ",name));
          }
          if(attributes==null)
          {
               attributes=new ObjectList();
          }
          attributes.addItem(new XmlAttribute(name, value));
     }
     
     /**
      * Children keep their insertion order, which is the order appendTo writes them in; the same
      * element may be added more than once.
      */
     public final void addChild(XmlElement child)
     {
          if (child == null)
          {
               throw new NullArgumentException("child");
          }
          if (children == null)
          {
               children = new ObjectList();
          }
          children.addItem(child);
     }

     /**
      * Returns the first direct child with an equal tag; deeper elements are not searched, and an
      * element with no children gives null.
      */
     public final XmlElement getChild(String tag)
     {
          if(tag==null)
          {
               throw new NullArgumentException("tag");
          }
          if (children == null)
          {
               return null;
          }
          for (int i = 0; i < children.size(); i++)
          {
               XmlElement child = (XmlElement) children.getItem(i);
               if (app.arrays.StringResources.equalsNullSafe(child.tag, tag))
               {
                    return child;
               }
          }
          return null;
     }

     private String text;
     private String tag;

     public final String getTag()
     {
          return tag;
     }
     
     public final ObjectList getAttributes()
     {
          return attributes;
     }

     /**
      * Null clears the text; otherwise angle brackets throw. The text is stored unescaped, so "a
      * &amp; b" is kept as "a & b" and written back as a &amp; b.
      */
     public final void setText(String text)
     {
          if(text!=null && !isValidText(text))
          {
               throw new OutOfRangeException("Invalid XML string: " + text);
          }
          this.text=unescape(text);
          
     }

     /**
      * Name and value pair fixed at construction; null fails both validity checks and throws, and
      * the value is stored unescaped and escaped again by appendTo.
      */
     static final class XmlAttribute
     {

          private String name;
          private String value;

          public XmlAttribute(String name, String value)
          {
               if(!isValidAttributeName(name))
               {
                    throw new OutOfRangeException("Invalid XML attribute name: " + name);
               }
               if (!isValidAttributeValue(value))
               {
                    throw new OutOfRangeException("Invalid XML attribute value: " + value);
               }
               this.name = name;
               this.value = unescape(value);
          }

          public final String getName()
          {
               return name;
          }

          public final String getValue()
          {
               return value;
          }

     }

     public static boolean isValidAttributeName(String s)
     {
         return s != null && app.arrays.StringResources.indexOfAny(s, ATTR_NAME_FORBIDDEN_CHARS) == -1;
     }

     /**
      * Wraps one TextBuffer in a one-element array, so all the recursive appendTo calls write into
      * the same buffer.
      */
     @Override
     public final String toString()
     {
          TextBuffer [] arr=new TextBuffer[]{new TextBuffer()};
          appendTo(arr,0);
          return arr[0].toString();
     }

     // Writes this element and its children into buffer[0]; empty elements are written self-closing
     private void appendTo(TextBuffer[] buffer, int level)
     {
          buffer[0].appendString("<");
          buffer[0].appendString(tag);
          if (attributes != null)
          {
               // One space follows the tag before the first attribute; OsDetector.lineSeparator is
               // written between attributes, but not after the last one.
               buffer[0].appendString(" ");
               for (int i = 0; i < attributes.size(); i++)
               {
                    XmlAttribute attr = (XmlAttribute) attributes.getItem(i);
                    buffer[0].appendString(attr.getName()).appendString("=\"").appendString(escape(attr.getValue())).appendString("\"");
                    if (i != (attributes.size() - 1))
                    {
                         buffer[0].appendString(OsDetector.lineSeparator);
                    }
               }
          }
          // Text counts as empty when it is null or equal to StringResources.EMPTY; with no
          // children as well, tag "a" with attribute x="1" is written as <a x="1"/>.
          if ((text == null || StringResources.equalsNullSafe(text, StringResources.EMPTY)) && (children == null || children.size() == 0))
          {
               buffer[0].appendString("/>");
               buffer[0].appendString(OsDetector.lineSeparator);
          }
          else
          {
               // Escaped text follows the '>' directly; any children come after
               // OsDetector.lineSeparator, and each writes itself recursively into the same buffer.
               buffer[0].appendString(">").appendString(escape(text));
               if (children != null)
               {
                    buffer[0].appendString(OsDetector.lineSeparator);
                    Iterator it=children.iterator();
                    while(it.hasNext())
                    {
                         XmlElement child=(XmlElement) it.next();
                         child.appendTo(buffer,level+1);
                    }
               }
               // The closing tag comes after all the children, so the nesting in the output
               // follows the child tree.
               buffer[0].appendString("</").appendString(tag).appendString(">");
               buffer[0].appendString(OsDetector.lineSeparator);
          }
     }

}
