/*
 * Groups string keys used as Weex parameter names under the nested Name interface, whose fields
 * are implicitly public static final.
 */
package calnofen.xiaoxiaotu.com.advance.util.weex;

public class MWeexConstants {
    public interface Name {
        String TITLE = "title";
        String SUBTITLE = "subtitle";
        String AUTOCLOSE = "autoclose";
        String POSTER = "poster";
        String CONTROLS = "controls";
    }
}
