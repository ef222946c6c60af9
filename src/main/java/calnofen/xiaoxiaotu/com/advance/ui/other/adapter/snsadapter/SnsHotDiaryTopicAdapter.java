/*
 * Shows a list of diary topics in a RecyclerView, each row with image, name, description, a heat
 * badge and a follow button. The caller supplies the list through setList and the presenter
 * through setPresenter; onBindViewHolder fills each row from its bean. Taps are handled by
 * listeners set once per holder. Those listeners turn the holder's layout position into a list
 * index by subtracting temp, then open the topic detail screen or ask the presenter to show the
 * follow dialog. A login check runs before either action.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DiaryTopicBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.DiaryTopicPresenter;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.common.FollowButton;
import calnofen.xiaoxiaotu.com.advance.view.other.view.TopicHotView;

public class SnsHotDiaryTopicAdapter extends RecyclerView.Adapter<SnsHotDiaryTopicAdapter.TopicViewHolder> {

	private List<DiaryTopicBean> topics;
	private Context context;
	/**
	 * Offset subtracted from a row's layout position to get its index in topics; the default of 1
	 * assumes one row sits ahead of the topics.
	 */
	private int temp = 1;
	private DiaryTopicPresenter presenter;

	private SkinResourceUtil skinUtil;
	/**
	 * Shared by every holder: each new holder adds its row layout, so the map grows with the
	 * number of holders created.
	 */
	private HashMap<Object, String> skinTargets = new HashMap();

	public SnsHotDiaryTopicAdapter(Context context) {
		super();
		this.context = context;
		skinUtil = new SkinResourceUtil(context);
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}

	public void setPresenter(DiaryTopicPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * The list is stored by reference, not copied, and the adapter does not refresh itself here.
	 */
	public void setList(List<DiaryTopicBean> nodes) {
		this.topics = nodes;
	}

	public Object getItem(int position) {
		return position;
	}

	@Override
	public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.sns_dtopic_hot_item, parent, false);
		TopicViewHolder holder = new TopicViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(TopicViewHolder holder, int position) {
		DiaryTopicBean item = topics.get(position);

		// The small image path is passed to UrlUtil together with a base address before Glide
		// loads it.
		String url = UrlUtil.getUrl(item.getImg_small(), "http://img.example");
		GlideImageLoader.create(holder.topicImage).loadImage(url);

		holder.descView.setText(item.getDesc());
		holder.nameView.setText(item.getName());

		int hot = item.getHot();
		// The heat badge only appears for a positive value; zero or negative hides it, so a
		// recycled row never keeps an old badge.
		if (0 < hot) {
			holder.hotView.setVisibility(View.VISIBLE);
			holder.hotView.setData(hot);
		} else {
			holder.hotView.setVisibility(View.GONE);
		}

		boolean isMeFolow = item.isMe_follow();
		// Topics the user already follows hide the button; otherwise it is shown and reset to the
		// unfollowed state, since the holder may be recycled.
		if (isMeFolow) {
			holder.followButton.setVisibility(View.GONE);
		} else {
			holder.followButton.setVisibility(View.VISIBLE);
			holder.followButton.setFollow(false);
		}
	}

	@Override
	public int getItemCount() {
		return topics == null ? 0 : topics.size();
	}

	class TopicViewHolder extends RecyclerView.ViewHolder {
		ImageView topicImage;
		TextView nameView;
		TextView descView;
		TopicHotView hotView;
		FollowButton followButton;
		RelativeLayout topicLayout;

		public TopicViewHolder(View itemView) {
			super(itemView);
			topicImage = (ImageView) itemView.findViewById(R.id.diary_topic_iv);
			hotView = (TopicHotView) itemView.findViewById(R.id.hot_img_view);
			descView = (TextView) itemView.findViewById(R.id.desc);
			nameView = (TextView) itemView.findViewById(R.id.name);
			topicLayout = (RelativeLayout) itemView.findViewById(R.id.diary_topic_lay);

			topicLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Users who are not logged in are sent to the login screen and nothing else
					// happens.
					boolean isLogin = FApplication.checkLoginAndToken();
					if (!isLogin) {
						ActionUtil.goLogin("", context);
						return;
					}
					if (topics == null || topics.size() == 0) {
						return;
					}

					// With temp 1, a tap on layout position 3 opens topics index 2.
					int pos = getLayoutPosition() - temp;
					ActionUtil.goActivity("pinksns://diarytopic/detail?topicid=".concat(topics.get(pos).getId() + "&topicname=" + topics.get(pos).getName()), context);
				}
			});

			followButton = (FollowButton) itemView.findViewById(R.id.mFollowButton);
			followButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isLogin = FApplication.checkLoginAndToken();
					if (!isLogin) {
						ActionUtil.goLogin("", context);
						return;
					}
					if (topics == null || topics.size() == 0) {
						return;
					}

					int pos = getLayoutPosition() - temp;
					int topicId = topics.get(pos).getId();
					// The presenter must be set through setPresenter before any follow tap reaches
					// here.
					presenter.showFollowDialog(topicId);
				}
			});

			SnsHotDiaryTopicAdapter.this.skinTargets.put(topicLayout, "rectangle_center_selector");
			// Skinning is applied again over all targets collected so far, each time a holder is
			// built.
			SnsHotDiaryTopicAdapter.this.skinUtil.changeSkin(SnsHotDiaryTopicAdapter.this.skinTargets);
		}
	}
}
