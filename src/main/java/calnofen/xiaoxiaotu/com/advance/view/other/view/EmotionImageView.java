/*
 * Shows one image message: setData loads the node's image URL into a rounded image view through
 * GlideImageLoader, and a tap opens SnsViewEmotionActivity with the node passed as the "object"
 * extra. A tap before setData, or one on a node with an empty image, does nothing.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsViewEmotionActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MessageDataNode;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

/**
 * 图片消息控件
 *
 */
public class EmotionImageView extends LinearLayout implements View.OnClickListener{
	
	private RoundCornerImageView imageView;
	
	private Context context;
	
	private MessageDataNode data;

	public EmotionImageView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public EmotionImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	public EmotionImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * 填充控件数据
	 * @param iviData
	 */
	public void setData(MessageDataNode iviData) {
		this.data = iviData;
		// Requires a non-null node, because getImage is called on it at once.
		String image = data.getImage();
		GlideImageLoader.create(imageView).loadImage(image);
	}

	private void initView(){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates into this LinearLayout, so gif_img becomes a descendant of the view.
		View view = inflater.inflate(R.layout.chat_image_view, this);
		imageView = (RoundCornerImageView) view.findViewById(R.id.gif_img);
		imageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gif_img:
			// The guard keeps a tap from opening the viewer when there is no node or no image to
			// show.
			if(data == null || ActivityLib.isEmpty(data.getImage())) {
				return;
			}
			openEmotionViewer(data);
			break;
		}
	}

	private void openEmotionViewer(MessageDataNode data) {
		if(data != null) {
			Intent intent = new Intent();
			intent.setClass(context, SnsViewEmotionActivity.class);
			// The whole node is passed under the key "object", so the viewer must read it back
			// with that same key.
			intent.putExtra("object", data); 
			context.startActivity(intent);
		}
	}
}
