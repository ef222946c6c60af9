/*
 * Groups the string values used as message types; with SOURCE retention the annotation is dropped
 * at compile time, while its String constants stay usable.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MsgType {
    String TEXT = "text";
    String VOICE = "voice";
    String IMAGE = "image";
    String POSITION = "position";
    String SHARE = "share";
    String EMOTION = "emotion";
    String ARTICLES = "articles";
    String EVENT = "event";
}
