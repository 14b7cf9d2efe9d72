/*
 * Orders declared members by declaring type: x sorts first when its type is compatible with y's
 * type, otherwise after.
 */
package app.cache;

import app.reflect.Member;

import java.util.Comparator;

final class FixupOrderComparator implements Comparator {

 public final int compare(Object x, Object y) {
 Member lvalue = (Member)x;
 Member rvalue = (Member)y;
 return lvalue.getDeclaringType().isCompatibleWith(rvalue.getDeclaringType()) ? -1 : 1;
 }



}
