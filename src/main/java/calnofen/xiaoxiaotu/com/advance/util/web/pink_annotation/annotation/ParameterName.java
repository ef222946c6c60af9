/*
 * Runtime-retained marker placed on a method parameter, carrying one required string name that
 * reflection can read.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数名称注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ParameterName {
    String value();
}
