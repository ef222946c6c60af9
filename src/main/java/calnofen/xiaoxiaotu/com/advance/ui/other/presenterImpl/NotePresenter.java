/*
 * Loads notes from NoteStorage, counts how many notes carry each tag, and hands the note list to
 * the view with extra header rows. selectAll is the central step. It rebuilds tagNodeHashMap, the
 * static allTags and allTagList, and allTagNode. It also merges the counts into the tag list
 * stored under "note_all_tag" and writes that list back. showAllTagList and NoteSearchPresenter
 * read what selectAll leaves behind, so selectAll must run first. isOnlyTag decides whether lists
 * are shown as-is or sorted by stick date with header rows added.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.NoteStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.NoteContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.basket.note.ShowAllTagPopWindow;

public class NotePresenter implements NoteContract.IPresenter {
    private ArrayList<NoteNode> mNoteNodes;
    /**
     * Null until selectAll runs. Maps a tag name to one TagNode per tag occurrence, so each list's
     * size is that tag's note count.
     */
    private HashMap<String, List<TagNode>> tagNodeHashMap = null;
    /**
     * Static, so every NotePresenter shares it. It is merged with the stored list, so it can keep
     * tags that no current note uses, with their last count.
     */
    public static List<TagNode> allTagList = new ArrayList<>();//带上了该标签下的便签数量的标签集合
    /**
     * Static and rebuilt by each selectAll from current notes only. NoteSearchPresenter reads it
     * directly.
     */
    public static List<TagNode> allTags = new ArrayList<>();//带上了该标签下的便签数量的标签集合
    /**
     * Synthetic "all tags" entry that showAllTagList puts first. selectAll sets its count to the
     * total number of notes.
     */
    private TagNode allTagNode = new TagNode();
    private Context mContext;
    private NoteContract.IView iView;
    private NoteStorage noteStorage;
    private MainStorage mainStorage;
    private NoteContract.INoteSearchView noteSearchView;
    /**
     * When true, selectAll leaves the view untouched and selectNoteTag shows results without
     * sorting or header rows.
     */
    private boolean isOnlyTag =false;

    public NotePresenter(NoteContract.IView view, Context context) {
        iView = view;
        mContext = context;
        noteStorage = new NoteStorage(mContext);
        mainStorage =new  MainStorage(mContext);
    }

    public HashMap<String, List<TagNode>> getAllTagMap() {
        return tagNodeHashMap;
    }


    @Override
    public void updateSticky(NoteNode noteNode) {
        // Only a successful write reloads the data and shows a toast. A stick date of 0 is
        // reported as cancelling the sticky state.
        if (noteStorage.synchronousUpdate(noteNode)) {
            selectAll();
            if (noteNode.getStickDate() == 0) {
                ToastUtil.makeToast(mContext, mContext.getString(R.string.sticky_cancle));
            } else {
                ToastUtil.makeToast(mContext, mContext.getString(R.string.sticky_success));
            }
            iView.updateStickySuccess();
        }
        // Runs whether or not the write succeeded. After a failed write the view gets the list
        // from the last load unchanged.
        iView.showNoteData(mNoteNodes);

    }
    public void setNoteTag(boolean tag){
        isOnlyTag=tag;
    }
    @Override
    public void selectAll() {


        // Tags are read in a chain: tag 2 is counted only when tag 1 is non-empty, and tag 3 only
        // when tag 2 is. For example, a note with tag 1 "" and tag 2 "work" adds nothing. A note
        // that repeats a tag in two slots counts twice for it.
        mNoteNodes = noteStorage.selectAll();
        int listnn = 0;
        if (mNoteNodes != null) {
            listnn = mNoteNodes.size();
        }
        tagNodeHashMap = new HashMap<>();
        if (mNoteNodes != null) {
            if (listnn > 0) {
                for (NoteNode mNoteNode : mNoteNodes) {

                    if (!TextUtils.isEmpty(mNoteNode.getTags_1())) {
                        if (tagNodeHashMap.containsKey(mNoteNode.getTags_1())) {
                            List<TagNode> tagNodeList = tagNodeHashMap.get(mNoteNode.getTags_1());
                            TagNode tagNode = new TagNode();
                            tagNode.setName(mNoteNode.getTags_1());
                            tagNodeList.add(tagNode);
                            tagNodeHashMap.put(mNoteNode.getTags_1(), tagNodeList);
                        } else {
                            TagNode tagNode = new TagNode();
                            tagNode.setName(mNoteNode.getTags_1());
                            List<TagNode> tagNodeList = new ArrayList<>();
                            tagNodeList.add(tagNode);
                            tagNodeHashMap.put(mNoteNode.getTags_1(), tagNodeList);
                        }

                        if (!TextUtils.isEmpty(mNoteNode.getTags_2())) {
                            if (tagNodeHashMap.containsKey(mNoteNode.getTags_2())) {
                                List<TagNode> tagNodeList = tagNodeHashMap.get(mNoteNode.getTags_2());
                                TagNode tagNode = new TagNode();
                                tagNode.setName(mNoteNode.getTags_2());
                                tagNodeList.add(tagNode);
                                tagNodeHashMap.put(mNoteNode.getTags_2(), tagNodeList);
                            } else {
                                TagNode tagNode = new TagNode();
                                tagNode.setName(mNoteNode.getTags_2());
                                List<TagNode> tagNodeList = new ArrayList<>();
                                tagNodeList.add(tagNode);
                                tagNodeHashMap.put(mNoteNode.getTags_2(), tagNodeList);
                            }

                            if (!TextUtils.isEmpty(mNoteNode.getTags_3())) {
                                if (tagNodeHashMap.containsKey(mNoteNode.getTags_3())) {
                                    List<TagNode> tagNodeList = tagNodeHashMap.get(mNoteNode.getTags_3());
                                    TagNode tagNode = new TagNode();
                                    tagNode.setName(mNoteNode.getTags_3());
                                    tagNodeList.add(tagNode);
                                    tagNodeHashMap.put(mNoteNode.getTags_3(), tagNodeList);
                                } else {
                                    TagNode tagNode = new TagNode();
                                    tagNode.setName(mNoteNode.getTags_3());
                                    List<TagNode> tagNodeList = new ArrayList<>();
                                    tagNodeList.add(tagNode);
                                    tagNodeHashMap.put(mNoteNode.getTags_3(), tagNodeList);
                                }
                            }
                        }
                    }
                }


            }
        }
        // The tag list stored by an earlier selectAll. Its counts are refreshed below, not
        // discarded.
        String alltag = SPUtil.getString(mContext, "note_all_tag");

        if (!TextUtils.isEmpty(alltag)) {
            allTagList = PinkJSON.parseArray(alltag, TagNode.class);
        } else {
            allTagList = new ArrayList<>();
        }

        // Taken before the loop, so tags appended during the loop are never compared against. A
        // tag that appears in several notes still gets exactly one entry, because the map keys are
        // unique.
        int allTagNumber = allTagList.size();

        allTags = new ArrayList<>();
        for (Map.Entry<String, List<TagNode>> entry : tagNodeHashMap.entrySet()) {
            TagNode tagNode = new TagNode();
            tagNode.setName(entry.getKey());
            // indexId carries the note count for the tag, not a position. For example, "work" on
            // three notes gives indexId 3.
            tagNode.setIndexId(entry.getValue().size());
            ///这是带了便签数量的所有标签
            allTags.add(tagNode);
            // With nothing stored, every current tag is appended as-is.
            if (allTagNumber == 0) {
                TagNode newTagNode = new TagNode();
                newTagNode.setName(entry.getKey());
                newTagNode.setIndexId(entry.getValue().size());
                allTagList.add(newTagNode);

            } else {
                boolean hasTag = false;
                for (int i = 0; i < allTagNumber; i++) {
                    // Matching is by exact name, and every stored entry with that name is updated.
                    // Stored tags absent from the current notes keep their old count.
                    if (allTagList.get(i).getName().equals(entry.getKey())) {
                        allTagList.get(i).setIndexId(entry.getValue().size());
                        hasTag = true;
                    }
                }

                if (!hasTag) {
                    TagNode newTagNode = new TagNode();
                    newTagNode.setName(entry.getKey());
                    newTagNode.setIndexId(entry.getValue().size());
                    allTagList.add(newTagNode);
                }
            }

        }




        allTagNode.setSelected(true);
        // listnn counts only the notes returned by storage. It is taken before any header rows are
        // inserted.
        allTagNode.setIndexId(listnn);
        allTagNode.setName(mContext.getString(R.string.all_tag));


        // An empty merged list is stored as "", which the next selectAll treats as "nothing
        // stored".
        if (allTagList != null && allTagList.size() != 0) {
            SPUtil.put(mContext, "note_all_tag", PinkJSON.toJSONString(allTagList));
        } else {
            SPUtil.put(mContext, "note_all_tag", "");
        }
        // With isOnlyTag set, the view is not refreshed here. The caller must show data some other
        // way, for example through selectNoteTag.
        if (!isOnlyTag) {
            if (mNoteNodes != null && mNoteNodes.size() > 0) {
                sortStickyData(mNoteNodes);
                NoteNode node = new NoteNode();
                node.setM_type(31);//更多置顶的按钮
                // Inserted after sorting so it stays at index 0 above all notes.
                mNoteNodes.add(0, node);
                iView.showNoteData(mNoteNodes);
            } else {

                showEmptyPlaceholder();
            }
        }


    }


    /**
     * Puts a type-31 row at index 0 and a type-150 row at index 1 into mNoteNodes, so mNoteNodes
     * must be non-null here.
     */
    private void showEmptyPlaceholder() {
        NoteNode stickyNode = new NoteNode();
        stickyNode.setM_type(31);//更多置顶的按钮
        mNoteNodes.add(0, stickyNode);

        NoteNode view = new NoteNode();
        view.setM_type(150);
        mNoteNodes.add(1, view);
        iView.showNoteData(mNoteNodes);
    }

    @Override
    public void selectNoteTag(String tag) {


        // Same result handling as selectAll, except tag counts are not rebuilt. In tag-only mode
        // an empty or null result is passed to the view unchanged.
        mNoteNodes = noteStorage.selectTagList(tag);
        if (mNoteNodes != null && mNoteNodes.size() > 0) {
            if (isOnlyTag){
                iView.showNoteData(mNoteNodes);
            }else {
                sortStickyData(mNoteNodes);
                NoteNode node = new NoteNode();
                node.setM_type(31);//更多置顶的按钮
                mNoteNodes.add(0, node);
                iView.showNoteData(mNoteNodes);
            }
        }else {
            if (isOnlyTag){
                iView.showNoteData(mNoteNodes);
            }else {
                showEmptyPlaceholder();
            }
        }
    }

    @Override
    public void selectNoteContent(String content) {
        // Searches MainStorage instead of NoteStorage, and the result is shown without sorting or
        // header rows. An empty result reaches the view as null, not as an empty list.
        mNoteNodes = (ArrayList<NoteNode>) mainStorage.selectByContent(content, 9);
        if (mNoteNodes != null && mNoteNodes.size() > 0) {
            iView.showNoteData(mNoteNodes);
        } else {
            iView.showNoteData(null);
        }
    }

    @Override
    public boolean fastInput(NoteNode noteNode) {
        // On failure only a debug log is written and the view is not told.
        if (noteStorage.insert(noteNode)) {
            iView.fastInputSuccess(noteNode);
            return true;
        } else {
            LogUtil.d("快速插入失败");
            return false;
        }
    }


    /**
     * Sorts by stick date, largest first, so unstuck notes (0) sink to the end. Collections.sort
     * is stable, so notes with equal dates keep storage order. For example, dates 0, 300 and 100
     * become 300, 100, 0.
     */
    public void sortStickyData(List<NoteNode> allData) {
        Collections.sort(allData, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                NoteNode pim1 = (NoteNode) o1;
                NoteNode pim2 = (NoteNode) o2;

                //根据时间戳排列
                return pim1.getStickDate() < pim2.getStickDate() ? 1 : (pim1.getStickDate() == pim2.getStickDate() ? 0 : -1);

            }
        });
    }
    /**
     * Builds the popup list as allTagNode followed by allTags. Both hold what the last selectAll
     * produced. addAll at index 1 appends after the single "all" entry.
     */
    public void showAllTagList(View view,final  ShowAllTagPopWindow.onSelectTagListener listener){

        ShowAllTagPopWindow showAllTagPopWindow =new ShowAllTagPopWindow();
        List<TagNode> tagNodeList=new ArrayList<>();
        tagNodeList.add(allTagNode);
        tagNodeList.addAll(1,allTags);
        showAllTagPopWindow.setAttachView(view)
                .setTagNodes(tagNodeList)
                .setOnSelectTagListener(listener)
                .show();

    }
}
