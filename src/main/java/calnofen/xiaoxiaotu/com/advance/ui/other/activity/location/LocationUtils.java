/*
 * Reads province and city lists from string-array resources and parses each "id,name" item into a
 * Place; the name lookups search these lists. A city array is found by building its resource name
 * from the province id at run time, so a province without such an array simply has no cities.
 * Nothing is cached: each call re-reads and re-parses the resources.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.location;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;

/**
 * 省市表：省份在 R.array.location_provinces，某省的城市在 R.array.location_cities_省份编号，
 * 每项为 "编号,名称"。按编号查名称，或列出省份、城市供选择。
 */
public class LocationUtils {

    private Context context;

    public LocationUtils(Context context) {
        this.context = context;
    }

    /**
     * 一项地区：编号和名称
     */
    public static class Place {
        public final int id;
        public final String name;

        Place(int id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public List<Place> getProvinces() {
        return readPlaces(R.array.location_provinces);
    }

    public List<Place> getCities(int provinceId) {
        // getIdentifier returns 0 when no array named, for example, location_cities_12 exists, and
        // that maps to an empty list.
        int resId = context.getResources().getIdentifier("location_cities_" + provinceId, "array",
                context.getPackageName());
        if (resId == 0) {
            return new ArrayList<>();
        }
        return readPlaces(resId);
    }

    /**
     * 省份名称，没有该编号时为 ""
     */
    public String getProvinceName(int provinceId) {
        return findName(getProvinces(), provinceId);
    }

    /**
     * 城市名称，没有该编号时为 ""
     */
    public String getCityName(int provinceId, int cityId) {
        return findName(getCities(provinceId), cityId);
    }

    private String findName(List<Place> places, int id) {
        // Returns the first place with the id, so duplicate ids resolve to the earlier item.
        for (Place place : places) {
            if (place.id == id) {
                return place.name;
            }
        }
        return "";
    }

    private List<Place> readPlaces(int arrayId) {
        List<Place> places = new ArrayList<>();
        String[] items;
        try {
            items = context.getResources().getStringArray(arrayId);
        } catch (Resources.NotFoundException e) {
            return places;
        }
        for (String item : items) {
            // Splits at the first comma, so " 12 , Some, Town" becomes id 12 and name "Some,
            // Town"; items with no comma or a comma first are skipped, and an id that is blank or
            // not an integer is dropped by the catch below.
            int comma = item.indexOf(',');
            if (comma <= 0) {
                continue;
            }
            try {
                places.add(new Place(Integer.parseInt(item.substring(0, comma).trim()), item.substring(comma + 1).trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return places;
    }
}
