/*
 * Lets the user put stickers on a selected photo and saves the result. The photo path comes from
 * the SelectedImage extra, preferring the filter image, then the replaced image, then the
 * original. Sticker resources are paged in a ViewPager of 4-column grids, 8 per page, and the
 * checkbox chooses which of two resource arrays is shown. Tapping a sticker adds an 80dp ImageView
 * at the centre of the sticker layer, which can be dragged, and the last one touched is the one
 * the delete button removes. On confirm the photo view and the sticker layer are drawn into one
 * bitmap, saved to a new filter path and returned as the result.
 */
package calnofen.xiaoxiaotu.com.advance.ui.common.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.utils.ImageSdkFilterUtils;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.databinding.ActivityCameraPhotoEditBinding;

/**
 * 给照片加贴纸：贴纸从底部的面板里选（表情 / 心情两类），可以拖动，选中的可以删除。
 * 确定后把照片连同贴纸存成新图片，作为 selectedImage 的滤镜图返回。
 */
public class CameraPhotoEditActivity extends BaseActivity implements View.OnClickListener {

    private static final int STICKER_COLUMNS = 4;
    private static final int STICKERS_PER_PAGE = 8;

    private ActivityCameraPhotoEditBinding binding;
    private SelectedImage selectedImage;
    /**
     * The sticker to remove on delete: set when a sticker is added or touched, and cleared once it
     * is removed.
     */
    private View selectedSticker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_camera_photo_edit);
        // initIntent may call finish, but initView still runs, so initView checks selectedImage
        // again.
        initIntent();
        initView();
    }

    @Override
    public void initIntent() {
        selectedImage = (SelectedImage) getIntent().getSerializableExtra("selectedImage");
        if (selectedImage == null) {
            finish();
        }
    }

    @Override
    public void initView() {
        if (selectedImage != null) {
            int[] screenSize = SystemUtil.getScreenSize(this);
            binding.ivPhoto.setImageBitmap(XxtBitmapUtil.getBitmapFromSD(getPhotoPath(), screenSize[0], screenSize[1]));
        }
        binding.ivAddSticker.setOnClickListener(this);
        binding.ivDeleteSticker.setOnClickListener(this);
        binding.ctvRecordDelete.setOnClickListener(this);
        binding.ivRecordComfirm.setOnClickListener(this);
        binding.tvToDismissStickers.setOnClickListener(this);
        binding.checkboxStickerType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows getEmotion and unchecked getEmotionIds, which matches the initial
                // call below for an unchecked box.
                showStickers(isChecked ? ImgResArray.getEmotion() : ImgResArray.getEmotionIds());
            }
        });
        showStickers(ImgResArray.getEmotionIds());
        // The panel starts hidden and opens only from the add-sticker button.
        binding.layoutChooseEmotions.setVisibility(View.GONE);
    }

    /** 当前要编辑的图：有滤镜图用滤镜图，其次是替换过的图，最后是原图 */
    private String getPhotoPath() {
        if (FileUtil.doesExisted(selectedImage.getFilter_path())) {
            return selectedImage.getFilter_path();
        }
        if (FileUtil.doesExisted(selectedImage.getReplacedPath())) {
            return selectedImage.getReplacedPath();
        }
        return selectedImage.getPath();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAddSticker:
                binding.layoutChooseEmotions.setVisibility(View.VISIBLE);
                break;
            case R.id.tvToDismissStickers:
                binding.layoutChooseEmotions.setVisibility(View.GONE);
                break;
            case R.id.ivDeleteSticker:
                if (selectedSticker != null) {
                    binding.stickerView.removeView(selectedSticker);
                    selectedSticker = null;
                }
                break;
            case R.id.ctvRecordDelete:
                finish();
                break;
            case R.id.ivRecordComfirm:
                savePhoto();
                break;
        }
    }

    private void showStickers(final int[] stickers) {
        // Rounds up, so a partial last page gets its own page. For example, 20 stickers give (20 +
        // 7) / 8 = 3 pages.
        final int pageCount = (stickers.length + STICKERS_PER_PAGE - 1) / STICKERS_PER_PAGE;
        binding.viewPagerStickers.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page covers the slice starting at position * 8 of the current array.
                GridView gridView = createStickerPage(stickers, position * STICKERS_PER_PAGE);
                container.addView(gridView);
                return gridView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private GridView createStickerPage(final int[] stickers, final int start) {
        // The last page holds only what is left. Continuing the example, page 2 starts at 16 and
        // shows min(8, 4) = 4 stickers.
        final int count = Math.min(STICKERS_PER_PAGE, stickers.length - start);
        GridView gridView = new GridView(this);
        gridView.setNumColumns(STICKER_COLUMNS);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object getItem(int position) {
                return stickers[start + position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused and given the new resource, so no old image is left
                // behind.
                ImageView imageView = convertView == null ? new ImageView(CameraPhotoEditActivity.this) : (ImageView) convertView;
                imageView.setImageResource(stickers[start + position]);
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addSticker(stickers[start + position]);
            }
        });
        return gridView;
    }

    /** 在照片中间放一个贴纸，拖动可以移动，点按选中 */
    private void addSticker(int resId) {
        ImageView sticker = new ImageView(this);
        sticker.setImageResource(resId);
        int size = DensityUtils.dp2px(this, 80);
        binding.stickerView.addView(sticker, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        sticker.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen coordinates are used because the view moves under the finger; view-local
            // coordinates would shift with each translation and make the drag jitter.
            private float lastX;
            private float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        selectedSticker = v;
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                        v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                }
                // Consuming every event, including DOWN, is what keeps MOVE events coming to this
                // sticker.
                return true;
            }
        });
        // A new sticker becomes the selected one at once, and the panel closes so the photo can be
        // seen.
        selectedSticker = sticker;
        binding.layoutChooseEmotions.setVisibility(View.GONE);
    }

    /** 把照片和贴纸画到一张图上存起来，作为滤镜图返回 */
    private void savePhoto() {
        ImageView photo = binding.ivPhoto;
        // A photo view that has not been laid out has nothing to draw, so the save fails instead
        // of creating an empty bitmap.
        if (photo.getWidth() == 0 || photo.getHeight() == 0) {
            ToastUtil.makeToast(this, "失败");
            return;
        }
        // The output has the photo view's size, so stickers dragged outside the photo area are
        // clipped.
        Bitmap bitmap = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        photo.draw(canvas);
        // Moves the origin from the photo view to the sticker layer, so each sticker is drawn
        // where it appears on screen relative to the photo.
        canvas.translate(binding.stickerView.getLeft() - photo.getLeft(), binding.stickerView.getTop() - photo.getTop());
        binding.stickerView.draw(canvas);

        String newPath = ImageSdkFilterUtils.createFilterImagePath(this, selectedImage.getPath(), true);
        XxtBitmapUtil.saveBitmapToSD(bitmap, newPath);
        // The existence of the file is the only check that the save worked.
        if (!FileUtil.doesExisted(newPath)) {
            ToastUtil.makeToast(this, "失败");
            return;
        }
        // Storing it as the filter path means getPhotoPath picks this new image the next time the
        // photo is edited.
        selectedImage.setFilter_path(newPath);
        Intent intent = new Intent();
        intent.putExtra("selectedImage", selectedImage);
        setResult(RESULT_OK, intent);
        finish();
    }
}
