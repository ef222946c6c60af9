/*
 * Serializable settings bean that tells the cropper how to crop one image: the crop mode, a custom
 * X:Y ratio, whether editing is allowed, the image itself, and whether to crop by that custom
 * ratio. A new instance starts with a 1:1 ratio, editing on, ratio cropping off, and no mode or
 * image. The static factory fills in a fixed preset for article covers.
 */
package calnofen.xiaoxiaotu.com.advance.ui.imagesdk.view.cropper;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;

public class CropImageParameter implements Serializable
{
	/**
	 * Stays null unless setCropMode is called, since the constructor leaves it unset.
	 */
	private CropImageView.CropMode cropMode;
	private int customRatioX, customRatioY;
	private boolean editable = true;
	private SelectedImage image;
	private boolean basedToCustomerRadio = false; // 根据自定义的比例切图


	public CropImageParameter()
	{
		// Both parts start at 1, so the ratio is square until a caller sets them.
		customRatioX = 1;
		customRatioY = 1;
	}


	public CropImageView.CropMode getCropMode()
	{
		return cropMode;
	}


	public void setCropMode(CropImageView.CropMode cropMode)
	{
		this.cropMode = cropMode;
	}


	public int getCustomRatioX()
	{
		return customRatioX;
	}


	public void setCustomRatioX(int customRatioX)
	{
		this.customRatioX = customRatioX;
	}


	public int getCustomRatioY()
	{
		return customRatioY;
	}


	public void setCustomRatioY(int customRatioY)
	{
		this.customRatioY = customRatioY;
	}


	public boolean isEditable()
	{
		return editable;
	}


	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}


	public SelectedImage getImage()
	{
		return image;
	}


	public void setImage(SelectedImage image)
	{
		this.image = image;
	}


	public boolean isBasedToCustomerRadio()
	{
		return basedToCustomerRadio;
	}


	public void setBasedToCustomerRadio(boolean basedToCustomerRadio)
	{
		this.basedToCustomerRadio = basedToCustomerRadio;
	}


	/**
	 * Preset for article covers: CUSTOM mode with editing off, cropping by a 750:420 ratio (which
	 * reduces to 25:14).
	 */
	public static CropImageParameter createParameterForArticleCover(
			SelectedImage cropImage)
	{
		CropImageParameter cropImageParameter = new CropImageParameter();

		cropImageParameter.setImage(cropImage);
		cropImageParameter.setCropMode(CropImageView.CropMode.CUSTOM);
		cropImageParameter.setEditable(false);

		// 根据指定的比例切图
		cropImageParameter.setBasedToCustomerRadio(true);
		// 以下为切图的比例数值
		cropImageParameter.setCustomRatioX(750);
		cropImageParameter.setCustomRatioY(420);

		return cropImageParameter;
	}

}
