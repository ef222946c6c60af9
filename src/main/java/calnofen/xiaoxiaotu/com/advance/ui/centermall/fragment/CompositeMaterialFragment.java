/*
 * Shows a list of paper or emotion materials inside SnsPaperListActivity, loaded through
 * CompositeMaterialPresenter. onCreateView builds everything once: it reads the sort and mall type
 * from the arguments, turns the type into a material string, issues the first request and wires
 * the adapter to the recycler. The presenter answers through the IView callbacks, which keep the
 * latest model and push its goods into the adapter. Pull-to-refresh repeats the head request,
 * while load-more sends the id of the last loaded item. Tapping an item opens the matching detail
 * screen for a logged-in user and the login flow for anyone else.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.activity.SnsPaperListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.adapter.OptimumChildAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.contract.CompositeMaterialContact;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.CompositeMaterialModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.presenter.CompositeMaterialPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.material.emotion.activity.SnsEmotionDetailScreen;
import calnofen.xiaoxiaotu.com.advance.ui.material.paper.activity.PaperDetailScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollAbleFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkCenterMallEvent;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 描述：复合型 所有素材【纸，情绪】的 fragment
 **/

public class CompositeMaterialFragment extends ScrollAbleFragment implements CompositeMaterialContact.IView, XRecyclerView.LoadingListener {
    private View rootView;
    /**
     * Stays null unless the host activity is a SnsPaperListActivity, and every screen, presenter
     * and adapter here is built with this reference.
     */
    private SnsPaperListActivity activity;
    /**
     * Width of a third of the screen after 16dp of margin, for example (1080 - 48) / 3 = 344 px on
     * a 3x density screen.
     */
    private int itemWidth;

    private OptimumChildAdapter adapter;
    private CompositeMaterialPresenter presenter;
    /**
     * Replaced by each model the presenter delivers, so item clicks and load-more both read the
     * list from whichever response arrived last.
     */
    private CompositeMaterialModel materialModel;//获取的数据信息
    private String materialType;//素材类型：paper 或 emotion

    private String sort;//排序类型
    /**
     * Stays 0 when the arguments carry no "sort" key, which leaves materialType empty and no
     * adapter created.
     */
    private int centerMallType;//中心商城类型，1：纸，4：情绪

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SnsPaperListActivity) {
            this.activity = (SnsPaperListActivity) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in the field, so setup and the first network request run
        // only on the first call.
        if (null == rootView) {

            rootView = inflater.inflate(R.layout.sns_diary_fragment, container, false);
            itemWidth = (ScreenUtils.getScreenWidth(activity) - DensityUtils.dp2px(activity, 16)) / 3;
            Bundle bundle = getArguments();
            // Both sort and center_mall_type are read only when a "sort" key is present;
            // getArguments() is expected to be non-null here.
            if (bundle.containsKey("sort")) {
                if (bundle.containsKey("sort")) {
                    sort = bundle.getString("sort");
                }
                if (bundle.containsKey("center_mall_type")) {
                    centerMallType = bundle.getInt("center_mall_type");
                }
            }

            // Order matters: initView attaches the adapter, so initAdapter has to run before it.
            initRMethod();
            initAdapter();
            initView();
        }

        // The cached view may still be attached from an earlier creation, and Android refuses to
        // add a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * Only types 1 and 4 get an adapter, and both start with no data until the first success
     * callback.
     */
    private void initAdapter() {
        if (1 == centerMallType) {
            adapter = new OptimumChildAdapter(activity, null, 1);
        } else if (4 == centerMallType) {
            adapter = new OptimumChildAdapter(activity, null, 4);
        }
    }

    /**
     * Maps type 1 to "paper" and 4 to "emotion", leaving any other type as an empty string, then
     * asks for the head page with id 0.
     */
    @Override
    public void initRMethod() {
        presenter = new CompositeMaterialPresenter(this, activity);
        materialType = "";
        if (1 == centerMallType) {
            materialType = "paper";
        } else if (4 == centerMallType) {
            materialType = "emotion";
        }
        presenter.getCompositeMaterial(materialType, sort, true, 0);
    }

    @Override
    public void initView() {
        // mRecyclerView is inherited from the superclass rather than declared in this fragment.
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.recycler_view);
        BaseViewHolder.setRecycleManager(activity, mRecyclerView, LinearLayoutManager.VERTICAL, 3);

        adapter.setOnItemChildClickListener(new BaseAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseAdapter adapter, View view, int position) {
                // Clicks that arrive before any goods have loaded are ignored.
                if (materialModel.getGoodsModelList() == null || materialModel.getGoodsModelList().size() == 0)
                    return;
                // The adapter position runs one ahead of the list index, so position 1 opens the
                // first model.
                MatStdModel node = materialModel.getGoodsModelList().get(position - 1);
                Intent intent = null;
                // A detail screen opens only after the login and token check passes; otherwise the
                // user is sent to log in.
                if (FApplication.checkLoginAndToken()) {
                    if (1 == centerMallType) {
                        PinkCenterMallEvent.shopCommonDetailEvent(activity, "paper_list_material_detail", node.getId() + "");
                        intent = new Intent(activity, PaperDetailScreen.class);
                        intent.putExtra("pid", node.getId());
                    } else if (4 == centerMallType) {
                        PinkCenterMallEvent.shopCommonDetailEvent(activity, "emotion_list_material_detail", node.getId() + "");
                        intent = new Intent(activity, SnsEmotionDetailScreen.class);
                        intent.putExtra("eid", node.getId());
                    }
                    // The extra is passed as the string "true" or "false", and it is "true" only
                    // when the sort is exactly "vip".
                    if (!TextUtils.isEmpty(sort) && sort.equals("vip")) {
                        intent.putExtra("isVipActivity", String.valueOf(true));
                    } else {
                        intent.putExtra("isVipActivity", String.valueOf(false));
                    }
                    startActivity(intent);
                } else {
                    ActionUtil.goLogin("", activity);
                }
            }
        });

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    public void getCompositeMaterialSuccess(CompositeMaterialModel materialModel) {
        // The model is stored even when it is null or empty, but the adapter only gets new data
        // when getGoodsList has items.
        this.materialModel = materialModel;
        if (null != materialModel && null != materialModel.getGoodsList() && 0 != materialModel.getGoodsList().size()) {
            adapter.setNewData(materialModel.getGoodsModelList());
        }
        // Every success path ends by completing the refresh or load state.
        setComplete();
    }

    @Override
    public void getCompositeMaterialFailure(int responseID, ResponseNode response) {
    }

    @Override
    public void getCompositeMaterialSuccess() {
        setComplete();
    }

    @Override
    public void onRefresh() {
        // Identical to the first request: head page, id 0.
        presenter.getCompositeMaterial(materialType, sort, true, 0);
    }

    @Override
    public void onLoadMore() {
        // Rapid repeated triggers skip the request and just close the loading state.
        if (!PhoneUtils.isFastClick()) {
            List<MatStdModel> materialModelList = null == materialModel ? null : materialModel.getGoodsModelList();

            // With no goods loaded there is no id to page from, so nothing is requested.
            if (materialModelList == null || materialModelList.size() == 0) {
                return;
            }
            // The last item's id is the paging cursor; for ids [30, 25, 18] the next request is
            // sent with 18 and isHead false.
            int minId = materialModelList.get(materialModelList.size() - 1).getId();
            presenter.getCompositeMaterial(materialType, sort, false, minId);
        } else {
            setComplete();
        }
    }
}
