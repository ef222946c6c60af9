/*
 * Renders one shared-link card for a timeline entry. It takes the first node of type topic, web or
 * article from a UrlStructNodes, fills the matching sub-layout and hides the other two. The
 * constructor calls initViews, which inflates the layout, sizes the article image and applies skin
 * backgrounds. setUrlStructNodes stores the nodes, the flag and an optional source label, then
 * calls renderView, which relies on the views initViews looked up. Clicks go through a whole-card
 * listener reading the card's tag, the shared onClick for group and web targets, and inline
 * listeners on the source label and article layout; groupId is written while rendering a topic and
 * read later by those handlers.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkGroupTopicListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.UrlStructNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.UrlStructNodes;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

/**
 * 显示共享链接样式View
 */
public class SnsUrlStructView extends RelativeLayout implements View.OnClickListener{
	
	TextView urlContentView;
	/** 话题分享布局 **/
	RelativeLayout topicShareLayout, essenceBottomLayout;
	/** 活动图片、图标、标题、内容 **/
	RoundCornerImageView groupImage, portraitImage;
	TextView topicTitleView, nicknameView, commentNumView;
	private String logTag = "SnsUrlStructView";
	private Context context;
	/**
	 * Keys are views and values are skin resource names; the whole map is handed to
	 * SkinResourceUtil.changeSkin once in initViews.
	 */
	private HashMap<Object, String> skinMap = new HashMap<>();
	/**
	 * Starts as Integer 0 and is replaced by the topic node's gid during renderView; the group
	 * clicks and the source label read whatever value was stored last.
	 */
	private Object groupId = 0;
	private TextView sourceView;
	private UrlStructNodes structNodes;
	/**
	 * Overwritten by every setUrlStructNodes call, then forced true by renderView when a supported
	 * node is found; isUrlStructNode reports it.
	 */
	boolean hasUrlStruct = false;

	private RelativeLayout webShareLayout;
	private RoundCornerImageView webShareImage;
	private TextView webShareTitle, webShareContent;

	private RelativeLayout articleLayout;
	private RoundCornerImageView articleImage;
	private TextView authorName, articleTitle;
	/**
	 * The placeholder text "icon" has all four characters covered by an image span, so only the
	 * original-content bitmap is drawn; it is put in front of article titles marked original.
	 */
	private SpannableString iconSpannable;



	public SnsUrlStructView(Context context) {
		this(context, null);
	}

	public SnsUrlStructView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	public SnsUrlStructView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	
	/**
	 * Passes a null source label, so the topic branch leaves any existing "from" text and its
	 * listener untouched.
	 */
	public void setUrlStructNodes(UrlStructNodes structNodes, boolean isUrlStruct) {
		this.structNodes = structNodes;
		this.hasUrlStruct = isUrlStruct;
		setUrlStructNodes(structNodes, hasUrlStruct, null);
	}
	
	public void setUrlStructNodes(UrlStructNodes structNodes, boolean isUrlStruct, TextView view) {
		this.structNodes = structNodes;
		this.hasUrlStruct = isUrlStruct;
		this.sourceView = view;
		renderView();
	}
	
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.sns_url_struct_new, this);
		urlContentView = (TextView) view.findViewById(R.id.sns_url_content_tv);
		topicShareLayout = (RelativeLayout) view.findViewById(R.id.snsTopicShareLay);
		groupImage = (RoundCornerImageView) view.findViewById(R.id.ivGroup1);
		topicTitleView = (TextView) view.findViewById(R.id.tvTopic1);
		portraitImage = (RoundCornerImageView) view.findViewById(R.id.ivPortrait1);
		nicknameView = (TextView) view.findViewById(R.id.tvNickname1);
		essenceBottomLayout = (RelativeLayout) view.findViewById(R.id.sns_essence_url_struct_bottom);
		commentNumView = (TextView) view.findViewById(R.id.tvCommentNum1);
		
		view.findViewById(R.id.sns_essence_url_group_name1).setOnClickListener(this);
		view.findViewById(R.id.ivPortrait1).setOnClickListener(this);

		webShareLayout = (RelativeLayout) findViewById(R.id.snsWebShareLay);
		webShareImage = (RoundCornerImageView) findViewById(R.id.snsWebUrlShareImage);
		webShareTitle = (TextView) findViewById(R.id.snsWebShareUrlTitle);
		webShareContent = (TextView) findViewById(R.id.snsWebShareContent);

		// The article image spans the screen width minus 32dp at a 16:9 ratio; for example, a
		// 1080px screen at density 3 gives 1080 - 96 = 984 wide and 984 * 9 / 16 = 553.5,
		// truncated to 553 high.
		int screenWidth = ScreenUtils.getScreenWidth(context);
		int padding = DensityUtils.dp2px(context,32);
		int imageWidth = screenWidth-padding;
		int imageHeight = (int) (imageWidth * 9 / 16f);

		articleImage = (RoundCornerImageView) findViewById(R.id.ivArticle);
		RelativeLayout rlArticle = (RelativeLayout) findViewById(R.id.rlArticle);
		authorName = (TextView) findViewById(R.id.tvAuthorName);
		articleLayout = (RelativeLayout) findViewById(R.id.rlShareArticle);
		articleTitle = (TextView) findViewById(R.id.stvTitle);

		XxtBitmapUtil.setViewLay(articleImage, imageHeight, imageWidth);
		XxtBitmapUtil.setViewLay(rlArticle, imageHeight, imageWidth);

		Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.original_icon);
		ImageSpan span = new ImageSpan(context, mBitmap);
		iconSpannable =new SpannableString("icon");
		iconSpannable.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		skinMap.put(findViewById(R.id.rlRoundArticle), "pink_timeline_article_bg");
		skinMap.put(findViewById(R.id.sns_url_lay), "pink_timeline_color7_bg");
		SkinResourceUtil skinRes = new SkinResourceUtil(context);
		skinRes.changeSkin(skinMap);
	}

	private void renderView(){
		//判断当前节点是否为链接或话题节点
		UrlStructNode urlStructNode = null;
		// With null nodes nothing changes, not even visibility, so the card keeps its previous
		// content and state.
		if(structNodes != null){
			ArrayList<UrlStructNode> list = structNodes.getUrlStructNodes();
			if(list != null && list.size() > 0){
				// Stops at the first topic, web or article node. If none matches, urlStructNode is
				// left holding the last element, and the card shows only when the caller passed
				// true.
				for(int i=0; i<list.size(); i++){
					urlStructNode = list.get(i);
					if(urlStructNode != null && ("topic".equals(urlStructNode.getUrl_type()) || "web".equals(urlStructNode.getUrl_type()) || "article".equals(urlStructNode.getUrl_type()))){
						hasUrlStruct = true;
						// The card's own tag holds the action URL, which the whole-card listener
						// registered at the end of renderView reads.
						setTag(urlStructNode.getUrl_action());
						break;
					}
				}

			}
			LogUtil.d(logTag, "renderView->isUrlStructNode=" + hasUrlStruct);
			LogUtil.d(logTag, "renderView->urlStructNode=" + PinkJSON.toJSON(urlStructNode));
			
			if(hasUrlStruct && urlStructNode != null){
				setVisibility(VISIBLE);
				
				if("topic".equals(urlStructNode.getUrl_type())){
					this.webShareLayout.setVisibility(GONE);
					this.topicShareLayout.setVisibility(VISIBLE);
					articleLayout.setVisibility(GONE);
					setVisibility(VISIBLE);
					// The image loads only when the node has an image URL and the is_pic_mode
					// preference (default true) is on; the placeholder drawable shows until Glide
					// replaces it.
					if(!ActivityLib.isEmpty(urlStructNode.getUrl_image()) && SPUtil.getBoolean(context, "is_pic_mode", true)){
						groupImage.setVisibility(VISIBLE);
						groupImage.setImageResource(R.drawable.photo_example);
						String imageUrl = UrlUtil.getUrl(urlStructNode.getUrl_image(), "http://img.cdn.example");

						GlideImageLoader.create(groupImage).loadImage(imageUrl);
					} else {
						groupImage.setVisibility(GONE);
					}

					// Each url_extend field needs its key present with a non-null value, otherwise
					// its view is hidden; avatar, group name and reply count are checked
					// independently.
					if(urlStructNode.getUrl_extend() != null && urlStructNode.getUrl_extend().containsKey("gAvatar") && urlStructNode.getUrl_extend().get("gAvatar") != null){
						portraitImage.setVisibility(VISIBLE);
						
						GlideImageLoader.create(portraitImage).loadImage(urlStructNode.getUrl_extend().get("gAvatar").toString());
					} else {
						portraitImage.setVisibility(GONE);
					}
					
					if(urlStructNode.getUrl_extend() != null && urlStructNode.getUrl_extend().containsKey("gname") && urlStructNode.getUrl_extend().get("gname") != null){
						nicknameView.setVisibility(VISIBLE);
						nicknameView.setText(urlStructNode.getUrl_extend().get("gname").toString());
					}else{
						nicknameView.setVisibility(GONE);
					}
					
					if(urlStructNode.getUrl_extend() != null && urlStructNode.getUrl_extend().containsKey("res_num") && urlStructNode.getUrl_extend().get("res_num") != null){
						commentNumView.setVisibility(VISIBLE);
						// The reply count is formatted into the group_topic_comment string
						// resource as text, so any value type works through toString.
						commentNumView.setText(context.getString(R.string.group_topic_comment, urlStructNode.getUrl_extend().get("res_num").toString()));
					}else{
						commentNumView.setVisibility(GONE);
					}

					// A status of "0", or no status at all, shows the bottom bar with an 18sp bold
					// title; any other status hides the bar and uses a 16sp normal title.
					if (urlStructNode.getUrl_extend() != null && urlStructNode.getUrl_extend().containsKey("status") && urlStructNode.getUrl_extend().get("status") != null) {
						if ("0".equals(urlStructNode.getUrl_extend().get("status").toString())) {
							essenceBottomLayout.setVisibility(VISIBLE);
							topicTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
							topicTitleView.setTextSize(18);
						} else {
							topicTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
							topicTitleView.setTextSize(16);
							essenceBottomLayout.setVisibility(GONE);
						}
					} else {
						essenceBottomLayout.setVisibility(VISIBLE);
						topicTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
						topicTitleView.setTextSize(18);
					}

					// When url_extend is null, the exception is caught here and groupId keeps the
					// value it had before this render.
					try {
						// groupId stays an Object. The click handlers compare it to the string "0"
						// and the source view handler converts it to an int for the intent.
						groupId = urlStructNode.getUrl_extend().get("gid");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The label reuses the group-name text set just above, so this has to run
					// after the nickname view is filled.
					if (sourceView != null) {
						sourceView.setVisibility(VISIBLE);
						sourceView.setText("来自：" + nicknameView.getText());
						sourceView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (!FApplication.checkLoginAndToken()) {
									ActionUtil.goLogin("", context);
								} else {
									Intent intent = new Intent();
									intent.setClass(context, PinkGroupTopicListActivity.class);
									// Numbers are narrowed to int (for example 25L becomes 25) and
									// numeric strings are parsed ("25" becomes 25); any other type
									// sends gid 0.
									int gid = groupId instanceof Number ? ((Number) groupId).intValue() : 0;
									if (groupId instanceof String) gid = Integer.valueOf((String) groupId);
									intent.putExtra("gid", gid);
									context.startActivity(intent);
								}
							}

						});
					}
					topicTitleView.setText(urlStructNode.getUrl_title());

					// Like 218, this line is guarded, so a topic node with null url_extend
					// gets a null tag.
					essenceBottomLayout.setTag(urlStructNode.getUrl_extend() != null ? urlStructNode.getUrl_extend().get("gid") : null);
					essenceBottomLayout.setOnClickListener(this);
					
				} else if("web".equals(urlStructNode.getUrl_type())){
					webShareLayout.setVisibility(VISIBLE);
					LogUtil.d(logTag, "renderView->mSnsWebShareLay StructNode=" + (webShareLayout.getVisibility() == VISIBLE));
					this.topicShareLayout.setVisibility(GONE);
					articleLayout.setVisibility(GONE);
					if(!ActivityLib.isEmpty(urlStructNode.getUrl_image()) && SPUtil.getBoolean(context, "is_pic_mode", true)){
						webShareImage.setVisibility(VISIBLE);
						webShareImage.setImageResource(R.drawable.photo_example);
						String imageUrl = UrlUtil.getUrl(urlStructNode.getUrl_image(), "http://img.cdn.example");

						// For actions ending with that source suffix, the bundled app icon is
						// shown instead of a network load, while the placeholder step above still
						// runs.
						if (!TextUtils.isEmpty(urlStructNode.getUrl_action()) && urlStructNode.getUrl_action().endsWith("&source=fenfentoutiao_news")) {
							webShareImage.setImageResource(R.mipmap.app_icon);
						} else {
							GlideImageLoader.create(webShareImage).loadImage(imageUrl);
						}
					} else {
						webShareImage.setVisibility(GONE);
					}
					
					webShareTitle.setText(urlStructNode.getUrl_title());
					webShareContent.setText(urlStructNode.getUrl_content());
					
					webShareLayout.setTag(urlStructNode.getUrl_action());
					webShareLayout.setOnClickListener(this);
				} else if("article".equals(urlStructNode.getUrl_type())){
					webShareLayout.setVisibility(GONE);
					this.topicShareLayout.setVisibility(GONE);
					articleLayout.setVisibility(VISIBLE);

					articleLayout.setTag(urlStructNode.getUrl_action());
					articleLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Unlike the other targets, the article click skips the login check
							// and passes the layout's tag straight to goActivity.
							ActionUtil.goActivity(v.getTag().toString(), context);
						}
					});

					String imgUrl = UrlUtil.getUrl(urlStructNode.getUrl_image(), "http://img.cdn.example");
					GlideImageLoader.create(articleImage).loadImage(imgUrl);

					articleTitle.setText(urlStructNode.getUrl_title());

					// Only an "original" value whose text is exactly "1" adds the icon; a missing
					// key or a null url_extend both count as "".
					String original = urlStructNode.getUrl_extend() != null && urlStructNode.getUrl_extend().containsKey("original") ? urlStructNode.getUrl_extend().get("original").toString():  "";
					if("1".equals(original)) {
						articleTitle.setText(iconSpannable);
						articleTitle.append(" " + urlStructNode.getUrl_title());
					} else {
						articleTitle.setText(urlStructNode.getUrl_title());
					}
					// The author name is always cleared for article cards.
					authorName.setText("");
				}
				// Registered for every node type, including a type that reaches here without
				// matching any branch. A null getTag() is treated as an empty URL.
				setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String url = v.getTag() == null ? "" : v.getTag().toString();
						if(FApplication.checkLoginAndToken()){
							if(!ActivityLib.isEmpty(url)){
								ActionUtil.stepToWhere(context, url, "");
							}
						} else {
							ActionUtil.goLogin(url, context);
						}
					}
				});
			} else {
				setVisibility(GONE);
			}
		}
	}

	/**
	 * Reflects the caller's flag, or true once renderView has found a supported node.
	 */
	public boolean isUrlStructNode() {
		return hasUrlStruct;
	}

	@Override
	public void onClick(View v) {
		// The group-name case has no break and falls into the portrait case, so both open the same
		// group-info URL built from groupId, for example ending in gid=25.
		switch (v.getId()) {
		case R.id.sns_essence_url_group_name1:
			if("0".equals(groupId)){
				return;
			}
		case R.id.ivPortrait1:
			if("0".equals(groupId)){
				return;
			}
			String url = "pinksns://group/info?gid="+groupId;
			if(!FApplication.checkLoginAndToken()){
				ActionUtil.goLogin(url, context);
			} else {
				ActionUtil.stepToWhere(context, url, "");
			}
			break;
		case R.id.snsWebShareLay:
			// The web layout's tag was set to the node's action in renderView; signed-out users
			// get it passed to goLogin instead of stepToWhere.
			String webClickUrl = (String) v.getTag();
			if(!FApplication.checkLoginAndToken()){
				ActionUtil.goLogin(webClickUrl, context);
			} else {
				ActionUtil.stepToWhere(context, webClickUrl, "");
			}
			break;
		default:
			break;
		}
	}
}
