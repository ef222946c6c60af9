/*
 * Holds one diary topic read from a JSON object: id, name, description, hot count, follow flag,
 * type, the diaries listed under diarys.list and a banner list. A null object, or the no-argument
 * constructor, leaves every field at its Java default.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 日记话题信息节点
 * 
 */
public class DiaryTopicInfoNode implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String TAG = "DiaryTopicInfoNode";

	/**
	 * Each optional part is checked before use; snsNodes and bannerNodes stay null when their
	 * arrays are absent.
	 */
	public DiaryTopicInfoNode(JSONObject jsonObject)
	{
		if (jsonObject != null)
		{
			this.id = jsonObject.optInt("id", 0);
			this.name = jsonObject.optString("name", "");
			this.desc = jsonObject.optString("desc", "");
			this.hot = jsonObject.optInt("hot", 0);

			JSONObject diarysObject = jsonObject.optJSONObject("diarys");
			// list is read only when the diarys object exists, so a missing diarys yields null
			// here.
			JSONArray listArray = diarysObject != null ? diarysObject.optJSONArray("list") : null;
			if (listArray != null)
			{
				this.snsNodes = new SnsNodes(listArray);
			}

			JSONArray bannerArray = jsonObject.optJSONArray("banner");
			if (bannerArray != null)
			{
				this.bannerNodes = new TopicBannerNodes(bannerArray);
			}
		
			// optBoolean yields false when me_follow is missing.
			this.meFollow=jsonObject.optBoolean("me_follow");
			this.type=jsonObject.optInt("type", 0);
		}
	}

	private int id;
	private String name;
	private String desc;
	private int hot;
	private SnsNodes snsNodes;
	private TopicBannerNodes bannerNodes;
	private boolean meFollow;//true：关注；false：没有关注
	private int type;

	

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDesc()
	{
		return desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public int getHot()
	{
		return hot;
	}

	public void setHot(int hot)
	{
		this.hot = hot;
	}

	public SnsNodes getSnsNodes()
	{
		return snsNodes;
	}

	public void setSnsNodes(SnsNodes snsNodes)
	{
		this.snsNodes = snsNodes;
	}

	public TopicBannerNodes getBannerNodes()
	{
		return bannerNodes;
	}

	public void setBannerNodes(TopicBannerNodes bannerNodes)
	{
		this.bannerNodes = bannerNodes;
	}


	public DiaryTopicInfoNode()
	{

	}

	public boolean isMe_follow()
	{
		return meFollow;
	}

	public void setMe_follow(boolean me_follow)
	{
		this.meFollow = me_follow;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

}
