/*
 * Shows a grid of backgrounds and returns the tapped one to the calling activity through
 * setResult. The list comes from PaperUtil and switches to the schedule set when the int extra
 * "object2" equals PaperUtil.SCHEDULE; the preselected id comes from the string extra "object".
 * onCreate must run initIntent before initRMethod, which builds the inner adapter from those
 * fields, and initRMethod before initView, which attaches that adapter to the GridView.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.other.PaperUtil;

public class SelectBackGroundActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SkinManager.ISkinUpdate {
	private GridView gridView;
	private SelectBackGroundAdapter adapter;
	/**
	 * Compared with each node's getId, not with grid positions.
	 */
	private int selectedId;	
	private ArrayList<LocalUsablePaperNode> backgrounds;
	private int sourceType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_background_layout);
		initIntent();
		initRMethod();
		initView();
		updateSkin();
	}

	@Override
	public void initIntent() {
		backgrounds = PaperUtil.getBackground();
		Intent intent = getIntent();
		String skinGroundId = intent.getStringExtra("object");
		if (!ActivityLib.isEmpty(skinGroundId)) {
			// Integer.parseInt throws NumberFormatException if the extra is not a whole number;
			// for example, "3" preselects the node whose id is 3.
			selectedId = Integer.parseInt(skinGroundId);
		}else {
			selectedId = PaperUtil.getDefaultBackground();
		}
		sourceType = intent.getIntExtra("object2", 0);
		// Replaces the default list, so in schedule mode the grid and the returned position both
		// refer to the schedule set.
		if (sourceType == PaperUtil.SCHEDULE) {
			backgrounds = PaperUtil.getScheduleBg();
		}
	}

	@Override
	public void initRMethod() {
		adapter = new SelectBackGroundAdapter(this, backgrounds, selectedId);
	}

	@Override
	public void initView() {
		findViewById(R.id.select_background_back).setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.select_background_gv);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void updateSkin() {
		mapSkin.put(R.id.select_background_layout, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.select_background_top_lay, "s3_top_banner3");
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Schedule callers get the int grid position under "background", while others get the
		// serializable node itself under the same key, so the caller has to read it in the
		// matching mode.
		if (sourceType == PaperUtil.SCHEDULE) {
			bundle.putInt("background", position);
		} else {
			bundle.putSerializable("background",backgrounds.get(position));
		}
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_background_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	class SelectBackGroundAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<LocalUsablePaperNode> items;
		private int selectedId;
		/**
		 * Indexed by node id, not by position, so every id in items must be a valid index into
		 * this array.
		 */
		private int[] themeResIds = ImgResArray.getTheme();
		/**
		 * Scratch field that each getView call overwrites.
		 */
		private LocalUsablePaperNode currentItem;
		private LayoutInflater inflater;

		public SelectBackGroundAdapter(Context context,
				ArrayList<LocalUsablePaperNode> items,int selectedId) {
			this.context = context;
			this.items = items;
			this.selectedId = selectedId;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			int count = 0;
			if (items != null) {
				count = items.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end give null instead of throwing.
			if (items != null && items.size() > position) {
				return items.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled cells reuse the ViewHolder stored in their tag, which avoids repeating
			// findViewById.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.select_background_gridview, null);
				holder.backgroundImg = (ImageView) convertView
						.findViewById(R.id.background_img);
				holder.backgroundSelectImg = (ImageView) convertView
						.findViewById(R.id.background_select_img);
				convertView.setTag(holder);
			}
			currentItem = items.get(position);
			int id = currentItem.getId();
			holder.backgroundImg.setBackgroundResource(themeResIds[id]);
			// With selectedId 3, only the cell whose node id is 3 shows the mark; setting GONE on
			// every other cell clears any mark left on a recycled view.
			if (selectedId == id) {
				holder.backgroundSelectImg.setVisibility(View.VISIBLE);
			} else {
				holder.backgroundSelectImg.setVisibility(View.GONE);
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView backgroundImg;
			public ImageView backgroundSelectImg;
		}
		
	}

}
