/*
 * Presenter for an article's detail screen: it fetches the article over HTTP and hands the parsed
 * map, or a failure, to the view. It also turns user actions into a share dialog or a new screen.
 * shareArticle, commentArticle and openEditComment each require a logged-in user with a token, and
 * otherwise send the user to login. The stored context is used for toasts, login and starting
 * screens, and shareArticle requires it to be a BaseActivity.
 */
package calnofen.xiaoxiaotu.com.advance.ui.article.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.article.activity.ArticleCommentActivity;
import calnofen.xiaoxiaotu.com.advance.ui.article.net.ArticleBuild;
import calnofen.xiaoxiaotu.com.advance.ui.article.presenter.contract.ArticleInfoContract;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsCommentActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ShareWay;

public class ArticleInfoPresenter implements ArticleInfoContract.IPresenter {

    private Context context;
    private ArticleInfoContract.IView view;

    public ArticleInfoPresenter(Context context, ArticleInfoContract.IView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The result is parsed as a generic Map. Any exception in the try block, whether from parsing
     * or from the view's success callback, leads to getArticleInfoFail.
     */
    @Override
    public void getArticleInfo(int aid, int author_uid) {
        HttpRequest request = ArticleBuild.getArticleInfo(aid, author_uid);
        HttpClient.getInstance().enqueue(request, new BaseResponseHandler<String>(context, String.class) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                LogUtil.d("xyw", "onSuccess==" + httpResponse.getResult());
                try {
                    Map map = PinkJSON.parseObject(httpResponse.getResult(), Map.class);
                    ArticleInfoPresenter.this.view.getArticleInfoSuccess(map);
                } catch (Exception e) {
                    ArticleInfoPresenter.this.view.getArticleInfoFail();
                }
            }

            @Override
            public void onFailure(int stateCode, ResponseNode responseNode) {
                // The base handler runs first, then the view is told of the failure; the response
                // node is not passed on.
                super.onFailure(stateCode, responseNode);
                ArticleInfoPresenter.this.view.getArticleInfoFail();
            }
        });
    }

    @Override
    public void shareArticle(int author_uid, int aid, Map map) {
        // Zero ids or a null map end the call without a message, before the network and login
        // checks.
        if (aid == 0 || author_uid == 0 || map == null) {
            return;
        }
        if (!NetUtils.isConnected(context)) {
            ToastUtil.makeToast(context, context.getString(R.string.sns_offline));
            return;
        }
        //判断登录
        if (!FApplication.checkLoginAndToken()) {
            //去登录
            ActionUtil.goLogin("", context);
        } else {

            // The shared id comes from the map's "aid" value, not the aid argument. It stays 0 if
            // the key is absent, and a non-numeric or non-String value throws out of this method.
            int id = 0;
            if (map.containsKey("aid")) {
                int id2 = Integer.parseInt((String) map.get("aid"));
                id = id2;
            }
            String coverUrl = "";
            if (map.containsKey("cover")) {
                String cover = (String) map.get("cover");
                // UrlUtil turns the cover path into a full URL, using the given image host as the
                // base.
                coverUrl = UrlUtil.getUrl(cover, "http://img.example");
            }
            String summary = "";
            if (map.containsKey("summary")) {
                summary = (String) map.get("summary");
            }
            String title = "";
            if (map.containsKey("title")) {
                title = (String) map.get("title");
            }
            ShareNode shareNode = new ShareNode();
            // An empty title falls back to StringUtil.getCString(summary, 20); the summary also
            // fills both the content and subtitle fields.
            shareNode.setTitle(ActivityLib.isEmpty(title) ? StringUtil.getCString(summary, 20) : title);// 标题内容
            shareNode.setShareTypeNet("article");// 分享内容类型
            shareNode.setContent(summary);// 内容
            shareNode.setExContent(summary);// 副标题内容
            shareNode.setImageUrl(coverUrl);// 显示的图片
            shareNode.setAction_url("pinksns://article/info?aid=" + id + "&author_uid=" + author_uid);
            // The context must be a BaseActivity here, or the cast throws ClassCastException.
            ShareWay shareWay = new ShareWay((BaseActivity) context, shareNode, id, author_uid);
            shareWay.showAlert(context);
        }
    }

    @Override
    public void commentArticle(int uid, int aid, String author_name) {
        //判断登录
        if (!FApplication.checkLoginAndToken()) {
            //去登录
            ActionUtil.goLogin("", context);
        } else {
            // The argument check comes after the login check, so a logged-out user goes to login
            // even when the arguments are empty or zero.
            if (aid == 0 || uid == 0 || TextUtils.isEmpty(author_name)) {
                return;
            }
            // The comment list screen receives the article id as bodyId, uid as authoruid and the
            // author name as title.
            Intent intent = new Intent(context, ArticleCommentActivity.class);
            intent.putExtra("bodyId", aid);
            intent.putExtra("authoruid", uid);
            intent.putExtra("title", author_name);
            context.startActivity(intent);
        }
    }

    /**
     * Login is started from the presenter's context, but the editor is started from the activity
     * argument; zero ids do nothing.
     */
    @Override
    public void openEditComment(int authoruid, int bodyId,String comment,Activity activity) {
        //判断登录
        if (!FApplication.checkLoginAndToken()) {
            //去登录
            ActionUtil.goLogin("", context);
        } else if(bodyId != 0 && authoruid != 0){
            Intent it = new Intent();
            it.setClass(activity, SnsCommentActivity.class);
            it.putExtra("type", "article");
            it.putExtra("bodyId", bodyId);
            it.putExtra("author_uid", authoruid);
            //文章的回帖uid就是作者uid
            it.putExtra("rUid", authoruid);
            // Request code 1006 lets the calling activity pick out the editor's result in
            // onActivityResult.
            activity.startActivityForResult(it, 1006);
        }
    }
}
