/*
 * Shows a list of tags in a popup window that drops below an anchor view, and reports the tag the
 * user taps. Callers configure it through chained setters. setAttachView must be called before
 * show, because the context used for inflating, for screen size and for the Activity cast comes
 * from the anchor. show builds the list, sizes and displays the popup, and dims the host Activity
 * window; the dismiss listener restores full opacity. A tap updates the selected flags on the
 * shared TagNode list in place, passes the tapped node to onSelectTagListener, then closes the
 * popup.
 */
package calnofen.xiaoxiaotu.com.advance.view.basket.note;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;

public class ShowAllTagPopWindow
{
    private RecyclerView recyclerView;

    /**
     * Anchor below which the popup opens; its context must belong to an Activity, since show casts
     * it to dim the window.
     */
    private View attachView;
    private Context context;
    /**
     * Held by reference and shared with the adapter, so the selection flags written on a tap are
     * visible in the caller's own list.
     */
    private List<TagNode> tagNodes;

    private PopupWindow popupWindow;

    @LayoutRes
    private int layoutRes;
    /**
     * When null, taps on list items are ignored entirely: no selection changes and the popup stays
     * open.
     */
    private onSelectTagListener selectTagListener;

    public ShowAllTagPopWindow setAttachView(View attachView)
    {
        this.attachView = attachView;
        this.context = attachView.getContext();
        return this;
    }

    public ShowAllTagPopWindow setTagNodes(List<TagNode> tagNodes)
    {
        this.tagNodes = tagNodes;
        return this;
    }

    public ShowAllTagPopWindow setOnSelectTagListener(onSelectTagListener onSelectTagListener)
    {
        this.selectTagListener = onSelectTagListener;
        return this;
    }

    /**
     * 设置窗口背景透明
     *
     * @param alpha 0~1之间,0是全透明,1是全不透明
     */
    public static void backgroundAlpha(Activity activity, float alpha)
    {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 0.0-1.0
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Writing the attributes back is what applies the new alpha; editing lp alone does not
        // update the window.
        activity.getWindow().setAttributes(lp);
    }

    public void show()
    {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout params from XML are not applied; the
        // PopupWindow's width and height decide its size.
        View view = inflater.inflate(R.layout.note_tag_pop_window, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.tag_list);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context,
                new RecyclerItemClickListener.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(View view, int position)
                    {
                        if (selectTagListener != null)
                        {
                            // Selection is matched by name, so every node sharing the tapped
                            // node's name becomes selected and all others are cleared; with names
                            // A, B, A and a tap on position 2, positions 0 and 2 both end up
                            // selected.
                            for (TagNode tagNode : tagNodes)
                            {
                                if (tagNode.getName().equals(tagNodes.get(position).getName()))
                                {
                                    tagNode.setSelected(true);
                                } else
                                {
                                    if (tagNode.getSelected())
                                    {
                                        tagNode.setSelected(false);
                                    }
                                }
                            }
                            // The callback gets the adapter position and the node at it, then the
                            // popup closes, so the adapter is never redrawn with the new flags.
                            selectTagListener.selectTag(position, tagNodes.get(position));
                            popupWindow.dismiss();
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position)
                    {

                    }
                }));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        ShowAllTagAdapter adapter = new ShowAllTagAdapter(tagNodes, context);
        recyclerView.setAdapter(adapter);
        // Measuring with unspecified specs gives the content's natural height before the popup is
        // shown, which the height check below relies on.
        view.measure(0, 0);
        // Full screen width, content height, and focusable.
        popupWindow = new PopupWindow(view, ScreenUtils.getScreenWidth(context),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View transparentView = view.findViewById(R.id.transparent);
        // If less than 200dp of screen would remain beside the natural content height, the popup
        // height is capped at screen height minus 200dp and the transparent view is shown. At
        // density 3 on a 1920px screen, 200dp is 600px, so content measuring 1500px leaves 420px
        // and the popup is set to 1320px.
        int tagHeight = DensityUtils.dp2px(context, 200);
        if (tagHeight > (ScreenUtils.getScreenHeight(context) - view.getMeasuredHeight()))
        {
            popupWindow.setHeight(ScreenUtils.getScreenHeight(context) - tagHeight);
            transparentView.setVisibility(View.VISIBLE);
        } else
        {
            transparentView.setVisibility(View.GONE);
        }
        popupWindow.showAsDropDown(attachView);
        // Dims the host window while the popup is open; the dismiss listener below sets the alpha
        // back to 1.
        backgroundAlpha((Activity) context, 0.7f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                backgroundAlpha((Activity) context, 1f);
            }
        });
    }

    public interface onSelectTagListener
    {
        void selectTag(int position, TagNode tagNode);
    }

    public class ShowAllTagAdapter extends RecyclerView.Adapter<ShowAllTagAdapter.AllTagHolder>
    {
        private List<TagNode> tagNodes = null;
        private Context context;

        public ShowAllTagAdapter(List<TagNode> tagNodes, Context context)
        {
            this.tagNodes = tagNodes;
            this.context = context;
        }

        @Override
        public AllTagHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            View view = View.inflate(context, R.layout.note_tag_item, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            AllTagHolder holder = new AllTagHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ShowAllTagAdapter.AllTagHolder holder, int i)
        {
            TagNode tagNode = tagNodes.get(i);
            holder.nameView.setText(tagNode.getName());
            // The count column shows the node's index id value.
            holder.countView.setText(String.valueOf(tagNode.getIndexId()));
            if (tagNode.getSelected())
            {
                holder.selectView.setVisibility(View.VISIBLE);
            } else
            {
                holder.selectView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount()
        {
            // A null list is shown as empty instead of failing.
            return tagNodes != null ? tagNodes.size() : 0;
        }

        public class AllTagHolder extends RecyclerView.ViewHolder
        {
            private TextView nameView;
            private TextView countView;
            private View lineView;
            private ImageView selectView;

            public AllTagHolder(View itemView)
            {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tagName);
                countView = (TextView) itemView.findViewById(R.id.tagConunt);
                selectView = (ImageView) itemView.findViewById(R.id.select);
                lineView = itemView.findViewById(R.id.line);
            }
        }
    }
}
