/*
 * Single-method callback that reports a failure through onError, with no details.
 */
package calnofen.xiaoxiaotu.com.advance.ui.imagesdk.view.cropper;

public interface ImageSdkCallback 
{
	public void onError();
}
