/*
 * Parses a JSON array into a list of UseTimePriceBean, one per object element. isValid reports
 * whether that list passes Util.listIsValid.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import calnofen.xiaoxiaotu.com.advance.util.common.Util;

public class UseTimeBeans {
	private List<UseTimePriceBean> list;

	public UseTimeBeans() {
	}
	public UseTimeBeans(JSONArray jsonArray) {
		super();
		// A null array leaves list null, while an empty array gives an empty list.
		// Util.listIsValid decides how each of these counts.
		if (jsonArray==null) {
			return;
		}
		list=new ArrayList<UseTimePriceBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				UseTimePriceBean model = new UseTimePriceBean(jsonArray.getJSONObject(i));
				list.add(model);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	public List<UseTimePriceBean> getList() {
		return list;
	}

	public void setList(List<UseTimePriceBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "UseTimeBeans{list=" + list + "}";
	}
	public boolean isValid() {
		return Util.listIsValid(list);
	}

}
