/*
 * Stand-in for androidx.annotation.Sampled (artifact annotation-sampled, which the registry here does not serve):
 * marks a function as a code sample of a component. It has no effect on the program.
 */
package androidx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface Sampled {
}
