/*
 * Fills a FlowLayout with clickable text chips for two kinds of entries. Recent keywords come from
 * the stored "note_last_key_word" JSON, and tags with counts come from NotePresenter.allTags. A
 * click opens ShowNoteTagListScreen. A keyword chip passes its text as the "selectKeyWord" extra,
 * and a tag chip passes its name as "selectTag". Tag chips are only as current as the last
 * NotePresenter.selectAll, since this class reads that static list and does no loading of its own.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.note.ShowNoteTagListScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.NoteContract;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.FlowLayout;

public class NoteSearchPresenter implements NoteContract.INoteSearchPresenter {
    private Context mContext;
    /**
     * Replaced on each showKeyWord call. Click handlers look entries up here by index when the
     * click happens.
     */
    private List<TagNode> keyWordTags = new ArrayList<>();
    private List<TagNode> tagNodes = new ArrayList<>();
    /**
     * Holds the last value sent through either click path.
     */
    private String keyWord;

    public NoteSearchPresenter(Context context){
        mContext=context;
    }
    @Override
    public void showKeyWord(FlowLayout flowLayout) {
        String strings = SPUtil.getString(mContext, "note_last_key_word");
        if (TextUtils.isEmpty(strings)){
            keyWordTags=new ArrayList<>();
        }else {
            keyWordTags = PinkJSON.parseArray(strings,TagNode.class);
        }

        // Clearing first means repeated calls redraw the chips instead of appending duplicates.
        flowLayout.removeAllViews();

        // A null parse result leaves the layout empty.
        if (keyWordTags != null && keyWordTags.size() >= 0) {
            int size = keyWordTags.size();

            for (int i = 0; i < size; i++) {
                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // 4dp left and 10dp top spacing between chips, converted to pixels for the current
                // screen density.
                params.setMargins(DensityUtils.dp2px(mContext, 4), DensityUtils.dp2px(mContext, 10), 0, 0);
                textView.setLayoutParams(params);
                textView.setBackground(mContext.getResources().getDrawable(
                        R.drawable.add_tag_item_bg));
                textView.setTextColor(mContext.getResources().getColor(R.color.new_color3));
                 TagNode cityNode = keyWordTags.get(i);
                // The chip stores its list index, not the TagNode. onClick resolves the index
                // against the list as it is at click time.
                textView.setTag(i);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();
                         TagNode tagNode = keyWordTags.get(tag);
                        onClickKeySearch(tagNode.getName());
                    }
                });

                textView.setText(cityNode.getName());
                flowLayout.addView(textView);
            }
        }
    }

    @Override
    public void showAllTag(FlowLayout flowLayout) {
        // Same chip construction as showKeyWord, plus a leading tag icon and a count in the label.
        flowLayout.removeAllViews();

        if (NotePresenter.allTags != null && NotePresenter.allTags.size() >= 0) {
            int size = NotePresenter.allTags.size();

            for (int i = 0; i < size; i++) {
                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(DensityUtils.dp2px(mContext, 4), DensityUtils.dp2px(mContext, 10), 0, 0);
                textView.setLayoutParams(params);
                textView.setBackground(mContext.getResources().getDrawable(
                        R.drawable.add_tag_item_bg));
                textView.setTextColor(mContext.getResources().getColor(R.color.new_color3));
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.note_tag);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                //最好将四个方向都加上边界，哪个方向不想要图片，就传null
                textView.setCompoundDrawables(drawable, null, null, null);
                 TagNode cityNode = NotePresenter.allTags.get(i);
                textView.setTag(i);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();
                         TagNode tagNode = NotePresenter.allTags.get(tag);
                        onClickTagSearch(tagNode.getName());
                    }
                });

                // The label shows the note count that selectAll stored in indexId. For example,
                // name "work" with indexId 3 displays "work (3) ".
                textView.setText(cityNode.getName()+" ("+cityNode.getIndexId()+") ");
                flowLayout.addView(textView);
            }
        }
    }


    /**
     * Only the extra's key differs from onClickTagSearch. The Intent is started from mContext.
     */
    public void onClickKeySearch(String s) {
        keyWord = s;
        Intent intent = new Intent(mContext, ShowNoteTagListScreen.class);
        intent.putExtra("selectKeyWord", keyWord);
        mContext.startActivity(intent);

    }
    public void onClickTagSearch(String s){
        keyWord = s;
        Intent intent = new Intent(mContext, ShowNoteTagListScreen.class);
          intent.putExtra("selectTag", keyWord);
        mContext.startActivity(intent);
    }
}
