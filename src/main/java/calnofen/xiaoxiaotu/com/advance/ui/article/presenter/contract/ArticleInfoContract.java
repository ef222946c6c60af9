/*
 * Pairs a view interface, which receives either an article info map or a failure signal, with a
 * presenter interface that requests, shares and comments on an article.
 */
package calnofen.xiaoxiaotu.com.advance.ui.article.presenter.contract;

import android.app.Activity;

import java.util.Map;

public class ArticleInfoContract {
    public interface IView{
        void getArticleInfoSuccess(Map map);
        void getArticleInfoFail();
    }

    public interface IPresenter{
        void getArticleInfo(int userId, int articleId);
        void shareArticle(int userId, int articleId, Map map);
        void openEditComment(int senderId, int articleTitle, String articleContent, Activity fromActivity);
        void commentArticle(int userId, int articleId, String comment);
    }
}
