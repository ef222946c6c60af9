/*
 * A grid picker of ten theme items shown in a four-column RecyclerView. The constructor inflates
 * the list and creates the adapter before loadThemes fills it. Both setThemeId and item taps go
 * through selectTheme, which marks only the item at the given position and refreshes the grid. A
 * tap also reports the item's icon id through ThemePanelCallback, which must be set beforehand.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.NoteThemeAdapter;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

public class NoteThemePanel extends LinearLayout implements RecyclerItemClickListener.OnItemClickListener{
    private NoteThemeAdapter adapter;
    private List<TagNode> tags;

    private RecyclerView recyclerView;
    private Context context;
    private RelativeLayout panelLayout;
    /**
     * Only written by setThemeId; the selection shown comes from the TagNode flags.
     */
    private int themeId = 7;
    private ThemePanelCallback callback;

    public NoteThemePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initRecyclerView();
        loadThemes();
    }

    @SuppressLint("UseSparseArrays")
    private void initRecyclerView() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View panelLayout = inflater.inflate(R.layout.scrap_pager_view, this);
        recyclerView = (RecyclerView) panelLayout.findViewById(R.id.scrap_recycler_view);
        // The same 7.5 dp value is used for the item decoration and, converted to pixels, for the
        // list padding.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(context, 7.5f);
        recyclerView.addItemDecoration(spaceItemDecoration);
        recyclerView.setHasFixedSize(true);
        int spacing = DensityUtils.dp2px(context, 7.5f);
        recyclerView.setPadding(spacing, spacing, spacing, spacing);

        // Four columns laid out vertically, so the ten items fall into rows of 4, 4 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        adapter = new NoteThemeAdapter(context);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Taps are detected through a touch listener and delivered to this panel's onItemClick and
        // onLongClick.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, this));

    }

    private void loadThemes() {
        tags = new ArrayList<>();
        // Each item's icon id is its index 0 to 9, so the value passed to updateBackground equals
        // the tapped position; index 0 starts selected.
        for (int index = 0; index < 10; index++) {
            TagNode tagNode = new TagNode();
            if (index == 0) {
                tagNode.setSelected(true);
            }
            tagNode.setIconResId(index);
            tags.add(tagNode);
        }
        adapter.setParams(tags);
    }

    /**
     * Clears every flag and sets only the one at position; a position outside 0 to tags.size()-1
     * leaves nothing selected. For example, setThemeId(7) selects the eighth item.
     */
    private void selectTheme(int position) {
        for (int index = 0; index < tags.size(); index++) {
            TagNode tagNode = tags.get(index);
            tagNode.setSelected(false);
            if (index == position) {
                tagNode.setSelected(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
        selectTheme(themeId);
    }

    @Override
    public void onItemClick(View view, int position) {
        selectTheme(position);
        // Sends the item's icon id, which equals the position (a tap on position 3 sends 3).
        callback.updateBackground(tags.get(position).getIconResId());
    }

    /**
     * Long presses do nothing.
     */
    @Override
    public void onLongClick(View view, int position) {

    }

    public interface ThemePanelCallback {
        void updateBackground(int backgroundId);
    }

    public void setCallback(ThemePanelCallback callback) {
        this.callback = callback;
    }
}
