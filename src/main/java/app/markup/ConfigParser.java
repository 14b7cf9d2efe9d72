/*
 * Event parser for small XML configuration documents such as the fontconfig files. A subclass or
 * any ConfigListener receives, in document order: onEnter, then for each element startElement
 * (with its attributes) followed by one onAttribute per attribute, the element's trimmed text
 * through onText, comments through onComment, endElement when it closes, and onExit at the end.
 * The document is read through the JDK's SAX parser; external DTDs are not fetched.
 */
package app.markup;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.TextReader;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.ext.DefaultHandler2;

public abstract class ConfigParser
{
    public interface ConfigListener
    {
        void onEnter(ConfigParser p);

        void onExit(ConfigParser p);

        void startElement(String name, ConfigAttributes attrs);

        void endElement(String name);

        void onText(String value);

        void onAttribute(String name, String value);

        void onComment(String value);
    }

    /** The attributes of one element, in document order. */
    public static final class ConfigAttributes
    {
        private final Map<String, String> values = new LinkedHashMap<String, String>();

        public final String getValue(String name)
        {
            return values.get(name);
        }

        public final int size()
        {
            return values.size();
        }
    }

    protected final void parseDocument(TextReader reader, final ConfigListener listener)
    {
        StringBuilder content = new StringBuilder();
        for (int c = reader.readCodeUnit(); c >= 0; c = reader.readCodeUnit())
        {
            content.append((char) c);
        }

        final StringBuilder text = new StringBuilder();
        DefaultHandler2 handler = new DefaultHandler2()
        {
            private void flushText()
            {
                String value = text.toString().trim();
                text.setLength(0);
                if (value.length() > 0)
                {
                    listener.onText(value);
                }
            }

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes)
            {
                flushText();
                ConfigAttributes attrs = new ConfigAttributes();
                for (int i = 0; i < attributes.getLength(); i++)
                {
                    attrs.values.put(attributes.getQName(i), attributes.getValue(i));
                }
                listener.startElement(qName, attrs);
                for (Map.Entry<String, String> entry : attrs.values.entrySet())
                {
                    listener.onAttribute(entry.getKey(), entry.getValue());
                }
            }

            @Override
            public void endElement(String uri, String localName, String qName)
            {
                flushText();
                listener.endElement(qName);
            }

            @Override
            public void characters(char[] ch, int start, int length)
            {
                text.append(ch, start, length);
            }

            @Override
            public void comment(char[] ch, int start, int length)
            {
                flushText();
                listener.onComment(new String(ch, start, length));
            }
        };

        listener.onEnter(this);
        try
        {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            try
            {
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            }
            catch (Exception e)
            {
                // A parser without this feature does not load external DTDs for a non-validating parse.
            }
            SAXParser parser = factory.newSAXParser();
            try
            {
                parser.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
            }
            catch (Exception e)
            {
                // A parser without comment reporting still reports everything else.
            }
            parser.parse(new InputSource(new StringReader(content.toString())), handler);
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Malformed configuration document: " + e.getMessage(), e);
        }
        listener.onExit(this);
    }
}
