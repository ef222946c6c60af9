/*
 * Source-only annotation carrying API version constants 2, 3 and 4, with 4 as the default.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention means the annotation is discarded during compilation and cannot be read at
 * runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ApiVersion {
    int defaultVersion() default V4;
    int V2 = 2;
    int V3 = 3;
    int V4 = 4;
}
