/*
 * Lists the cities cached in metro_map_cache and lets the user pick one, add more, or go to the
 * delete screen. loadCache fills metroNodes before bindViews hands that list to ShowMapAdapter.
 * onRestart repeats the read so that changes made on the other screens show up on return. Picking
 * a row stores the city name in the service prefs and closes the screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.metro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.PauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.ShowMapAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.MetroNode;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;

/**
 * 地铁编辑页
 */
public class ShowMapActivity extends BaseActivity implements View.OnClickListener,
		SkinManager.ISkinUpdate {

	private ListView mapListView;

	private ShowMapAdapter mapAdapter = null;

	private SharedPreferences prefs = null;

	/**
	 * Cities parsed from metro_map_cache; row positions in the adapter index into this list.
	 */
	private ArrayList<MetroNode> metroNodes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PinkClickEvent.onEvent(this, "cnt_show_metro");
		setContentView(R.layout.show_subway_map);
		
		loadCache();
		bindViews();
		initSkin();
		updateSkin();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapListView.setOnScrollListener(new PauseOnScrollListener(this));
	}

	// 加载本地缓存数据
	private void loadCache() {
		// Cached cities are listed only when metro_cache is "1"; otherwise, or when the JSON fails
		// to parse before any entry is added, the list stays empty.
		metroNodes = new ArrayList<MetroNode>();
		prefs = OldSPUtil.getSp(this);

		String cacheMetros = SPTool.getString(prefs, "metro_map_cache",
				"metro_map_cache");

		if ("1".equals(SPTool.getString(prefs, "metro_cache", "metro_cache"))) {
			try {
				JSONArray cacheJsonArray = new JSONArray(cacheMetros);
				int length = cacheJsonArray.length();
				for (int i = 0; i < length; i++) {
					MetroNode cacheMetro = new MetroNode(
							cacheJsonArray.optJSONObject(i));
					metroNodes.add(cacheMetro);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void bindViews() {
		ImageView backView = (ImageView) findViewById(R.id.show_map_back);
		backView.setOnClickListener(this);

		ImageView delView = (ImageView) findViewById(R.id.delete_map_img);
		
		RelativeLayout addNewView = (RelativeLayout) findViewById(R.id.add_new_map_lay);
		addNewView.setOnClickListener(this);
		
		delView.setOnClickListener(this);

		mapListView = (ListView) findViewById(R.id.map_list);

		mapAdapter = new ShowMapAdapter(this);
		mapAdapter.setMetroData(metroNodes);
		mapListView.setAdapter(mapAdapter);

		mapListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SharedPreferences serviceSp = null;
				try {
					// 保存当前地铁名称
					serviceSp = OldSPUtil.getServceSp(ShowMapActivity.this);
					String metroName = metroNodes.get(position).getCityName();
					SPTool.saveString(serviceSp, "common", "old_metro_name",
							metroName);
				} catch (Exception e) {
					SPTool.saveString(serviceSp, "common", "old_metro_name", "");
				}

				finish();
			}
		});
	}

	@Override
	public void initSkin() {
		super.initSkin();
		// Registers skin keys by view id; updateSkin then applies mapSkin as a whole.
		mapSkin.put(R.id.map_show_layout, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.show_map_toplayout, "s3_top_banner3");
		mapSkin.put(R.id.show_map_add_tv, "new_color1");
		mapSkin.put(R.id.add_new_map_lay, "rectangle_top_selector");
	}

	@Override
	public void updateSkin() {
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilds the list from prefs whenever the screen comes back, so cities removed in
		// ShowMapDelActivity drop out, and gives the new list to the existing adapter.
		metroNodes = new ArrayList<MetroNode>();
		prefs = OldSPUtil.getSp(this);
		String cacheMetros = SPTool.getString(prefs, "metro_map_cache",
				"metro_map_cache");

		if ("1".equals(SPTool.getString(prefs, "metro_cache", "metro_cache"))) {
			try {
				JSONArray cacheJsonArray = new JSONArray(cacheMetros);
				int length = cacheJsonArray.length();
				for (int i = 0; i < length; i++) {
					MetroNode cacheMetro = new MetroNode(
							cacheJsonArray.optJSONObject(i));
					metroNodes.add(cacheMetro);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		mapAdapter.setMetroData(metroNodes);
		mapAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回
			case R.id.show_map_back:
				finish();
				break;
			// 删除
			case R.id.delete_map_img:
				// With no cached cities the delete screen is not opened.
				if (metroNodes.size() == 0 || metroNodes == null) {
					return;
				}

				Intent intent = new Intent(this, ShowMapDelActivity.class);
				startActivity(intent);
				break;
			// 添加地图
			case R.id.add_new_map_lay:
				Intent adddownload = new Intent(this,
						AddMetroDownLoadActivity.class);
				startActivity(adddownload);
				// This screen closes once the add screen opens; after a city is added,
				// AddMetroDownLoadActivity goes on to ShowMetroActivity.
				finish();
				break;
		}
	}
}
