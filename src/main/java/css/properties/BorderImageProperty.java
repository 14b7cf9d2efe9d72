/*
 * Splits a border-image shorthand value into five longhand lists (source, slice, width, outset,
 * repeat) and hands each list to addValues. apply walks the detached token list once. Keyword
 * tokens are routed by lookup in the keyword tables of the longhand parsers registered in the
 * style sheet. Tokens of codes 13 to 23 are placed by the slashes before them, and type 12 tokens are
 * copied into every list. Any token the switch does not accept throws before anything is written
 * to the output.
 */
package css.properties;

import app.collections2.ObjectIterator;
import app.collections2.ResizableList;
import app.layout.model.PropertyId;
import tables.KeyedMap;
import color.parse.CollectingValueParser;
import color.parse.IdentifierValueParser;
import color.parse.KeywordValueParser;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import css.parse.property.ParseErrors;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import app.array2.StringUtils2;

public class BorderImageProperty extends CollectingValueParser {
    @Override
    public String getName() {
        return "border-image";
    }

    @Override
    public void apply(StyleSheet rules, PropertyHandler output, Term value, boolean important) {
        // Keyword tables are borrowed from the parsers registered for each longhand, so a keyword
        // counts only if it is in one of those tables. The casts require those registrations to be
        // of the parser types shown.
        KeyedMap images = ((IdentifierValueParser) rules.getRuleByKey(PropertyId.BORDER_IMAGE_SOURCE)).getKeywords();
        KeyedMap slices = ((KeywordValueParser) rules.getRuleByKey(PropertyId.BORDER_IMAGE_SLICE)).getKeywords();
        KeyedMap widths = ((KeywordValueParser) rules.getRuleByKey(PropertyId.BORDER_IMAGE_WIDTH)).getKeywords();
        KeyedMap repeats = ((IdentifierValueParser) rules.getRuleByKey(PropertyId.BORDER_IMAGE_REPEAT)).getKeywords();
        
        ResizableList<Term> borderImageSources = new ResizableList<>();
        ResizableList<Term> borderImageSlices = new ResizableList<>();
        ResizableList<Term> borderImageWidths = new ResizableList<>();
        ResizableList<Term> borderImageOutsets = new ResizableList<>();
        ResizableList<Term> borderImageRepeats = new ResizableList<>();

        Term temp;
        
        // One more than the slashes seen so far; decides whether a number is a slice, width or outset.
        int slashId = 1;
        Term node;
        
        // detachToList flattens the value into a list. slashId advances at each slash, so numbers
        // before the first slash are at 1.
        for (ObjectIterator<Term> it = ValueNode.detachToList(value).iterator_2(); it.hasNext();) {
            temp = it.next();
            switch (temp.getType()) {
                case 35: {
                    String source = StringUtils2.toLowerInvariant(temp.getText());
                    // Source keywords win. Only when the lowercased text is not a source keyword
                    // are the slice, width and repeat tables tried, in that order, and the first
                    // match takes the token. Text found in none of them is rejected.
                    Object index = images.get(source);
                    if (index == null) {
                        if (slices.get(source) != null) {
                            borderImageSlices.add(temp);
                        } else if (widths.get(source) != null) {
                            borderImageWidths.add(temp);
                        } else if (repeats.get(source) != null) {
                            borderImageRepeats.add(temp);
                        } else {
                            throw ParseErrors.unsupportedUnit(temp.getType());
                        }
                    } else {
                        borderImageSources.add(temp);
                    }
                }
                break;
                case 23:
                case 17:
                case 14:
                case 22:
                case 19:
                case 15:
                case 16:
                case 21:
                case 20:
                case 18:
                case 13: {
                    // A token of this group before any slash is a slice, after the first slash a
                    // width and after the second an outset. Example: for tokens K 10 20 / 30, 10 and
                    // 20 land in slices and 30 in widths.
                    if (slashId == 1) {
                        borderImageSlices.add(temp);
                    } else if (slashId == 2) {
                        borderImageWidths.add(temp);
                    } else if (slashId == 3) {
                        borderImageOutsets.add(temp);
                    }
                }
                break;
                case 12: {
                    // A type 12 token is copied into all five lists, so every longhand receives
                    // it.
                    borderImageSources.add(temp);
                    borderImageSlices.add(temp);
                    borderImageWidths.add(temp);
                    borderImageOutsets.add(temp);
                    borderImageRepeats.add(temp);
                }
                break;
                case 4: {
                    // A slash must be followed by a number, which is taken as a width after the
                    // first slash and as an outset after the second.
                    if (!it.hasNext()) {
                        throw ParseErrors.unsupportedUnit(temp.getType());
                    }

                    // The token after a type 4 token is consumed here, inside the same iteration.
                    ++slashId;
                    node = it.next();
                    switch (node.getType()) {
                        case 23:
                        case 17:
                        case 14:
                        case 22:
                        case 19:
                        case 15:
                        case 16:
                        case 21:
                        case 20:
                        case 18:
                        case 13: {
                            if (slashId == 2) {
                                borderImageWidths.add(node);
                            } else if (slashId == 3) {
                                borderImageOutsets.add(node);
                            }
                        }
                        break;
                        default: {
                            throw ParseErrors.unsupportedUnit(node.getType());
                        }
                    }
                }
                break;
                case 24: {
                    borderImageSources.add(temp);
                }
                break;
                case 27: {
                    borderImageSources.add(temp);
                }
                break;
                default: {
                    throw ParseErrors.unsupportedUnit(temp.getType());
                }
            }

        }

        // Output starts only after the whole list has parsed, so a rejected token leaves output
        // untouched. Lists that stayed empty are still passed, with no default filled in.
        addValues(output, "border-image-source", borderImageSources, important);
        addValues(output, "border-image-slice", borderImageSlices, important);
        addValues(output, "border-image-width", borderImageWidths, important);
        addValues(output, "border-image-outset", borderImageOutsets, important);
        addValues(output, "border-image-repeat", borderImageRepeats, important);
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.BORDER_IMAGE;
    }
}
