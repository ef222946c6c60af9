/*
 * Stores small JSON documents in files and reads them back, mostly under the folder returned by
 * SystemUtil.getTempFolder(). getLocalJson and saveLocalJson run ReadJsonTask and SaveJsonTask
 * synchronously by calling doInBackground directly, and each typed save/get pair builds on them. A
 * get reads the whole file, parses it as a JSONObject and returns one key or a default. A save
 * reads the file, puts one key and rewrites the whole file. Version files use their own appending
 * writer and a string-slicing reader, and the remaining helpers join a list into an array string
 * and drop one element from a JSONArray.
 */
package calnofen.xiaoxiaotu.com.advance.util.json;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class JsonUtil {
 private static String TAG = JsonUtil.class.getSimpleName();
 
 
 /**
  * Reads are done by ReadJsonTask on the calling thread. When the flag is true, filePath is
  * used as a full path; otherwise it is relative to the temp folder.
  */
 public static String getLocalJson(String filePath,boolean bol_outside_temp_inside){
  String json = "";
  ReadJsonTask task = new ReadJsonTask(filePath, bol_outside_temp_inside, "");
  // doInBackground is called directly instead of execute(), so the read happens synchronously on
  // the caller's thread and the text is available at once; onPostExecute does not run on this
  // path.
  json = (String) task.doInBackground();
  // The task already returns null for a missing, unreadable or whitespace-only file.
  // TextUtils.isEmpty covers both null and "", so callers only ever get null or non-empty text.
  if(TextUtils.isEmpty(json)){
   return null;
  }else {
   System.out.println(json);
  }
  return json;
 }
 
 
 /**
  * Writes are done by SaveJsonTask on the calling thread, with the same path rule as
  * getLocalJson.
  */
 public static boolean saveLocalJson(String path,String content,boolean bol_outside_temp_inside){
  boolean result = false;
  SaveJsonTask task = new SaveJsonTask(path, bol_outside_temp_inside,content,result);
  // Same synchronous call. The Boolean is true only if the file was written, and false when the
  // sdcard check fails or writing throws.
  result = (Boolean) task.doInBackground();
  return result;
 }
 
 
 /**
  * Appends content, because FileWriter is opened in append mode, rather than replacing the file.
  * inner_outer 0 writes under context.getFilesDir() with no storage check. Any other value writes
  * under the temp folder, and only when SystemUtil.sdcardUsable() is true. Returns false on any
  * IOException.
  */
 public static boolean saveVersionJson(Context context,String path,String content,int inner_outer){
  boolean result = false;
  File file = null;
  if(inner_outer == 0){
   File dir = context.getFilesDir();
   
   if(dir != null){
    file = new File(dir.toString()+"/"+path);
    FileWriter out = null;
    try {
     out = new FileWriter(file,true);
     out.write(content);
     out.flush();
     out.close();
     result = true;
     
   
    } catch (IOException e) {
     e.printStackTrace();
    }
   }
  }else{
   file = new File(SystemUtil.getTempFolder()+path);
   FileWriter out = null;
   if(SystemUtil.sdcardUsable()){
    try {
     out = new FileWriter(file,true);
     out.write(content);
     out.flush();
     out.close();
     result = true;
     
   
    } catch (IOException e) {
     e.printStackTrace();
    }
   }
  }
 
  return result;
 }
 
 
 /**
  * Reads a temp-folder file and pulls out the value after its last colon. Returns null when the
  * file is missing or blank, or when the slicing fails.
  */
 public static String getVersionJson(String path){
  String version = null;
  LogUtil.d(TAG, "getVersionJson&&fileName="+path);
  String json = null;
  File file = new File(SystemUtil.getTempFolder()+path);
  byte[] buff = new byte[1024];
  int len = -1;
  if(file.exists()){
   ByteArrayOutputStream bout = new ByteArrayOutputStream();
   FileInputStream in = null;
   try {
    in = new FileInputStream(file);
    // All bytes are collected first and decoded as UTF-8 once, so a multi-byte character split
    // across two 1024-byte reads still decodes correctly.
    while ((len = in.read(buff)) != -1) {
     bout.write(buff, 0, len);
    }
    bout.flush();
    json = new String(bout.toByteArray(),"UTF-8");
   

   } catch (FileNotFoundException e) {
    e.printStackTrace();
   } catch (IOException e) {
    e.printStackTrace();
   } finally {
    if (in != null) {
     try {
      in.close();
     } catch (IOException e) {
      e.printStackTrace();
     }
    }
    
    if (bout != null) {
     try {
      bout.close();
     } catch (IOException e) {
      e.printStackTrace();
     }
    }
   }
  }
  if(json != null && (! "".equals(json.trim()))){
   // For {"version":"1.2"} the last ':' is at index 10 and the last '}' is at 16, so substring(12,
   // 15) gives 1.2. The slicing needs a quoted value with no space after the colon, and a bad
   // index is swallowed here, leaving null.
   try{
    // value of the last key, without its surrounding quotes
    version = json.substring(json.lastIndexOf(":")+2,json.lastIndexOf("}")-1).trim();
   }catch(Exception e){
    
   }
  }
  return version;
 }
 
 
 /**
  * Read-modify-write on a temp-folder file. A missing or empty file starts a new object; otherwise
  * existing keys are kept and this key is added or replaced, then the whole file is rewritten. A
  * null key returns false without touching the file.
  */
 public static boolean saveInt(String key,int value,String label_outside_temp_inside){
  boolean result = false;
  if(key != null){
   String json = getLocalJson(label_outside_temp_inside,false);
   if(json!=null){
    try {
     JSONObject obj = new JSONObject(json);
     obj.put(key, value);
     String content = obj.toString();
     result = saveLocalJson(label_outside_temp_inside, content,false);
    } catch (JSONException e) {
     e.printStackTrace();
    }
   }else{
    try {
     JSONObject obj = new JSONObject();
     obj.put(key, value);
     String content = obj.toString();
     result = saveLocalJson(label_outside_temp_inside, content,false);
    } catch (JSONException e) {
     e.printStackTrace();
    }
   }
  }
  return result;
 }
 
 /**
  * Returns defaultValue when the file is missing or empty, when parsing fails, or when optInt
  * finds no value it can convert to int.
  */
 public static int getInt(String key,int defaultValue,String label_outside_temp_inside){
  int result = defaultValue;
  String json = getLocalJson(label_outside_temp_inside,false);
  if(json!=null){
   JSONObject obj = null;
   try {
    obj = new JSONObject(json);
    result = obj.optInt(key, defaultValue);
   } catch (JSONException e) {
    e.printStackTrace();
   }
  }
  return result;
 }
 
 /**
  * Same read-modify-write as saveInt, storing a long instead.
  */
 public static boolean saveLong(String key,long value,String label_outside_temp_inside){
  boolean result = false;
  if(key != null){
   String json = getLocalJson(label_outside_temp_inside,false);
   if(json!=null){
    try {
     JSONObject obj = new JSONObject(json);
     obj.put(key, value);
     String content = obj.toString();
     result = saveLocalJson(label_outside_temp_inside, content,false);
    } catch (JSONException e) {
     e.printStackTrace();
    }
   }else{
    try {
     JSONObject obj = new JSONObject();
     obj.put(key, value);
     String content = obj.toString();
     result = saveLocalJson(label_outside_temp_inside, content,false);
    } catch (JSONException e) {
     e.printStackTrace();
    }
   }
  }
  return result;
 }
 
 public static long getLong(String key,long defaultValue,String label_outside_temp_inside){
  long result = defaultValue;
  String json = getLocalJson(label_outside_temp_inside,false);
  if(json!=null){
   JSONObject obj = null;
   try {
    obj = new JSONObject(json);
    result = obj.optLong(key, defaultValue);
   } catch (JSONException e) {
    e.printStackTrace();
   }
  }
  return result;
 }
 
 /**
  * Unlike the other save methods, this one passes the path flag through, so the file can be an
  * absolute path as well as one relative to the temp folder.
  */
 public static boolean saveString(String key,String value,String label_outside_temp_inside,boolean bol_outside_temp_inside){
  boolean result = false;
  if(key != null){
   String json = getLocalJson(label_outside_temp_inside,bol_outside_temp_inside);
   if(json!=null){
    try {
     JSONObject obj = new JSONObject(json);
     obj.put(key, value);
     String content = obj.toString();
     result = saveLocalJson(label_outside_temp_inside, content,bol_outside_temp_inside);
    } catch (JSONException e) {
     e.printStackTrace();
    }
   }else{
    try {
     JSONObject obj = new JSONObject();
     obj.put(key, value);
     String content = obj.toString();
     result = saveLocalJson(label_outside_temp_inside, content,bol_outside_temp_inside);
    } catch (JSONException e) {
     e.printStackTrace();
    }
   }
  }
  return result;
 }
 
 /**
  * The default is used when the key is absent or the file can't be read or parsed. Other stored
  * values come back in their string form.
  */
 public static String getString(String key,String defaultValueString,String label_outside_temp_inside,
   boolean bol_outside_temp_inside){
  String result = defaultValueString;
  String json = getLocalJson(label_outside_temp_inside,bol_outside_temp_inside);
  if(json!=null){
   JSONObject obj = null;
   try {
    obj = new JSONObject(json);
    result = obj.optString(key, defaultValueString);
   } catch (JSONException e) {
    e.printStackTrace();
   }
  }
  return result;
 }
 
 /**
  * Same read-modify-write pattern, storing a boolean in a temp-folder file.
  */
 public static boolean saveBoolean(String key,boolean value,String label_outside_temp_inside){
  boolean result = false;
  if(key != null){

   String json = getLocalJson(label_outside_temp_inside,false);
   if(json!=null){
    try {
     JSONObject obj = new JSONObject(json);
     obj.put(key, value);
     String content = obj.toString();

     result = saveLocalJson(label_outside_temp_inside, content,false);
    } catch (JSONException e) {
     e.printStackTrace();
    }
   }else{
    try {
     JSONObject obj = new JSONObject();
     obj.put(key, value);
     String content = obj.toString();

     result = saveLocalJson(label_outside_temp_inside, content,false);
    } catch (JSONException e) {
     e.printStackTrace();
    }
   }
  }
  return result;
 }
 
 /**
  * Returns defaultValue when the file is missing or can't be parsed, or when optBoolean can't read
  * the stored value as a boolean.
  */
 public static boolean getBoolean(String key,boolean defaultValue,String label_outside_temp_inside){
  boolean result = defaultValue;
  String json = getLocalJson(label_outside_temp_inside,false);

  if(json!=null){
   JSONObject obj = null;
   try {
    obj = new JSONObject(json);
    result = obj.optBoolean(key, defaultValue);
   } catch (JSONException e) {
    e.printStackTrace();
   }
  }
  return result;
 }
 
 
 /**
  * Resolves the path against the temp folder. The result of delete() is not checked, so a missing
  * file passes silently.
  */
 public static void deleteFile(String path){
  File file = new File(SystemUtil.getTempFolder()+path);
  file.delete();
 }
 
 /**
  * Joins each element's toString() with commas inside brackets; for example, Integers 1 and 2 give
  * [1,2]. Strings are neither quoted nor escaped. A null or empty list returns "" rather than
  * "[]".
  */
 public static String getListJson(List<?> list){
  String listJson = "";
  if (list!=null&&list.size()>0) {
   StringBuilder builder = new StringBuilder();
   builder.append("[");
   for (int i = 0; i < list.size(); i++) {
    builder.append(list.get(i).toString());
    if ((i+1)<list.size()) {
     builder.append(",");
    }
   }
   builder.append("]");
   listJson = builder.toString();
  }
  return listJson;
 }
 
 /**
  * Overwrites the target file, since append mode is off. The path is used as-is when the flag is
  * true and appended to the temp folder otherwise. Writing happens only when
  * SystemUtil.sdcardUsable() is true, even for full paths.
  */
 static class SaveJsonTask extends AsyncTask{
  private String path = "";
  private String content = "";
  private boolean bol_outside_temp_inside = false;
  /**
   * Starts from the value passed in (false from saveLocalJson) and becomes true only after a
   * successful write.
   */
  private boolean result = false;

  public SaveJsonTask(String path, boolean bol_outside_temp_inside,String content,boolean result) {
   super();
   this.path = path;
   this.content = content;
   this.bol_outside_temp_inside = bol_outside_temp_inside;
   this.result = result;
  }

  @Override
  protected Object doInBackground(Object... params) {
   File file = null;
   if (bol_outside_temp_inside) {
    file = new File(path);
   }else{
    file = new File(SystemUtil.getTempFolder()+path);
   }
   FileWriter out = null;
   
   if(SystemUtil.sdcardUsable()){
    try {
     out = new FileWriter(file,false);
     out.write(content);
     out.flush();
     out.close();
     result = true;
     
   
    } catch (IOException e) {
     e.printStackTrace();
    }
   }
   return result;
  }
  
 }
 
 /**
  * Reads a whole file as UTF-8 using the same path rule as SaveJsonTask. Returns null for a
  * missing file, a read error or whitespace-only text.
  */
 static class ReadJsonTask extends AsyncTask{
  private String path = "";
  private boolean bol_outside_temp_inside = false;
  private String result = "";

  public ReadJsonTask(String path, boolean bol_outside_temp_inside,String result) {
   super();
   this.path = path;
   this.result = result;
   this.bol_outside_temp_inside = bol_outside_temp_inside;
  }

  @Override
  protected Object doInBackground(Object... params) {
   File file = null;
   String json = null;
   if (bol_outside_temp_inside) {
    file = new File(path);
   }else{
    file = new File(SystemUtil.getTempFolder()+path);
   }
   byte[] buff = new byte[1024];
   int len = -1;
   if(file.exists()){
    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    FileInputStream in = null;

    try {
     in = new FileInputStream(file);
     
     while ((len = in.read(buff)) != -1) {
      bout.write(buff, 0, len);
     }
     bout.flush();
     json = new String(bout.toByteArray(),"UTF-8");
    
  
    } catch (FileNotFoundException e) {
     e.printStackTrace();
    } catch (IOException e) {
     e.printStackTrace();
    } finally {
     if (in != null) {
      try {
       in.close();
       in = null;
      } catch (IOException e) {
       e.printStackTrace();
      }
     }
     
     if (bout != null) {
      try {
       bout.close();
       bout = null;
      } catch (IOException e) {
       e.printStackTrace();
      }
     }
    }
   }
   
   if(json != null && (! "".equals(json.trim()))){
    return json;
   }
   return null;
  }

  @Override
  protected void onPostExecute(Object result) {
   super.onPostExecute(result);
   // Runs only when the task is started through execute(), and keeps the last non-null text in the
   // result field.
   if (result != null) {
    this.result = (String) result;
   }

  }

 }
 
 /**
  * Builds a new array without the element at pos and leaves the input array unchanged. A negative
  * pos, or a pos greater than the length, logs a message and returns an empty array. A pos equal
  * to the length copies every element; for example, length 3 with pos 3 returns all three. Each
  * copied element must be a JSONObject, or getJSONObject throws JSONException.
  */
 public static JSONArray removeFromJsonArray(JSONArray array, int pos) throws JSONException {
  JSONArray aj_return = new JSONArray();
  
  if (pos < 0) {
   LogUtil.d(TAG, "传入的数据不能为负数");
  }else if (pos > array.length()) {
   LogUtil.d(TAG, "传入索引大于json数组长度");
  }else {
   for (int i = 0; i < pos; i++) {
    aj_return.put(array.getJSONObject(i));
   }
   int len = array.length();
   for (int i = pos+1; i < len; i++) {
    aj_return.put(array.getJSONObject(i));
   }
  }
  
  return aj_return;
 }
 
}
