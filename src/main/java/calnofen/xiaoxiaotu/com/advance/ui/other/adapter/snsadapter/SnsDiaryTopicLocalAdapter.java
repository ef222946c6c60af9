/*
 * Adapts locally stored diary tags for a plain list view. Each row shows "# name" and reuses the
 * same item layout as the hot-topic list, but looks up only the name view. Views are inflated
 * once, their holder is kept in the tag, and each inflation adds the row layout to a shared skin
 * map that is reapplied in full. getItem and getItemId return the position.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

/****
 * 本地日记话题适配器
 * */
public class SnsDiaryTopicLocalAdapter extends BaseAdapter {

	private Context context;
	private SkinResourceUtil skinUtil;
	private List<TagNode> tags;
	private LayoutInflater inflater;
	private HashMap<Object, String> skinMap = new HashMap<Object, String>();

	public SnsDiaryTopicLocalAdapter(Context context) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.skinUtil = new SkinResourceUtil(context);
	}

	public void setList(List<TagNode> tags) {
		this.tags = tags;
	}

	@Override
	public int getCount() {
		return tags != null ? tags.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class TagViewHolder {
		TextView nameText;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TagViewHolder holder = null;
		if (view == null) {
			// The hot-topic item layout is reused here. Its hot view is never looked up, so it
			// keeps whatever visibility the layout gives it.
			view = inflater.inflate(R.layout.sns_hot_dtopic_item, null);
			holder = new TagViewHolder();
			holder.nameText = (TextView) view.findViewById(R.id.dtopic_name);
			view.setTag(holder);
			// Skin registration happens only for newly inflated views, never on reuse, so each
			// view enters the map once.
			skinMap.put(view.findViewById(R.id.sns_ability_class_lay), "rectangle_center_selector");
			skinUtil.changeSkin(skinMap);
			view.setTag(holder);
		} else {
			holder = (TagViewHolder) view.getTag();
		}

		TagNode tagNode = tags.get(position);
		// A null tag or an empty name returns early and leaves the name text unchanged from the
		// view's last use.
		if (tagNode==null || ActivityLib.isEmpty(tagNode.getName())) {
			return view;
		}

		holder.nameText.setText("# "+tagNode.getName());
		return view;
	}

}
