/*
 * Adds an onSuccess notification to the inherited onError callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.imagesdk.view.cropper;

public interface ImageSdkLoadCallback extends ImageSdkCallback
{

	@Override
	public void onError();
	
	public void onSuccess();
	
}
