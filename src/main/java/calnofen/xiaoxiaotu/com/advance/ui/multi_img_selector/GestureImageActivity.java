/*
 * Shows the already selected images in a swipeable pager, where the user can toggle each image in
 * or out of the selection and open the editor for the current one. onCreate reads a SelectedImages
 * extra and an optional start position, and selectedFlags keeps one Boolean per image, all true at
 * first. The shared position field is kept up to date by the page listener and is read by the
 * toggle button, edit() and onComponentFinished. When the editor returns, the image at that
 * position is replaced and the pages are rebuilt. finish() keeps only the images still flagged and
 * sends them on the RxBus under events 20133 and 20149, or sends those events with no payload when
 * none are left.
 */
package calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PhotoView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.CirclePageIndicator;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.HackyViewPager;

/**
 * 多选图片后滑动图片界面
 */
public class GestureImageActivity extends BaseActivity implements View.OnClickListener, MultiSelectorUtils.TuSdkComponentDelegate {

    private HackyViewPager viewPager;
    private GestureImagePagerAdapter adapter;
    private CirclePageIndicator indicator;
    private ImageView selectButton;

    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Replaced by the list from the intent extra when it is present; otherwise it stays empty and
     * the pager has no pages.
     */
    private ArrayList<SelectedImage> images = new ArrayList<>();
    /**
     * Parallel to images: entry i says whether image i is still selected. Its size is fixed in
     * onCreate and only set() changes it later.
     */
    private List<Boolean> selectedFlags = new ArrayList<>();

    /**
     * Index of the visible page. It starts from the intent, changes on every page selection, and
     * picks the image that is toggled, edited and replaced.
     */
    private int position;
    /**
     * The object received from the intent; finish() writes the filtered list back into it before
     * sending it.
     */
    private SelectedImages selectedImages;
    private SelectedImage currentImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_image_layout);
        Intent intent = getIntent();
        // Without this extra, images and selectedFlags both stay empty.
        if (intent.hasExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST)) {
            selectedImages = (SelectedImages) intent.getSerializableExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST);
            images = selectedImages.getListSelectedImage();
            for (int i = 0; i < images.size(); i++) {
                // Every image starts selected, so closing without any toggles returns all of them.
                selectedFlags.add(true);
            }
        }
        if (intent.hasExtra("position")) {
            position = intent.getIntExtra("position", 0);
        }
        initView();
    }

    @Override
    public void initView() {
        selectButton = (ImageView) findViewById(R.id.ivSelect);
        selectButton.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);

        viewPager = (HackyViewPager) findViewById(R.id.viewpagerLayout);
        adapter = new GestureImagePagerAdapter();
        // The adapter keeps the same list reference as images, so replacements made in
        // onComponentFinished are visible to it.
        adapter.setImages(images);
        viewPager.setAdapter(adapter);

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps position in step with the pager so the toggle and edit act on the image on
                // screen.
                position = i;
                if (selectedFlags.get(position)) {
                    selectButton.setImageResource(R.mipmap.pink_switch_on);
                } else {
                    selectButton.setImageResource(R.mipmap.pink_switch_off);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Opens on the page index passed in the intent, for example 2 for the third image.
        viewPager.setCurrentItem(position);
        findViewById(R.id.entry_filter_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivSelect:
                // Flips only the flag for the current page; images itself is not filtered until
                // finish().
                if (selectedFlags.get(position)) {
                    selectedFlags.set(position, false);
                    selectButton.setImageResource(R.mipmap.pink_switch_off);
                } else {
                    selectedFlags.set(position, true);
                    selectButton.setImageResource(R.mipmap.pink_switch_on);
                }
                break;
            case R.id.entry_filter_iv:
                edit();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // For example, with three images and flags [true, false, true], valueList holds images 0
        // and 2.
        ArrayList<SelectedImage> valueList = new ArrayList<>();

        for (int i = 0; i < selectedFlags.size(); i++) {
            if (selectedFlags.get(i)) {
                valueList.add(images.get(i));
            }
        }
        // When every image was deselected, both events go out without a payload and selectedImages
        // is left unchanged.
        if (valueList == null || valueList.size() == 0) {
            RxBus.getDefault().send(new RxBusEvent(20133));
            RxBus.getDefault().send(new RxBusEvent(20149));
            super.finish();
            return;
        }
        // Overwrites the list inside the same SelectedImages object that came from the intent,
        // then sends that object under both event codes.
        selectedImages.setListSelectedImage(valueList);
        RxBus.getDefault().send(new RxBusEvent(20133, selectedImages));
        RxBus.getDefault().send(new RxBusEvent(20149, selectedImages));
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Editor results go to MultiSelectorUtils with this activity as the delegate, which leads
        // to onComponentFinished.
        MultiSelectorUtils.onActivityResult(requestCode, resultCode, data, this);
    }

    // 获取照片,编辑图片
    public void edit() {
        // The editor receives the image on the current page; the edited result is later written
        // back at whatever position holds when the editor returns.
        currentImage = images.get(position);
        MultiSelectorUtils.openEditAdvanced(currentImage, this);
    }

    /**
     * 编辑结束
     *
     * @param selectedImage
     */
    @Override
    public void onComponentFinished(SelectedImage selectedImage) {
        // The flag at this index is left as it is, so an edited image keeps its selected or
        // unselected state.
        images.set(position, selectedImage);
        adapter.setImages(images);
        // Because getItemPosition returns POSITION_NONE, this call rebuilds every page and loads
        // the edited image's new path.
        adapter.notifyDataSetChanged();
    }

    // 返回结果
    private void returnResult() {
        // Puts selectedPaths into the result under the default-list key, then calls finish(),
        // which still sends the RxBus events.
        Intent data = new Intent();
        data.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, selectedPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    // 返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finish(), so the selection events are sent; the key event is still
        // passed on to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds one PhotoView page for each SelectedImage in the list it was given, and uses the page
     * view itself as the page's key object.
     */
    class GestureImagePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        private ArrayList<SelectedImage> images;

        public GestureImagePagerAdapter() {
            super();

            inflater = getLayoutInflater();
        }

        public void setImages(ArrayList<SelectedImage> images) {
            this.images = images;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and
            // recreate all pages instead of reusing cached ones.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SelectedImage selectedImage = images.get(position);

            View view = inflater.inflate(R.layout.gesture_image_item, null);
            PhotoView imageView = (PhotoView) view.findViewById(R.id.sns_viewatt_image);
            imageView.closeFinishActivity();
            // Shows the edited file when filter_path is set, and otherwise the original path.
            String path = ActivityLib.isEmpty(selectedImage.filter_path) ? selectedImage.path : selectedImage.filter_path;
            GlideImageLoader.create(imageView).loadImageNoPlaceholder(path);

            container.addView(view, 0);

            return view;
        }
    }

}
