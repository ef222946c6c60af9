package calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.base.HttpMethod;

/**
 * Api接口注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Api {
    /**
     * 路径
     */
    String value();
    /**
     * 请求类型
     */
    HttpMethod method() default HttpMethod.POST;
}
