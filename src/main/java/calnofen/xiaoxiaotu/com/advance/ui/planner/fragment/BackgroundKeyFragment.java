/*
 * Shows a two-level paper picker: a list of paper groups and, after a group is tapped, a list of
 * that group's papers. Tapping a group records selectedParentId, scrolls the child list to the top
 * when the group changes, and swaps the visible layout to the child list. Tapping a paper records
 * selectedChildId, redraws the highlight and hands the paper to the hosting AddPlannerActivity.
 * The root view is inflated once and reused when the view is recreated, and RxBus events can
 * reload the groups or restyle the toggle images for night mode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.planner.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.adapter.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.planner.activity.AddPlannerActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;

import rx.Subscription;

public class BackgroundKeyFragment extends BaseFragment implements View.OnClickListener
{

    private View rootView;
    private AddPlannerActivity activity;

    private RecyclerView parentRecyclerView;
    private LinearLayout parentLayout;
    private LinearLayout childLayout;

    private ImageView parentImage;
    private ImageView childImage;

    private LinearLayout parentClickLayout;
    private LinearLayout childClickLayout;

    /**
     * Group list bound by the parent adapter; call passes it to setNewData on the two reload event
     * codes.
     */
    private List<PlannerPaperNodes> paperNodes;

    /**
     * Both stay -1 until a tap sets them; binding shows the ivPaperBg highlight only on the row
     * whose node id equals the stored id.
     */
    private int selectedParentId = -1;
    private int selectedChildId = -1;

    private boolean needsRefresh = false;
    private CommonAdapter parentAdapter;
    private CommonAdapter childAdapter;
    private RecyclerView childRecyclerView;

    public Subscription rxSubscription;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast means this fragment works only when attached to an AddPlannerActivity; any
        // other host throws ClassCastException here.
        this.activity = (AddPlannerActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is built only on first creation; later calls reuse rootView with its adapters
        // and selection intact.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.keyboard_background_view, container, false);
            // initView must run before the list setup, because each setup attaches its adapter
            // only to a recycler view that initView found; updateThemeBackground likewise needs
            // both images.
            initData();
            initView();
            setupParentList();
            setupChildList();
            updateThemeBackground();
        }
        // A reused rootView may still be attached to its previous container, and a view can have
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void initView()
    {
        parentLayout = (LinearLayout) rootView.findViewById(R.id.ll_parent);
        childLayout = (LinearLayout) rootView.findViewById(R.id.ll_child);
        parentImage = (ImageView) rootView.findViewById(R.id.ivParent);
        childImage = (ImageView) rootView.findViewById(R.id.ivChild);
        parentClickLayout = (LinearLayout) rootView.findViewById(R.id.ll_parent_click);
        childClickLayout = (LinearLayout) rootView.findViewById(R.id.ll_child_click);
        parentRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_parent);
        childRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_child);
        parentClickLayout.setOnClickListener(this);
        childClickLayout.setOnClickListener(this);
    }

    @Override
    public void initData()
    {

    }

    private void setupParentList()
    {
        parentAdapter = new CommonAdapter(activity, R.layout.keyboard_background_item, paperNodes)
        {
            @Override
            protected void convert(BaseViewHolder holder, Object o, int position)
            {
                bindParent(holder, (PlannerPaperNodes) o, position);
            }

            protected void bindParent(BaseViewHolder holder, final PlannerPaperNodes nodes, int position)
            {
                // A group with papers uses its first paper's thumbnail as its cover. A group with
                // a null or empty list falls back to a cover file under its id, so group 12 loads
                // the paper folder plus "12/cover.png".
                List<PlannerPaperNode> plannerPaperNodes = nodes.getPlannerPaperNodes();
                if (plannerPaperNodes != null && plannerPaperNodes.size() > 0)
                {
                    PlannerPaperNode node = plannerPaperNodes.get(0);
                    if (node != null)
                    {
                        holder.setImageWithUrl(R.id.ivPaper, SystemUtil.getNewPlannerPaperFolder() + node.getSpath());
                    }
                }
                else
                {
                    holder.setImageWithUrl(R.id.ivPaper,
                            SystemUtil.getNewPlannerPaperFolder() + nodes.getId() + "/" + "cover" + ".png");
                }
                if (nodes.getId() == selectedParentId)
                {
                    holder.setVisible(R.id.ivPaperBg, true);
                }
                else
                {
                    holder.setVisible(R.id.ivPaperBg, false);
                }

                holder.setOnClickListener(R.id.ivPaper, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (nodes != null)
                        {
                            // Switching to a different group resets the child list to the top so
                            // the new papers are not shown part-way down; tapping the same group
                            // again keeps the scroll position.
                            if (nodes.getId() != selectedParentId)
                            {
                                if (childRecyclerView != null)
                                    childRecyclerView.scrollToPosition(0);
                            }
                            selectedParentId = nodes.getId();
                            // If the group has no papers, showChildPapers returns early, so
                            // selectedParentId changes without the grid redrawing or the child
                            // list opening.
                            showChildPapers(nodes.getPlannerPaperNodes());
                        }
                    }
                });
            }
        };
        if (parentRecyclerView != null)
        {
            BaseViewHolder.setRecycleManager(activity, parentRecyclerView, 2);
            parentRecyclerView.addItemDecoration(new SpaceItemDecoration(this.activity, false, 1, 8, 8, 0, 0));
            parentRecyclerView.setAdapter(parentAdapter);
        }
    }

    private void setupChildList()
    {
        // The adapter starts with no data; showChildPapers fills it through setNewData when a
        // group is tapped.
        childAdapter = new CommonAdapter(activity, R.layout.keyboard_background_item, null)
        {
            @Override
            protected void convert(BaseViewHolder holder, Object o, int position)
            {
                bindChild(holder, (PlannerPaperNode) o, position);
            }

            protected void bindChild(BaseViewHolder holder, final PlannerPaperNode node, int position)
            {
                holder.setImageWithUrl(R.id.ivPaper, SystemUtil.getNewPlannerPaperFolder() + node.getSpath());
                if (node.getId() == selectedChildId)
                {
                    holder.setVisible(R.id.ivPaperBg, true);
                }
                else
                {
                    holder.setVisible(R.id.ivPaperBg, false);
                }
                holder.setOnClickListener(R.id.ivPaper, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (node != null)
                        {
                            selectedChildId = node.getId();
                            // Rebinds every child row so the highlight moves from the previously
                            // chosen paper to this one before the activity receives the choice.
                            notifyDataSetChanged();
                            if (activity != null)
                            {
                                activity.setPlannerPaperCallback(node);
                            }
                        }
                    }
                });
            }
        };
        if (childRecyclerView != null)
        {
            BaseViewHolder.setRecycleManager(activity, childRecyclerView, 2);
            childRecyclerView.addItemDecoration(new SpaceItemDecoration(this.activity, false, 1, 8, 8, 0, 0));
            childRecyclerView.setAdapter(childAdapter);
        }
    }

    private void showChildPapers(List<PlannerPaperNode> childPaperNodes)
    {
        // A null or empty paper list leaves the current child list and layout unchanged.
        if (childPaperNodes == null || childPaperNodes.size() == 0 || childAdapter == null) return;

        childAdapter.setNewData(childPaperNodes);
        // Rebinding the groups moves the highlight to the newly selected group.
        parentAdapter.notifyDataSetChanged();
        if (childLayout != null)
        {
            // Hiding the group toggle area and showing the child layout switches the picker from
            // groups to papers.
            parentClickLayout.setVisibility(View.GONE);
            childLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void call(RxBusEvent event)
    {
        // Handles bus events by code: one flags a refresh, one reapplies the theme, two others
        // reload the group list into the parent adapter, and all other codes are ignored.
        switch (event.getWhat())
        {
            case 20117:
                needsRefresh = true;
                initData();
                break;
            case 20122:
                updateThemeBackground();
                break;
            case 32027:
            case 32047:
                needsRefresh = false;
                initData();
                // parentAdapter is null until onCreateView has run, so reload events that arrive
                // earlier skip the adapter update.
                if (parentAdapter != null)
                    parentAdapter.setNewData(paperNodes);
                break;
            default:
                break;
        }
    }

    private void updateThemeBackground()
    {
        if (parentImage != null && childImage != null)
        {
            // Picks the night or day selector drawables for the two toggle images; nothing changes
            // until initView has found both images.
            if (PinkNightThemeTool.isNight(activity))
            {
                parentImage.setBackgroundResource(R.drawable.keyboard_paper_shop_night_selector);
                childImage.setBackgroundResource(R.drawable.keyboard_paper_back_night_selector);
            }
            else
            {
                parentImage.setBackgroundResource(R.drawable.keyboard_paper_shop_selector);
                childImage.setBackgroundResource(R.drawable.keyboard_paper_back_selector);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
    }


}
