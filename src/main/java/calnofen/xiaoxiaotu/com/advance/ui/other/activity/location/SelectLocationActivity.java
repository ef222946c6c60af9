/*
 * Two-step picker on one ListView: it lists provinces first, and a tap either finishes at once or
 * swaps the list to that province's cities, remembering the province in a field. That field is the
 * only state telling which step is showing; onItemClick, onBackPressed and showProvinces read or
 * reset it. places is the list currently in the adapter, so a tap position indexes into it. Both
 * steps end in finishWithResult, which writes the same choice twice, as separate extras and as one
 * JSON string.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;

/**
 * 选择地区：先选省份，再选城市。结果放在 extras 的 "province"、"city"、"pId"、"cId"，
 * 并以 JSON 放在 "result"（"province"、"city"、"pid"、"cityid"）供网页和天气页读取。
 */
public class SelectLocationActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private LocationUtils locationUtils;
    private ListView listView;
    private TextView titleView;
    /**
     * The same list object the adapter shows; showPlaces replaces both together.
     */
    private List<LocationUtils.Place> places;
    /** 已选的省份，为 null 时在选省份 */
    private LocationUtils.Place province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_location);
        locationUtils = new LocationUtils(this);
        initView();
        showProvinces();
    }

    @Override
    public void initView() {
        findViewById(R.id.select_location_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.select_location_title);
        listView = (ListView) findViewById(R.id.select_location_list);
        listView.setOnItemClickListener(this);
    }

    private void showProvinces() {
        // Clearing province first sends later taps back to the province step.
        province = null;
        titleView.setText(R.string.select_location_province);
        showPlaces(locationUtils.getProvinces());
    }

    private void showPlaces(List<LocationUtils.Place> places) {
        this.places = places;
        // ArrayAdapter shows each Place by its toString, which is its name.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, places));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocationUtils.Place place = places.get(position);
        if (province == null) {
            // The cities are loaded only to decide the next step; an empty list also covers a
            // cities array that is absent or has no readable items.
            List<LocationUtils.Place> cities = locationUtils.getCities(place.id);
            if (cities.isEmpty()) {
                // 没有下级城市的地区直接作为结果
                finishWithResult(place, place);
            } else {
                province = place;
                titleView.setText(place.name);
                showPlaces(cities);
            }
        } else {
            // Second step: position now indexes the city list, and the remembered province is
            // paired with it.
            finishWithResult(province, place);
        }
    }

    /**
     * Bundle keys pId/cId and JSON keys pid/cityid differ, so readers must use the keys of the
     * form they read. For a place with no cities, both province and city hold that same place.
     */
    private void finishWithResult(LocationUtils.Place province, LocationUtils.Place city) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("province", province.name);
        bundle.putString("city", city.name);
        bundle.putInt("pId", province.id);
        bundle.putInt("cId", city.id);
        JSONObject result = new JSONObject();
        try {
            result.put("province", province.name);
            result.put("city", city.name);
            result.put("pid", province.id);
            result.put("cityid", city.id);
        } catch (JSONException e) {
            // If a put fails, the JSON keeps only the keys added before it, and the bundle extras
            // are still returned.
            e.printStackTrace();
        }
        bundle.putString("result", result.toString());
        intent.putExtras(bundle);
        // Only this path sets RESULT_OK; leaving with back at the province step returns the
        // default cancelled result.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_location_back) {
            // Routed through onBackPressed so the on-screen back button follows the same step-back
            // rule.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // 在选城市时，返回先回到省份
        if (province != null) {
            showProvinces();
        } else {
            super.onBackPressed();
        }
    }
}
