/*
 * Keeps the ordered list of chosen images, looks entries up by original path or by position, and
 * turns the list into lists of paths. An entry's edited path falls back to its original path when
 * its filter path is null or empty, so getGestureList and getListPath differ only at filtered
 * entries. Two getters return the list itself, so changes made through them change this object.
 */
package calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 已选图片集合，作为 "select_result" 等意图参数整体传递
 */
public class SelectedImages implements Serializable {

    /**
     * Starts empty; setListSelectedImage, setListSelectedImages and saveAttachmentPath replace the
     * list rather than clear it.
     */
    public ArrayList<SelectedImage> listSelectedImage = new ArrayList<SelectedImage>();

    public int getCount() {
        // Gives 0 when the list was set to null through setListSelectedImage.
        return listSelectedImage == null ? 0 : listSelectedImage.size();
    }

    public void add(SelectedImage image) {
        listSelectedImage.add(image);
    }

    /**
     * 按原图路径判断是否已选
     */
    public boolean contains(String path) {
        for (SelectedImage image : listSelectedImage) {
            // Entries with a null path never match, and a null argument matches nothing because
            // equals(null) is false.
            if (image.path != null && image.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 按原图路径移除
     */
    public void remove(String path) {
        // Uses the iterator's own remove, so every entry with that path is dropped, not only the
        // first; removing from the list inside a for-each would throw
        // ConcurrentModificationException.
        for (Iterator<SelectedImage> iterator = listSelectedImage.iterator(); iterator.hasNext(); ) {
            SelectedImage image = iterator.next();
            if (image.path != null && image.path.equals(path)) {
                iterator.remove();
            }
        }
    }

    public void remove(int position) {
        listSelectedImage.remove(position);
    }

    public SelectedImage getSelectedImage(int position) {
        // Out-of-range positions give null here, while remove(int), getEditPath and setFilterPath
        // throw IndexOutOfBoundsException for the same input.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return listSelectedImage.get(position);
    }

    public ArrayList<SelectedImage> getListSelectedImage() {
        return listSelectedImage;
    }

    public void setListSelectedImage(ArrayList<SelectedImage> listSelectedImage) {
        this.listSelectedImage = listSelectedImage;
    }

    public List<SelectedImage> getGestureLists() {
        return listSelectedImage;
    }

    /**
     * 编辑后的图片路径：有滤镜图用滤镜图，否则用原图
     */
    public String getEditPath(int position) {
        SelectedImage image = listSelectedImage.get(position);
        return TextUtils.isEmpty(image.filter_path) ? image.path : image.filter_path;
    }

    /**
     * 所有图片编辑后的路径
     */
    public ArrayList<String> getGestureList() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < getCount(); i++) {
            list.add(getEditPath(i));
        }
        return list;
    }

    /**
     * 所有图片的原图路径
     */
    public ArrayList<String> getListPath() {
        ArrayList<String> list = new ArrayList<String>();
        for (SelectedImage image : listSelectedImage) {
            list.add(image.path);
        }
        return list;
    }

    public void setFilterPath(int position, String filterPath) {
        listSelectedImage.get(position).filter_path = filterPath;
    }

    /**
     * 由本地附件的路径和服务器路径生成已选图片
     */
    public void setListSelectedImages(ArrayList<String> paths, ArrayList<String> serverPaths) {
        // Pairs paths and serverPaths by index, so serverPaths needs at least as many items as
        // paths or get throws; extra server paths are ignored.
        listSelectedImage = new ArrayList<SelectedImage>();
        for (int i = 0; i < paths.size(); i++) {
            listSelectedImage.add(new SelectedImage(paths.get(i), null, serverPaths.get(i)));
        }
    }

    /**
     * 由服务器上的附件路径生成已选图片
     */
    public void saveAttachmentPath(ArrayList<String> paths) {
        listSelectedImage = new ArrayList<SelectedImage>();
        for (String path : paths) {
            // The same string goes in as the first and third constructor argument.
            listSelectedImage.add(new SelectedImage(path, null, path));
        }
    }
}
