/*
 * A compound view that inflates chat_image_view and shows the image at a path through
 * GlideImageLoader. A tap opens ViewAttachmentsActivity with a one-item attachment list built from
 * that path. setPath both stores the path and starts loading it, and onClick reads the stored
 * path, so a tap before setPath does nothing. Clicks are handled by the view itself, registered on
 * the inner image during inflation.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.ViewAttachmentsActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

public class SingleImageView extends LinearLayout implements OnClickListener{
    private Activity activity; 
    private Context context;
    private String path;
    private RoundCornerImageView imageView;
	/**
	 * Every constructor runs initView, so imageView exists before setPath can be called.
	 */
	public SingleImageView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	 public SingleImageView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        this.context = context;
	        initView();
	    }

	    public SingleImageView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        this.context = context;
	        initView();
	    }
	    
	    public void setActivity(Activity activity){
	    	this.activity = activity;
	    }

	    public void setPath(String path){
	    	this.path =path;

            // Loads into the view found by initView; the stored path is what a later tap uses.
            GlideImageLoader.create(imageView).loadImage(path);

	    }
	    
	    private void initView(){
	    	LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // Inflating with this as the root attaches the layout directly, so findViewById on
	        // this finds gif_img.
	        mInflater.inflate(R.layout.chat_image_view, this);
	        imageView = (RoundCornerImageView) findViewById(R.id.gif_img);
	        imageView.setOnClickListener(this);
	    }
	    
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.gif_img:{
				// Nothing opens when ActivityLib.isEmpty reports the path empty.
				if(ActivityLib.isEmpty(path)||ActivityLib.isEmpty(path)){
					return;
				}
				ArrayList<SnsAttachment> listAtt = new ArrayList<SnsAttachment>();
	        	SnsAttachment att = new SnsAttachment();
	        	att.setAttachmentPath(path);
	        	// The info comes from XxtBitmapUtil.getWH applied to the same path that was
	        	// displayed.
	        	att.setInfo(XxtBitmapUtil.getWH(path));
	        	att.setAttachmentType(1);
	        	listAtt.add(att);
	            openAttachments(listAtt);
			}
				break;

			default:
				break;
			}
		}
		 
	    private void openAttachments(ArrayList<SnsAttachment> list){
	    	// The list travels as the "action_parm" extra together with type 1, and the activity
	    	// is started from the view's own context.
	    	if(list != null){
	    		Intent intent = new Intent();
	            intent.setClass(context, ViewAttachmentsActivity.class);
	            intent.putExtra("action_parm", list);
	            intent.putExtra("type", 1);
	            context.startActivity(intent);
	    	}
	    }

}
