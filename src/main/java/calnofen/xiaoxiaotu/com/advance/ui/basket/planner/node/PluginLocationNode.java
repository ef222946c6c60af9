/*
 * Stores a location made of a short address, a detailed address, longitude and latitude, exchanged
 * as JSON under "a", "d", "lo" and "la". The selected flag is kept out of the JSON.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginLocationNode implements Serializable {
	private String address;
	private String detailaddress;
	private double longitude;
	private double latitude;
	private boolean selected;

	/**
	 * Argument order is longitude before latitude, matching the JSON keys "lo" then "la".
	 */
	public PluginLocationNode(String address, String detailaddress,
			double longitude, double latitude) {
		this.address = address;
		this.detailaddress = detailaddress;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public PluginLocationNode(JSONObject json) {
		if (json != null) {
			address = json.optString("a");
			detailaddress = json.optString("d");
			// optDouble gives NaN for a missing or non-numeric coordinate. toJson's put of NaN
			// then throws a JSONException, which is caught.
			longitude = json.optDouble("lo");
			latitude = json.optDouble("la");

		}

	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("a", address);
			obj.put("d", detailaddress);
			// A NaN longitude throws here, so "a" and "d" are written while "lo" and "la" are both
			// skipped. A NaN latitude alone drops only "la".
			obj.put("lo", longitude);
			obj.put("la", latitude);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj;

	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDetailAddress() {
		return detailaddress;
	}

	public void setDetailAddress(String detailaddress) {
		this.detailaddress = detailaddress;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public boolean isSelect() {
		return selected;
	}

	public void setSelect(boolean selected) {
		this.selected = selected;
	}
}
