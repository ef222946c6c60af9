/*
 * Source-only meta-annotation, allowed only on other annotation types, carrying an int array that
 * defaults to empty.
 */
package calnofen.xiaoxiaotu.com.advance.util.im.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.ANNOTATION_TYPE})
public @interface PinkIntDef {
    int[] value() default {};
}
