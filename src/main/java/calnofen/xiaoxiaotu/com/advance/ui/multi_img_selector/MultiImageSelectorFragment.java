/*
 * Fragment that queries device images newest first through a CursorLoader, shows them in a
 * three-column grid, and groups them into folders listed in a popup opened from the category
 * button. In multi-select mode (mode 1), resultList holds the chosen paths up to maxCount, and
 * each add, remove or edit is reported to the host through Callback; in other modes a tap reports
 * one image. Camera shots are written to a temporary file, and editing goes through
 * MultiSelectorUtils and returns in onComponentFinished. Each loader delivery rebuilds the folders
 * and the adapters' data, and resultList is re-applied so selection marks survive reloads.
 */
package calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.adapter.FolderAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.adapter.ImageGridAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.Folder;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.Image;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**
 * 图片选择网格：读取相册图片，按文件夹分类，单选/多选/拍照的结果经 Callback 交给宿主
 */
public class MultiImageSelectorFragment extends BaseFragment implements
        ImageGridAdapter.ImageSelectCallback, MultiSelectorUtils.TuSdkComponentDelegate {

    /**
     * Request code for the camera Intent; onActivityResult checks it only after forwarding every
     * result to MultiSelectorUtils.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int LOADER_ALL = 0;

    /**
     * Column order matters: the loader reads these columns by index 0 to 3 and sorts on index 2.
     */
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.ORIENTATION};

    // 已选图片的原图路径
    private ArrayList<String> resultList = new ArrayList<String>();
    // 文件夹数据
    private ArrayList<Folder> resultFolder = new ArrayList<Folder>();

    private GridView gridView;
    private Callback callback;

    private ImageGridAdapter imageAdapter;
    private FolderAdapter folderAdapter;
    private ListPopupWindow folderPopupWindow;
    private Button categoryButton;

    private int maxCount;
    private int mode;
    /**
     * Output file of the current camera request, kept from showCameraAction until
     * onActivityResult.
     */
    private File tmpFile;
    // 正在编辑的原图路径
    private String editingPath;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Activity must implement Callback, otherwise this cast throws when the fragment
        // is attached.
        callback = (Callback) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multi_image_selector, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // getInt yields 0 for a missing key, so both maxCount and mode fall back to 0.
        maxCount = arguments.getInt(MultiImageSelectorActivity.EXTRA_SELECT_COUNT);
        mode = arguments.getInt(MultiImageSelectorActivity.EXTRA_SELECT_MODE);
        boolean showCamera = arguments.getBoolean(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        SelectedImages defaultImages = (SelectedImages) arguments.getSerializable("default_result");
        // Preselected images apply only in multi-select mode; resultList then becomes the list
        // from SelectedImages.getListPath.
        if (mode == 1 && defaultImages != null && defaultImages.getCount() > 0) {
            resultList = defaultImages.getListPath();
        }

        imageAdapter = new ImageGridAdapter(getActivity(), showCamera);
        // 多选时显示勾选框，点图片进入编辑
        imageAdapter.showSelectIndicator(mode == 1);
        imageAdapter.setImageSelectCallback(this);
        folderAdapter = new FolderAdapter(getActivity());

        categoryButton = (Button) view.findViewById(R.id.category_btn);
        categoryButton.setText("所有图片");
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built on the first click because it is sized from the grid, which
                // has its final size only after layout.
                if (folderPopupWindow == null) {
                    createPopupFolderList(gridView.getWidth(), gridView.getHeight());
                }
                if (folderPopupWindow.isShowing()) {
                    folderPopupWindow.dismiss();
                } else {
                    folderPopupWindow.show();
                    int index = folderAdapter.getSelectIndex();
                    // Positions the list so the row above the selected folder comes first, e.g. a
                    // selected index of 3 shows row 2 at the top; index 0 stays at 0.
                    folderPopupWindow.getListView().setSelection(index == 0 ? index : index - 1);
                }
            }
        });

        gridView = (GridView) view.findViewById(R.id.grid);
        gridView.setAdapter(imageAdapter);
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 三列正方形格子
                int width = gridView.getWidth();
                if (width > 0) {
                    int spacing = getResources().getDimensionPixelOffset(R.dimen.image_grid_space_size);
                    // Example: a width of 1080 and a spacing of 10 give (1080 - 20) / 3 = 353 px
                    // per square cell, leaving room for the two gaps.
                    imageAdapter.setItemSize((width - spacing * 2) / 3);
                    // The listener is removed once a real width is seen, so the size is computed
                    // once; a zero width keeps it waiting for a later layout pass.
                    gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader is started here, after the Activity exists, because it belongs to the
        // Activity's LoaderManager.
        getActivity().getSupportLoaderManager().initLoader(LOADER_ALL, null, loaderCallback);
    }

    /**
     * 文件夹列表弹窗，第0行为所有图片
     */
    private void createPopupFolderList(int width, int height) {
        folderPopupWindow = new ListPopupWindow(getActivity());
        folderPopupWindow.setAdapter(folderAdapter);
        folderPopupWindow.setContentWidth(width);
        folderPopupWindow.setWidth(width);
        // The popup is five eighths of the grid height and is anchored to the category button.
        folderPopupWindow.setHeight(height * 5 / 8);
        folderPopupWindow.setAnchorView(categoryButton);
        folderPopupWindow.setModal(true);
        folderPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                folderAdapter.setSelectIndex(i);
                folderPopupWindow.dismiss();
                // Row 0 re-runs the query for all images and restores the camera cell as the
                // arguments specify; any other row shows only that folder's cached list, without
                // the camera cell.
                if (i == 0) {
                    getActivity().getSupportLoaderManager().restartLoader(LOADER_ALL, null, loaderCallback);
                    categoryButton.setText("所有图片");
                    imageAdapter.setShowCamera(getArguments().getBoolean(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true));
                } else {
                    Folder folder = folderAdapter.getItem(i);
                    if (folder != null) {
                        imageAdapter.setData(folder.images);
                        categoryButton.setText(folder.name);
                        // Selection marks are re-applied because setData replaces the adapter's
                        // images.
                        imageAdapter.setDefaultSelected(resultList);
                    }
                    imageAdapter.setShowCamera(false);
                }
                gridView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void select(ImageGridAdapter adapter, int position) {
        // When the camera cell is shown, position 0 opens the camera instead of selecting an
        // image.
        if (adapter.isShowCamera() && position == 0) {
            showCameraAction();
            return;
        }
        Image image = adapter.getItem(position);
        if (image == null) {
            return;
        }
        if (mode == 1) {
            // Multi-select toggles the image: a selected path is removed, and a new one is added
            // only while fewer than maxCount are chosen; e.g. with maxCount 9, a tenth tap shows a
            // toast and changes nothing.
            if (resultList.contains(image.path)) {
                resultList.remove(image.path);
                callback.onImageUnselected(new SelectedImage(image.path, image.degree));
            } else {
                if (resultList.size() >= maxCount) {
                    ToastUtil.makeToast(getActivity(), "最多选择" + maxCount + "张图片");
                    return;
                }
                resultList.add(image.path);
                callback.onImageSelected(new SelectedImage(image.path, image.degree));
            }
            // The adapter is updated only after the list and the host; the limit case returns
            // earlier and leaves the adapter untouched.
            adapter.select(image);
        } else {
            callback.onSingleImageSelected(new SelectedImage(image.path, image.degree));
        }
    }

    /**
     * 多选时点图片：编辑后作为已选图片替换原来的一张
     */
    @Override
    public void edit(ImageGridAdapter adapter, int position) {
        Image image = adapter.getItem(position);
        if (image == null) {
            return;
        }
        // An image that is already selected can always be edited; a new one only while below the
        // limit, since the edit result is added to the selection.
        if (!resultList.contains(image.path) && resultList.size() >= maxCount) {
            ToastUtil.makeToast(getActivity(), "最多选择" + maxCount + "张图片");
            return;
        }
        // Remembered so onComponentFinished knows which selection to replace.
        editingPath = image.path;
        MultiSelectorUtils.openEditAdvanced(new SelectedImage(image.path, image.degree), this);
    }

    @Override
    public void onComponentFinished(SelectedImage selectedImage) {
        if (selectedImage == null) {
            return;
        }
        // A new path takes the place of editingPath in resultList; if editingPath was not
        // selected, remove does nothing and the list grows by one. The host is told in every
        // non-null case, even when the path was already present.
        if (!resultList.contains(selectedImage.path)) {
            resultList.remove(editingPath);
            resultList.add(selectedImage.path);
            imageAdapter.setDefaultSelected(resultList);
        }
        callback.onImageReSelected(selectedImage);
    }

    /**
     * 调用相机拍照
     */
    private void showCameraAction() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity checks that a camera app exists before the temporary file is created.
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            tmpFile = FileUtil.createCameraTmpFile();
            // The parent directories are created so the camera app can write to the file.
            tmpFile.getParentFile().mkdirs();
            // The picture is written to this file's Uri, so onCameraShot receives the file rather
            // than the result Intent's data.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriForFile(getActivity(), tmpFile));
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } else {
            ToastUtil.makeToast(getActivity(), "没有系统相机");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to MultiSelectorUtils first so the edit component can finish; the
        // camera request code is checked afterwards.
        MultiSelectorUtils.onActivityResult(requestCode, resultCode, data, this);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (tmpFile != null) {
                    callback.onCameraShot(tmpFile);
                }
            } else if (tmpFile != null && tmpFile.exists()) {
                // 取消拍照，删除空文件
                tmpFile.delete();
            }
        }
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
            // Queries external-storage images ordered by DATE_ADDED, newest first.
            return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION, null, null, IMAGE_PROJECTION[2] + " DESC");
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
            if (data == null) {
                return;
            }
            List<Image> images = new ArrayList<Image>();
            // Folders are rebuilt from scratch on each delivery, so a reload never duplicates
            // them.
            resultFolder.clear();
            if (data.getCount() > 0) {
                data.moveToFirst();
                do {
                    String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                    String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                    long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                    int degree = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));
                    if (TextUtils.isEmpty(path) || !FileUtil.doesExisted(path)) {
                        // In a do-while, continue jumps to the moveToNext condition, so skipped
                        // rows still advance the cursor; rows with an empty path or a missing file
                        // are left out of both the grid and the folders.
                        continue;
                    }
                    Image image = new Image(path, name, dateTime, degree);
                    images.add(image);
                    // 按所在文件夹归类
                    File folderFile = new File(path).getParentFile();
                    if (folderFile == null) {
                        continue;
                    }
                    Folder folder = getFolderByPath(folderFile.getAbsolutePath());
                    if (folder == null) {
                        folder = new Folder();
                        folder.name = folderFile.getName();
                        folder.path = folderFile.getAbsolutePath();
                        // The first image seen for a folder becomes its cover, which is its newest
                        // image given the descending sort.
                        folder.cover = image;
                        folder.images = new ArrayList<Image>();
                        resultFolder.add(folder);
                    }
                    folder.images.add(image);
                } while (data.moveToNext());
            }
            imageAdapter.setData(images);
            // The selected paths are re-applied to the new list so check marks persist after a
            // reload.
            imageAdapter.setDefaultSelected(resultList);
            folderAdapter.setData(resultFolder);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        }
    };

    /**
     * Linear scan by absolute path; returns null when the folder has not yet been seen in this
     * load.
     */
    private Folder getFolderByPath(String path) {
        for (Folder folder : resultFolder) {
            if (folder.path.equals(path)) {
                return folder;
            }
        }
        return null;
    }

    /**
     * 宿主 Activity 实现的选择结果回调
     */
    public interface Callback {
        void onSingleImageSelected(SelectedImage image);

        void onImageSelected(SelectedImage image);

        void onImageReSelected(SelectedImage image);

        void onImageUnselected(SelectedImage image);

        void onImageUpDate(SelectedImages images);

        void onCameraShot(File imageFile);
    }
}
