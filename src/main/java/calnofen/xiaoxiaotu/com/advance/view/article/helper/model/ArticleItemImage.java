/*
 * Image item of an article, holding a local path, an uploaded URL and two width and height pairs.
 * The constructor fixes the type to IMAGE. createJson serializes the whole object through its
 * getters with fastjson and wraps the result in an ArticleItemJson. ArticleDraft.createModels
 * later parses that payload back into this class through the no-argument constructor and setters.
 */
package calnofen.xiaoxiaotu.com.advance.view.article.helper.model;

import com.alibaba.fastjson.JSON;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ArticleEnumConst.ArtilceItemInputType;

public class ArticleItemImage extends ArticleItemModel{
    private String imagePath;
    private String uploadedUrl;
    private int imgWidth;
    private int imgHeight;
    private int viewWidth;
    private int viewHeight;

    public ArticleItemImage() {
        super.setType(ArtilceItemInputType.IMAGE);
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public String getUploadedUrl() {
        return uploadedUrl;
    }

    public void setUploadedUrl(String uploadedUrl) {
        this.uploadedUrl = uploadedUrl;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    @Override
    public ArticleItemJson createJson() {
        // The payload also carries the inherited type, because fastjson picks up getType from the
        // base class too.
        return new ArticleItemJson(super.getType(), JSON.toJSONString(this));
    }
}
