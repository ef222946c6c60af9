/*
 * Lets the user mark cached cities and remove them from metro_map_cache. The list is read the same
 * way as on the map list screen, so row i matches entry i of the stored JSON array. Selection
 * state lives in ShowMapDelAdapter as a per-row array of city names, with "-1" for unselected
 * rows. The delete button takes that array, asks for confirmation, then removes the marked indexes
 * from a freshly read copy of the cache and saves it. The adapter updates the select-all label and
 * the delete button's state through the DelMapCallBack methods at the end.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.metro;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.PauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.ShowMapDelAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.MetroNode;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.json.JsonUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * 地铁地图删除页
 */
public class ShowMapDelActivity extends BaseActivity implements View.OnClickListener,
		ShowMapDelAdapter.DelMapCallBack, SkinManager.ISkinUpdate {

	private ListView mapListView;

	private ShowMapDelAdapter mapDelAdapter = null;
	private ArrayList<MetroNode> metroNodes;

	private TextView addAllView, delView;

	/**
	 * Per-row names from the adapter, with "-1" for unselected rows; index i is paired with index
	 * i of the cached JSON array.
	 */
	private String[] selectedNames = null;

	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PinkClickEvent.onEvent(this, "cnt_show_metro");
		setContentView(R.layout.show_subway_map_del);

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

	private void loadCache() {
		// Same cache read as the map list screen, so row order follows the stored array order.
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
		addAllView = (TextView) findViewById(R.id.addAll);
		delView = (TextView) findViewById(R.id.del);
		mapListView = (ListView) findViewById(R.id.map_list);
		ImageView topBack = (ImageView) findViewById(R.id.show_map_back);
		topBack.setOnClickListener(this);
		mapDelAdapter = new ShowMapDelAdapter(this, metroNodes);
		mapDelAdapter.initMapsAndIcons();
		mapListView.setAdapter(mapDelAdapter);

		addAllView.setOnClickListener(this);
		delView.setOnClickListener(this);
	}

	@Override
	public void initSkin() {
		super.initSkin();
		mapSkin.put(R.id.map_show_layout, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.show_map_toplayout, "s3_top_banner3");
		mapSkin.put(R.id.add_new_map_lay, "rectangle_top_selector");
		mapSkin.put(R.id.addAll, "new_color1");
	}

	@Override
	public void updateSkin() {
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.show_map_back:
			finish();
			break;
		// 多选删除
		case R.id.del:
			// Taken when the delete button is pressed, before the dialog opens, so confirming acts
			// on this snapshot.
			selectedNames = ShowMapDelAdapter.getMapsName();
			DialogListener.DialogInterfaceListener dialogInterfaceListener = new DialogListener.DialogInterfaceListener() {
				@Override
				public void onPositiveListener() {

					int length = selectedNames.length;

					// The cache is read again from prefs here rather than rebuilt from metroNodes.
					prefs = OldSPUtil.getSp(ShowMapDelActivity.this);
					String tempMetroCache = SPTool.getString(prefs,
							"metro_map_cache", "metro_map_cache");

					LogUtil.d(TAG, "tempMetroCache=" + tempMetroCache);

					JSONArray jsonArray;
					try {
						jsonArray = new JSONArray(tempMetroCache);

						// Removal runs from the last index down so lower indexes stay valid. For
						// example, cache [A,B,C] with names ["-1","B","C"] removes index 2, then
						// index 1, leaving [A].
						for (int i = length - 1; i >= 0; i--) {
							if (!"-1".equals(selectedNames[i])) {
								MetroNode cacheMetro = new MetroNode(
										jsonArray.optJSONObject(i));
								LogUtil.d(TAG, "jsonArray[" + i + "]==="
										+ cacheMetro.getCityName());
								// JSONArray.remove exists only from API 19 (KitKat), so older
								// devices rebuild the array through JsonUtil instead.
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
									jsonArray = JsonUtil.removeFromJsonArray(
											jsonArray, i);
								} else {
									jsonArray.remove(i);
								}

							}
						}
						LogUtil.d(TAG, "删除过的json=====" + jsonArray.toString());
						SPTool.saveString(prefs, "metro_map_cache",
								"metro_map_cache", jsonArray.toString());
						mapDelAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The success toast and finish happen even when the cache fails to parse and
					// nothing is saved.
					ToastUtil
							.makeToast(
									ShowMapDelActivity.this,
									getString(R.string.delete_successful));
					finish();
				}

				@Override
				public void onNegativeListener() {

				}
			};
			NewCustomDialog.showDeleteDialog(this,
					R.string.detele_check_item, NewCustomDialog.DIALOG_TYPE.DELETE, dialogInterfaceListener);
			break;
		// 全选
		case R.id.addAll:
			// The current label decides the action: the select-all text marks every row and
			// records its name, and any other text resets every row to "-1" and disables delete.
			if (((TextView) v).getText()
					.equals(getString(R.string.select_all))) {
				if (metroNodes.size() != 0) {
					int j = 0; // 记录集合中对象的索引位置
					for (MetroNode metro : metroNodes) {
						metro.setIsSelected(true);
						mapDelAdapter.setCityName(j, metro.getCityName());
						j++;
					}
					addAllView.setText(getString(R.string.del_map_cancel));
					// Delete is enabled and tinted with the skin colour only when there is at
					// least one city to select.
					delView.setTextColor(skinResourceUtil.getNewColor1());
					delView.setClickable(true);
					mapDelAdapter.notifyDataSetChanged();
				}
			} else {
				int k = 0;
				for (MetroNode metro : metroNodes) {
					metro.setIsSelected(false);
					mapDelAdapter.setCityName(k, "-1");
					k++;
				}
				addAllView.setText(getString(R.string.select_all));
				delView.setClickable(false);
				delView.setTextColor(getResources().getColor(
						R.color.new_color5));
				mapDelAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * DelMapCallBack hooks; the adapter is given this activity in its constructor, and through
	 * these methods the select-all label and the delete button's colour and clickability follow
	 * row selection.
	 */
	@Override
	public void setText(String text) {
		addAllView.setText(text);
	}

	@Override
	public void setTextColor(int color) {
		delView.setTextColor(color);

	}

	@Override
	public void setDelStatus(boolean flag) {
		delView.setClickable(flag);

	}
}
