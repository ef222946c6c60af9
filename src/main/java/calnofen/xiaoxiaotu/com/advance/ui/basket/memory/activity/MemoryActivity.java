/*
 * Shows the user's memorial days read from MemorialDayStorage. When storage returns none, it shows
 * a horizontal pager of default entries built by MemoryDayHelper instead. onCreate runs initView,
 * initData and initRMethod in that order, because initData wires the adapter and footer onto the
 * views found first, and initRMethod needs the storage and adapter that initData creates.
 * initRMethod runs again after a single delete here and whenever the event bus delivers 20029, and
 * each run picks either the empty state or the list state. Tapping a list row opens
 * MemoryShowActivity, a long press offers deletion, and the header buttons lead to adding,
 * searching or the bulk delete screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.memory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MemorialDayStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.SearchActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.adapter.MemoryDayAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.helper.MemoryDayHelper;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.PageIndicatorView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.listener.UpdateListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.discrete_scrollview.DiscreteScrollView;
import calnofen.xiaoxiaotu.com.advance.view.discrete_scrollview.transform.ScaleTransformer;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class MemoryActivity extends BaseActivity implements View.OnClickListener {

  private ImageView backButton;
  private ImageView searchButton;

  private ImageView moreButton;
  private XRecyclerView memoryList;
  private MemoryDayAdapter adapter;
  private MemorialDayStorage storage;
  /**
   * Last result of storage.selectByType(), replaced by each initRMethod run. Whether it is null or
   * empty decides which "more" menu appears and whether search or the delete list may open.
   */
  private ArrayList<MemorialDayNode> memoryNodes;
  private List<ArrayList<MemorialDayNode>> nodeGroups;

  private DiscreteScrollView modelScrollView;
  private PageIndicatorView pageIndicator;
  private RelativeLayout rabbitLayout;
  private MemorialDayNode currentNode;
  private ImageView createButton;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_memory);
    initView();
    initData();
    initRMethod();
    updateSkin();
    // Cloud sync is requested only after the screen has been populated from local storage.
    new CloudSyncControl(this).refreshSync();
  }

  @Override public void initView() {
    searchButton = (ImageView) findViewById(R.id.ivSearchMemory);
    moreButton = (ImageView) findViewById(R.id.ivMoreMemory);
    createButton = (ImageView) findViewById(R.id.ivCreate);
    rabbitLayout = (RelativeLayout) findViewById(R.id.layoutRabbit);
    modelScrollView = (DiscreteScrollView) findViewById(R.id.recyclerViewMemoryModels);
    pageIndicator = (PageIndicatorView) findViewById(R.id.circleIndicatorModels);
    backButton = (ImageView) findViewById(R.id.ivback);
    memoryList = (XRecyclerView) findViewById(R.id.recyclerViewMemoryList);
    // Pull-to-refresh and load-more are both off, because initRMethod loads the whole list from
    // storage at once.
    memoryList.setPullRefreshEnabled(false);
    memoryList.setLoadingMoreEnabled(false);
    backButton.setOnClickListener(this);
    createButton.setOnClickListener(this);
    moreButton.setOnClickListener(this);
    createButton.setOnClickListener(this);
    searchButton.setOnClickListener(this);
  }

  @Override public void initData() {
    super.initData();
    storage = new MemorialDayStorage(this);
    adapter = new MemoryDayAdapter(this);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    memoryList.setLayoutManager(layoutManager);
    memoryList.setAdapter(adapter);

    memoryList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
      @Override public void onItemClick(View childView, int position) {
        // Touch positions are shifted down by one before they index the adapter data, so a touch
        // at position 3 opens item 2.
        if (adapter.getItemCount() > position - 1) {
          // Passes the whole adapter list plus the index, so the detail screen gets every node and
          // not just the tapped one.
          MemoryActivity.this.openMemoryDetail((ArrayList<MemorialDayNode>) adapter.getData(), position - 1);
        }
      }

      @Override public void onLongClick(View childView, int position) {
        // Errors while fetching the long-pressed item are printed and swallowed, so a bad position
        // does nothing instead of crashing the screen.
        try {
          if (adapter.getItemCount() > position - 1) {
            MemorialDayNode item = adapter.getItem(position - 1);
            confirmDelete(item);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }));

    // Footer row appended after all list items; tapping its layout opens the add screen the same
    // way the create button does.
    View view = LayoutInflater.from(this).inflate(R.layout.item_add_memory, null);
    ImageView ivAddMemory = (ImageView) view.findViewById(R.id.ivAddMemory);
    LinearLayout layoutAddMemory = (LinearLayout) view.findViewById(R.id.layoutAddMemory);

    TextView tvAddMemoryDesc = (TextView) view.findViewById(R.id.tvAddMemoryDesc);

    layoutAddMemory.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openAddMemory();
      }
    });

    memoryList.addFootView(view);
  }

  /**
   * Reloads from storage and switches the whole screen between the empty state with its default
   * pager and the list state with the sorted records.
   */
  @Override public void initRMethod() {
    super.initRMethod();

    memoryNodes = storage.selectByType();

    if (memoryNodes == null || memoryNodes.size() == 0) {
      showEmptyState();

      ArrayList<MemorialDayNode> nodes = MemoryDayHelper.createDefaultMemorialDayNodes(this);
      // The first default node is dropped before paging, so if the helper returns four defaults,
      // three pages and three indicator dots appear.
      nodes.remove(0);
      showMemoryPager(nodes);
    } else {

      showListState();

      // The sorted order becomes the adapter order that the click handlers index into.
      memoryNodes = MemoryDayHelper.sortMemoryList(memoryNodes);

      adapter.setData(memoryNodes);
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Two-step delete: first an option list from the add_content_delete_item array, where only
   * option 0 leads to the confirmation dialog and other choices do nothing.
   */
  private void confirmDelete(final MemorialDayNode node) {
    String[] diaryApostils = getResources().getStringArray(R.array.add_content_delete_item);

    new FFAlertDialog2(this).showAlert(diaryApostils, new OnAlertSelectId() {

      @Override public void onClick(int whichId) {
        switch (whichId) {
          case 0:
            NewCustomDialog.showDeleteDialog(MemoryActivity.this, R.string.ui_diary_del_ask, NewCustomDialog.DIALOG_TYPE.DELETE, new DialogListener.DialogInterfaceListener() {
              @Override public void onPositiveListener() {

                PinkClickEvent.onEvent(MemoryActivity.this, "delete_memory");
                // Update listeners for the node are removed before the storage result is known.
                UpdateListenerNode.getUpdateListenerNode().deleteListener(node);

                boolean isSuccess = storage.delete(node);

                // Sync, event 20044 and the reload happen only when the row was really deleted.
                if (isSuccess) {
                  new CloudSyncControl(MemoryActivity.this).autoSync();
                  RxBus.getDefault().send(new RxBusEvent(20044));
                  initRMethod();
                }

                // 删除的时候，取消已经注册的提醒
                MemoryDayHelper.cancelMemoryRemindAlarm(MemoryActivity.this, node);
              }

              @Override public void onNegativeListener() {

              }
            });
            break;
        }
      }
    });
  }

  /**
   * 新增记录
   */
  private void openAddMemory() {
    Intent intent = new Intent(this, AddMemoryActivity.class);
    startActivity(intent);
  }

  /**
   * Shows the empty-state views; together with showListState it keeps the two view sets exclusive,
   * and the create button appears only here.
   */
  private void showEmptyState() {
    memoryList.setVisibility(View.GONE);
    searchButton.setVisibility(View.GONE);
    createButton.setVisibility(View.VISIBLE);
    moreButton.setVisibility(View.GONE);
    rabbitLayout.setVisibility(View.VISIBLE);
    modelScrollView.setVisibility(View.VISIBLE);
    pageIndicator.setVisibility(View.VISIBLE);
  }

  /**
   * List state: the search and more buttons are visible only while records exist, and the default
   * pager is hidden.
   */
  private void showListState() {
    memoryList.setVisibility(View.VISIBLE);
    searchButton.setVisibility(View.VISIBLE);
    createButton.setVisibility(View.GONE);
    moreButton.setVisibility(View.VISIBLE);
    rabbitLayout.setVisibility(View.GONE);
    modelScrollView.setVisibility(View.GONE);
    pageIndicator.setVisibility(View.GONE);
  }

  /**
   * Builds the default-entry pager. Every card and the rabbit layout share one width taken from
   * the screen, and the dot indicator is shown only when there is more than one page.
   */
  private void showMemoryPager(final ArrayList<MemorialDayNode> nodes) {
    if (nodes.size() > 1) {
      pageIndicator.setVisibility(View.VISIBLE);
    } else {
      pageIndicator.setVisibility(View.GONE);
    }
    // Card width is 0.7131579 of the screen width (index 0 of getScreenWidthHeight); for a 1080 px
    // wide screen that is (int) 770.21 = 770 px.
    final int itemWidth = (int) (0.7131579f * ScreenUtils.getScreenWidthHeight(this)[0]);

    // The rabbit layout gets the same width as the cards so the two line up.
    XxtBitmapUtil.setViewWidth(rabbitLayout, itemWidth);

    CommonAdapter adapter = new CommonAdapter<MemorialDayNode>(MemoryActivity.this, R.layout.memory_viewpager_item, nodes) {
      @Override protected void convert(BaseViewHolder viewHolder, MemorialDayNode item, int position) {
        bindItem(viewHolder, item, position);
      }

      protected void bindItem(BaseViewHolder holder, MemorialDayNode node, int position) {
        final RoundCornerImageView imageView = (RoundCornerImageView) holder.getView(R.id.ivTagImg);
        TextView tvName = (TextView) holder.getView(R.id.tvTagName);
        View layout = holder.getView(R.id.layoutDefaultMemory);

        // Sizes are set only when the width is positive and the view already has layout params.
        if (itemWidth > 0 && layout != null && layout.getLayoutParams() != null) {
          XxtBitmapUtil.setViewWidth(layout, itemWidth);
        }

        if (itemWidth > 0 && imageView != null && imageView.getLayoutParams() != null) {
          XxtBitmapUtil.setViewLay(imageView, itemWidth, itemWidth);
        }

        tvName.setText(node.getContent());
        MemoryDayHelper.loadMemoryImage(imageView, node);

        // The node is stored as the view tag, so the click handler reads the node from the clicked
        // view rather than from a captured position.
        layout.setTag(node);

        layout.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            Object tag = v.getTag();
            MemorialDayNode node = null;
            if (tag != null) {
              node = (MemorialDayNode) tag;
            }
            Intent intent = new Intent(MemoryActivity.this, AddMemoryActivity.class);
            intent.putExtra("object", node);
            // AddMemoryActivity receives the default node under "object" together with start type
            // 3.
            intent.putExtra("start_type", 3);
            startActivity(intent);
          }
        });
      }
    };

    modelScrollView.setAdapter(adapter);
    // Items beside the centred one shrink to 80% scale.
    modelScrollView.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.8f)
        .build());

    // The indicator has one dot per node, and the selected dot follows the adapter position the
    // scroll view reports.
    pageIndicator.initIndicator(nodes.size());
    modelScrollView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener() {
      @Override public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        updatePageIndicator((BaseViewHolder) viewHolder, adapterPosition);
      }

      public void updatePageIndicator(@Nullable BaseViewHolder holder, int pageNo) {
        pageIndicator.setSelectedPage(pageNo);
      }
    });
  }

  @Override public void onClick(View v) {

    switch (v.getId()) {
      case R.id.ivCreate:
        Intent intent = new Intent(this, AddMemoryActivity.class);
        startActivity(intent);
        break;
      case R.id.ivback:
        finish();
        break;

      case R.id.ivSearchMemory:
        openSearch();
        break;
      case R.id.ivMoreMemory:
         // With records, the full manage menu opens, where id 1 adds and id 2 opens the delete
         // list. Without records, a one-entry menu holds the first add_content_delete_item string,
         // and only id 1 starts the add screen. Any other id does nothing.
         if (Util.listIsValid(memoryNodes)) {
           String[] manage = getResources().getStringArray(R.array.memory_show_add_or_delete);
          FFAlertDialog ffAlertDialog = new FFAlertDialog(this);
          ffAlertDialog.showAlert(manage, new OnAlertSelectId() {
            @Override public void onClick(int whichId) {
              switch (whichId) {
                case 1:
                  Intent intent = new Intent(MemoryActivity.this, AddMemoryActivity.class);
                  startActivity(intent);
                  break;
                case 2:
                  openDeleteList();
                  break;

              }
            }
          });
        } else {
          String[] diaryApostils = getResources().getStringArray(R.array.add_content_delete_item);

          new FFAlertDialog(this).showAlert(new String[] { diaryApostils[0] }, new OnAlertSelectId() {

            @Override public void onClick(int whichId) {
              switch (whichId) {
                case 1:
                  Intent intent = new Intent(MemoryActivity.this, AddMemoryActivity.class);
                  startActivity(intent);
                  break;

              }
            }
          });
        }
        break;
    }
  }

  /**
   * 进入删除页面
   */
  private void openDeleteList() {
    // Opens the bulk delete screen only when records are loaded; otherwise it shows the no_record
    // toast.
    if (memoryNodes != null && memoryNodes.size() > 0) {
      Intent intent = new Intent();
      intent.setClass(this, MemoryDeleteActivity.class);
      startActivity(intent);
    } else {
      ToastUtil.makeToast(this, R.string.no_record);
    }
  }

  private void openMemoryDetail(final ArrayList<MemorialDayNode> nodes, int position) {
    Intent intent = new Intent();
    intent.setClass(this, MemoryShowActivity.class);

    // The detail screen receives isTop false, the full node list and the start index.
    intent.putExtra("isTop", false);

    intent.putExtra("object", nodes);
    intent.putExtra("position", position);
    startActivity(intent);
  }

  @Override public void call(RxBusEvent event) {
    super.call(event);
    switch (event.getWhat()) {
      // MemoryDeleteActivity sends 20029 after a bulk delete, so this screen reloads its list or
      // returns to the empty state.
      case 20029: {
        initRMethod();
      }
      break;
    }
  }

  /**
   * 进入搜索页面
   */
  private void openSearch() {
    if (memoryNodes != null && memoryNodes.size() > 0) {
      Intent intent = new Intent();
      // SearchActivity receives the integer 12 under "object"; like the delete list, it opens only
      // when records exist.
      intent.putExtra("object", 12);
      intent.setClass(this, SearchActivity.class);
      startActivity(intent);
    } else {
      ToastUtil.makeToast(this, R.string.no_record);
    }
  }

  /**
   * Maps layout view ids to skin resource names, then applies them all in one changeSkin call.
   */
  @Override public void updateSkin() {

    mapSkin.put(R.id.show_memory_lay, "s2_tile_big_bg_efc");
    mapSkin.put(R.id.layoutHeader, "s3_top_banner3");
    mapSkin.put(R.id.add_new_memory_lay, "rectangle_top_selector");
    skinResourceUtil.changeSkin(mapSkin);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
}
