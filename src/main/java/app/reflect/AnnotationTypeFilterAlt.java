/*
 * Predicate accepting an annotation whose type equals the runtime class of the stored JavaType;
 * matches casts its argument to Annotation first.
 */
package app.reflect;

import app.array2.AnnotationPredicate;
import app.array2.JavaType;

import java.lang.annotation.Annotation;

final class AnnotationTypeFilterAlt extends AnnotationPredicate<Annotation>
{
	private JavaType type;

	AnnotationTypeFilterAlt(JavaType type)
	{
		this.type = type;
	}

	@Override
	public final boolean matches(Object a)
	{
		return app.array2.ObjectUtil.equalsSafe(((Annotation) a).annotationType(), type.getRuntimeClass());
	}
}
