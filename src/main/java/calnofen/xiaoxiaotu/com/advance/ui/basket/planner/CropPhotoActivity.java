/*
 * Lets the user cut a photo to a mask shape, saves the result and returns it to the caller.
 * onCreate reads the extras, builds the mask overlay, then loads the photo into the
 * CropperImageView, either directly or through MaskLoadTask, which compresses opaque images first.
 * The mask is a shape resource, or a white rectangle sized from a sticker's or a ratio's
 * proportions. maskBitmap and the CropShapeView's mask matrix are shared by the overlay, the
 * cropper and the export path, and selectCropMask pushes each new mask to both views. On post, the
 * photo pixels under the mask are composited, cut to the mask bounds, written to disk and returned
 * with the 1-based shape index.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter.CropShapeAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.crop.CropperImageView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.utils.ImageSdkFilterUtils;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.other.luban.LubanUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.luban.OnCompressListener;

/**
 * @category @裁剪图片
 */
public class CropPhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result extra keys: the caller reads the saved crop file, the 1-based shape index and the
     * source path under these names.
     */
    public static final String EXTRA_CROP_PATH = "extra_crop_path";
    public static final String EXTRA_CROP_MODE = "extra_crop_mode";
    public static final String EXTRA_MASTER_PATH = "extra_master_path";
    public static final String IS_EXTRA_EDIT = "is_extra_edit";

    private String TAG = "CropPhotoActivity";

    private int screenWidth; //屏幕宽度
    private int cropHeight;//裁剪框的高度
    private CropShapeView cropView;
    private CropperImageView cropperImage;

    private Bitmap resultBitmap;//截图的结果

    private Bitmap maskBitmap;//蒙层

    private int[] cropMaskIcons;
    private GridView shapeGrid;

    private CropShapeAdapter shapeAdapter;

    private List<TagNode> shapeNodes;

    private HorizontalScrollView shapeScroll;

    private int[] cropShapeIcons;

    private int shapeItemWidth;

    private String photoPath;

    private ImageView postView;

    /**
     * Written by MaskLoadTask in the background and read in its onPostExecute; it is compared with
     * PixelFormat.OPAQUE to decide whether the photo is compressed before loading.
     */
    private int opacity;//图片的透明度

    private SelectedImage selectedImage;

    private boolean isEdit;
    /**
     * 1-based: array position 0 in the mask and icon arrays is mode 1. It is returned as
     * EXTRA_CROP_MODE.
     */
    private int cropMode = 1; //默认第一个形状

    private TextView titleView;

    private StickerNode stickerNode;

    /**
     * Width-to-height ratio from the "crop_ratio" extra. It defaults to 0, which means no
     * fixed-ratio rectangle, so the shape or sticker paths are used.
     */
    private float cropRatio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_photo_layout);
        // initIntent must run before initView, which branches on stickerNode and cropRatio.
        // initData runs last because its grid click handler works on the views that initView sets
        // up.
        initIntent();
        initView();
        initData();
    }

    @Override
    public void initIntent() {
        isEdit = getIntent().getBooleanExtra(IS_EXTRA_EDIT, false);
        photoPath = getIntent().getStringExtra("object");
        stickerNode = (StickerNode) getIntent().getSerializableExtra("object2");

        cropRatio = getIntent().getFloatExtra("crop_ratio",0f);
    }

    @Override
    public void initView() {
        int[] screenSize = SystemUtil.getScreenSize(this);
        screenWidth = screenSize[0];
        // Crop area height is the screen height minus 148dp and the status bar. The sticker and
        // ratio branches below subtract only 48dp, because they hide the shape strip.
        cropHeight = screenSize[1] - (DensityUtils.dp2px(CropPhotoActivity.this, 140 + 8) + ScreenUtils.getStatusHeight(CropPhotoActivity.this));
        cropMaskIcons = ImgResArray.getCropMaskIcon();
        shapeItemWidth = DensityUtils.dp2px(CropPhotoActivity.this, 45 + 21);
        // The first mask is the default, which matches cropMode 1 and the first grid item being
        // selected.
        maskBitmap = BitmapFactory.decodeResource(getResources(), cropMaskIcons[0]);//默认蒙层
        titleView = (TextView) findViewById(R.id.title_tv);
        findViewById(R.id.back).setOnClickListener(this);
        shapeScroll = (HorizontalScrollView) findViewById(R.id.crop_shape_hs);
        if (stickerNode != null) {
            titleView.setText(getString(R.string.trim_photo));
            cropHeight = screenSize[1] - (DensityUtils.dp2px(CropPhotoActivity.this, 40 + 8) + ScreenUtils.getStatusHeight(CropPhotoActivity.this));
            shapeScroll.setVisibility(View.GONE);//隐藏底部切图
            //根据传过来的StickerNode设置蒙版形状

            if (stickerNode.getCropPosition() > 0) {//原来的StickerNode存在mask的position

                // The stored position is 1-based like cropMode. An out-of-range value falls back
                // to the first mask: for example, stored 9 with 6 masks gives 8, which exceeds 5,
                // so 0 is used.
                int position = stickerNode.getCropPosition() - 1;
                if (position > cropMaskIcons.length - 1) {

                    position = 0;
                }
                maskBitmap = BitmapFactory.decodeResource(getResources(), cropMaskIcons[position]);
                cropMode = position + 1;
            } else {

                // A position of 0 or less means no saved shape, so a plain rectangle with the
                // sticker's aspect is used, and cropMode stays 1.
                maskBitmap = getCropMaskBitmap(stickerNode);
            }
        } else if (cropRatio != 0){
            titleView.setText(getString(R.string.trim_photo));
            cropHeight = screenSize[1] - (DensityUtils.dp2px(CropPhotoActivity.this, 40 + 8) + ScreenUtils.getStatusHeight(CropPhotoActivity.this));
            shapeScroll.setVisibility(View.GONE);//隐藏底部切图
            //按照照片比例切图
            maskBitmap = getCropMaskBitmap(cropRatio);
        }

        cropView = (CropShapeView) findViewById(R.id.crop_view);
        // setSize must come before setMaskBitmap, because the view centres the mask using the size
        // stored here.
        cropView.setSize(screenWidth, cropHeight);
        cropView.setMaskBitmap(maskBitmap);

        postView = (ImageView) findViewById(R.id.post);
        postView.setOnClickListener(this);

        // Placeholder entry; only its filter_path is filled in, in finishWithResult.
        selectedImage = new SelectedImage("", "");

        cropperImage = (CropperImageView) findViewById(R.id.my_copper_iv);

        // Ratio mode loads the photo at once. The other modes go through MaskLoadTask, which also
        // sizes the cropper view and may compress the photo.
        if(cropRatio != 0){

            cropperImage.setMaskBitmap(maskBitmap);
            // The cropper receives the same Matrix object that cropView keeps, so it sees
            // cropView's later resets of the mask position.
            cropperImage.setMaskMatrix(cropView.getMaskMatrix());
            loadCropImage(photoPath);
        }else{

            new MaskLoadTask().execute();//显示默认蒙层
        }



    }

    //加载图片
    private void loadCropImage(String path){

        // Decodes the file at the given path and hands it to the cropper. Callers give the cropper
        // its mask and matrix before this runs.
        cropperImage.setImageBitmap(XxtBitmapUtil.getBitmapFromSD(path));
    }

    @Override
    public void initData() {

        // The shape strip is built unless a sticker arrives with a saved crop position. With a
        // sticker and no saved position, the grid is still built, but its scroll container was
        // hidden in initView.
        if (stickerNode == null||stickerNode.getCropPosition()<=0) {

            cropShapeIcons = ImgResArray.getCropShapeIcon();
            shapeNodes = new ArrayList<>();
            for (int i = 0; i < cropShapeIcons.length; i++) {

                TagNode node = new TagNode();
                node.setIndexId(cropShapeIcons[i]);
                if (i == 0) {

                    node.setSelected(true);
                }
                shapeNodes.add(node);
            }
            shapeAdapter = new CropShapeAdapter(this, shapeNodes);
            initShapeGrid();
        }

    }

    private void initShapeGrid() {
        shapeGrid = new GridView(this);
        shapeGrid.setColumnWidth(shapeItemWidth); // 设置列表项宽
        // All icons sit in one row. The grid width is count × item width so the
        // HorizontalScrollView can scroll: for example, 6 icons × 66dp gives 396dp.
        shapeGrid.setNumColumns(cropShapeIcons.length);// 设置列数量=列表集合数
        shapeGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));// 选中时背景透明

        shapeGrid.setGravity(Gravity.CENTER);// 位置居中

        int gridWidth = shapeItemWidth * cropShapeIcons.length;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, DensityUtils.dp2px(CropPhotoActivity.this, 16), 0);
        shapeGrid.setLayoutParams(params);
        shapeGrid.setAdapter(shapeAdapter);

        ((LinearLayout) findViewById(R.id.crop_shape_lay)).addView(shapeGrid);

        shapeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid position indexes cropShapeIcons and cropMaskIcons alike, so both arrays
                // must list the shapes in the same order.
                selectCropMask(position);
                updateShapeSelection(position);
            }
        });
    }

    /**
     * Decodes the chosen mask and lets cropView re-centre it, which resets the shared matrix. It
     * then re-points the cropper at that matrix and calls its onUp, as after a touch release.
     */
    private void selectCropMask(int position) {

        cropMode = position + 1;
        maskBitmap = BitmapFactory.decodeResource(getResources(), cropMaskIcons[position]);
        cropView.setMaskBitmap(maskBitmap);
        cropperImage.setMaskBitmap(maskBitmap);
        cropperImage.setMaskMatrix(cropView.getMaskMatrix());
        cropperImage.onUp();
    }

    private void updateShapeSelection(int position) {

        // Exactly one node ends up selected: the tapped one. The adapter then redraws every item
        // from these flags.
        for (int i = 0; i < shapeNodes.size(); i++) {

            TagNode node = shapeNodes.get(i);
            if (i == position) {
                node.setSelected(true);
            } else {
                node.setSelected(false);
            }
            shapeNodes.set(i, node);

        }

        shapeAdapter.notifyDataSetChanged();//刷新适配器
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.post:
                // If the cropper yields null, the click does nothing and the screen stays open.
                // The assignment must come before getMergeBitmap, which draws resultBitmap through
                // getMyBitmap.
                resultBitmap = cropperImage.getMyBitmap();
                if (resultBitmap != null) {
                    Intent intent = new Intent();
                    // The output file name is derived from the source photo path by
                    // ImageSdkFilterUtils.
                    String path = ImageSdkFilterUtils.createFilterImagePath(CropPhotoActivity.this, photoPath);
                    XxtBitmapUtil.saveBitmapToSD(getMergeBitmap(), path);
                    // Edit mode returns the same three extras and also a SelectedImages list under
                    // "select_result".
                    if (isEdit) {

                        finishWithResult(path, cropMode, photoPath);
                    } else {
                        intent.putExtra(EXTRA_MASTER_PATH, photoPath);
                        intent.putExtra(EXTRA_CROP_PATH, path);
                        intent.putExtra(EXTRA_CROP_MODE, cropMode);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 编辑模式下的裁剪返回
     */
    private void finishWithResult(String path, int mode, String masterPath) {

        SelectedImages resultList = new SelectedImages();
        selectedImage.filter_path = path;
        resultList.add(selectedImage);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CROP_PATH, path);
        intent.putExtra("select_result", resultList);
        intent.putExtra(EXTRA_CROP_MODE, mode);
        intent.putExtra(EXTRA_MASTER_PATH, masterPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    //根据传过来的StickerNode的宽高比例，生成对应的蒙版
    public Bitmap getCropMaskBitmap(StickerNode node) {

        float node_width = node.getWidth();
        float node_height = node.getHeight();
        int width;
        int height;
        width = screenWidth - 100;
        height = (int) ((screenWidth - 100) / node_width * node_height);

        if (height > cropHeight - 100) {//超过裁剪框高度

            width = (int) ((cropHeight - 100) / node_height * node_width);
            height = cropHeight - 100;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, height, paint);
        return bitmap;
    }

    //根据传过来的照片的宽高比例，生成对应的蒙版
    public Bitmap getCropMaskBitmap(float node_ratio) {

        int width = screenWidth;
        // The mask spans the full screen width unless that is taller than the crop area; e.g. 1080
        // wide with ratio 1.5 gives 1080x720. The ratio must not be zero.
        int height = (int) (screenWidth / node_ratio);
        // Capped case: with crop height 1500 and ratio 0.5, the height from the full width would
        // be 2160, so the mask becomes 750x1500 instead.
        if (height > cropHeight) {//超过裁剪框高度

            width = (int) (cropHeight * node_ratio);
            height = cropHeight;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, height, paint);
        return bitmap;
    }

    // 得到结果图片，被剪切后的图像
    public Bitmap getMyBitmap() {
        // Redraws resultBitmap through the cropper's current image matrix onto a canvas the size
        // of the crop area, so it matches the on-screen placement. resultBitmap must be set first,
        // as onClick does.
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, cropHeight,
                Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(resultBitmap, cropperImage.getImageMatrix(), paint);
        return bitmap;
    }

    // 裁剪后的结果图片，被剪切后的图像以及蒙层
    public Bitmap getMergeBitmap() {
        // 建立画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // 以二图交集部分及上层图像的形式合成新图像
        Paint paint2 = new Paint();
        // SRC_IN keeps photo pixels only where the mask, already drawn in the layer, is
        // non-transparent, and takes their alpha from the mask.
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        paint2.setXfermode(mode);
        paint2.setAntiAlias(true);
        paint2.setDither(true);

        Bitmap bitmap = Bitmap.createBitmap(screenWidth, cropHeight, Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        // Drawing in an offscreen layer limits the SRC_IN blend to the mask drawn inside it.
        int count = canvas.saveLayer(0, 0, screenWidth, cropHeight, paint, Canvas.ALL_SAVE_FLAG);
        // The mask uses the same matrix as the on-screen overlay, so the cut lines up with what
        // the user saw.
        canvas.drawBitmap(maskBitmap, cropView.getMaskMatrix(), paint);
        canvas.drawBitmap(getMyBitmap(), 0, 0, paint2);
        canvas.restoreToCount(count);
        return ImageCrop(bitmap);
    }

    // 按蒙层位置和大小截取图像
    public Bitmap ImageCrop(Bitmap bitmap) {
        // values[2] and values[5] are the matrix's x and y translation, the mask's top-left
        // corner. For example, a 1080x1500 area with a 980x735 mask gives (50, 383). A region the
        // size of the mask is cut from there.
        float[] values = cropView.getMatrixValues();

        int widthSize = (int) values[2];
        int heightSize = (int) values[5];

        return Bitmap.createBitmap(bitmap, widthSize, heightSize, maskBitmap.getWidth(), maskBitmap.getHeight(), cropView.getMaskMatrix(), false);
    }

    // 勾画结果图片的边
    public Bitmap setStroke(Bitmap newb) {
        // Works in place on the bitmap it is given, so that bitmap must be mutable. Each
        // non-transparent pixel with a left, right, upper or lower neighbour that is exactly 0
        // adds a 1px square to the path. The path is then painted white with a 4px stroke. Each
        // pixel costs one getPixel call plus up to four for its neighbours.
        int width = newb.getWidth();
        int height = newb.getHeight();
        Canvas c = new Canvas(newb);
        Path path = new Path();

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {

                if (newb.getPixel(i, j) != 0) {
                    if (i > 0 && newb.getPixel(i - 1, j) == 0) {
                        path.addRect(i - 1, j - 1, i, j, Path.Direction.CCW);
                    } else if (i < width - 1 && newb.getPixel(i + 1, j) == 0) {
                        path.addRect(i - 1, j - 1, i, j, Path.Direction.CCW);
                    } else if (j > 0 && newb.getPixel(i, j - 1) == 0) {
                        path.addRect(i - 1, j - 1, i, j, Path.Direction.CCW);
                    } else if (j < height - 1 && newb.getPixel(i, j + 1) == 0) {
                        path.addRect(i - 1, j - 1, i, j, Path.Direction.CCW);
                    }
                }

            }
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(4);
        c.drawPath(path, paint);
        return newb;
    }

    /**
     * Only the opacity check runs in the background. All view work happens in onPostExecute, and
     * the Boolean result is always null and unused.
     */
    class MaskLoadTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {

            if(FileUtil.doesExisted(photoPath)){

                Bitmap bitmap = XxtBitmapUtil.getBitmapFromSD(photoPath);
                // Decodes the whole local image only to read its opacity.
                opacity = XxtBitmapUtil.getDrawable(bitmap).getOpacity();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            cropperImage.setMaskBitmap(maskBitmap);
            cropperImage.setMaskMatrix(cropView.getMaskMatrix());
            // Gives setViewLay the crop area height and the screen width for the cropper view.
            XxtBitmapUtil.setViewLay(cropperImage, cropHeight, screenWidth);
            //不透明的图片先压缩之后再加载
            if (FileUtil.doesExisted(photoPath)) {

                // Opaque photos are compressed with Luban at level 3 and loaded from onSuccess. If
                // compression fails, onError loads nothing. Other photos load as they are.
                if (opacity == PixelFormat.OPAQUE) {

                    LubanUtil.compressFile(CropPhotoActivity.this, new File(photoPath), 3, new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {

                            loadCropImage(file.getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
                } else {

                    loadCropImage(photoPath);
                }
            } else {

                //加载原始图片，从服务端获取的图片
                photoPath = stickerNode.getPhoto_path();
                // If the sticker's own photo path is not a local file either, a remote address is
                // built from its server path when one is set, and otherwise from its photo path.
                if (!FileUtil.doesExisted(photoPath)) {

                    photoPath = "http://img.photos.example" + stickerNode.getPhoto_path();
                    if (!ActivityLib.isEmpty(stickerNode.getServerPath())) {

                        photoPath = "http://img.photos.example" + stickerNode.getServerPath();
                    }
                }
                loadCropImage(photoPath);
            }


        }
    }
}
