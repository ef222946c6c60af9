/*
 * Shows one saved drawing full screen and lets the user share a snapshot of it. onCreate wires the
 * views, reads the PaintNode passed under the "object" extra, loads its first attachment into the
 * image view, then applies the skin. Sharing captures the top layout into a JPEG under the SNS
 * photo folder and hands that file's path to ShareWay.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.paint;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PaintNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ShareWay;

public class PaintDetailScreen extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate{

	private ImageView paintImage;
	private PaintNode paintNode;
	private RelativeLayout topLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paint_detail_layout);
		initView();
		initIntent();
		initViewData();
		updateSkin();
	}

	@Override
	public void initView() {
		findViewById(R.id.paint_detail_back).setOnClickListener(this);
		findViewById(R.id.share_paint_img).setOnClickListener(this);
		
		topLayout = (RelativeLayout)findViewById(R.id.paint_detail_toplayout);
		paintImage = (ImageView)findViewById(R.id.paint_img);
	}

	@Override
	public void initIntent() {
		// Must run before initViewData, which dereferences paintNode; ShowPaintScreen supplies it
		// under the key "object".
		paintNode = (PaintNode)getIntent().getSerializableExtra("object");
		
	}

	@Override
	public void initViewData() {
        // Copying into a fresh list lets the no-attachment case simply skip loading, leaving the
        // image view at its layout default.
        ArrayList<Attachment> attachments = new ArrayList<Attachment>();
        if(paintNode.getAttachments() != null && paintNode.getAttachments().getAttachments() != null && paintNode.getAttachments().getAttachments() != null){
        	attachments.addAll(paintNode.getAttachments().getAttachments());
        }
        
        // Prefer the local file; fall back to the server copy
        if(attachments != null && attachments.size() > 0){
        	// Only the first attachment is shown; any further attachments are ignored.
        	Attachment attachment = attachments.get(0);
        	// The local file wins when it exists on this device; otherwise the server path is
        	// appended to the image host, so a drawing not stored locally loads over HTTP.
        	if(FileUtil.doesExisted(attachment.getPath())){
        		GlideImageLoader.create(paintImage).loadImageNoPlaceholder("file://" + attachment.getPath());
        	} else{
        		GlideImageLoader.create(paintImage).loadImageNoPlaceholder("http://img.host.example" + attachment.getServerPath());
        	}
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paint_detail_back:
			finish();
			break;
		case R.id.share_paint_img:
			String savePath = SystemUtil.getSnsPhotoFolder() + IOLib.extractUUIdName(SystemUtil.getImageFolder() + "memory_share.jpg");
			// The screenshot must be written before ShareWay opens, because the share node only
			// carries the file's path, not the bitmap.
			XxtBitmapUtil.shoot(this, new File(savePath), topLayout);
			PinkClickEvent.onEvent(this, "my_paint_share");
			ShareNode shareNode = new ShareNode();
			// Users with a valid login and token get every share target ("all"); others are
			// limited to "social".
			if(FApplication.checkLoginAndToken()){
				shareNode.setShareTypeNet("all");
			} else{
				shareNode.setShareTypeNet("social");
			}
			shareNode.setTitle(getString(R.string.app_name));
			shareNode.setAction_url("");
			shareNode.setType("diary");
			shareNode.setImageUrl("file://" + savePath);
			shareNode.setImagePath(savePath);
			shareNode.setExContent(getString(R.string.umeng_share_paint_txt));
			shareNode.setContent(getString(R.string.main_menu_paint_add));
			new ShareWay(this, shareNode, Constant.PAINT_TOPIC_ID, true, true, "paint").showNetAlert(this, 30003, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void updateSkin() {
		// Maps the banner view to its skin resource name; skinResourceUtil applies the whole map
		// at once.
		mapSkin.put(R.id.paint_detail_toplayout, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
	}
}
