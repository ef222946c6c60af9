/*
 * Stores an article draft as a list of typed JSON envelopes and moves it to and from a preferences
 * store named "article_draft" under one key. saveDraftToSP serializes the whole object with
 * fastjson, getDraftFromSP parses it back into this class, and clearDraftFromSP calls
 * clearPreference on that same store. createModels turns the envelopes back into editable item
 * models by switching on each envelope's type and parsing its payload into the matching subclass.
 */
package calnofen.xiaoxiaotu.com.advance.view.article.helper.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.calvovel.userbehaviorsdk.tool.SharePreferencesHelper;

import calnofen.xiaoxiaotu.com.advance.ui.article.model.ArticleCreate;

public class ArticleDraft extends ArticleCreate implements Serializable {
    /**
     * Every save and load goes through this one key.
     */
    public static final String KEY_ARTICLE_DRAFT = "draft_total";
    /**
     * One envelope per article item, each holding the item's type and, for images and text, its
     * fastjson payload.
     */
    private List<ArticleItemJson> jsons;

    public List<ArticleItemJson> getJsons() {
        return jsons;
    }

    public void setJsons(List<ArticleItemJson> jsons) {
        this.jsons = jsons;
    }

    public static void saveDraftToSP(Context context, ArticleDraft articleDraft) {
        String json = JSON.toJSONString(articleDraft);
        SharePreferencesHelper sp = new SharePreferencesHelper(context, "article_draft");
        sp.setPrefString(KEY_ARTICLE_DRAFT, json);
    }

    public static ArticleDraft getDraftFromSP(Context context) {
        SharePreferencesHelper sp = new SharePreferencesHelper(context, "article_draft");
        String json = sp.getPrefString(KEY_ARTICLE_DRAFT, "");
        // An empty string, which is also the default when nothing was saved, yields null rather
        // than an empty draft, so callers must null-check the result.
        return !TextUtils.isEmpty(json)?JSON.parseObject(json, ArticleDraft.class):null;
    }

    public static void clearDraftFromSP(Context context) {
        SharePreferencesHelper sp = new SharePreferencesHelper(context, "article_draft");
        sp.clearPreference();
    }

    /**
     * Returns null, not an empty list, when there are no envelopes. VIDEO and AUDIO entries are
     * dropped, DIVIDER gets a fresh divider without reading its payload, and IMAGE and TEXT
     * payloads are parsed into ArticleItemImage and ArticleItemText.
     */
    public List<ArticleItemModel> createModels() {
        List<ArticleItemModel> models = null;

        if (jsons != null && jsons.size() > 0) {

            models = new ArrayList<>();

            ArticleItemModel model = null;
            for (ArticleItemJson json : jsons) {
                // Null envelopes and envelopes without a type are skipped, which also keeps the
                // enum switch from receiving null.
                if (json == null || json.getType() == null) {
                    continue;
                }
                switch (json.getType()) {
                    case VIDEO:
                        model = null;
                        break;
                    case AUDIO:
                        model = null;
                        break;
                    case IMAGE:
                        if (!TextUtils.isEmpty(json.getJson())) {
                            model = JSON.parseObject(json.getJson(), ArticleItemImage.class);
                        }
                        break;
                    case TEXT:
                        if (!TextUtils.isEmpty(json.getJson())) {
                            model = JSON.parseObject(json.getJson(), ArticleItemText.class);
                        }
                        break;
                    case DIVIDER:
                        model = new ArticleItemDivider();
                        break;
                }

                if (model != null) {
                    models.add(model);
                }
            }
        }
        return models;
    }

}
