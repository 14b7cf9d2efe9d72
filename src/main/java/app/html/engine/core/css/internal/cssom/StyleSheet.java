/*
 * Holds an indexed registry of value parsers and answers lookups on it, and parses stylesheet text
 * by handing itself to a CssParser. The constructor takes the list from ItemRegistry.asList and
 * files each parser, in one pass, by position, by name and by result type, with an enabled flag
 * beside it. Position i ties a parser, its name, its result type and its flag together, so every
 * index-based getter expects an index from 0 to getRuleCount()-1. The lookups are only filled once
 * construction has finished.
 */
package app.html.engine.core.css.internal.cssom;

import app.collections2.List2;
import app.collections2.ResizableList;
import app.model.Marker;
import app.model.node.SchemaProvider;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import tables.KeyedMap;
import tables.StringKeyedTable;
import css.parse.property.CssParser;
import css.parse.property.ErrorListener;
import css.parse.property.NoopErrorListener;
import app.layout.model.PropertyId;
import app.layout.model.ResourceMap;
import app.html.engine.core.css.internal.properties.XmlNodeBase;
import app.arrays.TypeUtil;
import color.parse.CollectingValueParser;
import color.parse.ValueParser;

public class StyleSheet implements MediaRuleFactory {
    public static final CallContext DEFAULT_LOCALE = new CallContext("en-US");

    private ErrorListener errorListener = NoopErrorListener.create();

    private final ResizableList<?> entries = new ResizableList<>();

    private XmlNodeBase ruleSource = new XmlNodeBase();
    private Marker context;
    private final ParameterAnnotationFilter environment;
    private StringKeyedTable<Integer> indexByName;
    private KeyedMap<Integer, ValueParser> rules;
    private KeyedMap<PropertyId, ValueParser> ruleByKey;
    private KeyedMap<PropertyId, Integer> indexByKey;
    private KeyedMap<Integer, PropertyId> keyByIndex;
    private KeyedMap<Integer, Boolean> enabled;
    private ResourceMap ruleSet;
    private SystemFontRegistry ruleFactory;
    private ValueValidator validator;
    private final int alphaIndex;

    public StyleSheet(Marker parent, ParameterAnnotationFilter target) {
        this.context = parent;
        environment = target;
        new ItemRegistry();
        List2<ValueParser> value = ItemRegistry.asList();
        // Both index tables are created with -1, a value that lies outside every valid 0-based
        // index.
        indexByName = new StringKeyedTable<Integer>(Integer.valueOf(-1));
        rules = new KeyedMap<Integer, ValueParser>();
        ruleByKey = new KeyedMap<PropertyId, ValueParser>();
        indexByKey = new KeyedMap<PropertyId, Integer>(-1);
        keyByIndex = new KeyedMap<Integer, PropertyId>();
        enabled = new KeyedMap<Integer, Boolean>();

        // One pass writes the parser at position i into all five tables, so the same i links its
        // name, its result type and its flag.
        for (int i = 0, sz = value.size(); i < sz; i++) {
            ValueParser entry = value.get(i);
            rules.put(i, entry);
            indexByName.put(entry.getName(), i);
            ruleByKey.put(entry.getResultType(), entry);
            indexByKey.put(entry.getResultType(), i);
            keyByIndex.put(i, entry.getResultType());
            // The flag holds whatever TypeUtil.DecodeEntry reports for the entry against
            // CollectingValueParser.class.
            enabled.put(i, TypeUtil.DecodeEntry(entry, CollectingValueParser.class));
        }
        ruleSet = new ResourceMap(ruleSource);
        ruleFactory = new SystemFontRegistry();
        validator = new ValueValidator(this);
        // This has to follow the loop, because indexByKey stays empty until the loop has filled
        // it.
        alphaIndex = getRuleIndex(PropertyId.ALPHA);
    }

    @Override
    public SchemaProvider createRule(String text) {
        // Each call makes a new parser bound to this sheet, so parsing works against this sheet's
        // lookup tables.
        return new CssParser(this).parseStylesheetString(text);
    }

    public String getRuleName(int i) {
        // This gives the parser's name, the property name, for a registered index.
        return (rules.get(i)).getName();
    }

    public SystemFontRegistry getRuleFactory() {
        return ruleFactory;
    }

    public int getRuleCount() {
        return rules.size();
    }

    public ValueParser getRule(int i) {
        return rules.get(i);
    }

    public int getRuleIndex(PropertyId value) {
        // The Integer that indexByKey stores for this result type is unboxed and returned.
        return indexByKey.get(value);
    }

    public ValueParser getRuleByKey(PropertyId key) {
        return ruleByKey.get(key);
    }

    public boolean isEnabled(int i) {
        // The stored Boolean is unboxed, so a lookup that yields null throws NullPointerException.
        return enabled.get(i);
    }

    public int getIndexByName(String name) {
        return indexByName.get(name);
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }

    public SourceWrapper getSourceRoot() {
        // The cast throws ClassCastException if the constructor got some other
        // ParameterAnnotationFilter implementation.
        return (SourceWrapper) environment;
    }
}
