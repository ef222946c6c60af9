/*
 * Fills a grid of skin cards from a list of ListSpecialSkinNode, with cover sizes worked out once
 * from the screen width in the constructor. A list must first be handed to setData, then getCount
 * limits how many cells appear for the layout type. getView inflates a cell or reuses one through
 * its GridViewHoler tag, loads the cover through Glide, and picks the tag icon and tag text from
 * the node's task type.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ListSpecialSkinNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

/**
 * Grid adapter for special skin items; layoutType 0 shows up to 4 cells, 1 up to 6, 2 up to 2
 * wide cells.
 */
public class GridViewAdapter extends BaseAdapter{
	private Context context;
	private List<ListSpecialSkinNode> specialSkinNodes=null;
	private int layoutType=0;
	private int itemWidth;
	private int wideItemWidth;
	private int wideItemHeight;
	public GridViewAdapter(Context context,int type){
		this.context=context;	
			this.layoutType=type;
		// Screen width less 14dp, split into three columns; a 1080px screen at density 3 gives
		// (1080 - 42) / 3 = 346px.
		itemWidth=(int)((ScreenUtils.getScreenWidth(context)-DensityUtils.dp2px(context, 14))/3.0f);
		// Two wide columns with 40dp taken off: (1080 - 120) / 2 = 480px, and the next line gives
		// a height of 480 / 2.65, truncated to 181px.
		wideItemWidth=(int)((ScreenUtils.getScreenWidth(context)-DensityUtils.dp2px(context, 40))/2.0f);
		wideItemHeight=(int)(wideItemWidth/2.65f);

	}
	
	/**
	 * A null or empty list is ignored, so the previous list stays shown and cannot be cleared this
	 * way; nothing is refreshed here, so the caller must notify the grid itself.
	 */
	public void setData(List<ListSpecialSkinNode> specialSkinNodes){
		if(null!=specialSkinNodes&&0<specialSkinNodes.size()){
			this.specialSkinNodes=specialSkinNodes;
		}
	}
	@Override
	public int getCount() {
		// The count is fixed by layoutType and capped at the list size, so getView never reads
		// past the end of the list on get(position).
		int itemCount=0;
		if(null==specialSkinNodes){
			itemCount=0;
		}else{
			if (2 == layoutType) {
				itemCount=2;//仅展示2个
			}
			else if(1 == layoutType){
					itemCount = 6;//默认最多展示6个
			}
			else{
				itemCount = 4;//默认最多展示4个
			}
			itemCount=Math.min(itemCount, specialSkinNodes.size());
		}
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		// Every position returns null, so callers cannot fetch nodes through this method; getView
		// reads the list directly instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHoler holer=null;
		if(null==convertView){
			holer= new GridViewHoler();
			convertView= LayoutInflater.from(context).inflate(R.layout.special_paper_dress_item,null);
			holer.coverImage=(ImageView)convertView.findViewById(R.id.specific_dress_img);
			holer.nameText=(TextView)convertView.findViewById(R.id.specific_dress_tv);
			// Placeholder text, replaced by the node's name whenever a non-null node is bound
			// below.
			holer.nameText.setText(context.getString(R.string.app_name));
			holer.tagImage=(ImageView)convertView.findViewById(R.id.tag_iv);
			holer.tagText=(TextView)convertView.findViewById(R.id.tag_tv);

			// Sizing happens only when a cell is first inflated, because a reused cell keeps the
			// size it was given; types 0 and 1 use the third-width less a margin, and type 2 uses
			// the wide height and width.
			if(0==layoutType){
				XxtBitmapUtil.setViewLay(holer.coverImage, itemWidth-DensityUtils.dp2px(context, 10));
			}
			else if(1 == layoutType){
				XxtBitmapUtil.setViewLay(holer.coverImage, itemWidth-DensityUtils.dp2px(context, 8));
			}
			else if (2 == layoutType) {
				XxtBitmapUtil.setViewLay(holer.coverImage,wideItemHeight,wideItemWidth);
			}
			convertView.setTag(holer);
		}else{
			holer=(GridViewHoler)convertView.getTag();
		}
		if(null!=specialSkinNodes){
			ListSpecialSkinNode node=specialSkinNodes.get(position);
			if(null!=node){
				GlideImageLoader.create(holer.coverImage).loadImage(node.getCover_s());
				holer.nameText.setText(node.getName());
				// Task types "2", "1" and "4" show their own icon with the task description, "5"
				// shows the RMB price, and any other type shows the coin price. No task, or a task
				// with no type, shows the coin icon with the free label.
				if(null!=node.getTask()&&null!=node.getTask().getType()){
					if (node.getTask().getType().equals("2")) {
						holer.tagImage.setImageResource(R.drawable.big_gun_image);
						holer.tagText.setText(node.getTask().getDesc());

					} else if (node.getTask().getType().equals("1")) {
						holer.tagImage.setImageResource(R.drawable.level_limit_img);
						holer.tagText.setText(node.getTask().getDesc());

					} else if (node.getTask().getType().equals("4")) {
						holer.tagImage.setImageResource(R.drawable.info_svip);
						holer.tagText.setText(node.getTask().getDesc());

					} else if (node.getTask().getType().equals("5")) {
						holer.tagImage.setImageResource(R.mipmap.shop_rmb_icon);
						holer.tagText.setText(node.getPrice_rmb_final());

					}else {
						holer.tagImage.setImageResource(R.drawable.coin_icon);
						holer.tagText.setText(node.getPrice_final() + "");

					}
				}else {
					holer.tagImage.setImageResource(R.drawable.coin_icon);
					holer.tagText.setText( context.getString(R.string.pink_free));
				}

			}
		}
		return convertView;
	}
	/**
	 * Caches the four views looked up once per inflated cell, so a reused cell skips findViewById.
	 */
	public class GridViewHoler{
		private ImageView coverImage;
		private TextView nameText;
		private ImageView tagImage;
		private TextView tagText;
	}
}
