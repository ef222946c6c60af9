/*
 * Wraps a JSON array of ad settings into a list of AdParams, one per element, in array order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * description: ad
 */

public class AdsNodes implements Serializable {

    private ArrayList<AdParams> ads;

    public AdsNodes(JSONArray jsonArray) {
        // A null or empty array leaves ads null rather than an empty list, so callers must check
        // getAdsNodes() for null.
        if (jsonArray != null && jsonArray.length() > 0) {
            ads = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and AdParams
                // would then throw on it.
                AdParams adParams = new AdParams(jsonArray.optJSONObject(i));
                ads.add(adParams);
            }
        }
    }

    public ArrayList<AdParams> getAdsNodes() {
        return ads;
    }

    public void setAdsNodes(ArrayList<AdParams> ads) {
        this.ads = ads;
    }
}
