/*
 * Builds the fixed catalogue of shop goods types, pairing each display name from the
 * table_shop_list string array with a type key and a position. It also maps a position to a key
 * and a key to a position. Both lookups rebuild the whole list on each call, so they reread
 * resources every time. The key-to-position lookup shifts positions above 14 down by one on the
 * huawei channel, so the two lookups are not exact inverses there.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.tool;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.GoodsTypeBean;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;

public class TableShopData {
	
	/**
	 * Returns a new list of 22 entries in which entry i takes its name from arrs[i] and has
	 * location i. The string array must therefore have at least 22 items, or this throws
	 * ArrayIndexOutOfBoundsException. The type keys are the ones TableItemClickEvent switches on,
	 * with extra shop-only keys such as "mydress" and "suit".
	 */
	public static List<GoodsTypeBean> getGoodsTypeList(Context context){
		List<GoodsTypeBean> goodsTypeList = new ArrayList<GoodsTypeBean>();
		String[] arrs = context.getResources().getStringArray(R.array.table_shop_list);
		GoodsTypeBean goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[0]);
		goodsType.setType("mydress");
		goodsType.setLocation(0);
		goodsTypeList.add(goodsType);
		
		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[1]);
		goodsType.setType("suit");
		goodsType.setLocation(1);
		goodsTypeList.add(goodsType);
		
		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[2]);
		goodsType.setType("diarybook");
		goodsType.setLocation(2);
		goodsTypeList.add(goodsType);
		
		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[3]);
		goodsType.setType("planner");
		goodsType.setLocation(3);
		goodsTypeList.add(goodsType);
		
		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[4]);
		goodsType.setType("account");
		goodsType.setLocation(4);
		goodsTypeList.add(goodsType);
		
		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[5]);
		goodsType.setType("alarmclock");
		goodsType.setLocation(5);
		goodsTypeList.add(goodsType);

		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[6]);
		goodsType.setType("classschedule");
		goodsType.setLocation(6);
		goodsTypeList.add(goodsType);

		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[7]);
		goodsType.setType("secret");
		goodsType.setLocation(7);
		goodsTypeList.add(goodsType);

		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[8]);
		goodsType.setType("calendar");
		goodsType.setLocation(8);
		goodsTypeList.add(goodsType);

		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[9]);
		goodsType.setType("planschedule");
		goodsType.setLocation(9);
		goodsTypeList.add(goodsType);

		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[10]);
		goodsType.setType("memorialday");
		goodsType.setLocation(10);
		goodsTypeList.add(goodsType);

		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[11]);
		goodsType.setType("stickynote");
		goodsType.setLocation(11);
		goodsTypeList.add(goodsType);

		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[12]);
		goodsType.setType("bmi");
		goodsType.setLocation(12);
		goodsTypeList.add(goodsType);
		
		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[13]);
		goodsType.setType("storagebox");
		goodsType.setLocation(13);
		goodsTypeList.add(goodsType);
		
		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[14]);
		goodsType.setType("bookshop");
		goodsType.setLocation(14);
		goodsTypeList.add(goodsType);
		
		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[15]);
		goodsType.setType("signin");
		goodsType.setLocation(15);
		goodsTypeList.add(goodsType);
		
		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[16]);
		goodsType.setType("subway");
		goodsType.setLocation(16);
		goodsTypeList.add(goodsType);
		
		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[17]);
		goodsType.setType("unitconversion");
		goodsType.setLocation(17);
		goodsTypeList.add(goodsType);
		
		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[18]);
		goodsType.setType("pinksport");
		goodsType.setLocation(18);
		goodsTypeList.add(goodsType);
		
		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[19]);
		goodsType.setType("qrcode");
		goodsType.setLocation(19);
		goodsTypeList.add(goodsType);
		
		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[20]);
		goodsType.setType("scrawl");
		goodsType.setLocation(20);
		goodsTypeList.add(goodsType);
		
		goodsType = new GoodsTypeBean();
		goodsType.setName(arrs[21]);
		goodsType.setType("cat");
		goodsType.setLocation(21);
		goodsTypeList.add(goodsType);

		return goodsTypeList;
	}
	
	/**
	 * Scans the whole list without stopping, so if two entries shared a location the last one
	 * would win. A location with no entry, for example 22 or -1, returns null. Unlike
	 * getGoodsLocation, no huawei shift is applied here.
	 */
	public static String getGoodsType(Context context, int goodsLocation){
		List<GoodsTypeBean> goodsTypeList = getGoodsTypeList(context);
		String goodsType = null;
		if (null != goodsTypeList || goodsTypeList.size() >0) {
			for (GoodsTypeBean goodsTypeBean : goodsTypeList) {
				goodsType = (goodsTypeBean.getLocation() == goodsLocation) ? goodsTypeBean.getType() : goodsType;
			}
		}
		return goodsType;
	}

	public static int getGoodsLocation(Context context, String goodsType){
		List<GoodsTypeBean> goodsTypeList = getGoodsTypeList(context);
		// Starts at 1, so an unknown or null type key yields 1, the location of "suit", rather
		// than an error value.
		int goodsLocation = 1;
		if (null != goodsTypeList || goodsTypeList.size() >0) {
			for (GoodsTypeBean goodsTypeBean : goodsTypeList) {
				// The full scan keeps the location of the last matching entry. Since each key
				// appears once, that is simply its position.
				goodsLocation = goodsTypeBean.getType().equals(goodsType) ? goodsTypeBean.getLocation() : goodsLocation ;
			}

			// the huawei channel has one item fewer after position 14
			goodsLocation = ( isHuaWei() && goodsLocation > 14 ) ? goodsLocation -1 : goodsLocation;
		}
		// Worked example: "subway" has location 16, so it gives 16 on other channels and 15 on
		// huawei, while "bookshop" at 14 stays 14 on every channel.
		return goodsLocation;
	}

	/**
	 * Reads the channel name from HardwareUtil using the application context, so this works
	 * without the caller's context. The match against "huawei" is exact and case-sensitive.
	 */
	private static boolean isHuaWei() {
		String channel = HardwareUtil.getUmengChannel(FApplication.appContext);
		if ("huawei".equals(channel)){
			return true;
		}
		return false;
	}
}
