/*
 * Plain holder for one image folder: its name, path, cover image and the images in it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean;

import java.util.List;

/**
 * 文件夹
 */
public class Folder {
    public String name;
    public String path;
    public Image cover;
    public List<Image> images;
}
