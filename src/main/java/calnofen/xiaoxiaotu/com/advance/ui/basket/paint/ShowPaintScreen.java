/*
 * Lists the user's saved drawings in a grid and runs a select-and-delete mode over them. onCreate
 * builds the views, creates the storage and adapter, loads rows from PaintStorage, skins the
 * screen and starts a cloud sync refresh. The editMode flag decides whether taps open
 * PaintDetailScreen or only mark items; the adapter holds the selection and reports back through
 * setDeleteNote. Deletes pass through a confirmation dialog, and updates from listener 36004 are
 * posted to the handler as initialState, which reloads the grid through initViewData.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.paint;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.PaintStorage;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.ShowPaintAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.QuickDeleteCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PaintNode;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.UpdateListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.RemindTipView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class ShowPaintScreen extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, QuickDeleteCallback, OnListener, SkinManager.ISkinUpdate{

	private GridView gridView;
	private PaintStorage paintStorage;
	private ArrayList<PaintNode> paintNodes;
	private ShowPaintAdapter paintAdapter;
	private boolean editMode;
	private RelativeLayout addNewLayout;
	private ArrayList<PaintNode> selectedNodes;
	private ViewStub emptyViewStub;
    private View emptyView;
    private int deletedCount;
    private LinearLayout deleteBarLayout;
    private TextView selectAllText;
    private TextView quickDeleteText;
    private boolean allSelected;
    private ImageView deleteImage;
    private String tag = "ShowPaintScreen";
    /**
     * Message code posted by refresh(int) and handled in handleMessage to reload the grid.
     */
    private final int initialState = 0x01;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PinkClickEvent.onEvent(this, "cnt_show_paint");
		setContentView(R.layout.cnt_show_paint);
		initView();
		// initRMethod must follow initView because it attaches the adapter to gridView, and must
		// precede initViewData, which needs paintStorage and the adapter.
		initRMethod();
		initViewData();
        updateSkin();
        new CloudSyncControl(this).refreshSync();
	}

	@Override
	public void initView() {
		// Registered here and removed in onDestroy; updates under id 36004 arrive through
		// refresh(int).
		ListenerNode.getListenerNode().registerListener(36004, this);
		findViewById(R.id.show_paint_back).setOnClickListener(this);
        deleteImage = (ImageView)findViewById(R.id.delete_paint_img);
		deleteImage.setOnClickListener(this);
		addNewLayout = (RelativeLayout)findViewById(R.id.add_new_paint_lay);
		addNewLayout.setOnClickListener(this);
		gridView = (GridView)findViewById(R.id.show_paint_gv);
		gridView.setOnItemClickListener(this);
		emptyViewStub = (ViewStub) findViewById(R.id.viewStub);
        // Inflated once up front so showEmptyView and hideEmptyView only toggle its visibility.
        emptyView = emptyViewStub.inflate();
		deleteBarLayout = (LinearLayout)findViewById(R.id.all_delete_lay);
		selectAllText = (TextView)findViewById(R.id.select_all_tv);
        selectAllText.setOnClickListener(this);
        quickDeleteText = (TextView)findViewById(R.id.quick_delete);
        quickDeleteText.setOnClickListener(this);
	}

	@Override
	public void initRMethod() {
		editMode = false;
		paintStorage = new PaintStorage(this);
		paintNodes = new ArrayList<PaintNode>();
		paintAdapter = new ShowPaintAdapter(this);
		paintAdapter.setCallBack(this);
		gridView.setAdapter(paintAdapter);
	}

	@Override
	public void initViewData() {
		// Reloads from storage on every call, so this method also serves as the refresh after a
		// sync event or a delete.
		paintNodes = paintStorage.selectByType();
		if(paintNodes != null && paintNodes.size() > 0){
			notifyData(editMode);
			// A reload resets the select-all toggle and disables quick delete, since the adapter's
			// selection no longer matches the new rows.
			allSelected = false;
            selectAllText.setText(getString(R.string.select_all));
            quickDeleteText.setEnabled(false);
            quickDeleteText.setTextColor(getResources().getColor(R.color.new_color5));
		} else{
			showEmptyView();
			// An empty result is stored as null; the other methods treat null and empty alike.
			paintNodes = null;
			paintAdapter.showDelete(editMode);
			paintAdapter.setData(paintNodes);
			paintAdapter.notifyDataSetChanged();
			// If the last drawings were just deleted in edit mode, leave edit mode and restore the
			// add bar, because nothing is left to select.
			if(editMode){
				addNewLayout.setVisibility(View.VISIBLE);
		        deleteBarLayout.setVisibility(View.GONE);
		        deleteImage.setVisibility(View.VISIBLE);
		        editMode = false;
				notifyData(editMode);
			}
		}
	}
	
	public void showEmptyView() {
        if (emptyView != null) {
        	emptyView.setVisibility(View.VISIBLE);
            RemindTipView headTitle = (RemindTipView) emptyView.findViewById(R.id.comment_empty_remind);
            headTitle.setVisibility(View.VISIBLE);
            headTitle.setTopImage(R.mipmap.no_content);
            headTitle.setFirstLine(getResources().getString(R.string.no_record));
        }
        if (gridView != null) {
        	gridView.setVisibility(View.GONE);
        }
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (gridView != null) {
        	gridView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * The parameter shadows the field, and callers pass the field itself. With rows the grid is
     * shown and the adapter gets the list; with none the empty tip is shown and the adapter gets
     * null.
     */
    public void notifyData( boolean editMode) {
        if (paintNodes != null && paintNodes.size() > 0) {
            hideEmptyView();
            paintAdapter.showDelete(editMode);
            paintAdapter.setData(paintNodes);
        } else {
            showEmptyView();
            paintAdapter.showDelete(editMode);
            paintAdapter.setData(null);
        }
        paintAdapter.notifyDataSetChanged();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_all_tv:
            selectAll();
            break;
        case R.id.quick_delete:
            quickDelete();
            break;
		case R.id.show_paint_back:
			exitEditMode();
			break;
		case R.id.delete_paint_img:
            enterEditMode();
            break;
		case R.id.add_new_paint_lay:
			openAddPaint();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Ignored when there are no rows. allSelected is flipped first, then the adapter marks or
	 * clears every row to match it.
	 */
	private void selectAll() {
        if (paintNodes != null && paintNodes.size() > 0) {
            toggleSelectAll();
            paintAdapter.selectAllPaintNode(allSelected);
            paintAdapter.notifyDataSetChanged();
        }
    }
	
	/**
	 * Turning on enables quick delete in the skin color and relabels the button to cancel; turning
	 * off greys quick delete out and restores the select-all label.
	 */
	private void toggleSelectAll() {
        if(allSelected){
            allSelected = false;
            quickDeleteText.setEnabled(false);
            quickDeleteText.setTextColor(getResources().getColor(R.color.new_color5));
            selectAllText.setText(getString(R.string.select_all));
        }else{
            allSelected = true;
            quickDeleteText.setEnabled(true);
            quickDeleteText.setTextColor(skinResourceUtil.getNewColor1());
            selectAllText.setText(getString(R.string.dialog_cancel));
        }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitEditMode();
        }
		return false;
	}
	
	/**
	 * Shared by the back button and the back key: one press leaves edit mode, the next finishes
	 * the activity.
	 */
	private void exitEditMode(){
		if(editMode){
			addNewLayout.setVisibility(View.VISIBLE);
	        deleteBarLayout.setVisibility(View.GONE);
	        deleteImage.setVisibility(View.VISIBLE);
	        editMode = false;
			notifyData(editMode);
		} else{
			finish();
		}
	}
	
	private void openAddPaint(){
		Intent intent = new Intent();
		intent.setClass(this, AddPaintScreen.class);
		startActivity(intent);
	}
	
	/**
	 * Runs only after the confirmation dialog opened by quickDelete, which fills selectedNodes
	 * beforehand.
	 */
	private DialogListener.DialogInterfaceListener deleteListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            PinkClickEvent.onEvent(ShowPaintScreen.this, "delete_paint");
            int size = selectedNodes.size();
            deletedCount = 0;
            for (int i = 0; i < size; i++) {
                PaintNode node = selectedNodes.get(i);
                // Each node's update listener is dropped before its row is removed from storage.
                UpdateListenerNode.getUpdateListenerNode().deleteListener(node);
                if(paintStorage.delete(node)){
                	deletedCount++;
                    // Refresh once every selected node has been deleted
                    if (deletedCount == selectedNodes.size()) {
                        deletedCount = 0;
                        CloudSyncControl cloundSync = new CloudSyncControl(ShowPaintScreen.this);
                        cloundSync.autoSync();
                        paintAdapter.initDeletePaintNode();
                        initViewData();
                    }
                } else {
                    handler.sendEmptyMessage(36003);
                }
            }
        }

        @Override
        public void onNegativeListener() {

        }
    };

	
	/**
	 * Does nothing outside edit mode; with no selection a toast is shown instead of the dialog.
	 */
	private void quickDelete(){
		if(editMode){
            selectedNodes = paintAdapter.getDeletePaintNode();
            if(selectedNodes != null && selectedNodes.size() > 0){
            	NewCustomDialog.showDeleteDialog(ShowPaintScreen.this, R.string.detele_check_item, NewCustomDialog.DIALOG_TYPE.DELETE, deleteListener);
            }else{
            	ToastUtil.makeToast(this, R.string.select_delete_data);
            }
		}
	}
	
	/**
	 * Edit mode is refused when there is nothing to delete; entering it hides the add bar and
	 * trash icon and shows the delete bar.
	 */
	private void enterEditMode(){
		if(paintNodes != null && paintNodes.size() > 0){
			addNewLayout.setVisibility(View.GONE);
	        deleteBarLayout.setVisibility(View.VISIBLE);
	        deleteImage.setVisibility(View.GONE);
	        editMode = true;
			notifyData(editMode);
		} else{
			ToastUtil.makeToast(ShowPaintScreen.this, R.string.no_record);
		}
	}
	
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case initialState:
			initViewData();
			break;
		default:
			break;
		}
		// Every message, initialState included, is passed on to the base handler.
		return super.handleMessage(msg);
	}

	@Override
	public void refresh(int updateType) {// 刷新
		handler.sendEmptyMessage(initialState);
	}

	@Override
	public void refresh(RefreshNode refreshNode) {
	}

	@Override
	public void finishListener(int updateType) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ListenerNode.getListenerNode().unRegisterListener(36004);
	}

	@Override
	public void updateSkin() {
		mapSkin.put(R.id.paint_show_layout, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.show_paint_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.add_new_paint_lay, "rectangle_top_selector");
        mapSkin.put(R.id.all_delete_lay, "rectangle_top_selector");
        mapSkin.put(R.id.select_all_tv, "new_color1");
        mapSkin.put(R.id.add_new_paint_tv, "new_color1");
        skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In edit mode taps are left to the adapter's selection, so no detail screen opens.
		if(!editMode){
			openPaintDetail(paintNodes.get(position));
		}
	}
	
	private void openPaintDetail(PaintNode paintNode){
		Intent intent = new Intent();
		intent.setClass(ShowPaintScreen.this, PaintDetailScreen.class);
		// PaintDetailScreen reads this extra under the same key in initIntent.
		intent.putExtra("object", paintNode);
		startActivity(intent);
	}

	@Override
	public void setDeleteNote(boolean isAll) {
		if(isAll){
			quickDeleteText.setEnabled(false);
            quickDeleteText.setTextColor(getResources().getColor(R.color.new_color5));
            allSelected = false;
            selectAllText.setText(getString(R.string.select_all));
		} else{
			allSelected = true;
            quickDeleteText.setEnabled(true);
            quickDeleteText.setTextColor(skinResourceUtil.getNewColor1());
            selectAllText.setText(getString(R.string.dialog_cancel));
		}
	}
}
