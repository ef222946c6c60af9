package calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 缓存注解
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Cacheable {

    /**
     * 设置key
     */
    String name() default "";

    /**
     * 设置未命中情况，再多少秒后过期
     */
    int expireInSeconds() default 1 * 60 * 60;

}
