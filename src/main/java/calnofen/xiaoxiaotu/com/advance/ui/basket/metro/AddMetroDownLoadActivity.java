/*
 * Shows the list of cities whose metro maps can be added and records a city in the local cache
 * when the user picks it. initData picks where the list comes from: a network request when the
 * metro_cache flag is already "1" or the device is online, and a local JSON file otherwise. Every
 * path ends in initViewData. initViewData runs check() on each city against the cached-city JSON
 * so that cities already added are marked as not needing a download, then builds the adapter.
 * Picking a city that still needs a download appends it to cachedMaps, saves the array back to
 * metro_map_cache, opens ShowMetroActivity and closes this screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.metro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.PauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesTips;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.MetroMapAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.MetroNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.MetroNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.MetroResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**
 * 地铁城市列表页面
 */
public class AddMetroDownLoadActivity extends BaseActivity implements
		MetroMapAdapter.onClickListItemChildListener {

	/**
	 * Log tag built from the runtime class name, so a subclass logs under its own name.
	 */
	public String TAG = getClass().getSimpleName();

	private MetroMapAdapter mapAdapter = null;

	private ListView mapListView;

	private SharedPreferences prefs = null;

	/**
	 * JSON array text of cities already added, read once in initData; check() parses it again for
	 * every list node, and the click handlers write to prefs but never refresh this string.
	 */
	private String metroMapCache = null;

	/**
	 * Parsed cached-city array, rebuilt by each check() call; the click handlers append the chosen
	 * city to it and save the whole array back to prefs.
	 */
	private JSONArray cachedMaps = null;

	private ArrayList<MetroNode> metroNodes;

	private MetroNodes metroNodesInfo;

	/**
	 * Name passed to MensesTips getJson to get the city list when the device is offline.
	 */
	public static String Metro_City_Json = "metro_city.json";

	/** 异步请求框 */
	private ProgressDialog progressDialog;
	private boolean loaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_subway_map);

		initView();
		initData();
		updateSkin();
	}
	
	@Override
	public void initView() {
		super.initView();
		mapListView = (ListView) findViewById(R.id.map_list);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume; mapListView is already bound because initView runs in onCreate.
		mapListView.setOnScrollListener(new PauseOnScrollListener(this));
	}

	/**
	 * 初始化页面、将数据列表显示出来
	 */
	@Override
	public void initData() {
		super.initData();

		prefs = OldSPUtil.getSp(this);
		LogUtil.d(TAG,
				"是否是第一次进入"
						+ SPTool.getString(prefs, "metro_cache", "metro_cache"));
		metroMapCache = SPTool.getString(prefs, "metro_map_cache",
				"metro_map_cache");
		// A "1" flag means an earlier fetch succeeded; this branch requests the list again without
		// checking connectivity and leaves the flag as it is.
		if ("1".equals(SPTool.getString(prefs, "metro_cache", "metro_cache"))) {
			LogUtil.d(TAG, "aaaaaaaaaaa");
			HttpClient.getInstance().enqueue(
					CommonBuild.getMetroList(false),
					new MetroResponseHandler(this) {
						@Override
						public void onSuccess(HttpResponse response) {
							super.onSuccess(response);
							metroNodesInfo = (MetroNodes) response.getObject();
							initViewData();
						}
					});
		} else {
			// Offline, the list comes from the local JSON and every city starts as needing a
			// download, so only check() can clear that flag for cities already cached.
			if (!NetUtils.isConnected(this)) {
				LogUtil.d(TAG, "aaa~~~~~~~~~~");
				String temp_metro = MensesTips.getInstance(this).getJson(
						Metro_City_Json);
				try {
					LogUtil.d(TAG, "temp_metro=" + temp_metro);
					metroNodesInfo = new MetroNodes(new JSONObject(temp_metro));
					metroNodes = metroNodesInfo.getMetroNodes();
					int size = metroNodes.size();
					for (int i = 0; i < size; i++) {
						metroNodes.get(i).setNeedDownload(true);
					}
					initViewData();
				} catch (JSONException e) {
					// On a parse failure initViewData is never called, and the list stays empty.
					e.printStackTrace();
				}

			} else {
				LogUtil.d(TAG, "aaaaaa.....");
				HttpClient.getInstance().enqueue(
						CommonBuild.getMetroList(false),
						new MetroResponseHandler(this) {
							@Override
							public void onSuccess(HttpResponse response) {
								super.onSuccess(response);
								metroNodesInfo = (MetroNodes) response
										.getObject();
								// The flag is written only after a successful fetch, so later
								// visits take the first branch above.
								SPTool.saveString(prefs, "metro_cache",
										"metro_cache", "1");
								initViewData();
							}
						});
			}

		}

	}

	/**
	 * 数据加载完成，更新页面
	 * 
	 */
	@Override
	public void initViewData() {
		// Runs once metroNodesInfo is set, from either the network callback or the local JSON;
		// each node is checked against the cache string so that cities already added end up with
		// needDownload false.
		metroNodes = metroNodesInfo.getMetroNodes();

		for (int i = 0; i < metroNodes.size(); i++) {
			check(metroNodes.get(i), metroMapCache);
		}

		// Saves the version carried by the loaded list next to the cache.
		SPTool.saveString(prefs, "metro_list_version", "metro_list_version",
				metroNodesInfo.getVersion());

		mapAdapter = new MetroMapAdapter(this, metroNodes);
		mapListView.setAdapter(mapAdapter);
		mapListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MetroNode metroNode = metroNodes.get(position);
				// needDownload true means the city is not in cachedMaps yet; the city's JSON is
				// appended, the array is persisted and the screen hands over to ShowMetroActivity.
				if (metroNode.getNeedDownload()) {
					JSONObject newCacheMetros = metroNode.toJsonObject();

					// cachedMaps is null here if the city list was empty (check() never ran).
					cachedMaps.put(newCacheMetros);
					SPTool.saveString(prefs, "metro_map_cache",
							"metro_map_cache", cachedMaps.toString());

					Intent intent = new Intent();
					intent.setClass(AddMetroDownLoadActivity.this,
							ShowMetroActivity.class);
					startActivity(intent);
					mapAdapter.notifyDataSetChanged();
					finish();
				} else {
					ToastUtil.makeToast(AddMetroDownLoadActivity.this, getResources().getString(R.string.map_has_added));
				}
			}
		});

		TextView textView = (TextView) findViewById(R.id.show_map_top_tv);
		textView.setText(getString(R.string.submap_manager));

		ImageView backView = (ImageView) findViewById(R.id.show_map_back);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// This screen uses the same show_subway_map layout as the map list screen, so its delete
		// icon and add-city row are hidden here.
		ImageView delView = (ImageView) findViewById(R.id.delete_map_img);
		delView.setVisibility(View.GONE);

		RelativeLayout newMapView = (RelativeLayout) findViewById(R.id.add_new_map_lay);
		newMapView.setVisibility(View.GONE);

		super.initViewData();
	}

	/**
	 * 验证要显示的城市地铁数据是否已经缓存，已缓存则将其needDownload设为false
	 * 
	 * @param metroNode
	 *            要显示的城市
	 * @param metroMapsCache
	 *            已经缓存的城市
	 */
	public void check(MetroNode metroNode, String metroMapsCache) {
		// 如果什么都没有被缓存则全都没有被缓存
		if (metroMapsCache == null) {
			// With no cache string there is nothing to match, so the node keeps the needDownload
			// value it already has.
			cachedMaps = new JSONArray();
			return;
		}
		try {
			// The cache is parsed again on each call, so n list nodes checked against m cached
			// cities cost n parses and n×m name comparisons.
			cachedMaps = new JSONArray(metroMapsCache);
		} catch (JSONException e) {
			e.printStackTrace();
			cachedMaps = new JSONArray();
		}
		// After a parse failure cachedMaps is reset to an empty array; the loop is still guarded.
		int length = cachedMaps != null ? cachedMaps.length() : 0;
		for (int i = 0; i < length; i++) {
			MetroNode cacheMetro = new MetroNode(cachedMaps.optJSONObject(i));
			// Cities match by name only. If the cache holds two cities and this node matches the
			// second, the flag is cleared on the second pass; a non-match never sets it back to
			// true.
			if (metroNode.getCityName().equals(cacheMetro.getCityName())) {
				metroNode.setNeedDownload(false);
			}
		}
	}

	/**
	 * 接口用于更新皮肤
	 */
	@Override
	public void updateSkin() {
		// Pairs views or view ids with skin resource keys in mapSkin, then applies all of them in
		// one changeSkin call.
		mapSkin.put(findViewById(R.id.map_show_layout), "s2_tile_big_bg_efc");
		mapSkin.put(findViewById(R.id.show_map_toplayout),
				"s3_top_banner3");
		mapSkin.put(R.id.add_new_map_lay, "rectangle_top_selector");
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void setOnClickListItemChildListener(View v, int pos) {
		// Adapter callback for a child view in row pos. It runs the same add-or-toast logic as the
		// row click and indexes the same metroNodes list the adapter was given.
		MetroNode metroNode = metroNodes.get(pos);
		if (metroNode.getNeedDownload()) {
			JSONObject newCacheMetros = metroNode.toJsonObject();
			cachedMaps.put(newCacheMetros);
			SPTool.saveString(prefs, "metro_map_cache", "metro_map_cache",
					cachedMaps.toString());

			Intent intent = new Intent();
			intent.setClass(AddMetroDownLoadActivity.this,
					ShowMetroActivity.class);
			startActivity(intent);
			mapAdapter.notifyDataSetChanged();
			finish();
		} else {
			ToastUtil.makeToast(this, getResources().getString(R.string.map_has_added));
		}
	}
}
