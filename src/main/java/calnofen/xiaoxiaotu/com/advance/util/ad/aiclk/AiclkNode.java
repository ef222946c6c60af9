/*
 * Represents one ad decoded from a snippet string inside an AiclkBaseNode reply. createAdStdNode
 * maps it onto the app's common AdStdNode: url becomes the image URL, desc becomes the content,
 * c_url becomes the click URL, and the imp and clk lists become the display and click report URLs.
 * The advertiser type and the click action are fixed for every instance, whichever snippet kind
 * the ad came from.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.aiclk;

import java.io.Serializable;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNodeInterface;

/**
 * 广告
 */
public class AiclkNode implements Serializable, AdStdNodeInterface
{
	/**
	 * id, btnText, width and height are parsed but not copied into the AdStdNode.
	 */
	private String id;
	private String btnText;
	private String c_url;
	private String desc;
	private int height;
	private String title;
	private String url;
	private int width;
	/**
	 * Passed to setClickReportUrls; it stays null if the snippet has no such key.
	 */
	private List<String> clk;
	/**
	 * Passed to setDisplayReportUrls.
	 */
	private List<String> imp;


	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getBtnText()
	{
		return btnText;
	}

	public void setBtnText(String btnText)
	{
		this.btnText = btnText;
	}

	public String getC_url()
	{
		return c_url;
	}

	public void setC_url(String c_url)
	{
		this.c_url = c_url;
	}

	public String getDesc()
	{
		return desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public List<String> getClk()
	{
		return clk;
	}

	public void setClk(List<String> clk)
	{
		this.clk = clk;
	}

	public List<String> getImp()
	{
		return imp;
	}

	public void setImp(List<String> imp)
	{
		this.imp = imp;
	}

	/**
	 * Sets the position from the code it receives; AiclkManager then sets the same code again on
	 * the returned node.
	 */
	@Override
	public AdStdNode createAdStdNode(String code)
	{
		AdStdNode node = new AdStdNode();
		node.setPosition(code);
		node.setAdvertiserType(getAdvertiserType());
		node.setAdClickActionType(getAdClickActionType());
		node.setAdImgUrl(getUrl());
		node.setTitle(getTitle());
		node.setContent(getDesc());
		node.setClickUrl(getC_url());
		node.setDisplayReportUrls(getImp());
		node.setClickReportUrls(getClk());
		return node;
	}

	@Override
	public EnumConst.AdvertiserType getAdvertiserType()
	{
		return EnumConst.AdvertiserType.aiclk;
	}


	@Override
	public AdEnumConst.AdClickActionType getAdClickActionType()
	{
		// Always TEXT, even for ads parsed from the image snippet, because this class does not
		// know which snippet it came from.
		return AdEnumConst.AdClickActionType.TEXT;
	}
}
