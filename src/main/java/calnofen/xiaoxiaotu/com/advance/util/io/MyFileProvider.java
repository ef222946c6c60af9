/*
 * Empty FileProvider subclass; it inherits all behavior unchanged.
 */
package calnofen.xiaoxiaotu.com.advance.util.io;

import android.annotation.SuppressLint;
import android.support.v4.content.FileProvider;

@SuppressLint("Registered")
public class MyFileProvider extends FileProvider
{

}
