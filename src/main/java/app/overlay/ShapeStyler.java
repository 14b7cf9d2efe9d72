/*
 * Computes numeric values for a shape's formula nodes. It keeps the TextNode entries of a node
 * list, fills in the parent box edges and the space-separated numbers of the shape string, and
 * evaluates complete formulas with MathEvaluator. A second pass then fills in references to other
 * formulas. The nodes are updated in place, and the returned list holds the same objects as the
 * input.
 */
package app.overlay;

import app.array2.Disposable;
import app.array2.DoubleOps;
import app.array2.FloatText;
import app.array2.MathOps;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.collections2.ResizableList;
import app.config.ExpressionParser;
import app.config.MathEvaluator;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.model2.TextNode;
import app.tree.node.TreeNode;
import app.arrays.TypeUtil;

public final class ShapeStyler {
    /**
     * Substitutes the box edges and the "$n" parameters into each formula, evaluates the
     * formulas that are complete, then resolves the "?fN" references between formulas.
     */
    public static ResizableList<TextNode> applyStyles(ResizableList<TreeNode> nodes1, String shape, RectangleF parentBox) {
        ResizableList<TextNode> results = new ResizableList<TextNode>();
        // The token at position i becomes the value for "$i", so a shape of "10 20" gives $0 = 10
        // and $1 = 20. One out array is reused for every token.
        String[] stringFloats = StringUtils2.splitChar(shape, ' ');
        int lenght = stringFloats.length;
        float[] floats = new float[lenght];
        float[] out = new float[1];
        int iter = 0;
        for (String value : stringFloats) {
            ExpressionParser.tryParseFloat(value, out);
            floats[iter] = out[0];
            ++iter;
        }
        for (iter = 0; iter < nodes1.size(); ++iter) {
            // Only TextNode entries are kept, in their original order, so a formula's position in
            // results is the N that "?fN" refers to in the second pass.
            TextNode node = TypeUtil.castOrNull(nodes1.getItem(iter), TextNode.class);
            if (node == null) continue;
            results.addItem(node);
        }
        ResizableList.ListEnumerator<TextNode> enumerator = results.typedIterator();
        try {
            while (enumerator.hasNext()) {
                TextNode item = enumerator.next();
                String expression = item.getLabel();
                // Edge names are replaced as plain substrings wherever they occur, and the numbers
                // are written using ExpressionParser.locale.
                item.setLabel(StringUtils2.replace(expression, "left", FloatText.format(parentBox.getLeft(), ExpressionParser.locale)));
                item.setLabel(StringUtils2.replace(item.getLabel(), "right", FloatText.format(parentBox.getRight(), ExpressionParser.locale)));
                item.setLabel(StringUtils2.replace(item.getLabel(), "top", FloatText.format(parentBox.getTop(), ExpressionParser.locale)));
                item.setLabel(StringUtils2.replace(item.getLabel(), "bottom", FloatText.format(parentBox.getBottom(), ExpressionParser.locale)));
                // Indices are substituted in descending order, so "$10" is replaced before the
                // "$1" prefix can match it.
                for (iter = lenght - 1; iter >= 0; --iter) {
                    item.setLabel(StringUtils2.replace(item.getLabel(), StringUtils2.concatStrings("$", NumberOps.toRadixString(iter)), FloatText.format(floats[iter], ExpressionParser.locale)));
                }
                // Formulas that still hold a "?f" or "$" keep their current value until the second
                // pass.
                if (StringUtils2.indexOfComparison(item.getLabel(), "?f", (short) 4) < 0 && StringUtils2.indexOfComparison(item.getLabel(), "$", (short) 4) < 0) {
                    String shape1 = item.getLabel();
                    item.setWeight((float) MathEvaluator.evaluate(shape1));
                    item.setLabel(shape1);
                }
            }
        }
        finally {
            if (TypeUtil.isInstance(enumerator, Disposable.class)) {
                enumerator.dispose();
            }
        }
        enumerator = results.typedIterator();
        try {
            while (enumerator.hasNext()) {
                TextNode item = enumerator.next();
                // Indices run from high to low, so "?f12" is handled before "?f1" can match its
                // prefix. The presence test uses the index, but the replaced text is "?" plus the
                // referenced node's name, and the substituted value is rounded to 10 places.
                for (iter = results.size() - 1; iter >= 0; --iter) {
                    if (StringUtils2.indexOfComparison(item.getLabel(), StringUtils2.concatStrings("?f", NumberOps.toRadixString(iter)), (short) 4) >= 0) {
                        item.setLabel(StringUtils2.replace(item.getLabel(),
                                StringUtils2.concatStrings("?", results.getItem(iter).getTitle()),
                                DoubleOps.formatDoubleWithCallback(MathOps.roundTo((double) results.getItem(iter).getWeight(), 10), StringUtils2.concatStrings("0.", StringUtils2.repeatChar('#', 20)), ExpressionParser.locale)));
                    }
                }
                // This is one pass in list order. A reference to a formula that is only completed
                // later in this loop receives that formula's value as it stood before.
                if (StringUtils2.indexOfComparison(item.getLabel(), "?f", (short) 4) < 0 && StringUtils2.indexOfComparison(item.getLabel(), "$", (short) 4) < 0) {
                    item.setWeight((float) MathEvaluator.evaluate(item.getLabel()));
                }
            }
        }
        finally {
            if (TypeUtil.isInstance(enumerator, Disposable.class)) {
                enumerator.dispose();
            }
        }
        return results;
    }
}
