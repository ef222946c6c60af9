/*
 * Static wrappers that forward parsing and serialization straight to fastjson's JSON class, so
 * callers go through this class instead of the library itself.
 */
package calnofen.xiaoxiaotu.com.advance.util.json;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class PinkJSON {
 public static <T> T parseObject(String text,Class<T> clazz){
  return JSON.parseObject(text, clazz);
 }
 
 public static <T> List<T> parseArray(String text,Class<T> clazz){
  return JSON.parseArray(text, clazz);
 }
 
 public static String toJSONString(Object obj){
  return JSON.toJSONString(obj);
 }
 
 public static Object toJSON(Object obj){
  return JSON.toJSON(obj);
 }
}
