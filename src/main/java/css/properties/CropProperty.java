/*
 * Parses a crop value into a constant, a RectValue or an InsetRectValue. parse dispatches on the
 * term's type: two types give constants, two function forms are walked argument by argument
 * through parseRectArg, and every other type throws a parse error. Each rect argument is either
 * auto or whatever the inherited ParsedPropertyBase parse returns.
 */
package css.properties;

import app.array2.StringUtils2;
import app.css.value.InsetRectValue;
import app.css.value.RectValue;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import app.model.node.TypedItem;
import color.parse.ParsedPropertyBase;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;

public class CropProperty extends ParsedPropertyBase {
   @Override
	public String getName() {
        return "crop";
    }

   @Override
	public PropertyId getResultType() {
        return PropertyId.CROP;
    }

    /**
     * Parses one rect argument: a type 35 term is accepted only as auto, and any other term goes
     * to the base parse, whose result must be a TypedItem or the cast fails.
     */
    private TypedItem parseRectArg(Term value, StyleSheet sheet)
    {
        if(value.getType() == 35)
        {
            if(StringUtils2.equalsWithComparison(value.getText(), ColorConstants.AUTO.getText(), (short) 3))
                return ColorConstants.AUTO;
            throw ParseErrors.invalidIdentifier(value.getText());
        }
        
        return (TypedItem) super.parse(value, sheet);
    }

   @Override
	public CodedItem parse(Term value, StyleSheet sheet)
    {
        switch(value.getType())
        {
            
            // A type 12 term maps straight to ColorConstants.INHERIT.
            case 12:
             return ColorConstants.INHERIT;
            
            case 35:
             {
             
                // Only auto's text is accepted, using the same comparison as parseRectArg; any
                // other text throws an invalid-identifier error.
                if(StringUtils2.equalsWithComparison(value.getText(), ColorConstants.AUTO.getText(), (short) 3))
                     return ColorConstants.AUTO;
                 
                throw ParseErrors.invalidIdentifier(value.getText());
             }
  
            case 41:
             // A type 41 term is accepted only when its raw text matches inset-rect( under the
             // same comparison; any other term of this type falls through to the invalid-value
             // error below.
             if(StringUtils2.equalsWithComparison(value.getRawText(), "inset-rect(", (short) 3))
             {
                 // The inner terms must be exactly argument, type 0 separator, argument,
                 // separator, argument, separator, argument, and a missing argument or separator
                 // throws. For example, top, separator, right, separator, bottom with nothing
                 // after fails at the check that follows bottom.
                 Term param = value.getInner();
                 if(param == null)
                     throw ParseErrors.malformedFunction("rect");
                 TypedItem top = parseRectArg(param, sheet);
                 param = param.getNext();
                 if((param == null) || (param.getType() != 0))
                     throw ParseErrors.malformedFunction("rect");
                 param = param.getNext();
                 if(param == null)
                     throw ParseErrors.malformedFunction("rect");
                 TypedItem right = parseRectArg(param, sheet);
                 param = param.getNext();
                 if((param == null) || (param.getType() != 0))
                     throw ParseErrors.malformedFunction("rect");
                 param = param.getNext();
                 if(param == null)
                     throw ParseErrors.malformedFunction("rect");
                 TypedItem bottom = parseRectArg(param, sheet);
                 param = param.getNext();
                 if((param == null) || (param.getType() != 0))
                     throw ParseErrors.malformedFunction("rect");
                 param = param.getNext();
                 if(param == null)
                     throw ParseErrors.malformedFunction("rect");
                 TypedItem left = parseRectArg(param, sheet);
                 
                 // A fifth term after left, even a separator, makes the function malformed.
                 if(param.getNext() != null)
                     throw ParseErrors.malformedFunction("rect");
                                  
                 return new InsetRectValue(top, right, bottom, left);
             }
             throw ParseErrors.invalidPropertyValue(value.toString());
             
            case 38:
             {
                 // Follows the same four-argument walk as the inset form, but any type 38 term is
                 // accepted without checking its function name, and the result is a RectValue.
                 Term param = value.getInner();
                 if(param == null)
                     throw ParseErrors.malformedFunction("rect");
                 TypedItem top = parseRectArg(param, sheet);
                 param = param.getNext();
                 if((param == null) || (param.getType() != 0))
                     throw ParseErrors.malformedFunction("rect");
                 param = param.getNext();
                 if(param == null)
                     throw ParseErrors.malformedFunction("rect");
                 TypedItem right = parseRectArg(param, sheet);
                 param = param.getNext();
                 if((param == null) || (param.getType() != 0))
                     throw ParseErrors.malformedFunction("rect");
                 param = param.getNext();
                 if(param == null)
                     throw ParseErrors.malformedFunction("rect");
                 TypedItem bottom = parseRectArg(param, sheet);
                 param = param.getNext();
                 if((param == null) || (param.getType() != 0))
                     throw ParseErrors.malformedFunction("rect");
                 param = param.getNext();
                 if(param == null)
                     throw ParseErrors.malformedFunction("rect");
                 TypedItem left = parseRectArg(param, sheet);
                 
                 if(param.getNext() != null)
                     throw ParseErrors.malformedFunction("rect");
                                  
                 return new RectValue(top, right, bottom, left);
             }
             
            // Any other term type is rejected, with the term's string form in the error.
            default:
             throw ParseErrors.invalidPropertyValue(value.toString());
            
        }
    }
    
}
