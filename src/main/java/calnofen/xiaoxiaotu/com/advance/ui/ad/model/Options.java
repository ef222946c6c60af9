/*
 * Builds the app's options model from one JSON object: the constructor reads a fixed set of keys
 * and turns each into a typed field, which callers then read through the getters. Arrays go to
 * list wrappers such as TaskSubNodes and ActivityNodes, while nested objects and string-valued
 * entries are bound by PinkJSON or fastjson. A key that is missing, null or empty leaves its field
 * null, so every getter except the boolean one may return null. Building an instance also changes
 * shared state: a non-empty toutiao_url action overwrites the static ToutiaoApi.TOUTIAO_HOST.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AdsNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PlannerUpdateNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PromosNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.WalletLinkNode;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.toutiao.ToutiaoApi;
import calnofen.xiaoxiaotu.com.advance.util.web.WebUtils;

public class Options implements Serializable {

	private String[] walls;
	
	private TaskSubNodes tabs;
	
	private ActivityNodes activities;
	
	private ActivityNodes trafficNodes;
	
	private ActivityNodes fulisheNodes;
	
	private AdsNodes adsNodes;
	
	private PromosNodes promosNodes;
	
	private WalletLinkNode walletLinkNode;
	
	private PlannerUpdateNode plannerUpdateNode;
	
	private boolean enableChatGif;
	
	private ActivityNodes vipNodes;
	
	private HomeCatNodes homeCatNodes;
	
	private List<BookStore> bookstore;
	
	private List<HomeBanner> homeBanner;
	
	private ToutiaoUrlNode toutiaoUrl;
	
	/**
	 * A null argument leaves every field at its default, null or false. Each key is checked before
	 * use because optJSONArray and optJSONObject return null for a key that is missing or holds
	 * the wrong type.
	 */
	public Options(JSONObject optionsObj) {
		if (optionsObj != null) {
			// optBoolean yields false when the key is absent, so the flag stays off unless the
			// JSON sets it.
			setEnable_chat_gif(optionsObj.optBoolean("enable_chat_gif"));
			JSONArray wallsArray = optionsObj.optJSONArray("walls");
			if(wallsArray != null && wallsArray.length() > 0){
				// The array is sized to match the JSON array and filled index by index, so a
				// three-entry walls array gives walls[0] to walls[2] in the same order. optString
				// stores a non-string entry as its text form.
				walls = new String[wallsArray.length()];
				for (int i = 0; i < wallsArray.length(); i++) {
					String url = wallsArray.optString(i);
					walls[i] = url;
				}
			}
			JSONArray tabsArray = optionsObj.optJSONArray("tabs");
			if(tabsArray != null && tabsArray.length() > 0){
				tabs = new TaskSubNodes(tabsArray);
			}
			JSONArray activitiesArray = optionsObj.optJSONArray("activities");
			if(activitiesArray != null&& activitiesArray.length() > 0){
				activities = new ActivityNodes(activitiesArray);
			}
			// The JSON key is buytraffic. The keys activities, buytraffic, fulishe and vip all
			// become ActivityNodes built from the same kind of array.
			JSONArray trafficArray = optionsObj.optJSONArray("buytraffic");
			if(trafficArray != null && trafficArray.length() > 0){
				trafficNodes = new ActivityNodes(trafficArray);
			}
			JSONArray fulisheArray = optionsObj.optJSONArray("fulishe");
			if(fulisheArray != null && fulisheArray.length() > 0){
				fulisheNodes = new ActivityNodes(fulisheArray);
			}
			JSONArray adsArray = optionsObj.optJSONArray("ads");
			if(adsArray != null && adsArray.length() > 0){
				adsNodes = new AdsNodes(adsArray);
			}
			JSONArray promosArray = optionsObj.optJSONArray("promos");
			if(promosArray != null && promosArray.length() > 0){
				promosNodes = new PromosNodes(promosArray);
			}
			JSONObject walletLinkObj = optionsObj.optJSONObject("pink_wallet_link");
			if(walletLinkObj != null && walletLinkObj.length() > 0){
				// The org.json object is turned back into text and bound onto WalletLinkNode by
				// PinkJSON. An empty object {} is skipped and leaves the field null.
				walletLinkNode = PinkJSON.parseObject(walletLinkObj.toString(), WalletLinkNode.class);
			}
			JSONObject jsonObject = optionsObj.optJSONObject("planner_update");
			if(jsonObject != null && jsonObject.length() > 0){
				plannerUpdateNode = PinkJSON.parseObject(jsonObject.toString(), PlannerUpdateNode.class);
			}
			JSONArray vipArray = optionsObj.optJSONArray("vip");
			if(vipArray != null && vipArray.length() > 0){
				vipNodes = new ActivityNodes(vipArray);
			}

			JSONArray homecatArray = optionsObj.optJSONArray("homecat");
			if(homecatArray != null && homecatArray.length() > 0){
				homeCatNodes = new HomeCatNodes(homecatArray);
			}
			// optString returns the JSON text of whatever the key holds, or an empty string when
			// the key is absent. An array value therefore arrives here as text, which fastjson
			// parses into BookStore items. A parse exception is not caught here and propagates out
			// of the constructor.
			String bookstoreStr = optionsObj.optString("bookstore");
			if(!TextUtils.isEmpty(bookstoreStr)){
				bookstore = JSON.parseArray(bookstoreStr,BookStore.class);
			}
			String homeBannerStr = optionsObj.optString("home_banner");
			if(!TextUtils.isEmpty(homeBannerStr)){
				homeBanner = JSON.parseArray(homeBannerStr,HomeBanner.class);
			}

			String toutiaoUrlStr = optionsObj.optString("toutiao_url");
			if(!TextUtils.isEmpty(toutiaoUrlStr)){
				toutiaoUrl = JSON.parseObject(toutiaoUrlStr,ToutiaoUrlNode.class);
				// Only a non-empty action changes the shared host, and the value passes through
				// WebUtils.checkToReplaceHttps first. Because the field is static, every later use
				// of ToutiaoApi sees the new value, not just this instance.
				if(toutiaoUrl != null && !TextUtils.isEmpty(toutiaoUrl.getAction())){
					ToutiaoApi.TOUTIAO_HOST = WebUtils.checkToReplaceHttps(toutiaoUrl.getAction());
				}
			}
		}
	}

	public String[] getWalls() {
		return walls;
	}

	public void setWalls(String[] walls) {
		this.walls = walls;
	}

	public TaskSubNodes getTaskSubNodes() {
		return tabs;
	}

	public void setTaskSubNodes(TaskSubNodes tabs) {
		this.tabs = tabs;
	}

	public ActivityNodes getActivityNodes() {
		return activities;
	}

	public void setActivityNodes(ActivityNodes activityNodes) {
		this.activities = activityNodes;
	}

	public ActivityNodes getFulisheNodes() {
		return fulisheNodes;
	}

	public void setFulisheNodes(ActivityNodes fulisheNodes) {
		this.fulisheNodes = fulisheNodes;
	}

	public AdsNodes getAdsNodes() {
		return adsNodes;
	}

	public void setAdsNodes(AdsNodes adsNodes) {
		this.adsNodes = adsNodes;
	}

	public ActivityNodes getTrafficNodes() {
		return trafficNodes;
	}

	public void setTrafficNodes(ActivityNodes trafficNodes) {
		this.trafficNodes = trafficNodes;
	}

	public PromosNodes getPromosNodes() {
		return promosNodes;
	}

	public void setPromosNodes(PromosNodes promosNodes) {
		this.promosNodes = promosNodes;
	}

	public WalletLinkNode getWalletLinkNode() {
		return walletLinkNode;
	}

	public void setWalletLinkNode(WalletLinkNode walletLinkNode) {
		this.walletLinkNode = walletLinkNode;
	}

	public PlannerUpdateNode getPlannerUpdateNode() {
		return plannerUpdateNode;
	}

	public void setPlannerUpdateNode(PlannerUpdateNode plannerUpdateNode) {
		this.plannerUpdateNode = plannerUpdateNode;
	}

	public boolean isEnable_chat_gif() {
		return enableChatGif;
	}

	public void setEnable_chat_gif(boolean enable_chat_gif) {
		this.enableChatGif = enable_chat_gif;
	}

	public ActivityNodes getVipNodes() {
		return vipNodes;
	}

	public void setVipNodes(ActivityNodes vipNodes) {
		this.vipNodes = vipNodes;
	}

	public HomeCatNodes getHomeCatNodes() {
		return homeCatNodes;
	}

	/**
	 * This setter and setHomeCatNodes both write the same field.
	 */
	public void setHomecatNodes(HomeCatNodes homeCatNodes) {
		this.homeCatNodes = homeCatNodes;
	}

	public void setHomeCatNodes(HomeCatNodes homeCatNodes) {
		this.homeCatNodes = homeCatNodes;
	}

	public List<BookStore> getBookstore() {
		return bookstore;
	}

	public void setBookstore(List<BookStore> bookstore) {
		this.bookstore = bookstore;
	}

	public List<HomeBanner> getHome_banner() {
		return homeBanner;
	}

	public void setHome_banner(List<HomeBanner> homeBanner) {
		this.homeBanner = homeBanner;
	}

	public ToutiaoUrlNode getToutiao_url() {
		return toutiaoUrl;
	}

	public void setToutiao_url(ToutiaoUrlNode toutiaoUrl) {
		this.toutiaoUrl = toutiaoUrl;
	}

	/**
	 * Returns Object's default class name and hash form, not the field values.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
}
