/*
 * Lazily created singleton that, once bound to an Application by init, reads and writes the
 * SharedPreferences file "sp_im_variables". init must run first: the save and clear methods do
 * nothing until then, and getSp dereferences the Application directly. Both write methods share
 * one lazily created Editor. ImVariablesListener declares save, recover and clear callbacks for
 * other classes to implement.
 */
package calnofen.xiaoxiaotu.com.advance.util.im.helper;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

@Deprecated
public class ImVariablesHelper {

    private ImVariablesHelper(){
        spName = "sp_im_variables";
    }

    private static ImVariablesHelper instance;

    /**
     * Locks on the class on every call, so concurrent first calls still create a single instance.
     */
    public static ImVariablesHelper getInstance(){

        synchronized (ImVariablesHelper.class){
            if (instance == null) {
                instance = new ImVariablesHelper();
            }
        }

        return instance;
    }

    private Application application;

    /**
     * Keeps the first non-null Application; later calls change nothing and return the same
     * instance for chaining.
     */
    public ImVariablesHelper init(Application app){
        if(application == null) {
            application = app;
        }
        return this;
    }

    public Application getApplication(){
        return application;
    }

    private final String spName;

    /**
     * Throws NullPointerException if called before init, unlike the save and clear methods, which
     * return early.
     */
    public SharedPreferences getSp(){
        return application.getSharedPreferences(spName, Context.MODE_APPEND);
    }

    //存储变量接口
    public interface ImVariablesListener{

        void clearVariablesFromSp();

        //将数值存储到SP
        boolean saveVariablesToSp();

        //从SP恢复数值
        void recoverVariables();
    }

    private SharedPreferences.Editor editor = null;

    /**
     * Returns false before init or for a null or empty map, otherwise true even if nothing was
     * written. Each non-null value gets its own commit. Double is narrowed to float, and other
     * types such as Boolean are not stored, though a commit still runs. Example: {"a": 1, "b":
     * 2.5} stores int a=1 and float b=2.5f in two commits.
     */
    public boolean saveVariablesToSp(Map<String, Object> map){

        if (application == null){
            return false;
        }

        if (editor == null) {
            editor = application.getSharedPreferences(spName, Context.MODE_APPEND).edit();
        }

        if(map != null && map.size() > 0){

            for (String key : map.keySet()) {
                Object value = map.get(key);
                if(value != null){

                    if((value instanceof Float) || (value instanceof Double)){

                        editor.putFloat(key, ((Number) value).floatValue());

                    }else if(value instanceof Integer){

                        editor.putInt(key, (int) value);

                    }else if(value instanceof Long){

                        editor.putLong(key, (long) value);

                    }else if(value instanceof String){

                        editor.putString(key, (String) value);
                    }
                    editor.commit();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Given keys, removes only those and commits once; given none or a null array, clears every
     * entry in the file.
     */
    public void clearVariablesFromSp(String... keys){

        if (application == null){
            return;
        }

        if (editor == null) {
            editor = application.getSharedPreferences(spName, Context.MODE_APPEND).edit();
        }

        if(keys != null && keys.length > 0) {

            for (String key : keys) {
                editor.remove(key);
            }
            editor.commit();

        }else{

            //清空关于此sp下面的的数值
            editor.clear().commit();
        }
    }


}
