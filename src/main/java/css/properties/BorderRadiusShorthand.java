/*
 * Expands the border-radius shorthand into the four corner longhands. apply splits the detached
 * terms at one type-4 term into a first group and an optional second group. Each non-empty group
 * is expanded by ValueParser.expandBoxValues. Entries at the same index are then paired and sent
 * through addValues to top-left, top-right, bottom-right and bottom-left, in that order.
 */
package css.properties;

import java.util.Iterator;

import app.array2.ArrayUtils;
import app.collections2.List2;
import app.collections2.ObjectCollection;
import app.collections2.ResizableList;
import app.layout.model.PropertyId;
import color.parse.CollectingValueParser;
import color.parse.ValueParser;
import css.parse.property.ParseErrors;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import app.html.engine.core.css.internal.cssom.StyleSheet;

public class BorderRadiusShorthand extends CollectingValueParser {

  @Override
  public String getName() {
    return "border-radius";
  }


  @Override
  public void apply(StyleSheet context, PropertyHandler handler, Term term, boolean important) {
    ResizableList group1 = new ResizableList();
    List2 group2 = new ResizableList();

    List2<Term> terms = ValueNode.detachToList(term);
    Iterator iterator = terms.iterator();

    // This points at the list being filled. It starts at group1 and switches once to group2.
    ObjectCollection group = group1;
    while (iterator.hasNext()) {
      Term value = (Term) iterator.next();
      if (value.getType() == 4) {
        // A type-4 term starts the second group; only one is allowed.
        if (group == group2) {
          throw ParseErrors.unsupportedUnit(value.getType());
        }
        group = group2;
      } else {
        // The type-4 term itself is never stored, only the terms around it.
        group.add(value);
      }
    }

    List2<Term> radii0 = ValueParser.expandBoxValues(group1, Term.class);
    List2<Term> radii1;
    // An empty second group is not expanded and stays empty, which selects the single-value branch
    // below.
    if (group2.size() != 0) {
      radii1 = ValueParser.expandBoxValues(group2, Term.class);
    } else {
      radii1 = group2;
    }

    List2<Term> borderRadius;
    // Index i of each expanded list goes to the same corner, so each corner gets a list of one or
    // two terms.
    if (radii1.size() != 0) {
      addValues(handler, "border-top-left-radius", ArrayUtils.asGenericList(radii0.get(0), radii1.get(0)), important);
      addValues(handler, "border-top-right-radius", ArrayUtils.asGenericList(radii0.get(1), radii1.get(1)), important);
      addValues(handler, "border-bottom-right-radius", ArrayUtils.asGenericList(radii0.get(2), radii1.get(2)), important);
      // The bottom-left list is built in either branch and sent once after both.
      borderRadius = ArrayUtils.asGenericList(radii0.get(3), radii1.get(3));
    } else {
      addValues(handler, "border-top-left-radius", ArrayUtils.asGenericList(radii0.get(0)), important);
      addValues(handler, "border-top-right-radius", ArrayUtils.asGenericList(radii0.get(1)), important);
      addValues(handler, "border-bottom-right-radius", ArrayUtils.asGenericList(radii0.get(2)), important);
      borderRadius = ArrayUtils.asGenericList(radii0.get(3));
    }

    addValues(handler, "border-bottom-left-radius", borderRadius, important);
  }

  @Override
  public PropertyId getResultType() {
    return PropertyId.BORDER_RADIUS;
  }

}
