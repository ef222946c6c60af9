/*
 * Edits a group's name, introduction, category and cover images, starting from the GroupChatNode
 * passed in the "object" extra. Name, introduction and category edits open a child screen for
 * result. onActivityResult compares the returned value with the node, updates the node and sends
 * an edit request, and updateHandler then updates the matching text view according to
 * pendingRequestCode. Every cover change (add, remove, reorder) marks pendingRequestCode as 1014,
 * so a successful reply reloads the group through infoHandler, which rebuilds the cover grid. A
 * successful edit sets needRefresh, and leaving by the back key or back button then returns the
 * new values with RESULT_OK.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.SnsGroupChatEditAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupChatBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UniversalResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.DragGridView;

/**
 * 群设置
 * */
public class SnsGroupChatEditActivity extends BaseActivity implements View.OnClickListener,
        SkinManager.ISkinUpdate,DragGridView.OnItemMovedListener {
	private int myUid;
	/**
	 * Timestamped .png path in the sns photo folder; set in initViewData, and after each
	 * successful cover update the file is deleted and a new name is picked.
	 */
	private String photoPath;
	// 群封面显示列表
	private DragGridView coverGrid;
	//群数据节点
	private GroupChatNode groupNode;
	//群封面适配器
	private SnsGroupChatEditAdapter coverAdapter;
	//新增群封面时，显示群封面
	private TextView changeCoverText;
	//显示群名
    private TextView  nameView,titleView,categoryView,introView;
    //修改群名
    private String newName;
    //进度加载
    private ProgressBar loadingBar;
    //修改群简介
    private String newIntro;
    //修改群标签
    private int newCategory;
    //当前请求码
    private int pendingRequestCode;
	//log标签
	private String logTag="SnsGroupChatEditActivity";
	//群基本信息接口
	private GroupChatInfoResponseHandler infoHandler;
	//修改群信息接口
	private UniversalResponseHandler updateHandler;
	/**
	 * Handlers are built before anything can send a request; initIntent must run before
	 * initViewData, which reads groupNode.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_groupchat_edit);
		initResponseHandler();
		initIntent();
		initVariable();
		initView();
		initViewData();
		updateSkin();
	}

	@SuppressLint("NewApi")
    @Override
	public void initView() {
		findViewById(R.id.gc_edit_back).setOnClickListener(this);
		findViewById(R.id.sns_gc_edit_intro_lay).setOnClickListener(this);
		findViewById(R.id.sns_gc_edit_name_lay).setOnClickListener(this);
		findViewById(R.id.sns_gc_edit_category_lay).setOnClickListener(this);
		nameView=(TextView) findViewById(R.id.gc_edit_name);
		titleView=(TextView) findViewById(R.id.sns_gc_edit_tv);
		categoryView=(TextView) findViewById(R.id.sns_gc_edit_category_tv);
		introView=(TextView) findViewById(R.id.sns_gc_intro_tv);
		coverGrid = (DragGridView) findViewById(R.id.gcCover_edit_gv);
		coverGrid.setOnItemMovedListener(this);
		changeCoverText=(TextView) findViewById(R.id.change_gcCover_txt);
		loadingBar=(ProgressBar) findViewById(R.id.sns_loading);
		coverGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position equal to the cover count is the empty add tile appended in
				// initViewData; tapping it opens the single-image selector and marks the pending
				// update as a cover change. Any other position opens the cover viewer with that
				// URL and index, and its result (request 1017) names the cover to remove.
				if (groupNode.getCover()!=null&&position==groupNode.getCover().size()) {
					MultiSelectorUtils.selectImage(
							SnsGroupChatEditActivity.this, new ImageSelector.Builder()
									.editMode(1)
									.build());
	    			pendingRequestCode=1014;
				}else if (groupNode.getCover()!=null) {
					Intent intent=new Intent();
					intent.putExtra("avatar", groupNode.getCover().get(position));
					intent.putExtra("param", "gcCover");
					intent.putExtra("param1", position);
					intent.putExtra("defaultAvatar", 1);
					intent.setClass(SnsGroupChatEditActivity.this, SnsViewAvatarActivity.class);
					startActivityForResult(intent,1017);
				}
			}
		});
		coverGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				Vibrator vibrator = (Vibrator) getSystemService(
						Service.VIBRATOR_SERVICE);
				// Gives a short buzz only on devices that have a vibrator.
				if (vibrator.hasVibrator()) {
					vibrator.vibrate(new long[]{0, 100}, -1);
				}
				// Dragging is enabled only for real covers, never for the add tile at index cover
				// count; returning true consumes the long press so no click follows.
				if (position!=(groupNode.getCover().size())) {
					coverGrid.setDoTouch(true);
				}
				return true;
			}
		});
	}
	/**
	 * 动态设置封面控件的高度
	 * @param covers
	 */
    private void resizeCoverGrid(ArrayList<String> covers) {
		// Height is rows of tiles plus 8dp between rows, with tile width (screen width − 56dp)/4
		// and rows equal to size/4 rounded up. E.g. a 1080px screen at density 3 gives tiles of
		// (1080−168)/4 = 228px = 76dp; 5 entries make 2 rows, 76·2 + 8 = 160dp, and 3 entries make
		// one row of 76dp.
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) coverGrid.getLayoutParams();
		int itemWidth = (ScreenUtils.getScreenWidth(this) - DensityUtils
				.dp2px(this, 56))/4;
		if (covers.size()%4>0) {
			params.height = DensityUtils.dp2px(this,
					DensityUtils.px2dp(this, itemWidth)
					*(covers.size()/4+1)
					+ (covers.size()/4*8));
		}else if (covers.size()%4==0) {
			params.height = DensityUtils.dp2px(this,
					DensityUtils.px2dp(this, itemWidth)
					*(covers.size()/4)
					+ (covers.size()/4-1)*8);
		}
		coverGrid.setLayoutParams(params);
	}
	

	@Override
	public void initVariable() {
		// Current user's uid; loadGroupInfo sends no request while it is 0.
		myUid = MyPeopleNode.getPeopleNode().getUid();
	}

	@Override
	public void initIntent() {
		try {
			// A missing extra or a failed cast leaves groupNode null, and initViewData then fills
			// nothing in.
			groupNode=(GroupChatNode) getIntent().getSerializableExtra("object");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initViewData() {
		if (groupNode!=null) {
			coverAdapter=new SnsGroupChatEditAdapter(SnsGroupChatEditActivity.this);
			// Copy of the covers, so the add tile can be appended without changing groupNode's own
			// list.
			ArrayList<String> covers=new ArrayList<String>();
			covers.addAll(groupNode.getCover());
			// Below 8 covers an empty entry is appended as the add tile and the hint is shown; at
			// 8 the grid holds covers only. E.g. 3 covers give 4 entries in one row.
			if (groupNode.getCover().size()<8) {
				 changeCoverText.setVisibility(View.VISIBLE);
				 covers.add("");
			}else {
				 changeCoverText.setVisibility(View.GONE);
			}
			resizeCoverGrid(covers);
			if (covers!=null&&covers.size()>0) {
				coverAdapter.setData(covers);
			}
			coverGrid.setAdapter(coverAdapter);
			nameView.setText(groupNode.getName());
			titleView.setText(groupNode.getName());
			categoryView.setText(TagNode.getDefaultTagName(groupNode.getCategory()));
			introView.setText(groupNode.getIntroduction());
		}
		// A fresh name each millisecond, so files from separate visits do not collide.
		photoPath = SystemUtil.getSnsPhotoFolder()
				+ System.currentTimeMillis() + ".png";
	}

	@Override
	public void initResponseHandler() {
		infoHandler=new GroupChatInfoResponseHandler(this) {
			@Override
			public void onSuccess(HttpResponse hr) {
				super.onSuccess(hr);
				// Replaces groupNode with the server copy, so later edits compare against fresh
				// values. Only the cover grid is rebuilt here, in the same way as initViewData;
				// the name, category and introduction views are left as they were.
				groupNode=(GroupChatNode) hr.getObject();
				loadingBar.setVisibility(View.GONE);
				coverAdapter=new SnsGroupChatEditAdapter(SnsGroupChatEditActivity.this);
				ArrayList<String> covers=new ArrayList<String>();
				covers.addAll(groupNode.getCover());
				if (groupNode.getCover().size()<8) {
					 covers.add("");
					 changeCoverText.setVisibility(View.VISIBLE);
				}else {
					 changeCoverText.setVisibility(View.GONE);
				}
				resizeCoverGrid(covers);
				if (covers!=null&&covers.size()>0) {
					coverAdapter.setData(covers);
					coverGrid.setAdapter(coverAdapter);
				}
			}
		};
		updateHandler=new UniversalResponseHandler(this) {
			
			@Override
			public void onSuccess(HttpResponse hr) {
				super.onSuccess(hr);
				// pendingRequestCode tells which edit this reply belongs to: 1011 introduction,
				// 1013 name, 1012 category, 1014 any cover change.
				if ((Boolean)hr.getObject()) {
					if (pendingRequestCode==1011) {
						introView.setText(newIntro);
					}else if (pendingRequestCode==1013) {
						nameView.setText(newName);
						titleView.setText(newName);
					}else if (pendingRequestCode==1012) {
						categoryView.setText(TagNode.getDefaultTagName(newCategory));
					}else if (pendingRequestCode==1014) {
						// For cover changes, signals listeners with 20022, reloads group info to
						// rebuild the grid, then deletes the old photo file and picks a new path.
						ListenerNode.getListenerNode().refreshListener(
				                Integer.valueOf(20022));
						loadGroupInfo();
						IOLib.DeleteFile(photoPath);
						photoPath = SystemUtil.getSnsPhotoFolder()+ System.currentTimeMillis() + ".png";
					}
					 // Reset after a true reply so a later reply is not matched to this edit;
					 // needRefresh makes leaving the screen return the new values. A false reply
					 // changes neither.
					 pendingRequestCode = 0;
					 needRefresh = true;
				}
			}
			
			@Override
			public void onFailure(int statusCode, ResponseNode errorResponse) {
				super.onFailure(statusCode, errorResponse);
				 // Cleared on failure as well, so a later reply cannot be taken for this edit.
				 pendingRequestCode = 0;
			}
		};
	
	}
	private void loadGroupInfo() {
		// The bar is shown before the id check and hidden only by infoHandler's success.
		loadingBar.setVisibility(View.VISIBLE);
		// The gid is sent as a string.
		if (myUid != 0&&groupNode.getGid()!=0) {
			HttpClient.getInstance().enqueue(GroupChatBuild.getGroupChatInfo(myUid,groupNode.getGid()+""), infoHandler);
		}
    }
	
	private void finishWithResult() {
        // Fields not edited during this visit go out as null, or 0 for the category.
        Intent result = new Intent();
        Bundle b = new Bundle();
        b.putString("newName", newName);
        b.putString("newIntro", newIntro);
        b.putInt("newCategory", newCategory);
        result.putExtras(b);
        setResult(Activity.RESULT_OK, result);
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the on-screen back button and returns true, so the default
        // back handling does not run as well.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	LogUtil.d(logTag, "needRefresh = "+needRefresh);
                if (needRefresh) {
                    // Refresh happened
                	finishWithResult();
                } else {
                    // Nothing happened
                	finish();
                }
                return true;
            default:
                break;
        }

        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gc_edit_back:
			LogUtil.d(logTag, "needRefresh = "+needRefresh);
            if (needRefresh) {
                // Refresh happened
            	finishWithResult();
            } else {
                // Nothing happened
            	finish();
            }
			break;
        case R.id.sns_gc_edit_intro_lay:
			// pendingRequestCode is set when the child opens, so the later update reply can be
			// matched; the child gets the current introduction.
			Intent intent = new Intent();
			intent.putExtra("introduction",groupNode.getIntroduction());
			intent.setClass(SnsGroupChatEditActivity.this,
					SnsGroupChatSubmitActivity.class);
			startActivityForResult(intent, 1011);
			pendingRequestCode = 1011;
			break;
		case R.id.sns_gc_edit_name_lay:
			Intent nameIntent = new Intent();
			nameIntent.putExtra("gname",groupNode.getName());
			nameIntent.setClass(SnsGroupChatEditActivity.this,
					SnsGroupChatNameActivity.class);
			startActivityForResult(nameIntent, 1013);
			pendingRequestCode = 1013;
			break;
		case R.id.sns_gc_edit_category_lay:
			// The category picker is opened through an action string that carries the current
			// category as a query parameter.
			ActionUtil.goActivityActionForResult("android.intent.action.SNSSElCETGROUPTAGACTIVITY?category="+groupNode.getCategory(),
					1012, SnsGroupChatEditActivity.this);
			pendingRequestCode = 1012;
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d(logTag, "resultCode = "+resultCode);
		LogUtil.d(logTag, "requestCode = "+requestCode);
		// Only RESULT_OK results are handled; a cancelled child screen changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1011:
				Bundle extras = data.getExtras();
				newIntro = extras.getString("inputed");
				// An unchanged value only shows a "nothing changed" toast and sends no request, so
				// pendingRequestCode keeps its value. Otherwise the node is updated at once,
				// before the server answers, and only the introduction is sent, with null and -1
				// in the name and category slots.
				if (newIntro.equals(groupNode.getIntroduction())) {
					ToastUtil.makeToast(SnsGroupChatEditActivity.this,
							getString(R.string.sq_ui_profile_nothing));
				} else {
					groupNode.setIntroduction(newIntro);
					HttpClient.getInstance().enqueue(GroupChatBuild.editChatGroupInfo(myUid,groupNode.getGid(),null,-1,newIntro), updateHandler);
				}
				break;
			case 1012:
				Bundle b = data.getExtras();
				// The category comes back as an int under the same "inputed" key and is sent
				// alone, with null in the name and introduction slots.
				newCategory = b.getInt("inputed");
				if (newCategory == groupNode.getCategory()) {
					ToastUtil.makeToast(SnsGroupChatEditActivity.this,
							getString(R.string.sq_ui_profile_nothing));
				} else {
					groupNode.setCategory(newCategory);
					HttpClient.getInstance().enqueue(GroupChatBuild.editChatGroupInfo(myUid,groupNode.getGid(),null,newCategory,null), updateHandler);
				}
				break;
			case 1013:
				Bundle newNameB = data.getExtras();
				// Same flow as the introduction: an equal name only toasts, a new one updates the
				// node and is sent with -1 and null in the other slots.
				newName = newNameB.getString("inputed");
				if (newName.equals(groupNode.getName())) {
					ToastUtil.makeToast(SnsGroupChatEditActivity.this,
							getString(R.string.sq_ui_profile_nothing));
				} else {
					groupNode.setName(newName);
					HttpClient.getInstance().enqueue(GroupChatBuild.editChatGroupInfo(myUid,groupNode.getGid(), newName, -1, null), updateHandler);
				}
				break;
			case 5148:
				// Only the first selected image is used. The current cover list and the new path
				// go to GroupChatBuild's instance method together with updateHandler.
				// pendingRequestCode was already set to 1014 when the selector opened, so success
				// reloads the group.
				final SelectedImages images = (SelectedImages) data.getExtras().get("select_result");
				if (images != null && images.getCount() != 0) {
					String selectedPath = images.getGestureList().get(0);
					ArrayList<String> cover=new ArrayList<String>();
					cover.add(selectedPath);
					LogUtil.d(logTag, "cover = "+cover);
					new GroupChatBuild().editChatGroupInfo(groupNode.getCover(),myUid,groupNode.getGid(),null,-1,null,cover, updateHandler);
				}
				break;
			case 1017:
				Bundle bundle=data.getExtras();
				// The viewer returns the index to delete; the cover is removed from the node
				// before the request is sent.
				int position=bundle.getInt("position");
				groupNode.getCover().remove(position);
				ArrayList<SnsAttachment> snsAttachs = new ArrayList<SnsAttachment>();
				if (groupNode.getCover()!=null&&groupNode.getCover().size()>0) {
					for (int i = 0; i < groupNode.getCover().size(); i++) {
						SnsAttachment attach = new SnsAttachment();
						// Each remaining URL becomes a server path by cutting off a fixed URL
						// prefix of known length, which every cover URL is expected to start with;
						// all are sent as attachment type 1.
						attach.setServerPath(groupNode.getCover().get(i).substring("http://img.photos.example".length()));
						attach.setAttachmentType(1);
						snsAttachs.add(attach);
					}
				}else {
					// With no covers left, one attachment with a null path is sent.
					SnsAttachment attach=new SnsAttachment();
					attach.setServerPath(null);
					attach.setAttachmentType(1);
					snsAttachs.add(attach);
				}
				HttpClient.getInstance().enqueue(GroupChatBuild.editChatGroupInfo(myUid,groupNode.getGid(),null,-1,null,snsAttachs), updateHandler);
				pendingRequestCode=1014;
				break;
			}
		}
	}
	@Override
	public void onItemMoved(int fromIndex, int toIndex) {
		// A drop on the add tile (toIndex equal to the cover count) is ignored. E.g. [a,b,c] moved
		// from 0 to 2 becomes [b,c,a], and the whole reordered list is sent.
		if (groupNode.getCover()!=null&&groupNode.getCover().size()>0&&toIndex<groupNode.getCover().size()) {
			String cover=groupNode.getCover().get(fromIndex);
			groupNode.getCover().remove(fromIndex);
			groupNode.getCover().add(toIndex,cover);
			ArrayList<SnsAttachment> snsAttachs = new ArrayList<SnsAttachment>();
			for (int i = 0; i < groupNode.getCover().size(); i++) {
				SnsAttachment attach = new SnsAttachment();
				attach.setServerPath(groupNode.getCover().get(i).substring("http://img.photos.example".length()));
				attach.setAttachmentType(1);
				snsAttachs.add(attach);
			}
			HttpClient.getInstance().enqueue(GroupChatBuild.editChatGroupInfo(myUid,groupNode.getGid(),null,-1,null,snsAttachs), updateHandler);
			pendingRequestCode=1014;
		}
	}
	/**
	 * Maps view ids or view objects to skin resource names; updateSkin applies the map right after
	 * this fills it.
	 */
	@Override
	public void initSkin() {
		mapSkin.put(R.id.sns_groupchat_edit_lay, "s2_tile_big_bg_efc");	
		mapSkin.put(R.id.gc_edit_top_lay, "s3_top_banner3");
		mapSkin.put(changeCoverText, "new_color6");
		mapSkin.put(R.id.sns_gc_edit_name_lay, "rectangle_top_selector");
		mapSkin.put(R.id.sns_gc_edit_category_lay, "rectangle_center_selector");
		mapSkin.put(R.id.sns_gc_edit_intro_lay, "rectangle_bottom_selector");
		mapSkin.put(R.id.line, "new_color6_30C");
		mapSkin.put(R.id.line1, "new_color6_30C");
		mapSkin.put(R.id.gc_edit_name_tv, "new_color1");
		mapSkin.put(R.id.gc_edit_category_tv, "new_color1");
		mapSkin.put(R.id.intro_tv, "new_color1");
		mapSkin.put(titleView, "new_color3");
		mapSkin.put(categoryView, "new_color3");
		mapSkin.put(introView, "new_color3");
	}
	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}
}
