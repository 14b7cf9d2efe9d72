/*
 * Builds an AbstractPath for a named member once and caches it in built, so the pattern, pattern kind
 * and wrap mode must be set before the first build. build resolves the name through the context's
 * writer: an any-member maps to the field store and an attribute member to the attributes, and
 * neither is wrapped. Otherwise a pattern string produces an EnumerationStateException node, or
 * the nested builders on the stack are combined. That result is then wrapped according to
 * wrapMode.
 */
package xpath.expr;

import psd.error.InvalidOperationException;

final class TypeBuilder extends NodeBase {

  private AbstractPath built;
  private String pattern;
  // 1: combine steps through the type info; 2: combine steps directly.
  private int patternKind = 0;
  private CompositeRecord stack = new CompositeRecord();
  // 0: don't wrap; 1-3: wrap the result, see build().
  private int wrapMode = 0;
  private ElementState context;
  private String name;

  TypeBuilder(ElementState context, String name) {
    this.context = context;
    this.name = name;
  }

  private AbstractPath combineTypes(AbstractPath tr1, AbstractPath tr2) {
    return context.getTypeInfo().combine(tr1, tr2);
  }

  private SymbolResolver lookupMember() {
    return context.getWriter().resolve(name);
  }

  public final void setWrapMode(int mode) {
    wrapMode = mode;
  }

  public final String getPattern() {
    return pattern;
  }

  public final CompositeRecord getStack() {
    return stack;
  }

  public final void setPattern(String pattern) {
    this.pattern = pattern;
  }

  public final int getPatternKind() {
    return patternKind;
  }

  public final AbstractPath build() {
    if (built == null) {
      AbstractPath result;
      if (lookupMember().isAny()) {
        result = context.getFieldStore();
      } else if (lookupMember().isAttribute()) {
        result = context.getAttributes();
      } else {
        String pattern = this.pattern;
        if (pattern != null) {
          result = new EnumerationStateException(context, pattern);
        } else {
          // An empty stack falls back to the attributes node, and a single step delegates to its
          // nested builder.
          switch (stack.size()) {
            case 0:
              {
                result = context.getAttributes();
                break;
              }
            case 1:
              {
                TypeBuilder builder = stack.get(0);

                try {
                  // Exceptions from the nested build propagate unchanged.
                  result = builder.build();
                } catch (Throwable e) {
                  throw e;
                }

                break;
              }
            default:
              {
                int stepCount = stack.size();

                switch (patternKind) {
                  default:
                    throw new InvalidOperationException("Invalid pattern specification");

                  // This is a right fold through the type info: steps a, b, c give combine(a,
                  // combine(b, c)).
                  case 1:
                    {
                      result =
                          combineTypes(
                              stack.get(stepCount - 2).build(),
                              stack.get(stepCount - 1).build());
                      for (int i = stepCount - 2; i > 0; i--) {
                        result = combineTypes(stack.get(i - 1).build(), result);
                      }

                      break;
                    }

                  // The same right fold joined with combineWith gives
                  // a.combineWith(b.combineWith(c)) for three steps.
                  case 2:
                    {
                      result =
                          stack
                              .get(stepCount - 2)
                              .build()
                              .combineWith(stack.get(stepCount - 1).build());
                      for (int i = stepCount - 2; i > 0; i--) {
                        result = stack.get(i - 1).build().combineWith(result);
                      }

                      break;
                    }
                }

                break;
              }
          }
        }
        // Mode 1 puts the attributes in front of the result. Mode 2 puts them in front of a
        // FontParseError that wraps the result. Mode 3 wraps the result in FontParseError alone,
        // and any other value throws.
        switch (wrapMode) {
          case 0:
            break;

          case 1:
            result = context.getAttributes().combineWith(result);
            break;

          case 2:
            result = context.getAttributes().combineWith(new FontParseError(context, result));
            break;

          case 3:
            result = new FontParseError(context, result);
            break;

          default:
            throw new InvalidOperationException();
        }
      }
      built = result;
    }
    return built;
  }

  public final void setPatternKind(int kind) {
    patternKind = kind;
  }
}
