/*
 * Turns a media-query parse tree into a single Condition. parse accepts a root with one of two
 * token indices and hands it to parseExpression, which walks the children from left to right and
 * joins each media type or feature into one Condition with and. Each feature node goes through
 * parseQuery, which picks a shape by child count. Its value children go through toValue, which
 * first builds a Term from the token and then maps the term's type code to an ident, quoted ident,
 * node handle, dimension or operator item. No state is kept between calls.
 */
package css.parse.property;

import app.array2.MessageFormat;
import app.css.value.DimensionValue;
import app.css.value.IdentValue;
import app.css.value.NodeHandle;
import app.model.node.CodedItem;
import app.model.node.ElementList;
import app.tree.node2.TreeNode;
import css.mediaquery.condition.Condition;
import css.mediaquery.condition.Expression;
import css.mediaquery.condition.MediaFeature;
import css.mediaquery.condition.MediaQuery;

/** Builds media query conditions from a parse tree.
 */
final class ValueParser
{
    /**
     * Child 0 is always the feature name, and the shape depends on the child count: one child
     * gives a feature with no value, two give a single value, and four give a list of the three
     * values in order. Any other count, such as three, ends in the exception below.
     */
    private Condition parseQuery(TreeNode root)
    {
        if(root.getChildCount() == 1)
        {
            return MediaFeature.createWithoutValue(root.getChild(0).getText());
        }
        else if(root.getChildCount() == 2)
        {
            CodedItem value=this.toValue(root.getChild(1));
            return MediaFeature.create(root.getChild(0).getText(), value);
        }
        else if(root.getChildCount() == 4)
        {
            ElementList values = new ElementList();
            values.add(this.toValue(root.getChild(1)));
            values.add(this.toValue(root.getChild(2)));
            values.add(this.toValue(root.getChild(3)));
            return MediaFeature.create(root.getChild(0).getText(), values);
        }
        throw new CssException(MessageFormat.formatInvariant("Token '{0}' is not valid.", root.getChild(2).getText()));
    }
    /**
     * Folds every recognised child into one Condition with and, starting from the first one found;
     * a root with no recognised children returns null.
     */
    private Condition parseExpression(TreeNode root)
    {
        Condition type=null;
        TreeNode term;
        Condition next;
        for(int i=0; i<root.getChildCount(); i++)
        {
            term=root.getChild(i);
            // A child with token index 45 is read as a media type name and wrapped in a
            // MediaQuery.
            if(term.getTokenIndex() == 45)
            {
                if(type == null)
                {
                    type=new MediaQuery(term.getText());
                }
                else
                {
                    type=type.and(new MediaQuery(term.getText()));
                }
            }
            else if(term.getTokenIndex() == 6)
            {
                // Index 6 means the feature node is the next sibling, so i is advanced and the
                // loop does not visit that node again on its own.
                i++;
                term=root.getChild(i);
                if(type == null)
                {
                    type=this.parseQuery(term);
                    if(type == null)
                    {
                        throw new CssException(MessageFormat.formatInvariant("Media query '{0}' is not valid.", term.toStringTree()));
                    }
                }
                else
                {
                    next=this.parseQuery(term);
                    if(next != null)
                    {
                        type=type.and(next);
                    }
                    else
                    {
                        throw new CssException(MessageFormat.formatInvariant("Media query '{0}' is not valid.", term.toStringTree()));
                    }
                }
            }
            else if(term.getTokenIndex() == 40)
            {
                if(type == null)
                {
                    // Here the current child is itself the feature node, so it is parsed in place
                    // without skipping ahead.
                    type=this.parseQuery(term);
                }
                else
                {
                    type=type.and(this.parseQuery(term));
                }
            }
        }
        return type;
    }
    /**
     * Works in two steps. The token index chooses how to build a Term, with indices 31 and 79 both
     * going through parseNumber, and then the term's own type code chooses the item. An unknown
     * token index or an unlisted type code returns null, which parseQuery passes on into the
     * feature unchanged.
     */
    private static CodedItem toValue(TreeNode child)
    {
        CodedItem item=null;
        Term term;
        switch(child.getTokenIndex())
        {
        case 31:
            term=ValueNode.parseNumber(null, child);
            break;
        case 45:
            term=ValueNode.ident(null, child.getText());
            break;
        case 79:
            term=ValueNode.parseNumber(null, child);
            break;
        case 103:
            term=ValueNode.keyword(null, (short)4, child.getText());
            break;
        case 105:
            term=ValueNode.stringLiteral(null, child.getText());
            break;
        default:
            term=null;
        }
        if(term != null)
        {
            // Type code 36 becomes a plain ident and 35 a quoted one. Each numeric code pairs the
            // value with its own short unit code for NodeHandle.
            switch(term.getType())
            {
            case 36:
                item=IdentValue.of(term.getText());
                break;
            case 35:
                item=IdentValue.ofQuoted(term.getText());
                break;
            case 4:
                item=new DimensionValue(term);
                break;
            case 13:
                // Code 13 is the only numeric case that reads getIntValue; all the others below
                // read getFloatValue.
                item=new NodeHandle(term.getIntValue(), (short)1);
                break;
            case 14:
                item=new NodeHandle(term.getFloatValue(), (short)1);
                break;
            case 15:
                item=new NodeHandle(term.getFloatValue(), (short)3);
                break;
            case 16:
                item=new NodeHandle(term.getFloatValue(), (short)4);
                break;
            case 17:
                item=new NodeHandle(term.getFloatValue(), (short)5);
                break;
            case 18:
                item=new NodeHandle(term.getFloatValue(), (short)8);
                break;
            case 19:
                item=new NodeHandle(term.getFloatValue(), (short)6);
                break;
            case 20:
                item=new NodeHandle(term.getFloatValue(), (short)7);
                break;
            case 21:
                item=new NodeHandle(term.getFloatValue(), (short)9);
                break;
            case 22:
                item=new NodeHandle(term.getFloatValue(), (short)10);
                break;
            case 23:
                item=new NodeHandle(term.getFloatValue(), (short)2);
                break;
            case 28:
                item=new NodeHandle(term.getFloatValue(), (short)11);
                break;
            case 29:
                item=new NodeHandle(term.getFloatValue(), (short)13);
                break;
            case 30:
                item=new NodeHandle(term.getFloatValue(), (short)12);
                break;
            case 44:
                // Codes 44 to 46 build a NodeHandle with a resolution unit, still carrying
                // the float value and a code of their own.
                item = new NodeHandle(term.getFloatValue(), (short)28);
                break;
            case 45:
                item = new NodeHandle(term.getFloatValue(), (short)29);
                break;
            case 46:
                item = new NodeHandle(term.getFloatValue(), (short)30);
                break;
            }
        }
        return item;
    }
    /**
     * Both accepted root indices, 68 and 40, take the same path. Any other index throws with the
     * index in the message. The result can be null when parseExpression recognises no child.
     */
    public final Expression parse(TreeNode node)
    {
        if(node.getTokenIndex() == 68)
        {
            return this.parseExpression(node);
        }
        else if(node.getTokenIndex() == 40)
        {
            return this.parseExpression(node);
        }
        throw new CssException(MessageFormat.formatInvariant("Token type '{0}' is not valid.", node.getTokenIndex()));
    }
}
