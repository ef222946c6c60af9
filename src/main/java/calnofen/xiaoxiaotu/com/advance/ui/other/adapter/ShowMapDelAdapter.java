/*
 * Shows the given MetroNode cities as rows with an on/off switch and tracks which ones are ticked
 * for deletion in a static array that runs parallel to the node list. Each entry holds "-1" when
 * its row is unticked and the city name when it is ticked. initMapsAndIcons must run before any
 * click or getMapsName call, because both index that array. After every toggle the whole array is
 * scanned, and the hosting Context, which must implement DelMapCallBack, is told whether at least
 * one city is ticked so it can switch its button text, colour and delete status.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.MetroNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class ShowMapDelAdapter extends BaseAdapter {
	/***
	 * 通过Map键值对 取得皮肤的Res Background Id
	 */
	private Map<Object, String> skinMap = new HashMap<Object, String>();
	private Context context;
	private ArrayList<MetroNode> nodes;
	/**
	 * Reassigned on every getView call, so it only refers to the row most recently bound.
	 */
	MapItemHolder holder = null;
	private String downloadPath;
	/**
	 * Static, so getMapsName can read the ticked cities without a reference to the adapter, and
	 * every instance shares the same array.
	 */
	private static String[] mapsName = null;
	private SkinResourceUtil skinUtil;

	private DelMapCallBack callBack;

	public ShowMapDelAdapter(Context context, ArrayList<MetroNode> nodes) {
		this.nodes = nodes;
		this.context = context;
		downloadPath = SystemUtil.getDownloadPath();
		skinUtil = new SkinResourceUtil(context);
		// The cast throws ClassCastException unless the Context passed in implements
		// DelMapCallBack.
		callBack = (DelMapCallBack) context;
	}

	public interface DelMapCallBack {
		public void setDelStatus(boolean status);

		public void setText(String text);

		public void setTextColor(int color);
	}

	/**
	 * Sizes the array to the current node count and marks every entry unticked, for example three
	 * nodes give {"-1","-1","-1"}; call it again whenever the list length changes.
	 */
	public void initMapsAndIcons() {// 初始化地图数组
		mapsName = new String[nodes.size()];
		for (int i = 0; i < nodes.size(); i++) {
			mapsName[i] = "-1";
		}
	}

	/**
	 * index must be below the length set by the last initMapsAndIcons call.
	 */
	public void setCityName(int index, String url) {// 设置城市名称
		mapsName[index] = url;
	}

	/**
	 * Logs each entry before returning the shared array itself, so callers see later changes too.
	 */
	public static String[] getMapsName() {
		for (int i = 0; i < mapsName.length; i++) {
			LogUtil.d("DeleteActivityAdapter mapsID=" + i + "=" + mapsName[i]);
		}
		return mapsName;
	}

	@Override
	public int getCount() {// 返回总条数
		return nodes.size();
	}

	@Override
	public Object getItem(int position) {
		return nodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MetroNode node = nodes.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_map_item, null);
			holder = new MapItemHolder();
			holder.cityName = (TextView) convertView.findViewById(R.id.cityName);
			holder.icon = (ImageView) convertView.findViewById(R.id.cityIcon);
			holder.doType = (TextView) convertView.findViewById(R.id.do_type);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.map_item_lay);
			convertView.setTag(holder);
		} else {
			holder = (MapItemHolder) convertView.getTag();
		}
		// Reloaded on every bind because a recycled convertView may still show another city's
		// icon.
		GlideImageLoader.create(holder.icon).loadImage(nodes.get(position).getIconUrl());

		// The switch drawable follows the node's own flag, so recycled rows always get the right
		// state again.
		if (!node.getIsSelected()) {
			holder.doType.setBackgroundResource(R.drawable.v1_switch_off);
		} else {
			holder.doType.setBackgroundResource(R.drawable.v1_switch_on);
		}

		holder.cityName.setText(node.getCityName());
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The tick state is decided by the array entry, and the node flag is then kept in
				// step with it.
				if ("-1".equals(mapsName[position]))// 尚未勾选
				{
					setCityName(position, nodes.get(position).getCityName());// 设置勾选的城市名称
					// 更新勾选的样式
					nodes.get(position).setIsSelected(true);
					ShowMapDelAdapter.this.notifyDataSetChanged();
				} else {
					nodes.get(position).setIsSelected(false);
					setCityName(position, "-1");// 未勾选的城市名称设置为-1
					ShowMapDelAdapter.this.notifyDataSetChanged();
				}

				// Stops at the first ticked entry, for example {"-1","Beijing"} returns at i = 1
				// after showing the cancel text in the skin colour with delete enabled.
				for (int i = 0; i < mapsName.length; i++) {
					if ("-1".equals(getMapsName()[i])) { // -1标识此城市未被勾选
						continue;
					} else {
						callBack.setText(context.getString(R.string.del_map_cancel));
						callBack.setTextColor(skinUtil.getNewColor1());
						callBack.setDelStatus(true);
						ShowMapDelAdapter.this.notifyDataSetChanged();
						return;
					}
				}

				// Reached only when every entry is "-1", which switches the host back to "select
				// all" with delete disabled.
				callBack.setText(context.getString(R.string.select_all));
				callBack.setDelStatus(false);
				callBack.setTextColor(context.getResources().getColor(R.color.new_color5));
				ShowMapDelAdapter.this.notifyDataSetChanged();

			}
		});
		// Tapping the switch itself runs the same toggle and scan as tapping the row.
		holder.doType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if ("-1".equals(getMapsName()[position]))// 尚未勾选
				{
					setCityName(position, nodes.get(position).getCityName());// 设置勾选的城市名称
					// 更新勾选的样式
					nodes.get(position).setIsSelected(true);
					ShowMapDelAdapter.this.notifyDataSetChanged();
				} else {
					nodes.get(position).setIsSelected(false);
					setCityName(position, "-1");// 未勾选的城市名称设置为-1
					ShowMapDelAdapter.this.notifyDataSetChanged();
				}

				for (int i = 0; i < mapsName.length; i++) {
					if ("-1".equals(getMapsName()[i])) { // -1标识此城市未被勾选
						continue;
					} else {
						callBack.setText(context.getString(R.string.del_map_cancel));
						callBack.setTextColor(skinUtil.getNewColor1());
						callBack.setDelStatus(true);
						ShowMapDelAdapter.this.notifyDataSetChanged();
						return;
					}
				}

				callBack.setText(context.getString(R.string.select_all));
				callBack.setTextColor(context.getResources().getColor(R.color.new_color5));
				callBack.setDelStatus(false);
				ShowMapDelAdapter.this.notifyDataSetChanged();

			}
		});
		// 皮肤处理
		skinMap.put(convertView.findViewById(R.id.map_item_lay), "home_bg_selector");
		skinMap.put(convertView.findViewById(R.id.cityName), "new_color2");
		skinUtil.changeSkin(skinMap);

		return convertView;
	}

	/**
	 * 条目中包含的控件
	 */
	class MapItemHolder {
		ImageView icon;
		TextView cityName;
		TextView doType;
		RelativeLayout layout;
	}

}
