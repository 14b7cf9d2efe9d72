/*
 * Compares two operand expressions for equality or inequality, with expected choosing which form;
 * each check computes equality and compares it with expected. evaluateAsBoolean resolves the
 * operand types, then tests a node-set against the other operand node by node. Otherwise it
 * compares the operands as booleans, numbers or strings, in that priority. asBoolean applies the
 * same priority to the operands' own values without a navigator.
 */
package xml.schema.model;

import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

abstract class EqualityExpression extends BooleanExpression
{
  /**
   * True for the equal form and false for the not-equal form; every result is a comparison against
   * it.
   */
  private boolean expected;
  
  public EqualityExpression(Expression left, Expression right, boolean equal)
  {
    super(left, right);
    expected = equal;
  }
  
  @Override
  public final boolean asBoolean() {
    // When isNodeSet() is false the result is false, whichever form this is.
    if (!isNodeSet()) {
      return false;
    }
    // Type 4 values are compared through getComparable only when both sides have that type.
    if (((left.getDataType() == 4) || (right.getDataType() == 4)) && (left.getDataType() == right.getDataType()))
    {
      return left.getComparable().equalsValue(right.getComparable()) == expected;
    }
    
    if ((left.getDataType() == 2) | (right.getDataType() == 2)) {
      return left.asBoolean() == right.asBoolean() == expected;
    }
    
    if ((left.getDataType() == 0) | (right.getDataType() == 0)) {
      return left.asNumber() == right.asNumber() == expected;
    }
    
    if ((left.getDataType() == 1) | (right.getDataType() == 1)) {
      String leftString = left.asStringValue();
      String rightString = right.asStringValue();
      return StringHelper.equalsNullSafe(leftString, rightString) == expected;
    }
    

    return left.asNodeSetBoolean() == right.asNodeSetBoolean() == expected;
  }
  
  @Override
  public final boolean evaluateAsBoolean(XPathIterator nav)
  {
    int leftType = left.getStaticType();
    int rightType = right.getStaticType();
    
    // Type 5 is only known after evaluation, so the operand is evaluated here and typeOf gives the
    // actual type.
    if (leftType == 5) {
      leftType = Expression.typeOf(left.evaluate(nav));
    }
    if (rightType == 5) {
      rightType = Expression.typeOf(right.evaluate(nav));
    }
    // From here on, type 4 is compared the same way as type 1, by string value.
    if (leftType == 4) {
      leftType = 1;
    }
    if (rightType == 4) {
      rightType = 1;
    }
    
    // Against a node-set the test is existential and returns true as soon as one node satisfies
    // it; with expected false that means any node that differs, so nodes a and b compared != with
    // b give true.
    if ((leftType == 3) || (rightType == 3)) {
      // node is the node-set operand, counter the other one
      Expression counter;
      Expression node;
      int otherType;
      if (leftType == 3) {
        node = left;counter = right;
        otherType = rightType;
      }
      else {
        node = right;counter = left;
        otherType = leftType;
      }
      
      // Against a boolean, the whole node-set is turned into one boolean rather than checked node
      // by node.
      if (otherType == 2) {
        boolean bothEqual = node.evaluateAsBoolean(nav) == counter.evaluateAsBoolean(nav);
        return bothEqual == expected;
      }
      
      XPathIterator nodes = node.selectNodes(nav);
      if (otherType == 0) {
        double targetValue = counter.evaluateAsNumber(nav);
        while (nodes.hasNext()) {
          // Each node's string value is parsed as a number; an empty node-set never enters the
          // loop and ends in false.
          double value = ScriptConversions.parseNumber(nodes.getCurrent().getStringValue());
          if (value == targetValue == expected) {
            return true;
          }
        }
      }
      else if (otherType == 1) {
        String targetValue = counter.evaluateAsString(nav);
        while (nodes.hasNext()) {
          String nodeValue = nodes.getCurrent().getStringValue();
          if (StringHelper.equalsNullSafe(nodeValue, targetValue) == expected) {
            return true;
          }
        }
      } else if (otherType == 3) {
        // The left string values are collected once, then every right value is tested against each
        // of them, so the work grows with the product of both set sizes.
        XPathIterator targetNodes = counter.selectNodes(nav);
        ObjectList nodeValues = new ObjectList();
        String nodeValue;
        while (nodes.hasNext()) {
          nodeValue = nodes.getCurrent().getStringValue();
          nodeValues.addItem(ScriptConversions.toStringValue(nodeValue));
        }
        while (targetNodes.hasNext()) {
          String targetValue = targetNodes.getCurrent().getStringValue();
          targetValue = ScriptConversions.toStringValue(targetValue);
          int i = 0;
          while (i < nodeValues.size()) {
            nodeValue = (String)nodeValues.getItem(i++);
            if (StringHelper.equalsNullSafe(targetValue, nodeValue) == expected) {
              return true;
            }
          }
        }
      }
      
      return false;
    }
    

    // Without a node-set, boolean wins over number and number over string, as the order of these
    // checks decides.
    if ((leftType == 2) || (rightType == 2)) {
      return left.evaluateAsBoolean(nav) == right.evaluateAsBoolean(nav) == expected;
    }
    

    if ((leftType == 0) || (rightType == 0)) {
      double a = left.evaluateAsNumber(nav);
      double b = right.evaluateAsNumber(nav);
      return a == b == expected;
    }
    
    String a = left.evaluateAsString(nav);
    String b = right.evaluateAsString(nav);
    
    return StringHelper.equalsNullSafe(a, b) == expected;
  }
}
