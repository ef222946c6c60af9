/*
 * Tracks one picked image through editing by keeping up to four paths: the original, the filter
 * output, the final edited result and the server copy. It also keeps a rotation degree, a lock
 * flag and a filter mode. checkEditedPath picks the best existing file, preferring filter, then
 * replaced, then original. clearAll deletes intermediate edit files while protecting the original
 * and then blanks the local paths. format drops edit paths that only point back at the original.
 * Being Serializable lets the whole object travel in Intent extras between screens.
 */
package calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;

public class SelectedImage implements Serializable {

    public String path//原图地址
            ,filter_path//滤镜编辑后的图片地址
            ,replacedPath//经过所有编辑后的图片地址
            ,server_path;//服务器地址

    public int degree;
    public boolean lock;

    /**
     * Null until setFilterMode is called.
     */
    private FilterMode filterMode = null;

    public SelectedImage(){}

    public SelectedImage(String path, String filter_path) {
        this.path = path;
        this.filter_path = filter_path;
    }

    public SelectedImage(String path, int degree) {
        this.path = path;
        this.degree = degree;
    }

    public SelectedImage(String path, String filter_path, String server_path) {
        this.path = path;
        this.filter_path = filter_path;
        this.server_path = server_path;
    }

    public void setServer_path(String server_path) {
        this.server_path = server_path;
    }

    public String getServer_path() {
        return server_path;
    }

    //获取最后一次编辑的图片路径
    public String getFilterPath(Context context) {
        // The context argument is not used, so this returns the same value as getFilter_path().
        return filter_path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFilter_path() {
        return filter_path;
    }

    public void setFilter_path(String filter_path) {
        this.filter_path = filter_path;
    }

    public String getReplacedPath() {
        return replacedPath;
    }

    public void setReplacedPath(String replacedPath) {
        this.replacedPath = replacedPath;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public FilterMode getFilterMode() {
        return filterMode;
    }

    public void setFilterMode(FilterMode filterMode) {
        this.filterMode = filterMode;
    }

    /**
     * 获取最优质量图片地址
     */
    public String checkEditedPath() {
        // Each candidate is checked for an existing file, in the order filter, replaced, original.
        // For example, if the filter file was deleted but the replaced file exists, the replaced
        // path is returned. When none exists, the result is an empty string rather than null.
        if (FileUtil.doesExisted(getFilter_path())) {
            return getFilter_path();
        } else if (FileUtil.doesExisted(getReplacedPath())) {
            return getReplacedPath();
        } else if (FileUtil.doesExisted(getPath())) {
            return getPath();
        }
        return "";
    }

    public void clearAll(boolean clearFiles) {
        // If a deletion throws, the catch below only prints it, and the paths are left as they
        // were instead of being blanked.
        try {
            // 删除编辑过程中存在的图片文件，包括：滤镜
            if (FileUtil.doesExisted(getFilter_path())
                    && !getFilter_path().equals(getPath())) {
                // The filter file is removed only when it differs from the original path, so an
                // image whose filter path is the original itself is never deleted.
                FileUtil.deleteFile(getFilter_path());
            }
            // 是用来删除文字和表情贴图编辑中间生成的图片和原图被删除的危机，原图不能删除。
            if (FileUtil.doesExisted(getReplacedPath())
                    && !TextUtils.isEmpty(getFilter_path())
                    && !getFilter_path().equals(getPath())) {
                // The replaced file is deleted only when a filter path is set and differs from the
                // original. With no filter path, the replaced file is kept.
                FileUtil.deleteFile(getReplacedPath());
            }
            // Paths are reset to empty strings, not null, so later getters return "" for a cleared
            // image.
            setPath("");
            setFilter_path("");
            setReplacedPath("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式化
     */
    public void format() {
        // The filter path is cleared only when its file exists and it equals the original. A
        // filter path equal to the original whose file is missing stays set.
        if (FileUtil.doesExisted(getFilter_path())) {
            if (getFilter_path().equals(getPath())) {//如果使用的是原图
                setFilter_path(null);
            }
        }

        if (FileUtil.doesExisted(getReplacedPath())) {
            // If filter_path was nulled above or is unset, the replaced path is kept.
            if (getFilter_path() != null && getFilter_path().equals(getPath())) {
                setReplacedPath(null);
            }
        }
    }
}
