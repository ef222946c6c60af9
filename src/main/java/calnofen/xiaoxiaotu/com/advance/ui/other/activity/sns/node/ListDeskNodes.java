/*
 * Carries a list of ShopBean desks with a count, and also offers a static factory that builds a
 * fixed local desk list without any JSON input.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ShopBean;

public class ListDeskNodes implements Serializable{
	public ListDeskNodes() {
	}
	
	private List<ShopBean> desks;
	/**
	 * counts is set separately from desks, so nothing keeps it equal to the list size.
	 */
	private int counts;
	public List<ShopBean> getDesks() {
		return desks;
	}
	public void setDesks(List<ShopBean> desks) {
		this.desks = desks;
	}
	public int getCounts() {
		return counts;
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}
	
	/**
	 * 返回本地的桌面
	 */
	public static List<ShopBean> getLocalDesks(){
		// Each call builds a new list with two entries, ids 130016 then 130015, each marked own =
		// 1 with its cover and download address preset. Callers may change the returned list
		// without affecting later calls.
		List<ShopBean> listShopBeans=new ArrayList<ShopBean>();
		ShopBean shopBean=new ShopBean();
		shopBean.setCover_s("http://d.diary-cdn.example/diary/desk/ios/130016/profile/cover.jpg");
		shopBean.setOwn(1);
		shopBean.setId(130016);
		shopBean.setDownload_url("http://d.diary-cdn.example/diary/desk/ios/130016/WhiteCollardiary.zip");
		listShopBeans.add(shopBean);
		ShopBean shopBean1=new ShopBean();
		shopBean1.setCover_s("http://d.diary-cdn.example/diary/desk/ios/130015/profile/cover.jpg");
		shopBean1.setOwn(1);
		shopBean1.setId(130015);
		shopBean1.setDownload_url("http://d.diary-cdn.example/diary/desk/ios/130015/StudentDiary.zip");
		listShopBeans.add(shopBean1);
		return listShopBeans;
	}
}
