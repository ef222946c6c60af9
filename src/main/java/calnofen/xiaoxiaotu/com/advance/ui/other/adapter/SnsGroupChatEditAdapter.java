/*
 * Shows a grid of image addresses for editing a group's cover images. The last cell becomes a plus
 * icon when there are fewer than eight entries, or when there are exactly eight and the last one
 * is an empty string. All other cells show the loaded cover. setData must supply the list before
 * the grid binds.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

/**
 * 小组圈子的适配器
 */
public class SnsGroupChatEditAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<String> urls;
	
	public SnsGroupChatEditAdapter(Context context) {
		super();
		this.context=context;
		inflater=LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return urls!=null?urls.size():0;
	}
	public void setData(ArrayList<String> urlsArray) {
		this.urls=urlsArray;
	}
	
	@Override
	public Object getItem(int position) {
		return position<urls.size()?urls.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		/**声明Tag索引健*/
		TagViewHolder holder=null;
		/**判断是否有缓存，初始化Adapter的Item栏目，获取数据*/
		if(convertView!=null){
			holder=(TagViewHolder) convertView.getTag();
		}else{
			holder=new TagViewHolder();
			convertView=inflater.inflate(R.layout.sns_gceditimg_item, null);
			holder.gcCover=(ImageView) convertView.findViewById(R.id.gc_cover_item);
			holder.gcJiaHao=(RoundCornerImageView) convertView.findViewById(R.id.gc_cover_item_jiahao);
			convertView.setTag(holder);
		}	
		/**加载Item数据*/
		holder.gcJiaHao.setRadius(5);
		// The cover is loaded even for a cell that is about to show the plus icon instead.
		String imgUrl=UrlUtil.getUrl(urls.get(position), "http://img.diaryapp.example");
		GlideImageLoader.create(holder.gcCover).loadRoundImageColorPlaceholder(imgUrl);
		// For three entries, positions 0 and 1 show covers and position 2 shows the plus icon.
		if(position+1==urls.size()){
			if(urls.size()<8){
				holder.gcJiaHao.setVisibility(View.VISIBLE);
				holder.gcCover.setVisibility(View.GONE);
			}else if(urls.size()==8){
				if(urls.get(urls.size()-1).equals("")){
					holder.gcJiaHao.setVisibility(View.VISIBLE);
					holder.gcCover.setVisibility(View.GONE);
				}else{
					holder.gcJiaHao.setVisibility(View.GONE);
					holder.gcCover.setVisibility(View.VISIBLE);
				}
			}
		}else{
			holder.gcJiaHao.setVisibility(View.GONE);
			holder.gcCover.setVisibility(View.VISIBLE);
		}
		
		/**返回处理好的适配器Item项*/
		return convertView;
	}
	/** 索引容器 */
	public class TagViewHolder{
		public ImageView gcCover;//圈子封面
		public RoundCornerImageView gcJiaHao;//圈子加号
	}
}
