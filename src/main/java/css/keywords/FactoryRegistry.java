/*
 * Looks up the keyword mapper for a CSS value class, using a table of mapper instances keyed by
 * the TypeBase that TypeUtil.typeOf derives from each class. Callers pass a class to getFactory,
 * which turns it into a key and reads the table through buildFactories. The table lives in one
 * static field that is filled on first use and then reused for the life of the class. Both methods
 * are static synchronized, so they share the class monitor, and filling and lookup never overlap
 * between threads.
 */
package css.keywords;

import app.drawing.options.ShiftOption;
import app.drawing.options.ScanOrder;
import app.drawing.options.PageSizeValue;
import app.drawing.options.MarkerShapeValue;
import app.drawing.options.FontVariantAlternateValue;
import app.drawing.options.BaselineSideValue;
import app.drawing.options.AlignmentBaselineValue;
import app.drawing.options.AutoStartEndNoneValue;
import app.drawing.options.BackgroundAttachmentValue;
import app.drawing.options.Band3;
import app.drawing.options.Band6;

import app.drawing.options.BackgroundRepeat;

import app.drawing.options.BorderStyle;
import app.drawing.options.BoxSizingValue;
import app.drawing.options.BoxSizingValue2;
import css.keywords.BreakValue;

import app.drawing.options.Code2;
import app.drawing.options.Code3;
import app.drawing.options.CodeValue;
import css.values.WhiteSpaceMode;
import app.drawing.options.FlexDirection;

import app.drawing.options.DirectionValue;
import app.drawing.options.DirectionValue2;
import app.drawing.options.DisplayValue;
import app.drawing.options.DominantBaselineValue;

import app.drawing.options.EdgeMode;
import app.drawing.options.ClearOption;
import app.drawing.options.Stage4;

import app.drawing.options.Visibility;
import app.drawing.options.FontSizeValue;

import app.drawing.options.FontWeightValue;

import app.drawing.options.VerticalAlign;
import app.array2.JavaType;
import app.drawing.options.Kind5;
import app.drawing.options.LengthUnitKind;
import app.drawing.options.Level3;
import app.drawing.options.LineBreak;
import app.drawing.options.Marquee;
import app.drawing.options.LineStackingValue;

import app.drawing.options.ListStylePositionValue;
import app.drawing.options.ListStyleTypeValue;
import app.drawing.options.PositionOption;
import app.array2.MessageFormat;
import app.drawing.options.Mode3;

import app.drawing.options.ObjectFitValue;
import app.array2.ObjectsUtil;
import app.drawing.options.OnceOrAlwaysValue;
import app.drawing.options.OpenClosedValue;
import app.drawing.options.Option16;
import app.drawing.options.Option9;
import app.drawing.options.OptionSetA;
import app.drawing.options.OptionSetB;
import app.drawing.options.OptionSetC;
import app.drawing.options.OptionSetD;
import app.drawing.options.PageBreak;
import css.values.OverflowMode;

import app.drawing.options.Phase5;
import app.drawing.options.WhiteSpace;

import app.drawing.options.RelativeLevelValue;

import app.drawing.options.ResizeValue;
import app.drawing.options.RowsColumnsValue;
import app.drawing.options.RubyValue;
import css.keywords.ScanValue;

import css.keywords.ShiftsValue;
import app.drawing.options.SideValue;
import app.drawing.options.Size4;
import app.drawing.options.Size5;

import app.drawing.options.Sort3;
import app.drawing.options.Sort4;
import app.drawing.options.Sort6;
import app.drawing.options.Sound;
import app.drawing.options.SpeakAsValue;

import app.drawing.options.SpeedValue;
import app.drawing.options.Stage5;
import css.keywords.StrengthValue;
import app.arrays.StringResources;
import app.drawing.options.SystemFontValue;
import app.drawing.options.AutoSizeValue;
import app.drawing.options.TempoValue;

import app.drawing.options.TextAlignValue;
import app.drawing.options.TextAlignValue2;
import app.drawing.options.TextTransformValue;
import app.drawing.options.Tier2;
import app.drawing.options.Tier3;
import app.drawing.options.TokenPlacementValue;

import app.drawing.options.Band2;
import app.drawing.options.VerticalAlignValue;
import app.drawing.options.VisibilityValue;
import app.drawing.options.VisibilityValue2;
import app.drawing.options.ElementState;
import app.drawing.options.WindowTabValue;

import app.drawing.options.WordBreakValue;
import app.drawing.options.WritingModeValue;

import app.layout.model.FillKind;
import app.layout.model.Vendor;
import css.values.CssValue;
import app.arrays.TypeUtil;
import app.svg.model.LengthUnit;
import css.keywords.SubtableKind;
import app.drawing.options.Modifier;
import css.keywords.SubtableKindAlt;
import app.array2.TypeBase;

import java.util.Hashtable;

public final class FactoryRegistry
{
    /**
     * Holds one mapper per key and stays null until the first buildFactories call, which is the
     * only code that assigns it. Its values are raw KeywordMapper references, so the map carries
     * no link between a key's type and the type its mapper handles. All access goes through the
     * two synchronized methods, which guard it with the class monitor.
     */
    private static Hashtable<TypeBase,KeywordMapper> factories;
    
    /**
     * Gets the mapper in two steps: the class becomes a TypeBase key, then that key is read from
     * the lazily built table. Returns null when no entry exists for the key, since Hashtable.get
     * gives null for an absent key. The generic parameter T is not checked at runtime. The raw
     * value is handed back as KeywordMapper<T>, so the put calls in buildFactories alone decide
     * which mapper a given class receives.
     */
    public static synchronized <T extends CssValue> KeywordMapper<T> getFactory(Class<T> key)
    {
        // Uses the same TypeUtil.typeOf conversion that buildFactories applies to every key. A
        // lookup succeeds only when typeOf gives an equal TypeBase for the class passed here.
        // Hashtable rejects a null key, so a null result at this step would make the following get
        // throw NullPointerException.
        var type = TypeUtil.typeOf(key);
        // Calls buildFactories on every lookup, but only the first call fills the table; later
        // calls return the existing map at once. The class monitor is already held here, and Java
        // monitors are reentrant, so the nested synchronized call does not block itself.
        var result = buildFactories().get(type);
        return result;
    }
    
    // The value class whose mapper is of the given class, or CssValue when no entry has one.
    @SuppressWarnings("rawtypes")
    static synchronized Class getValueClass(Class mapperClass)
    {
        for (var entry : buildFactories().entrySet())
        {
            if (entry.getValue().getClass() == mapperClass)
            {
                return entry.getKey().getRuntimeClass();
            }
        }
        return CssValue.class;
    }

    // Lazily fills the table that maps each keyword value type to its mapper
    private static synchronized Hashtable<TypeBase,KeywordMapper> buildFactories()
    {
        // A null field is the only signal that the table has not been built. Because the whole
        // method runs under the class monitor, two threads can never both see null and fill the
        // table twice.
        if(factories==null)
        {
            // The field is assigned before any entry is added. If a mapper constructor below
            // throws, the field keeps this partly filled map. Later calls then see a non-null
            // field, skip the block and return only the entries put before the failure.
            factories = new Hashtable<>();
            
            // Each entry pairs the TypeBase of one value class with a single mapper made by a
            // no-argument constructor. That instance is created once and returned to every caller
            // on every thread, so any state a mapper holds is shared. For example,
            // getFactory(FontSizeValue.class) turns the class into its TypeBase, finds this entry
            // and returns the same FontSizeConverter object each time. If typeOf ever gives equal
            // keys for two classes below, the later put replaces the earlier mapper.
            factories.put(TypeUtil.typeOf(FontSizeValue.class), new FontSizeConverter());
            factories.put(TypeUtil.typeOf(SpeakPosition.class), new SpeakPositionConverter());
            factories.put(TypeUtil.typeOf(BackgroundAttachmentValue.class), new BackgroundAttachment());
            factories.put(TypeUtil.typeOf(Phase5.class), new AlignmentConverter());
            factories.put(TypeUtil.typeOf(BorderCollapse.class), new BorderCollapseConverter());
            factories.put(TypeUtil.typeOf(BorderStyle.class), new BorderStyleMapper());
            factories.put(TypeUtil.typeOf(VerticalPosition.class), new VerticalPositionHandler());
            factories.put(TypeUtil.typeOf(ClearOption.class), new ClearValue());
            factories.put(TypeUtil.typeOf(DirectionValue.class), new DirectionKeywords());
            factories.put(TypeUtil.typeOf(Visibility.class), new VisibilityHandler());
            factories.put(TypeUtil.typeOf(JavaType.class), new FloatValue());
            factories.put(TypeUtil.typeOf(Level3.class), new FontStyle());
            factories.put(TypeUtil.typeOf(ListStylePositionValue.class), new ListStylePositionHandler());
            factories.put(TypeUtil.typeOf(OverflowMode.class), new Overflow());
            factories.put(TypeUtil.typeOf(BreakValue.class), new BreakValues());
            factories.put(TypeUtil.typeOf(Sort4.class), new PositionKeyword());
            factories.put(TypeUtil.typeOf(TableLayout.class), new TableLayoutValues());
            factories.put(TypeUtil.typeOf(TextAlignValue2.class), new TextAlignKeywords());
            factories.put(TypeUtil.typeOf(TextTransformValue.class), new TextTransformCodec());
            factories.put(TypeUtil.typeOf(VisibilityValue2.class), new VisibilityConverter());
            factories.put(TypeUtil.typeOf(LengthUnitKind.class), new LengthUnitHandler());
            factories.put(TypeUtil.typeOf(BackgroundRepeat.class), new BackgroundRepeatHandler());
            factories.put(TypeUtil.typeOf(OptionSetA.class), new Cursor2());
            factories.put(TypeUtil.typeOf(DisplayValue.class), new DisplayHandler());
            factories.put(TypeUtil.typeOf(ComparativeSizeValue.class), new ComparativeSizeKeyword());
            factories.put(TypeUtil.typeOf(FontVariant.class), new FontVariantConverter());
            factories.put(TypeUtil.typeOf(FontWeightValue.class), new FontWeightKeyword());
            factories.put(TypeUtil.typeOf(SystemFontValue.class), new SystemFontKeyword());
            factories.put(TypeUtil.typeOf(ListStyleTypeValue.class), new ListStyleTypeParser());
            factories.put(TypeUtil.typeOf(TextDecoration.class), new TextDecorationHandler());
            factories.put(TypeUtil.typeOf(UnicodeBidiValue.class), new UnicodeBidiProperty());
            factories.put(TypeUtil.typeOf(css.keywords.VerticalAlign.class), new VerticalAlignConverter());
            factories.put(TypeUtil.typeOf(WhiteSpace.class), new WhiteSpaceMapper());
            factories.put(TypeUtil.typeOf(MediaType.class), new FontSet());
            factories.put(TypeUtil.typeOf(RelativeLevelValue.class), new RelativeLevelConverter());
            factories.put(TypeUtil.typeOf(StringResources.class), new StrengthMapper());
            // Keys are not limited to one package: this one comes from css.encoding, and others
            // come from app.drawing.options, app.layout.model and tables. The table depends only
            // on the TypeBase that typeOf returns, not on where a class is declared.
            factories.put(TypeUtil.typeOf(LengthUnit.class), new BlendModeHandler());
            factories.put(TypeUtil.typeOf(OnceOrAlwaysValue.class), new OnceOrAlwaysCodec());
            factories.put(TypeUtil.typeOf(NumberingValue.class), new NumberingKeyword());
            factories.put(TypeUtil.typeOf(CodeValue.class), new CodeKeywords());
            factories.put(TypeUtil.typeOf(SpeakAsValue.class), new SpeakAsHandler());
            factories.put(TypeUtil.typeOf(SpeedValue.class), new Speed());
            factories.put(TypeUtil.typeOf(Band6.class), new VoiceVolumeValue());
            factories.put(TypeUtil.typeOf(Tier3.class), new GenderValues());
            factories.put(TypeUtil.typeOf(BorderWidth.class), new BorderWidthValues());
            // This key class comes from app.layout.model rather than app.drawing.options. It is
            // registered the same way as the rest, and getFactory finds it by its TypeBase alone.
            factories.put(TypeUtil.typeOf(FillKind.class), new PseudoClassProperty());
            factories.put(TypeUtil.typeOf(Sound.class), new LineStyleValue());
            factories.put(TypeUtil.typeOf(EdgeMode.class), new EdgeModeHandler());
            factories.put(TypeUtil.typeOf(AlignItemsValue.class), new AlignItems());
            factories.put(TypeUtil.typeOf(BaselineSideValue.class), new BaselineSideCodec());
            factories.put(TypeUtil.typeOf(OverflowValue.class), new OverflowKeyword());
            factories.put(TypeUtil.typeOf(Code2.class), new WordWrapProperty());
            factories.put(TypeUtil.typeOf(Band3.class), new AutoManualNoneCodec());
            factories.put(TypeUtil.typeOf(LineBreak.class), new LineBreakMapper());
            factories.put(TypeUtil.typeOf(TextAlign.class), new TextAlignConverter());
            factories.put(TypeUtil.typeOf(JustifyValue.class), new TextJustifyProperty());
            factories.put(TypeUtil.typeOf(WhiteSpaceMode.class), new css.keywords.WhiteSpace());
            factories.put(TypeUtil.typeOf(FontVariantAlternateValue.class), new FontVariantAlternateKeyword());
            factories.put(TypeUtil.typeOf(WordBreak.class), new WordBreakValues());
            factories.put(TypeUtil.typeOf(WritingModeValue.class), new WritingModeKeywords());
            factories.put(TypeUtil.typeOf(TextOrientation.class), new TextOrientationValues());
            factories.put(TypeUtil.typeOf(Kind5.class), new NumberingProperty());
            factories.put(TypeUtil.typeOf(CompressMode.class), new CompressModeHandler());
            factories.put(TypeUtil.typeOf(BoxSizingValue2.class), new BoxSizingKeywords());
            factories.put(TypeUtil.typeOf(SpaceMode.class), new SpaceModeHandler());
            factories.put(TypeUtil.typeOf(Size4.class), new ScrollbarModeConverter());
            factories.put(TypeUtil.typeOf(Mode3.class), new BoxAlignmentParser());
            factories.put(TypeUtil.typeOf(RowsColumnsValue.class), new RowsColumnsKeyword());
            factories.put(TypeUtil.typeOf(DirectionValue2.class), new Direction());
            factories.put(TypeUtil.typeOf(TempoValue.class), new Tempo());
            factories.put(TypeUtil.typeOf(Marquee.class), new MarqueeHandler());
            factories.put(TypeUtil.typeOf(MarkerShapeValue.class), new MarkerShapeCodec());
            factories.put(TypeUtil.typeOf(OptionSetB.class), new TimingFunctionConverter());
            factories.put(TypeUtil.typeOf(Stage4.class), new FillMode());
            factories.put(TypeUtil.typeOf(OptionSetD.class), new PdfFont());
            // Two key classes from the tables package follow, each paired with its own mapper
            // instance. getFactory(SubtableKind.class) and getFactory(SubtableKindAlt.class)
            // therefore return different objects, provided typeOf gives them distinct keys.
            factories.put(TypeUtil.typeOf(SubtableKindAlt.class), new OrientationHandler());
            factories.put(TypeUtil.typeOf(SubtableKind.class), new ScanValue());
            factories.put(TypeUtil.typeOf(Modifier.class), new ModifierKeyword());
            factories.put(TypeUtil.typeOf(Code3.class), new MarksHandler());
            factories.put(TypeUtil.typeOf(OpenClosedValue.class), new OpenClosed());
            factories.put(TypeUtil.typeOf(VisibilityValue.class), new VisibilityKeyword());
            factories.put(TypeUtil.typeOf(PositionOption.class), new PositionValue());
            factories.put(TypeUtil.typeOf(Band2.class), new TransformStyleKeywords());
            factories.put(TypeUtil.typeOf(BoxSizingValue.class), new BoxSizingParser());
            factories.put(TypeUtil.typeOf(FlexDirection.class), new FlexDirectionHandler());
            factories.put(TypeUtil.typeOf(Sort3.class), new FlexWrapMapper());
            factories.put(TypeUtil.typeOf(OptionSetC.class), new JustifyContentMapper());
            factories.put(TypeUtil.typeOf(Sort6.class), new JustifyContentCodec());
            factories.put(TypeUtil.typeOf(Orientation.class), new OrientationValues());
            factories.put(TypeUtil.typeOf(ObjectFitValue.class), new ObjectFitHandler());
            factories.put(TypeUtil.typeOf(SectionValue.class), new SectionPositionProperty());
            factories.put(TypeUtil.typeOf(TextAlignValue.class), new TextAlignKeyword());
            factories.put(TypeUtil.typeOf(AutoStartEndNoneValue.class), new AutoStartEndNoneCodec());
            factories.put(TypeUtil.typeOf(TokenPlacementValue.class), new TokenPlacementKeyword());
            // ShiftsValue is declared in css.keywords, the same package as this registry. It is
            // keyed and looked up exactly like the imported classes, so an entry works the same
            // whichever package its class lives in.
            factories.put(TypeUtil.typeOf(ShiftsValue.class), new ObjectFitConverter());
            factories.put(TypeUtil.typeOf(AllOrNoneValue.class), new AllOrNoneProperty());
            factories.put(TypeUtil.typeOf(Tier2.class), new ColumnFill());
            factories.put(TypeUtil.typeOf(AlignmentBaselineValue.class), new AlignmentBaselineParser());
            factories.put(TypeUtil.typeOf(LineStackingValue.class), new LineStackingParser());
            factories.put(TypeUtil.typeOf(RubyValue.class), new RubyKeywords());
            factories.put(TypeUtil.typeOf(PageSizeValue.class), new PageSizeKeyword());
            // ScanValue also comes from css.keywords. Its mapper, like every other, is built once
            // during the first fill and shared by every later lookup for this key.
            factories.put(TypeUtil.typeOf(ScanValue.class), new BaselineKeyword());
            factories.put(TypeUtil.typeOf(VerticalAlign.class), new VerticalAlignHandler());
            factories.put(TypeUtil.typeOf(AlignmentBaseline.class), new AlignmentBaselineValues());
            factories.put(TypeUtil.typeOf(StrengthValue.class), new Strength());
            factories.put(TypeUtil.typeOf(Stage5.class), new SpeakAsKeyword());
            factories.put(TypeUtil.typeOf(css.keywords.DominantBaselineValue.class), new DominantBaselineParser());
            factories.put(TypeUtil.typeOf(DominantBaselineValue.class), new DominantBaselineCodec());
            factories.put(TypeUtil.typeOf(FontStretch.class), new FontStretchHandler());
            factories.put(TypeUtil.typeOf(ScanOrder.class), new ScanOrderOption());
            factories.put(TypeUtil.typeOf(Option16.class), new MarginBoxConverter());
            factories.put(TypeUtil.typeOf(FontVariantCapsValue.class), new FontVariantCapsKeyword());
            factories.put(TypeUtil.typeOf(EastAsianVariant.class), new EastAsianVariantHandler());
            factories.put(TypeUtil.typeOf(LigaturesValue.class), new LigaturesKeyword());
            factories.put(TypeUtil.typeOf(Option9.class), new FontVariantNumeric());
            factories.put(TypeUtil.typeOf(VerticalAlignValue.class), new VerticalAlignKeyword());
            factories.put(TypeUtil.typeOf(ShiftOption.class), new ShiftsValue());
            factories.put(TypeUtil.typeOf(TargetValue.class), new TargetProperty());
            // Vendor, from app.layout.model, is mapped here. A class that has no put line in this
            // block makes getFactory return null, so a caller gets a mapper for a new value type
            // only after an entry for it is added here.
            factories.put(TypeUtil.typeOf(Vendor.class), new CounterSystemKeyword());
            factories.put(TypeUtil.typeOf(WordBreakValue.class), new WordBreakKeywords());
            factories.put(TypeUtil.typeOf(PageBreak.class), new PageBreakMapper());
            factories.put(TypeUtil.typeOf(ObjectsUtil.class), new TextAlignHandler());
            factories.put(TypeUtil.typeOf(AutoSizeValue.class), new AutoSizeConverter());
            factories.put(TypeUtil.typeOf(SideValue.class), new SideKeyword());
            factories.put(TypeUtil.typeOf(WindowTabValue.class), new WindowTabNoneKeyword());
            factories.put(TypeUtil.typeOf(UnderlinePosition.class), new TextUnderlinePositionConverter());
            factories.put(TypeUtil.typeOf(ElementState.class), new ElementStateValue());
            // This is the last entry of the first-time fill. Entries go in one after another under
            // the lock, so by the time the method returns a caller sees either no table or every
            // entry that was put, except after a constructor failure.
            factories.put(TypeUtil.typeOf(ResizeValue.class), new ResizeKeyword());
        }
        
        // Returns the live shared map itself, not a copy. Code that changes the returned table
        // changes what every later getFactory call sees, for all threads.
        return factories;
    }
}
