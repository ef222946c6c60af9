/*
 * Binds PlannerNode cards into a RecyclerView grid, with each card showing a title, a date, a
 * cover image and, in delete mode, a tick image. The constructor derives the card and image sizes
 * once from the screen width, and every new view holder applies them to its views. setData and
 * showDelete only store their values. Binding picks a bundled demo icon for demo nodes and
 * otherwise the first attachment, loaded locally or from the server.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.view.other.view.JCropImageView;

public class ShowPlannerAdapter extends
		RecyclerView.Adapter<ShowPlannerAdapter.PlannerViewHolder> {

	private Activity activity;
	private ArrayList<PlannerNode> plannerNodes;
	private boolean deleteMode;
	private PlannerNode currentNode;
	/**
	 * All three sizes are in pixels and are fixed for the adapter's lifetime.
	 */
	private int cardHeight, imageHeight, imageWidth;
	private int[] demoIcons;

	public ShowPlannerAdapter(Activity activity) {
		super();
		this.activity = activity;
		demoIcons = ImgResArray.getDemoPlannerIcon();

		int[] widthAndHight = SystemUtil.getScreenSize(activity);
		// For a screen 1080 px wide where dp2px(26) gives 78, imageWidth is 540 - 78 = 462.
		imageWidth = widthAndHight[0] / 2 - DensityUtils.dp2px(activity, 26f);
		// Same screen, with dp2px(12) giving 36: (540 - 36) * 1.3 = 655.2, which truncates to a
		// cardHeight of 655; then imageHeight is 655 - 42 = 613 when dp2px(14) gives 42.
		cardHeight = (int) ((widthAndHight[0] / 2 - DensityUtils.dp2px(activity,
				12f)) * 1.3f);
		imageHeight = cardHeight - DensityUtils.dp2px(activity, 14f);
	}

	class PlannerViewHolder extends RecyclerView.ViewHolder {

		JCropImageView plannerImage;
		ImageView selectImage;
		RelativeLayout plannerLay;
		TextView titleView;
		TextView timeView;

		public PlannerViewHolder(View itemView) {
			super(itemView);
			plannerImage = (JCropImageView) itemView
					.findViewById(R.id.planner_img);
			selectImage = (ImageView) itemView.findViewById(R.id.select_img);
			plannerLay = (RelativeLayout) itemView.findViewById(R.id.planner_lay);
			titleView = (TextView)itemView.findViewById(R.id.planner_title);
			timeView = (TextView)itemView.findViewById(R.id.planner_time);
			// Sizing happens here, once per holder, so bound cards keep the constructor's
			// dimensions.
			XxtBitmapUtil.setViewHeight(plannerLay, cardHeight);
			XxtBitmapUtil.setViewLay(plannerImage, imageHeight, imageWidth);
		}
	}

	public void setData(ArrayList<PlannerNode> plannerNodes) {
		this.plannerNodes = plannerNodes;
	}

	public void showDelete(boolean deleteMode) {
		this.deleteMode = deleteMode;
	}

	@Override
	public PlannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		PlannerViewHolder holder = null;
		View view = LayoutInflater.from(activity).inflate(
				R.layout.show_planner_gridview, parent, false);
		holder = new PlannerViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(PlannerViewHolder holder, final int position) {

		// Kept in a field and overwritten on every bind.
		currentNode = plannerNodes.get(position);
		
		String title = currentNode.getTitle();
		// An empty title falls back to the generic planner title.
		holder.titleView.setText(ActivityLib.isEmpty(title)?activity.getText(R.string.ui_title_planner):title);
		
		int blog_aq = currentNode.getDate_ymd();
		// A value below 10000000, that is one with fewer than eight digits such as 0, is replaced
		// by today's date before formatting.
		if(blog_aq < 10000000){
			blog_aq = CalendarUtil.getNowDate();
		}
		String blog_time = CalendarUtil.getBlogDate(blog_aq);
		holder.timeView.setText(blog_time);
		
		// The tick image only reflects isSelect here, and this adapter attaches no click handling
		// to it.
		if (deleteMode) {
			holder.selectImage.setVisibility(View.VISIBLE);
			if (currentNode.isSelect()) {
				holder.selectImage.setBackgroundResource(R.drawable.v1_switch_on);
			} else {
				holder.selectImage.setBackgroundResource(R.drawable.v1_switch_off);
			}
		} else {
			holder.selectImage.setVisibility(View.GONE);
		}

		// Demo nodes hide the date and use getCover as an index into demoIcons, so it must fall
		// inside that array.
		if(currentNode.isDemo()){
			holder.timeView.setVisibility(View.GONE);
			GlideImageLoader.create(holder.plannerImage).loadRoundImageColorPlaceholder(demoIcons[currentNode.getCover()],4);
		}else{
			holder.timeView.setVisibility(View.VISIBLE);
			ArrayList<Attachment> attList = new ArrayList<Attachment>();
			if (currentNode.getAttachments() != null && currentNode.getAttachments().getAttachments() != null
					&& currentNode.getAttachments().getAttachments() != null) {
				attList.addAll(currentNode.getAttachments()
						.getAttachments());
			}
			if (attList != null && attList.size() > 0) {
				Attachment one = attList.get(0);
				if(FileUtil.doesExisted(one.getPath())){
					GlideImageLoader.create(holder.plannerImage).loadRoundImageColorPlaceholder(one.getPath(),4);
				}else{
					String url = "http://img.diaryapp.example" + one.getServerPath();
					GlideImageLoader.create(holder.plannerImage).loadRoundImageColorPlaceholder(url,4);
				}
			} else {
				// A node with no attachments gets an empty path, leaving only the loader's
				// placeholder.
				GlideImageLoader.create(holder.plannerImage).loadRoundImageColorPlaceholder("");
			}
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return plannerNodes == null ? 0 : plannerNodes.size();
	}
}
