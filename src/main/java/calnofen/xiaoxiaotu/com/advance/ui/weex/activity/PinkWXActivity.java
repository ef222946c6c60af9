/*
 * Hosts a Weex page under a top bar, with an optional bottom input box that the page opens and
 * fills. onCreate stores the page url before the base setup runs, binds the views, starts the load
 * and then shows either the page container or a no-network view. Back, action taps and touches
 * outside the input box become global events fired on the shared WXSDKInstance. Text or uploaded
 * images from the box go back to the page as "notifyInputBox" events, each followed by bus event
 * 5266, which clears the box.
 */
package calnofen.xiaoxiaotu.com.advance.ui.weex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.AsyncUpLoadAttachment;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.SnsControlCallBack;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.weex.PinkWXBottomEditText;

public class PinkWXActivity extends PinkWXBaseActivity implements View.OnClickListener, PinkWXBottomEditText.OnSmileyInputListener {
    private PinkWXBottomEditText bottomEditText;
    private FrameLayout containerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        enableResponseOnSkinChanging(false);
        // The url is read before super.onCreate because the base onCreate reports a show event
        // from this field and reports nothing while it is empty.
        url = getIntent().getStringExtra("url");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.weex_layout);

        // initView must run before loadWeex and setComplete, which need containerLayout and
        // emptyView bound.
        initView();

        loadWeex();

        setComplete();

    }

    @Override
    public void setComplete() {
        // Connectivity is checked once per call; the check runs again when bus event 5246 reloads
        // the page.
        if (!NetUtils.isConnected(this)) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setNoNetEmptyView(true, null);

            containerLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            containerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        // Several of these fields belong to the base class, whose config methods skip null views,
        // so config calls arriving before this point change nothing.
        containerLayout = (FrameLayout) findViewById(R.id.container);

        rlBack = (RelativeLayout) findViewById(R.id.rlBack);
        rlBack.setOnClickListener(this);
        rlClose = (RelativeLayout) findViewById(R.id.rlClose);
        rlClose.setOnClickListener(this);
        rlAction = (RelativeLayout) findViewById(R.id.rlAction);
        rlAction.setOnClickListener(this);

        tvAction = (TextView) findViewById(R.id.tvAction);

        tvTitle = (TextView) findViewById(R.id.tvTitle);

        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);

        rlTop = (RelativeLayout) findViewById(R.id.rlWeexTop);

        bottomEditText = (PinkWXBottomEditText) findViewById(R.id.mPinkWXBottomEditText);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // A View can have only one parent, and addView throws if the rendered root is still
        // attached elsewhere, so it is detached first.
        if (view.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            viewGroup.removeView(view);
        }
        containerLayout.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                handleBack();
                break;
            case R.id.rlClose:
                finish();
                break;
            case R.id.rlAction:
                // The page receives "performAction" only while the action button is shown;
                // configActionButton hides it when no type is given.
                if (rlAction.getVisibility() == View.VISIBLE) {
                    mWXSDKInstance.fireGlobalEventCallback("performAction", null);
                }
                break;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Activity.onTouchEvent only sees touches that no view consumed. With focus in an
            // EditText and the keyboard up, such a touch cancels input: focus is dropped, the page
            // gets action "cancel" with empty content, and event 5266 clears the box.
            View view = getCurrentFocus();
            if (isShouldHideInput(view, event) && reportShowEvent()) {
                bottomEditText.cleanRequestFocus();
                Map map = new HashMap();
                map.put("content", "");
                map.put("action", "cancel");
                mWXSDKInstance.fireGlobalEventCallback("notifyInputBox", map);
                RxBus.getDefault().send(new RxBusEvent(5266));
                LogUtil.d(TAG, "imm.hideSoftInputFromWindow");
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Keyboard height is taken as decor view height minus the bottom of the visible frame; with a
     * 1920 px decor and a visible bottom at 1200 the result is 720, so true, while 0 means nothing
     * covers the bottom.
     */
    private boolean reportShowEvent() {
        boolean bRes = false;
        //软件显示时才隐藏
        int screenHeight = getWindow().getDecorView().getHeight();//获取屏幕的高度
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //计算 键盘高度=整个屏幕高度—可见部分底部位置
        int keypadHeight = screenHeight - rect.bottom;
        if (keypadHeight != 0) {
            bRes = true;
        }
        return bRes;
    }

    /**
     * 判断是否需要隐藏软键盘
     */
    public boolean isShouldHideInput(View view, MotionEvent ev) {
        // Only the vertical position is tested: y inside (0, height + 16) counts as inside, so for
        // a 100 px box a touch at y 50 is inside and one at y 300 or at a negative y is outside.
        // Any other focused view, or none, gives false.
        if (view != null && view instanceof EditText) {
            int bottom = view.getHeight() + 16;
            if (!(ev.getY() > 0 && ev.getY() < bottom)) {
                //点击区域在EditText外部
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.d("xyw", "onKeyDown" + keyCode);
        // Back is always consumed here. The video player gets the first chance, and handleBack
        // runs only if backPress() returns false; the base onKeyDown is skipped for this key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if(!JCVideoPlayer.backPress()) {
                handleBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        // While the close button is shown, back is handed to the page as "performBack" instead of
        // finishing; the close button itself still finishes directly.
        if (rlClose.getVisibility() == View.VISIBLE) {
            LogUtil.d("xyw", "aasa");
            mWXSDKInstance.fireGlobalEventCallback("performBack", null);
        } else {
            LogUtil.d("xyw", "finish");
            finish();
        }
    }

    public void hideBottomEditText() {
        bottomEditText.cleanRequestFocus();
        bottomEditText.setVisibility(View.GONE);
    }

    /**
     * The listener and activity are set again on every open. With bOpen false the box is shown
     * without requesting focus.
     */
    public void openBottomEditText(String content, String defaultText, int maxLength, boolean bOpen) {
        bottomEditText.setVisibility(View.VISIBLE);
        bottomEditText.configEditText(content, defaultText, maxLength);
        bottomEditText.setOnSmileyInputListener(this);
        bottomEditText.setActivity(this);
        if (bOpen) {
            bottomEditText.setRequestFocus();
        }
    }

    @Override
    public void call(RxBusEvent e) {
        super.call(e);
        // super.call runs first, so the base still handles its own event codes.
        switch (e.getWhat()) {
            case 5246:
                loadWeex();
                setComplete();
                break;
            case 5266:
                bottomEditText.clear();
                break;
        }
    }

    @Override
    public void sendMessage(final String content, SelectedImages images) {
        // The map is final and shared with the upload callback, which adds the attachment list to
        // it before firing.
        final Map map = new HashMap();
        map.put("action", "send");
        map.put("content", content);
        // Without images (null or count 0) the text is sent at once. Otherwise each path becomes a
        // type 1 attachment with identical source and attachment paths, uploaded on the thread
        // pool, and the page is notified from the callback.
        if (images == null || images.getCount() <= 0) {
            mWXSDKInstance.fireGlobalEventCallback("notifyInputBox", map);
            RxBus.getDefault().send(new RxBusEvent(5266));
        } else {
            ArrayList<SnsAttachment> list = new ArrayList<>();
            for (String path : images.getGestureList()) {
                SnsAttachment attachment = new SnsAttachment();
                attachment.setSourcePath(path);
                attachment.setAttachmentPath(path);
                attachment.setAttachmentType(1);
                list.add(attachment);
            }
            AsyncUpLoadAttachment attachment = new AsyncUpLoadAttachment(this, new SnsControlCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    // On success each uploaded attachment is reported with its server path, info
                    // and type 1; a null result sends nothing and the box is not cleared.
                    if (obj != null) {
                        ArrayList<SnsAttachment> attachments = (ArrayList<SnsAttachment>) obj;
                        List list = new ArrayList();
                        for (SnsAttachment snsAttachment : attachments) {
                            Map imageMap = new HashMap();
                            imageMap.put("path", snsAttachment.getServerPath());
                            imageMap.put("info", snsAttachment.getInfo());
                            imageMap.put("type", 1);
                            list.add(imageMap);
                        }
                        map.put("action", "send");
                        map.put("content", content);
                        map.put("attachment", list);
                        LogUtil.d(TAG, "map==" + map.toString());
                        mWXSDKInstance.fireGlobalEventCallback("notifyInputBox", map);
                        RxBus.getDefault().send(new RxBusEvent(5266));
                    }
                }

                @Override
                public void onFail(int error) {
                    // On failure the text is still sent, with no "attachment" entry.
                    map.put("action", "send");
                    map.put("content", content);
                    mWXSDKInstance.fireGlobalEventCallback("notifyInputBox", map);
                    RxBus.getDefault().send(new RxBusEvent(5266));
                }
            }, list);

            DefaultThreadPool.getInstance().execute(attachment);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handler runs first. For request 5148 it also passes the selected paths to the
        // page callback if one is set, and this override hands them to the bottom box as well
        // while the box is not GONE.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 5148:
                        if (bottomEditText.getVisibility() != View.GONE) {
                            SelectedImages selectedImages = (SelectedImages) data.getExtras().get("select_result");
                            bottomEditText.setImages(selectedImages);
                        }
                        break;
                }
                break;
        }
    }
}
