/*
 * Chooses one overload from a candidate array for an argument type signature. findBest, reached
 * through resolve, runs three passes in order: identical parameter types, then a trailing
 * parameter array, then assignable types with a pairwise tie-break that may throw
 * AmbiguousMatchException. compareSpecificity and isAssignable supply the per-parameter rules for
 * that last pass. findApplicable and mostSpecific form a separate path: they keep candidates whose
 * leading parameter types are the same as the signature, then settle ties by how deep each
 * declaring type sits in its base-type chain.
 */
package app.reflect;

import app.array2.ArrayUtils;
import app.array2.ElementChecker;
import app.array2.Marker;
import app.array2.ParameterTag;
import app.array2.TypeBase;
import app.errors.reflect.AmbiguousMatchException;
import app.arrays.TypeUtil;
import image.png.util.BitFlags;
import psd.error.ArgumentNullException;

public class OverloadResolver extends MemberResolver {

  // Picks the candidate whose declaring type lies deepest in the type hierarchy.
  static ExecutableMember mostSpecific(ExecutableMember[] candidates,
      int length) {
    ExecutableMember daddy = null;
    int level = 0;

    for (int i = 0; i < length; i++) {
      ExecutableMember execMember = candidates[i];
      TypeBase ownerType = execMember.getDeclaringType();
      // The depth counts the declaring type itself plus each base type until getBaseType returns
      // null, so a type whose one base has no base scores 2. It is never below 1, so the first
      // candidate always beats the starting level of 0.
      int inheritanceLevel = 0;

      do {
        inheritanceLevel++;
        ownerType = ownerType.getBaseType();
      } while (ownerType != null);

      // A tie is checked only against the deepest level seen so far, so order matters: depths 2,
      // 2, 3 throw at the second candidate, while 2, 3, 2 return the depth-3 one.
      if (inheritanceLevel == level) {
        throw new AmbiguousMatchException("Ambiguous match found.");
      }

      if (inheritanceLevel > level) {
        level = inheritanceLevel;
        daddy = candidates[i];
      }
    }
    
    return daddy;
  }

  private ExecutableMember findBest(int flags, ExecutableMember[] candidates,
      TypeBase[] signature, boolean parameterizedOnly) {

    if (candidates == null) {
      throw new ArgumentNullException("match");
    }

    ExecutableMember daddy = null;
    ExecutableMember daddy2 = null;

    // Exact parameter types; a second exact match cancels the first.
    for (int i = 0; i < candidates.length; i++) {
      ExecutableMember execMember = candidates[i];
      
      ParameterInfo[] parameterInfos = execMember.getParameters();

      if (parameterInfos.length == signature.length) {

        int j = 0;
        // Types are compared by reference with ==, not through isSameType as hasSameParameterTypes
        // does.
        while (j < signature.length
            && signature[j] == parameterInfos[j].getSize()) {
          j++;
        }

        if (j == signature.length) {
          if (daddy != null) {
            daddy = null;
            break;
          }

          daddy = execMember;
        }
      }
    }

    if (daddy != null) {
      return daddy;
    }

    // Trailing parameter array whose element type takes the remaining arguments.
    for (int i = 0; i < candidates.length; i++) {
      ExecutableMember execMember = candidates[i];

      ParameterInfo[] parameterInfos = execMember
          .getParameters();

      // The list may be at most one longer than the signature, because the trailing array can take
      // zero arguments; an empty list has no trailing slot to test.
      if (parameterInfos.length <= signature.length + 1 && parameterInfos.length != 0) {
        if (ElementChecker.checkElement(parameterInfos[parameterInfos.length - 1],
            TypeUtil.typeOf(ParameterTag.class))) {
          
          TypeBase elementType = parameterInfos[parameterInfos.length - 1].getSize().getEnclosingType();

          int j = 0;
          // Positions before the last parameter must match exactly, and every position from the
          // last parameter on must equal the array's element type. Example: parameters (A, B[])
          // with signature (A, B, B) pass at j = 0, 1, 2; signature (A) stops at j = 1 and also
          // matches, with an empty array.
          while (j < signature.length
              && (j >= parameterInfos.length - 1
                  || signature[j] == parameterInfos[j].getSize())
              && (j < parameterInfos.length - 1 || signature[j] == elementType)) {
            j++;
          }

          if (j == signature.length) {
            // The first fitting candidate in array order wins, with no ambiguity check against
            // later ones.
            return execMember;
          }
        }
      }
    }

    // This bit limits the search to the passes above.
    if ((flags & 0x10000) != 0) {
      return null;
    }

    // Assignable parameter types; the most specific candidate wins.
    for (int i = 0; i < candidates.length; i++) {
      ExecutableMember execMember = candidates[i];
      
      ParameterInfo[] parameterInfos = execMember
          .getParameters();

      if (parameterInfos.length == signature.length) {

        int j = 0;
        while (j < signature.length) {
          boolean flag = isAssignable(signature[j], parameterInfos[j].getSize());

          // Only when parameterizedOnly is set does a user-type parameter get a second try against
          // its enclosing type.
          if (!flag && parameterizedOnly) {
            TypeBase paramType = parameterInfos[j].getSize();
            if (paramType.isUserType()) {
              flag = isAssignable(signature[j], paramType.getEnclosingType());
            }
          }

          if (!flag) {
            break;
          }

          j++;
        }

        if (j == signature.length) {
          // The new match is compared with the current winner parameter by parameter. l keeps the
          // first nonzero direction, and a later nonzero result in the other direction throws,
          // because each candidate is then more specific at a different position.
          if (daddy2 != null) {
            ParameterInfo[] parameterInfos2 = daddy2.getParameters();
            ParameterInfo[] parameterInfos3 = execMember.getParameters();

            int l = 0;

            for (int k = 0; k < parameterInfos2.length; k++) {
              TypeBase paramType1 = parameterInfos2[k].getSize();
              TypeBase paramType2 = parameterInfos3[k].getSize();

              int l2 = compareSpecificity(paramType1, paramType2);

              if (l2 != 0 && l != 0 && l != l2) {
                throw new AmbiguousMatchException();
              }

              if (l2 != 0) {
                l = l2;
              }
            }

            // A negative l means the current winner's parameters are more specific, so it stays; a
            // positive l falls through and makes execMember the winner.
            if (l != 0) {
              if (l <= 0) {
                continue;
              }
            } else {

              // With no parameter preference, the candidate whose declaring type is a subtype of
              // the other's declaring type wins.
              TypeBase a = daddy2.getDeclaringType();
              TypeBase b = execMember.getDeclaringType();

              if (a != b) {
                if (a.isSubtypeOf(b)) {
                  continue;
                }

                if (b.isSubtypeOf(a)) {
                  daddy2 = execMember;
                  continue;
                }
              }

              boolean flag;

              // When the declaring types are the same or unrelated, bit 2 of getCallKind decides. The
              // candidate without the bit beats one that has it; if both or neither have it, the
              // match is ambiguous.
              if ((daddy2.getCallKind() & 2) != 0) {
                flag = true;
              } else {
                flag = false;
              }

              boolean flag2;

              if ((execMember.getCallKind() & 2) != 0) {
                flag2 = true;
              } else {
                flag2 = false;
              }

              if (!flag || flag2) {
                if (!flag2 || flag) {
                  throw new AmbiguousMatchException();
                }
                continue;
              }
            }
          }
          daddy2 = execMember;
        }
      }
    }

    return daddy2;
  }

  /**
   * True when both lists have the same length and every pair of parameter types passes isSameType;
   * two empty lists count as the same.
   */
  static boolean hasSameParameterTypes(
      ExecutableMember executableMember, ExecutableMember member) {
    
    ParameterInfo[] parameterInfos = executableMember.getParameterInfos();
    ParameterInfo[] parameterInfos2 = member.getParameterInfos();

    if (parameterInfos.length != parameterInfos2.length) {
      return false;
    }

    int length = parameterInfos.length;

    for (int i = 0; i < length; i++) {
      if (!parameterInfos[i].getSize().isSameType(
          parameterInfos2[i].getSize())) {
        return false;
      }
    }

    return true;
  }

  /**
   * Keeps candidates that have at least one parameter and whose first signature.length parameter
   * types pass isSameType, so extra trailing parameters are allowed. An empty signature admits
   * every candidate with parameters. One survivor is returned directly, several go to
   * mostSpecific, and none gives null.
   */
  public static ExecutableMember findApplicable(
      ExecutableMember[] candidates, TypeBase[] signature, Argument[] arguments) {

    if (candidates == null) {
      throw new ArgumentNullException("match");
    }

    ExecutableMember[] daddy = new ExecutableMember[candidates.length];

    int j = 0;

    for (int i = 0; i < candidates.length; i++) {
      ParameterInfo[] parameterInfos = candidates[i].getParameterInfos();

      if (parameterInfos.length != 0) {

        int k = 0;

        while (k < signature.length && k < parameterInfos.length
            && parameterInfos[k].getSize().isSameType(signature[k])) {
          k++;
        }

        if (k >= signature.length) {
          daddy[j] = candidates[i];
          j++;
        }
      }
    }

    if (j != 0) {
      if (j != 1) {
        return mostSpecific(daddy, j);
      }
      
      return daddy[0];
    }

    return null;
  }

  /**
   * Returns -1 when t is the more specific type, 1 when t2 is, and 0 when neither ranks. Example:
   * a generic parameter t against a concrete t2 gives 1, so the concrete side wins.
   */
  private int compareSpecificity(TypeBase t, TypeBase t2) {
    
    for (;;) {
    
      if(t == t2) {
        
        return 0;
      }
      
      if(t.isGenericParameter() && !t2.isGenericParameter()) {
        
        return 1;
      }
      
      if(!t.isGenericParameter() && t2.isGenericParameter()) {
        
        return -1;
      }
      
      // When both sides are marker types, each is replaced by its enclosing type and the
      // comparison repeats; otherwise the subtype and interface checks below decide.
      if(!t.isMarkerType() || !t2.isMarkerType()) {
        break;
      }
      
      t = t.getEnclosingType();
      t2 = t2.getEnclosingType();
    }
    
    if(t.isSubtypeOf(t2))
    {
        return -1;
    }
    
    if(t2.isSubtypeOf(t))
    {
        return 1;
    }
    
    if(t.isGenericInstance() && 
    ArrayUtils.indexOf(t2.getInterfaces(), t, 0, t2.getInterfaces().length) >= 0)
    {
        return 1;
    }
    
    if(t2.isGenericInstance() && 
    ArrayUtils.indexOf(t.getInterfaces(), t2, 0, t.getInterfaces().length) >= 0)
    {
        return -1;
    }
    
    return 0;    
  }

  /**
   * def is the argument type from the signature and abc the parameter type. A null def is accepted
   * for any parameter, and a user/non-user mismatch is rejected before any conversion rule.
   */
  private static boolean isAssignable(TypeBase def, TypeBase abc) {

    if (def == abc) {
      return true;
    }

    if (def == null) {
      return true;
    }

    if (abc.isUserType() != def.isUserType()) {
      return false;
    }

    if (abc.isGenericInstance()) {
      return abc.isCompatibleWith(def);
    }

    // The delegate parameter is replaced by the result of BitFlags.getNumberType, and all later
    // checks see that replacement.
    if (abc.isDelegate()) {
      abc = BitFlags.getNumberType(abc);
      if (def == abc) {
        return true;
      }
    }

    if (abc.isFinal() && abc.getTypeDefinition() == TypeUtil.typeOf(Marker.class)) {
      if (abc.getNestedTypes()[0] == def) {
        return true;
      }
    }

    // Argument codes 4 through 13 return from the switch, so the fallbacks below apply only to
    // other codes and to code 3 when the parameter code isn't also 3. Example: code 8 with code 12
    // gives true, and code 13 accepts only 14 or an Object parameter. Because && binds tighter
    // than ||, each BitFlags clause needs both a delegate argument and a BitFlags parameter.
    int ucode1 = TypeBase.getTypeCode(def);
    int ucode2 = TypeBase.getTypeCode(abc);

    // Widening conversions by type code.
    switch (ucode1) {

    case 3:
      if (ucode2 == 3) {
        return true;
      }
      break;
    case 4:
      switch (ucode2) {
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
        return true;
      default:
        return (abc == TypeUtil.typeOf(Object.class));
      }
    case 5:
      return (ucode2 == 7) || (ucode2 == 9)
          || (ucode2 == 11) || (ucode2 == 13) || (ucode2 == 14)
          || (abc == TypeUtil.typeOf(Object.class)) || def.isDelegate()
          && (abc == TypeUtil.typeOf(BitFlags.class));
    case 6:
      switch (ucode2) {
      case 4:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
        return true;
      default:
        return ((abc == TypeUtil.typeOf(Object.class)) || def
            .isDelegate()
            && (abc == TypeUtil.typeOf(BitFlags.class)));
      }
    case 7:
      return (ucode2 == 9) || (ucode2 == 11)
          || (ucode2 == 13) || (ucode2 == 14)
          || (abc == TypeUtil.typeOf(Object.class)) || def.isDelegate()
          && (abc == TypeUtil.typeOf(BitFlags.class));
    case 8:
      switch (ucode2) {
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
        return true;
      default:
        return ((abc == TypeUtil.typeOf(Object.class)) || def
            .isDelegate()
            && (abc == TypeUtil.typeOf(BitFlags.class)));
      }
    case 9:
      return (ucode2 == 9) || (ucode2 == 11)
          || (ucode2 == 13) || (ucode2 == 14)
          || (abc == TypeUtil.typeOf(Object.class)) || def.isDelegate()
          && (abc == TypeUtil.typeOf(BitFlags.class));
    case 10:
      switch (ucode2) {
      case 11:
      case 12:
      case 13:
      case 14:
        return true;
      default:
        return ((abc == TypeUtil.typeOf(Object.class)) || def
            .isDelegate()
            && (abc == TypeUtil.typeOf(BitFlags.class)));
      }
    case 11:
    case 12:
      return (ucode2 == 13) || (ucode2 == 14)
          || (abc == TypeUtil.typeOf(Object.class)) || def.isDelegate()
          && (abc == TypeUtil.typeOf(BitFlags.class));
    case 13:
      return (ucode2 == 14)
          || (abc == TypeUtil.typeOf(Object.class));
    default:
      break;
    }

    // An Object parameter accepts any core-type argument, and an enumeration parameter accepts an
    // Enum argument.
    if ((abc == TypeUtil.typeOf(Object.class)) && def.isCoreType()) {
      return true;
    }

    if (abc.isEnumeration()
        && def == TypeUtil.typeOf(Enum.class)) {
      return true;
    }

    if (abc.isCompatibleWith(def)) {
      return true;
    }

    return false;
  }

  /**
   * Always passes parameterizedOnly as false, so the enclosing-type retry is never used on this
   * path.
   */
  @Override
  public ExecutableMember resolve(int flags, ExecutableMember[] candidates,
      TypeBase[] signature, Argument[] arguments) {
    return findBest(flags, candidates, signature, false);
  }
}
