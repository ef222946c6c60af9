/*
 * Binds a list of downloadable voice resources to grid cards and drives each card's action button
 * through a small set of states. The cards are sized to half the screen width and a third of its
 * height. onBindViewHolder picks the button label from three facts: whether the audio is already
 * on the device, whether a VIP resource meets a non-VIP user, and whether a purchase timestamp has
 * passed. The click handler then branches on that same displayed label, so the label text and the
 * behaviour must stay in step. Choosing a usable resource is handed to the AlarmResoureSet
 * callback, while downloading issues separate audio and cover requests and updates the card in
 * place.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.help.AlarmClockTool;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmResourceBean;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.net.AlarmClockBuild;
import calnofen.xiaoxiaotu.com.advance.ui.common.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.activity.PreviewAndBuyActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class MySeiyuAdapter extends BaseAdapter<AlarmResourceBean> {
	private List<AlarmResourceBean> resourceList;
	private Context context;
	private AlarmResoureSet resourceSet;

	private int itemWidth;
	private int itemHeight;

	public MySeiyuAdapter(Context context) {
		super(context);
		this.context = context;
		// Cell size is computed once, here: for example a 1080x1920 screen gives 540x640 cards,
		// which MyHolder applies to backgroundLayout for every card it creates.
		itemWidth = ScreenUtils.getScreenWidth(this.context) / 2;
		itemHeight = ScreenUtils.getScreenHeight(this.context) / 3;
	}

	/**
	 * The price click handler calls this callback for cards showing the can-use label, so it has
	 * to be set before such cards can be tapped.
	 */
	public void setResoureSet(AlarmResoureSet resoureSet) {
		this.resourceSet = resoureSet;
	}

	@Override
	public void setData(List<AlarmResourceBean> resourceList) {
		this.resourceList = resourceList;
	}

	@Override
	public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_my_seiyu, null);
		return new MyHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final MyHolder myHolder = (MyHolder) holder;
		// With no data the bind returns before any listener is attached to the holder.
		if (resourceList == null || resourceList.size() == 0) {
			return;
		}

		final AlarmResourceBean bean = resourceList.get(position);
		if (bean != null) {
			if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getName())) {
				// Names longer than six characters are cut to six plus an ellipsis, for example
				// "MorningBird" becomes "Mornin...".
				if (bean.getData().getName().length() <= 6) {
					myHolder.nameText.setText(bean.getData().getName());
				} else {
					myHolder.nameText.setText(bean.getData().getName().substring(0, 6) + "...");
				}
			}

			// The small cover URL is preferred and getMyCover is the fallback when it is empty;
			// both are drawn with a corner radius of 6.
			if (TextUtils.isEmpty(bean.getCover_s())) {
				GlideImageLoader.create(myHolder.coverImage).loadRoundImage(bean.getMyCover(), 6);
			} else {
				GlideImageLoader.create(myHolder.coverImage).loadRoundImage(bean.getCover_s(), 6);
			}

			if (bean.isVip()) {
				myHolder.vipIcon.setVisibility(View.VISIBLE);
			} else {
				myHolder.vipIcon.setVisibility(View.GONE);
			}

			// A selected resource shows the in-use badge and hides the price/action button
			// completely, so it cannot be clicked there.
			if (bean.isSelect()) {
				myHolder.usingLayout.setVisibility(View.VISIBLE);
				myHolder.priceLayout.setVisibility(View.GONE);
			} else {
				myHolder.usingLayout.setVisibility(View.GONE);
				myHolder.priceLayout.setVisibility(View.VISIBLE);
			}

			//判断资源是否下载
			if (AlarmClockTool.doesSeiyuExisted(bean.getAudio())) { //下载状态
				if (bean.isVip() && MyPeopleNode.getPeopleNode().is_vip == 0) { //普通用户下载VIP音色
					myHolder.priceText.setText(this.context.getString(R.string.pink_download));
					myHolder.priceText.setTextColor(this.context.getResources().getColor(R.color.rectangle_center_color));
					myHolder.priceLayout.setBackgroundResource(R.mipmap.seiyu_store_prise);
				} else {
					// dateline is in seconds and compared with the current time in seconds, while
					// empty or "0" means no expiry: a dateline of 1000 with the clock at 2000
					// counts as expired.
					if (!TextUtils.isEmpty(bean.getDateline()) && !"0".equals(bean.getDateline()) && System.currentTimeMillis() / 1000 > MathUtil.parseLong(bean.getDateline())) { //购买的音色过期了
						myHolder.priceText.setText(this.context.getString(R.string.expired_time_desc2));
						myHolder.priceText.setTextColor(this.context.getResources().getColor(R.color.rectangle_center_color));
						myHolder.priceLayout.setBackgroundResource(R.mipmap.seiyu_store_prise);
					} else {
						myHolder.priceText.setText(this.context.getString(R.string.pink_can_use));
						myHolder.priceText.setTextColor(this.context.getResources().getColor(R.color.new_color6));
						myHolder.priceLayout.setBackgroundResource(R.mipmap.seiyu_store_use);
					}
				}
			} else { //未下载状态
				myHolder.priceLayout.setBackgroundResource(R.mipmap.seiyu_store_prise);
				myHolder.priceText.setTextColor(this.context.getResources().getColor(R.color.rectangle_center_color));
				myHolder.priceText.setText(this.context.getString(R.string.pink_download));
			}
		}

		// The preview button opens PreviewAndBuyActivity with the id as "cid". The id must be a
		// numeric string because it is parsed with Integer.parseInt, and ids of 2 or less also
		// carry the whole bean as preview_local.
		myHolder.videoPlayIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, PreviewAndBuyActivity.class);
				intent.putExtra("cid", bean.getData().getId());

				// 设置两条本地数据情况
				if (Integer.parseInt(bean.getData().getId()) <= 2) {
					intent.putExtra("preview_local", bean);
				}
				context.startActivity(intent);
			}
		});

		myHolder.priceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The action is chosen from the label currently shown, not recomputed. Can-use
				// hands the bean to resourceSet, and expired reopens the preview/buy screen. Any
				// other label either shows the VIP dialog for a non-VIP user on a VIP resource or
				// starts the download.
				if (myHolder.priceText.getText().equals(context.getString(R.string.pink_can_use))) { //使用
					resourceSet.setResoure(bean);
				} else if (myHolder.priceText.getText().equals(context.getString(R.string.expired_time_desc2))) { //过期
					Intent intent = new Intent(context, PreviewAndBuyActivity.class);
					intent.putExtra("cid", bean.getData().getId());
					if (Integer.parseInt(bean.getData().getId()) <= 2) {
						intent.putExtra("preview_local", bean);
					}
					context.startActivity(intent);
				} else {
					if (bean.isVip() && MyPeopleNode.getPeopleNode().is_vip == 0) { //普通用户提示开通VIP
						ResourceUtil.showOpenVipDialog(context, "paper", R.string.vip_resource_tip);
					} else { //下载
						startDownload(myHolder, bean);
					}
				}
			}
		});
	}

	/**
	 * The spinner replaces the label, then two independent requests go out: the audio through
	 * AlarmClockBuild.downloadFile and the cover through downloadCovers. Only the audio handler's
	 * result changes the card, while the cover handler just logs on success.
	 */
	private void startDownload(final MyHolder holder, final AlarmResourceBean bean) {
		holder.loadingBar.setVisibility(View.VISIBLE);
		holder.priceText.setVisibility(View.GONE);

		// 下载音频文件和封面
		DownResponseHandler exampleHandler = new DownResponseHandler(context) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				Log.e("", "onSuccess: 下载成功");
				markDownloaded(holder);
			}

			@Override
			public void onFailure(int what, ResponseNode responseNode) {
				super.onFailure(what, responseNode);
				// A failed download puts the card back to its download button.
				holder.loadingBar.setVisibility(View.GONE);
				holder.priceText.setVisibility(View.VISIBLE);
			}
		};
		HttpClient.getInstance().download(AlarmClockBuild.downloadFile(bean.getDownload_url(), Integer.parseInt(bean.getData().getId()), bean), exampleHandler);

		DownResponseHandler coverHandler = new DownResponseHandler(context) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				Log.e("", "onSuccess: 下载成功");
			}
		};
		HttpClient.getInstance().download(AlarmClockBuild.downloadCovers(bean.getCover(), Integer.parseInt(bean.getData().getId()), bean), coverHandler);
	}

	/**
	 * This gives the card the same can-use look that onBindViewHolder gives a downloaded resource,
	 * so the next tap takes the use branch without a rebind.
	 */
	private void markDownloaded(MyHolder holder) {
		ToastUtil.makeToast(context, context.getString(R.string.pink_download_success));
		holder.loadingBar.setVisibility(View.GONE);
		holder.priceText.setVisibility(View.VISIBLE);
		holder.priceText.setText(context.getString(R.string.pink_can_use));
		holder.priceText.setTextColor(context.getResources().getColor(R.color.new_color6));
		holder.priceLayout.setBackgroundResource(R.mipmap.seiyu_store_use);
	}

	@Override
	public int getItemCount() {
		return resourceList != null ? resourceList.size() : 0;
	}

	public class MyHolder extends RecyclerView.ViewHolder {
		private ImageView coverImage;
		private ImageView videoPlayIcon;
		private TextView nameText;
		private TextView priceText;
		private ImageView vipIcon;
		private ProgressBar loadingBar;
		private LinearLayout priceLayout;

		private RelativeLayout backgroundLayout;

		private ImageView usingIcon;
		private LinearLayout usingLayout;

		public MyHolder(View view) {
			super(view);
			coverImage = (ImageView) view.findViewById(R.id.ivSeiyu);
			videoPlayIcon = (ImageView) view.findViewById(R.id.ivVideoPlay);
			nameText = (TextView) view.findViewById(R.id.tvSeiyuName);
			priceText = (TextView) view.findViewById(R.id.tvSeiyuPrice);
			vipIcon = (ImageView) view.findViewById(R.id.ivVip);
			loadingBar = (ProgressBar) view.findViewById(R.id.pbLoading);
			priceLayout = (LinearLayout) view.findViewById(R.id.llSeiyuPrice);

			backgroundLayout = (RelativeLayout) view.findViewById(R.id.rlBackground);

			usingIcon = (ImageView) view.findViewById(R.id.ivUseing);
			usingLayout = (LinearLayout) view.findViewById(R.id.llSeiyuUsing);

			// The layout params replace whatever rlBackground had, fixing every card at the size
			// computed in the adapter constructor.
			backgroundLayout.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
		}
	}

	/**
	 * This is the callback through which the adapter hands a chosen, downloaded resource back to
	 * its host.
	 */
	public interface AlarmResoureSet {
		void setResoure(AlarmResourceBean bean);
	}
}
