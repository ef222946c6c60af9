/*
 * Shows every photo attached to the diary entries returned by MainStorage.selectPhotoPage in a
 * swipeable pager, starting at the position passed as "object2". Below each photo it shows the
 * date and filtered text of the entry that owns it. The query result is cached in nodes, then
 * initViewData, posted to the handler, flattens it into photoItems. The adapter, the page listener
 * and the save code all index photoItems by pager position. Photos not on disk are downloaded by
 * the adapter and their files kept per position, so the save thread can copy them into the camera
 * folder; the result returns to handleMessage, which marks the position saved. Tapping the bottom
 * bar opens the owning entry's detail screen and closes this one.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.GlideDownloadImageTask;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.tool.RegexUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.DiaryDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.FileListener;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PhotoView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.HackyViewPager;

/**
 * 本地相册的单张图片界面
 */
public class PhotoDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    //图片内容
    private HackyViewPager viewPager;
    // 控制图片
    private PhotoPagerAdapter adapter;
    //底部栏，点击进入日记详情
    private RelativeLayout bottomLayout;
    //保存按钮
    private ImageButton saveButton;
    //照片时间
    private TextView photoTimeView;
    //内容
    private TextView photoContentView;
    //所有照片
    private List<PhotoItem> photoItems;
    //存储所有节点
    private List<MainNode> nodes;
    //照片所在节点索引位置
    private int nodeIndex;
    //照片当前的位置
    private int currentPosition;
    //已下载的网络图片文件
    private HashMap<Integer, Object> savedFiles = new HashMap<>();
    //已保存到相册的照片位置
    private TreeSet<Integer> savedPositions = new TreeSet<>();
    //存储器。存储节点
    private MainStorage storage;

    //查询日记结束后缓存所有日记
    private DaoRequestResultCallback queryCallback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object result) {
            try {
                // The result must be the list of entries; if the assignment throws, the screen
                // closes without showing anything.
                nodes = (List<MainNode>) result;
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                return;
            }
            // View work is posted to the handler rather than done directly inside the storage
            // callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initViewData();
                }
            });
        }

        @Override
        public void onFail() {
            // Failure is only signalled with message 26028, which handleMessage here leaves to the
            // base class.
            handler.sendEmptyMessage(26028);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        // initView creates the adapter and initIntent reads the start position before initRMethod
        // starts the query, so both are ready when the callback fires. Until then the adapter
        // reports zero pages.
        initView();
        initIntent();
        initRMethod();
    }

    //查询带图片的日记
    @Override
    public void initRMethod() {
        super.initRMethod();
        storage = new MainStorage(this);
        storage.selectPhotoPage(queryCallback);
    }

    //设置图片效果
    @Override
    public void initView() {
        super.initView();
        viewPager = findViewById(R.id.viewpagerLayout);
        photoTimeView = findViewById(R.id.photo_time);
        photoContentView = findViewById(R.id.photo_content);
        saveButton = findViewById(R.id.photo_save);
        saveButton.setOnClickListener(this);
        bottomLayout = findViewById(R.id.photo_bottom_lay);
        bottomLayout.setOnClickListener(this);
        adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }

    //接收当前照片的位置
    @Override
    public void initIntent() {
        super.initIntent();
        currentPosition = getIntent().getIntExtra("object2", 0);
    }

    //构建 photoItems 数据，并记录当前照片所在的节点
    private void buildPhotoList() {
        // With no query result, photoItems stays null and the pager stays empty.
        if (nodes == null) {
            return;
        }
        photoItems = new ArrayList<>();
        // i counts photos across all entries. Example: entries holding 2 and 3 photos give
        // positions 0–1 for n = 0 and 2–4 for n = 1, so a currentPosition of 3 sets nodeIndex to
        // 1.
        int i = 0;
        for (int n = 0; n < nodes.size(); n++) {
            for (Attachment attachment : nodes.get(n).getAttachments().getAttachments()) {
                PhotoItem photoItem = new PhotoItem();
                photoItem.nodeIndex = n;
                photoItem.path = attachment.getPath();
                // A path with no file on disk marks the item as remote, and serverPath is then
                // used for display and saving.
                if (!FileUtil.doesExisted(attachment.getPath()))
                    photoItem.isLocal = false;
                photoItem.serverPath = attachment.getServerPath();
                photoItems.add(photoItem);
                if (currentPosition == i)
                    nodeIndex = n;
                i++;
            }
        }
    }

    //当查询结束后加载图片
    @Override
    public void initViewData() {
        super.initViewData();
        buildPhotoList();
        adapter.notifyDataSetChanged();
        // Passing false jumps straight to the start photo without a scroll animation.
        viewPager.setCurrentItem(currentPosition, false);
        refreshInfo();
    }

    //刷新界面，换图切换文案内容
    private void refreshInfo() {
        // nodeIndex picks the owning entry, which is cast to LocalDiaryNode to read its text; an
        // empty text becomes "" before filtering.
        MainNode node = nodes.get(nodeIndex);
        int date_ymd = node.getDate_ymd();
        photoTimeView.setText(CalendarUtil.getPhotoTime(date_ymd));
        String content = ActivityLib.isEmpty(((LocalDiaryNode) node).getContent()) ? "" : ((LocalDiaryNode) node).getContent();
        String filterString = RegexUtils.getFilterString(content, "");
        photoContentView.setText(filterString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_save:
                //保存图片
                savePhoto();
                break;
            case R.id.photo_bottom_lay:
                //打开日记详情界面
                Intent intent = new Intent(this, DiaryDetailActivity.class);
                // Before the query finishes photoItems is null, so a tap on the bar does nothing.
                if (photoItems == null)
                    break;
                PhotoItem photoItem = photoItems.get(currentPosition);
                intent.putExtra("object", (LocalDiaryNode) nodes.get(photoItem.nodeIndex));
                intent.putExtra("from", 1);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void savePhoto() {
        if (photoItems == null)
            return;
        new Thread(saveRunnable).start();
    }

    private Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            // The position is captured once, so a swipe during the copy does not change which
            // photo is saved or which position is reported.
            int position = currentPosition;
            PhotoItem photoItem = photoItems.get(position);
            String toPath;
            boolean result;
            if (photoItem.isLocal) {
                toPath = SystemUtil.getCamera() + System.currentTimeMillis() + ".jpg";
                result = FileUtil.saveFile(new File(photoItem.path), toPath);
                FileUtil.remindAlbumRefresh(PhotoDetailActivity.this, toPath);
            } else {
                // A remote photo is copied from the file the adapter downloaded for this position.
                // A GIF server path keeps a .gif suffix; any other photo is saved as .jpg under a
                // millisecond-based name.
                File file = (File) savedFiles.get(position);
                String suffix;
                if (UrlUtil.isGif(photoItem.serverPath))
                    suffix = ".gif";
                else
                    suffix = ".jpg";
                toPath = SystemUtil.getCamera() + System.currentTimeMillis() + suffix;
                result = FileUtil.saveFile(file, toPath);
                FileUtil.remindAlbumRefresh(PhotoDetailActivity.this, toPath);
            }
            Message msg = handler.obtainMessage();
            // On success the saved position travels in msg.obj so the UI thread can mark it.
            if (result) {
                msg.what = 5179;
                msg.obj = position;
            } else {
                msg.what = 5180;
            }
            handler.sendMessage(msg);
        }
    };

    //处理保存结果
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5179:
                // The position is recorded in any case, but the button is only disabled if that
                // page is still showing; otherwise onPageSelected applies it when the user returns
                // to it.
                savedPositions.add((Integer) msg.obj);
                if (((Integer) msg.obj) == currentPosition) {
                    saveButton.setSelected(true);
                    saveButton.setEnabled(false);
                }
                ToastUtil.makeToast(this, getString(R.string.sns_save_pic));
                break;
            case 5180:
                ToastUtil.makeToast(this, getString(R.string.sns_save_no_sdcard));
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    // -----ViewPager.OnPageChangeListener----------------------------------------------
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // The caption is only rebuilt when the new page belongs to a different entry than the last
        // one.
        if (nodeIndex != photoItems.get(currentPosition).nodeIndex) {
            nodeIndex = photoItems.get(currentPosition).nodeIndex;
            refreshInfo();
        }
        // The button state follows savedPositions, so a photo already saved in this session cannot
        // be saved again from its page.
        if (savedPositions.contains(position)) {
            saveButton.setSelected(true);
            saveButton.setEnabled(false);
        } else {
            saveButton.setSelected(false);
            saveButton.setEnabled(true);
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }
    // -----ViewPager.OnPageChangeListener----------------------------------------------

    //PhotoPagerAdapter：处理图片切换动作
    class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // Zero pages until buildPhotoList has run.
            return photoItems != null ? photoItems.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the inflated view itself, so identity with the view decides the
            // match.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            View image = View.inflate(PhotoDetailActivity.this, R.layout.item_photo_image, null);
            final PhotoView photoView = image.findViewById(R.id.photo_viewatt_image);
            // Local photos load straight from their path. Remote photos with a non-empty
            // serverPath are downloaded from the server host; on success the file is stored in
            // savedFiles under this position and then displayed.
            PhotoItem photoItem = photoItems.get(position);
            String path = photoItem.path;
            if (photoItem.isLocal) {
                GlideImageLoader.create(photoView).loadImageNoPlaceholder(path);
            } else {
                if (!ActivityLib.isEmpty(photoItem.serverPath)) {
                    String imageUrl = "http://img.diaryapp.example" + photoItem.serverPath;
                    new GlideDownloadImageTask(PhotoDetailActivity.this, new FileListener() {
                        @Override
                        public void onSuccess(File file) {
                            savedFiles.put(position, file);
                            GlideImageLoader.create(photoView).loadImageNoPlaceholder(file.getAbsolutePath());
                        }

                        @Override
                        public void onFailure() {
                            ToastUtil.makeToast(PhotoDetailActivity.this, R.string.pink_download_failed);
                        }
                    }).execute(imageUrl);
                }
            }
            ((ViewPager) container).addView(image, 0);
            // The view is returned as the page key that isViewFromObject and destroyItem work
            // with.
            return image;
        }
    }

    // PhotoItem储存地址和内容节点，在浏览图片的时候可以切换日记内容
    class PhotoItem {
        String path;
        String serverPath;
        /**
         * Starts true and is cleared in buildPhotoList only when no file exists at path.
         */
        boolean isLocal = true;
        int nodeIndex;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
