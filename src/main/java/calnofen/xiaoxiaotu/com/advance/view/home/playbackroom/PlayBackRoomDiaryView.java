/*
 * Renders one diary entry as a card: title, emotion and weather icons, an optional location,
 * filtered content text, a row of images and a video thumbnail, and opens the diary detail screen
 * on tap. setNode stores the node and the media size, then bindData fills the text parts and hands
 * off to bindImages and bindVideo. Each media source is the local file path when that file exists,
 * and otherwise a URL built from the attachment's server path on the image or media host. A null
 * node hides the card.
 */
package calnofen.xiaoxiaotu.com.advance.view.home.playbackroom;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.tool.RegexUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.DiaryDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.weather.helper.UIWeatherData;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.emotion.EmotionData;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LocationCityUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;

public class PlayBackRoomDiaryView extends RelativeLayout implements
		View.OnClickListener {

	private TextView titleView;
	private ImageView weatherView;
	private ImageView emotionView;
	private SmileyTextView contentView;

	private View locationRow;
	private TextView locationView;
	private LinearLayout imageContainer;
	private RelativeLayout videoLayout;
	private ImageView videoView;
	
	/**
	 * Taken from setNode's maxWidth and applied as the height of every image and of the video
	 * thumbnail.
	 */
	private int imageHeight;
	private LocalDiaryNode diaryNode;
	private Context context;
	
	public PlayBackRoomDiaryView(Context context) {
		this(context, null);
	}
	public PlayBackRoomDiaryView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public PlayBackRoomDiaryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.playback_room_diary_view,this);
		view.findViewById(R.id.homeDiaryItemRl).setOnClickListener(this);
		titleView = (TextView) view.findViewById(R.id.homeDiaryTitle);
		weatherView = (ImageView)  view.findViewById(R.id.weather);
		emotionView = (ImageView) view.findViewById(R.id.emotion);
		contentView = (SmileyTextView) view.findViewById(R.id.home_diary_content);
		locationRow = view.findViewById(R.id.show_diary_location);
		locationView = (TextView) view.findViewById(R.id.snsLocationTagInfo);
		imageContainer = (LinearLayout) view.findViewById(R.id.llDiaryImage);
		videoLayout = (RelativeLayout) view.findViewById(R.id.rlVideo);
		videoView = (ImageView) view.findViewById(R.id.ivVideo);
		
	}
	
	
	/**
	 * maxWidth is kept as imageHeight; binding runs before the card is shown, and a null node
	 * hides it instead.
	 */
	public void setNode(LocalDiaryNode node , int maxWidth){
		diaryNode = node;
		imageHeight = maxWidth;
		if(diaryNode != null){
			bindData();
			setVisibility(View.VISIBLE);
		}else{
			setVisibility(View.GONE);
		}
	}
	

	

	private void bindData() {
		String title = diaryNode.getTitle();
		// Falls back to the generic diary title string when the node's title is empty.
		titleView.setText(TextUtils.isEmpty(title) ? context.getString(R.string.ui_title_diary) : diaryNode.getTitle());
		EmotionData.setEmotion(diaryNode.getEmotion(),emotionView);
		UIWeatherData.setWeather(diaryNode.getWeather(),weatherView);
		// Null or empty content becomes "" so the regex filter always gets a string; the filtered
		// result decides whether the content row is shown.
		String content = ActivityLib.isEmpty(diaryNode.getContent()) ? "" : diaryNode.getContent();
		content = RegexUtils.getFilterString(content, "");
		// The location row needs both a geo object and a non-empty city; the text shown is the
		// first element of the array getCityCode returns.
		if(diaryNode.getGeo() != null && !TextUtils.isEmpty(diaryNode.getGeo().getCity())){
			locationRow.setVisibility(View.VISIBLE);
			locationView.setText(LocationCityUtil.getCityCode(diaryNode.getGeo())[0]);
		}else{
			locationRow.setVisibility(View.GONE);
		}
		if (!ActivityLib.isEmpty(content)) {
			content = RegexUtils.getFilterString(content, "");
			// The filtered text is cut with bounds 0 and 140 before SmileyTextView renders it.
			content = StringUtil.getCutString(content, 0, 140);
			contentView.setSmileyText(content);
			contentView.setVisibility(View.VISIBLE);
		}else{
			contentView.setVisibility(View.GONE);
		}
		bindImages();
		bindVideo();
	}
	
	
	private void bindVideo(){
		// Only the first video attachment is used; a missing wrapper, a null or empty list, or a
		// null first entry hides the video area.
		if (diaryNode.getVideoAttachments() == null
				|| diaryNode.getVideoAttachments().getAttachments() == null
				|| diaryNode.getVideoAttachments().getAttachments().size() == 0
				|| diaryNode.getVideoAttachments().getAttachments().get(0) == null) {
			videoLayout.setVisibility(View.GONE);
		}else{
			videoLayout.setVisibility(View.VISIBLE);
			Attachment attachment = diaryNode.getVideoAttachments().getAttachments().get(0);
			String mUrl = attachment.getPath();
			// When no local file exists at the path, the media host plus the attachment's server
			// path is loaded instead.
			if (!FileUtil.doesExisted(mUrl)) {
				mUrl = "http://media.diaryapp.example"
						+ attachment.getServerPath();
			}
			XxtBitmapUtil.setViewHeight(videoView, imageHeight);
			GlideImageLoader.create(videoView).loadImage(mUrl,R.drawable.v2_btn_video_play_efc);
		}
		
	}
	
	
	private void bindImages(){
		if (diaryNode.getAttachments() == null
				|| diaryNode.getAttachments().getAttachments() == null
				|| diaryNode.getAttachments().getAttachments().size() <= 0) {
			imageContainer.setVisibility(View.GONE);
		}else{
			imageContainer.setVisibility(View.VISIBLE);
			// Clearing first keeps a re-bound card from piling new image rows onto those of the
			// previous node.
			imageContainer.removeAllViews();
			List<Attachment> nodeList = diaryNode.getAttachments().getAttachments();
			for (Attachment attachment : nodeList) {
				// Local files are used directly; otherwise the server path is appended to the
				// image host and passed through UrlUtil.getWebpUrl.
				String mUrl = FileUtil.doesExisted(attachment.getPath()) ? attachment.getPath()
						: UrlUtil.getWebpUrl("http://img.diaryapp.example"
						+ attachment.getServerPath());
				// Each attachment gets its own inflated item, whose image height is set to
				// imageHeight before Glide loads into it.
				View mView = LayoutInflater.from(context).inflate(R.layout.playback_room_image_item, null);
				RoundCornerImageView image = (RoundCornerImageView) mView.findViewById(R.id.mImage);
				XxtBitmapUtil.setViewHeight(image, imageHeight);
				GlideImageLoader.create(image).loadImageNoPlaceholder(mUrl);
				imageContainer.addView(mView);
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Passes the whole diary node to the detail screen under "object".
		case R.id.homeDiaryItemRl:
			Intent diaryIntent = new Intent();
			diaryIntent.setClass(context,DiaryDetailActivity.class);
			diaryIntent.putExtra("object", diaryNode);
			context.startActivity(diaryIntent);
			break;
		default:
			break;
		
		}
	}
}
