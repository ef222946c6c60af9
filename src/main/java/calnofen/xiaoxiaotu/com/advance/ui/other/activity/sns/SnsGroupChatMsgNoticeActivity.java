/*
 * Lets the user pick one of three message notification modes for a single group chat. The choice
 * is stored in shared preferences under "gc_setting", keyed by the group id as a string, as 2 for
 * notify, 3 for silent and 1 for off. onCreate reads the group id first, then finds the views,
 * then shows the saved mode, and skins last because initSkin maps the row layouts that initView
 * looks up.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

/**
 * 群聊消息提醒设置
 *
 */
public class SnsGroupChatMsgNoticeActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate{
	private RelativeLayout openNoticeLayout, noSoundLayout, closeNoticeLayout;
	private ImageView openNoticeIcon, noSoundIcon, closeNoticeIcon;
	/**
	 * Key for the saved mode; stays 0 when neither the extra nor the group node supplies one.
	 */
	private int groupId;
	private GroupChatNode chatNode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_gc_msg_notice);
		initIntent();
		initVariable();
		initView();
		initViewData();
		updateSkin();
	}
	
	@Override
	public void initIntent() {
		try {
			// A missing gid extra reads as 0; a missing bundle throws and is only logged, leaving
			// both fields at their defaults.
			groupId = getIntent().getExtras().getInt("gid");
			chatNode = (GroupChatNode)getIntent().getExtras().getSerializable("group");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		findViewById(R.id.gc_notice_back).setOnClickListener(this);
		openNoticeLayout = (RelativeLayout) findViewById(R.id.open_notice_lay);
		noSoundLayout = (RelativeLayout) findViewById(R.id.no_sound_mode_lay);
		closeNoticeLayout = (RelativeLayout) findViewById(R.id.close_notice_lay);
		openNoticeLayout.setOnClickListener(this);
		noSoundLayout.setOnClickListener(this);
		closeNoticeLayout.setOnClickListener(this);
		openNoticeIcon = (ImageView) findViewById(R.id.open_notice_iv);
		noSoundIcon = (ImageView) findViewById(R.id.no_sound_iv);
		closeNoticeIcon = (ImageView) findViewById(R.id.close_notice_iv);
	}

	@Override
	public void initVariable() {
		// The group node's gid takes precedence over the gid extra.
		if(null != chatNode){
			groupId = chatNode.getGid();
		}
	}

	@Override
	public void initViewData() {
		// Each branch reads the preference again; a value other than 1, 2 or 3 leaves the icons as
		// the layout draws them.
		if (SPUtil.getInt(this, "gc_setting", groupId+"") == 2) {
			openNoticeIcon.setImageResource(R.drawable.v1_switch_on);
			noSoundIcon.setImageResource(R.drawable.v1_switch_off);
			closeNoticeIcon.setImageResource(R.drawable.v1_switch_off);
		} else if (SPUtil.getInt(this, "gc_setting", groupId+"") == 1) {
			openNoticeIcon.setImageResource(R.drawable.v1_switch_off);
			noSoundIcon.setImageResource(R.drawable.v1_switch_off);
			closeNoticeIcon.setImageResource(R.drawable.v1_switch_on);
		} else if (SPUtil.getInt(this, "gc_setting", groupId+"") == 3) {
			openNoticeIcon.setImageResource(R.drawable.v1_switch_off);
			noSoundIcon.setImageResource(R.drawable.v1_switch_on);
			closeNoticeIcon.setImageResource(R.drawable.v1_switch_off);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gc_notice_back:
			finish();
			break;
		case R.id.open_notice_lay:
			// Each row turns its own switch on and the other two off, then saves its code: open 2,
			// silent 3, close 1.
			openNoticeIcon.setImageResource(R.drawable.v1_switch_on);
			noSoundIcon.setImageResource(R.drawable.v1_switch_off);
			closeNoticeIcon.setImageResource(R.drawable.v1_switch_off);
			SPUtil.put(this, "gc_setting", groupId+"", 2);
			break;
		case R.id.no_sound_mode_lay:
			openNoticeIcon.setImageResource(R.drawable.v1_switch_off);
			noSoundIcon.setImageResource(R.drawable.v1_switch_on);
			closeNoticeIcon.setImageResource(R.drawable.v1_switch_off);
			SPUtil.put(this, "gc_setting", groupId+"", 3);
			break;
		case R.id.close_notice_lay:
			openNoticeIcon.setImageResource(R.drawable.v1_switch_off);
			noSoundIcon.setImageResource(R.drawable.v1_switch_off);
			closeNoticeIcon.setImageResource(R.drawable.v1_switch_on);
			SPUtil.put(this, "gc_setting", groupId+"", 1);
			break;
		}
	}
	
	@Override
	public void initSkin() {
		super.initSkin();
		mapSkin.put(R.id.sns_gc_msg_notice_lay, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.gc_msgnotice_top_lay, "s3_top_banner3");
		mapSkin.put(openNoticeLayout, "rectangle_top_selector");
		mapSkin.put(noSoundLayout, "rectangle_center_selector");
		mapSkin.put(closeNoticeLayout, "rectangle_bottom_selector");
		mapSkin.put(R.id.open_notice_tv, "new_color1");
		mapSkin.put(R.id.no_sound_mode_tv, "new_color1");
		mapSkin.put(R.id.close_notice_tv, "new_color1");
		mapSkin.put(R.id.line, "new_color6_30C");
		mapSkin.put(R.id.line1, "new_color6_30C");
	}
	
	@Override
	public void updateSkin() {
		// Rebuilds the skin map and then applies it to the mapped views.
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

}
