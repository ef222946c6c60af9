/*
 * Backs the diary search screen. It searches locally stored diaries through DiaryStorage, writes
 * back a diary whose audio was found missing, and keeps recent search terms as a JSON array of
 * TagNode in shared preferences under "diary_recent_search". showRecentSearch reads that array
 * into the adapter and saveDiaryRecentSearch rewrites it. Both treat an empty stored string as an
 * empty list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.DiaryStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.SearchDiaryContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.RecentSearchAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class SearchDiaryPresenter implements SearchDiaryContract.IPresenter {

    private SearchDiaryContract.IView view;

    private Context context;

    private DiaryStorage diaryStorage;

    public SearchDiaryPresenter(SearchDiaryContract.IView view, Context context) {
        this.view = view;
        this.context = context;
        diaryStorage = new DiaryStorage(this.context);
    }

    @Override
    public void searchDiary(String content) {
        // The result is cast to ArrayList, and the 1 is passed through unchanged. A null or empty
        // result is reported as getDiaryFailure.
        ArrayList<LocalDiaryNode> mainNodes = (ArrayList<LocalDiaryNode>) diaryStorage.selectByContent(content, 1);
        if (mainNodes != null && mainNodes.size() > 0) {
            view.getDiarySuccess(mainNodes);
        } else {
            view.getDiaryFailure();
        }
    }

    @Override
    public void localAudioLost(MainNode lostAudioNode) {
        // The view is told only when the storage update returns true; a false result reports
        // nothing.
        if (diaryStorage.synchronousUpdate(lostAudioNode)) {
            view.updateLostAudioSuccess();
        }
    }

    /**
     * 显示最近搜索，从本地获取数据
     * @param layoutSearch
     */
    @Override
    public void showRecentSearch(LinearLayout layoutSearch, RecentSearchAdapter recentSearchAdapter) {
        layoutSearch.setVisibility(View.VISIBLE);

        String recentSearchStr = SPUtil.getString(context, "diary_recent_search", "");
        List<TagNode> list = new ArrayList<>();
        // With no stored value the adapter gets an empty list, and the recent-search layout is
        // still made visible.
        if (!TextUtils.isEmpty(recentSearchStr)){
            list = PinkJSON.parseArray(recentSearchStr,TagNode.class);
        }
        recentSearchAdapter.setNodes(list);

        recentSearchAdapter.notifyDataSetChanged();
    }

    /**
     * 保存最近搜索记录
     * @param name
     * @param add
     */
    @Override
    public void saveDiaryRecentSearch(String name, boolean add) {

        String recentSearchStr = SPUtil.getString(context, "diary_recent_search", "");
        List<TagNode> list = new ArrayList<>();
        if (!TextUtils.isEmpty(recentSearchStr))
            list = PinkJSON.parseArray(recentSearchStr, TagNode.class);

        // size is read before the list changes, and the loop looks only at the first three
        // entries, since no more than three are ever saved.
        int size = list.size();

        // Trimming makes " cat " match a stored "cat", so one term is not stored twice.
        name = name.trim();
        boolean sameRecentSearch = false;

        // A match among the first three moves to the front; otherwise a new entry is added there.
        // For example, [a,b,c] with "b" becomes [b,a,c]. With "d" it becomes [d,a,b,c], which is
        // cut to [d,a,b] below.
        if (add) {
            for (int i = 0; i < size; i++) {
                if (i >= 3) {
                    break;
                }

                String nameInList = list.get(i).getName();
                if (TextUtils.equals(name, nameInList)) {
                    sameRecentSearch = true;
                    TagNode node = list.get(i);
                    list.remove(i);
                    list.add(0, node);
                    break;
                }
            }

            if (!sameRecentSearch) {
                TagNode node = new TagNode();
                node.setName(name);
                list.add(0, node);
            }
        } else {
            // Removal deletes only the first matching entry among the first three, then stops.
            for (int i = 0; i < size; i++) {
                if (i >= 3) {
                    break;
                }

                String nameInList = list.get(i).getName();
                if (TextUtils.equals(name, nameInList)) {
                    sameRecentSearch = true;
                    if (!add) {
                        list.remove(i);
                        break;
                    }
                }
            }
        }

        // 最多保留3条
        List<TagNode> items = list.size() > 3 ? list.subList(0, 3) : list;

        // The subList view is turned into JSON at once, so later changes to list cannot affect
        // what is stored.
        String recentSearchStr2 = PinkJSON.toJSONString(items);
        SPUtil.put(context, "diary_recent_search", recentSearchStr2);
    }
}
