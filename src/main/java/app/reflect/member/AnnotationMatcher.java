/*
 * Filter that accepts an annotation exactly when its annotation type equals the target's system
 * class.
 */
package app.reflect.member;

import app.arrays.Filter;
import app.arrays.ObjectHelper;
import app.arrays.TypeInfo;

import java.lang.annotation.Annotation;

final class AnnotationMatcher extends Filter<Annotation>
{
  private TypeInfo target;
  
  AnnotationMatcher(TypeInfo target)
  {
    this.target = target;
  }
  
  @Override
  public final boolean accept(Object annotation)
  {
    // Input is cast to Annotation, so any other object fails.
    return ObjectHelper.objectEquals(((Annotation)annotation).annotationType(), this.target.getSystemClass());
  }
}
