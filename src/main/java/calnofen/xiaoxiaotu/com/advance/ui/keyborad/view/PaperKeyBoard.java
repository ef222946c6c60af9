/*
 * A two-level paper picker that shows a grid of paper groups and, after a group is tapped, a grid
 * of that group's papers, reporting the chosen paper to a PaperCallback. Nothing is inflated until
 * the view is first made visible; then the group list is loaded, the views and both adapters are
 * built, an optional reward paper is preselected and the day or night theme is applied. Groups
 * with pid up to 5 identify a paper by its numeric id, while other groups use a key "pid_name"
 * built from the file name in the paper's mpath. The choice lives in selectedParentId,
 * selectedChildId, pendingChildId and userPaperKey, so setCallback, setUserPaperId and
 * setVipPaperShow must run before the first VISIBLE call for the initial choice to be found and
 * reported. RxBus events reload the list or reapply the theme, and the subscription is removed on
 * detach.
 */
package calnofen.xiaoxiaotu.com.advance.ui.keyborad.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxSubscriptions;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.adapter.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.model.MaterialAvailabelModel;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.tool.MaterialAvailabelTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.PaperCallback;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.PaperUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as the click listener for the two toggle bars and as the RxBus subscriber through Action1.
 */
public class PaperKeyBoard extends RelativeLayout implements View.OnClickListener, Action1<RxBusEvent> {

	private Context context;
	private PaperCallback callback;
	private RecyclerView parentRecycler;
	private RecyclerView childRecycler;
	private CommonAdapter parentAdapter;
	private CommonAdapter childAdapter;
	private List<LocalUsablePaperNodes> paperList;
	private ImageView parentImage;
	private ImageView childImage;
	private LinearLayout parentClickLayout;
	private LinearLayout childClickLayout;
	private LinearLayout parentLayout;
	private LinearLayout childLayout;
	/**
	 * 是否已经加载过布局
	 */
	private boolean initialized = false;
	/**
	 * 是否显示vip专属粉纸
	 */
	private boolean vipPaperShow;
	/**
	 * 父选中id
	 */
	private int selectedParentId = -1;
	/**
	 * 子选中id
	 */
	private int selectedChildId = -1;
	/**
	 * 待选择的子id
	 */
	private int pendingChildId = -1;
	/**
	 * 用户选中粉纸key
	 */
	private String userPaperKey = "";
	/**
	 * Keys of the map that findPaperByKey returns.
	 */
	private final String keyPaperContain = "key_paper_contain";
	private final String keyPaperId = "key_paper_id";
	private final String keyPaperObject = "key_paper_object";
	/**奖励粉纸id*/
	private int rewardPaperId = 0;

	public PaperKeyBoard(Context context) {
		this(context, null);
	}

	public PaperKeyBoard(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The view hides itself right away, so the layout is only built when setVisibility(VISIBLE) is
	 * called later.
	 */
	public PaperKeyBoard(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readStyleAttributes(context, attrs, defStyleAttr);
		this.context = context;
		/**读取奖励粉纸id*/
		rewardPaperId = MathUtil.parseInt(SPUtil.getString(context, "reward_paper_id"));
		// This goes through the override below, which builds nothing for GONE.
		setVisibility(GONE);
		subscribeRxBus();
	}

	private void subscribeRxBus() {
		// The returned subscription is kept so that onDetachedFromWindow can remove it.
		this.rxSubscription = RxBus.initRxBus(rxSubscription, this);
	}

	public Subscription rxSubscription;

	private void readStyleAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.PaperKeyBoard, defStyleAttr, 0);
			if (a != null) {
				a.getBoolean(0, true);
				a.recycle();
			}
		}
	}

	/**
	 * Only read by showVipPaper, which runs once during the first show, so a later change has no
	 * effect.
	 */
	public void setVipPaperShow(boolean vipPaperShow) {
		this.vipPaperShow = vipPaperShow;
	}

	/**
	 * The order of these steps matters. loadPaperList must come before initParentList because the
	 * parent adapter wraps paperList, and initViews must come before the list setup because that
	 * setup needs the recyclers. showVipPaper needs both adapters to exist, and the initialized
	 * flag keeps all of this to the first VISIBLE call.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			if (!initialized) {
				loadPaperList();
				initViews();
				initParentList();
				initChildList();
				showVipPaper();
				applyTheme();
				this.initialized = true;
			}
		}
	}

	/**
	 * 加载vip专属粉纸
	 */
	private void showVipPaper() {
		// The reward group becomes the highlighted parent. Its first paper is forced to type 1 so
		// that child binding loads it from the paper folder and highlights it by key.
		if (vipPaperShow) {
			selectedParentId = rewardPaperId;
			List<LocalUsablePaperNode> papers = PaperUtil.getShowPaperList(paperList, rewardPaperId);
			if (null == papers || papers.size() == 0) return;
			LocalUsablePaperNode paper = papers.get(0);
			paper.setType(1);
			parentAdapter.notifyDataSetChanged();
			showChildPapers(papers);

			if (callback != null && paper != null) {
				String path = paper.getMpath();
				// Keeps the file name without folder or extension. For example, pid 12 with mpath
				// "dir/rose.png" gives the key "12_rose".
				path = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
				userPaperKey = paper.getPid() + "_" + path;
				// The key now defines the choice, so a stale numeric pending id is cleared.
				pendingChildId = -1;
				callback.paperCallback(paper);
			}
		}
	}

	/**
	 * 获取粉纸列表
	 */
	private void loadPaperList() {
		// Restores the initial choice: selectedChildId takes the pending id, and
		// selectInitialPaper picks the parent and may already fire the callback.
		paperList = PaperUtil.getPaperList(context);
		if (null != paperList && paperList.size() != 0) {
			/**寻找初始粉纸*/
			selectedChildId = pendingChildId;
			selectedParentId = selectInitialPaper(paperList, pendingChildId, userPaperKey);
			/**验证粉纸是否可用*/
			List<Integer> pids = new ArrayList<>();
			for (LocalUsablePaperNodes usablePaperList : paperList) {
				if (usablePaperList.getPid() > 5)
					pids.add(usablePaperList.getPid());
			}
			MaterialAvailabelTool.checkUnAvailableForAllMats(context, pids, new NetCallbacks.ResultCallback() {
				@Override
				public void report(Object object) {
					Map<Integer, MaterialAvailabelModel.ExtrasBean> unavailabelMats = (Map<Integer, MaterialAvailabelModel.ExtrasBean>) object;

				}
			});
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the layout to this RelativeLayout, so the lookups below
		// search this view.
		View view = layoutInflater.inflate(R.layout.keyboard_paper_view, this);
		parentLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
		childLayout = (LinearLayout) view.findViewById(R.id.ll_child);
		parentImage = (ImageView) view.findViewById(R.id.ivParent);
		childImage = (ImageView) view.findViewById(R.id.ivChild);
		parentClickLayout = (LinearLayout) view.findViewById(R.id.ll_parent_click);
		childClickLayout = (LinearLayout) view.findViewById(R.id.ll_child_click);
		parentRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_parent);
		childRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_child);
		parentClickLayout.setOnClickListener(this);
		childClickLayout.setOnClickListener(this);
	}

	/**
	 * 初始化父RecyclerView
	 */
	private void initParentList() {
		// The adapter is built on the same paperList reference that loadPaperList filled.
		parentAdapter = new CommonAdapter<LocalUsablePaperNodes>(context, R.layout.keyboard_paper_item, paperList) {
			@Override
			protected void convert(BaseViewHolder holder, LocalUsablePaperNodes localUsablePaperNode, int position) {
				bindPaper(holder, localUsablePaperNode, position);
			}

			protected void bindPaper(BaseViewHolder holder, final LocalUsablePaperNodes paper, int position) {

				// Pids 2 to 5 use bundled drawables. Other groups use their image URL, or else the
				// small image of their first paper in the paper folder.
				if (paper.getPid() == 2) {
					holder.setImageWithUrl(R.id.ivPaper, R.drawable.paper_love);
				} else if (paper.getPid() == 3) {
					holder.setImageWithUrl(R.id.ivPaper, R.drawable.paper_dew);
				} else if (paper.getPid() == 4) {
					holder.setImageWithUrl(R.id.ivPaper, R.drawable.paper_flower);
				} else if (paper.getPid() == 5) {
					holder.setImageWithUrl(R.id.ivPaper, R.drawable.paper_pure);
				} else if (paper.getImgUrl() != null && !paper.getImgUrl().isEmpty()) {
					holder.setImageWithUrl(R.id.ivPaper, paper.getImgUrl());
				} else {
					ArrayList<LocalUsablePaperNode> papers = paper.getPapers();
					if (null != papers && papers.size() != 0) {
						LocalUsablePaperNode paperNode = papers.get(0);
						if (null != paperNode) {
							holder.setImageWithUrl(R.id.ivPaper, SystemUtil.getPaperFolder() + paperNode.getSpath());
						}
					}
				}
				// The background marks the group whose pid equals selectedParentId.
				if (paper.getPid() == selectedParentId) {
					holder.setVisible(R.id.ivPaperBg, true);
				} else {
					holder.setVisible(R.id.ivPaperBg, false);
				}
				holder.setOnClickListener(R.id.ivPaper, new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != paper) {
							// The child list jumps to the top only when switching to another
							// group, so reopening the same group keeps its scroll position.
							if (paper.getPid() != selectedParentId) {
								if (null != childRecycler) {
									childRecycler.scrollToPosition(0);
								}
							}
							selectedParentId = paper.getPid();
							showChildPapers(paper.getPapers());
						}
					}
				});
			}
		};
		if (parentRecycler != null) {
			BaseViewHolder.setRecycleManager(context, parentRecycler, 2);
			parentRecycler.addItemDecoration(new SpaceItemDecoration(context, false, 1, 8, 8, 0, 0));
			parentRecycler.setAdapter(parentAdapter);
		}
	}

	/**
	 * 初始化子RecyclerView
	 */
	private void initChildList() {
		// Starts without data; showChildPapers supplies each group's papers.
		childAdapter = new CommonAdapter<LocalUsablePaperNode>(context, R.layout.keyboard_paper_item, null) {
			@Override
			protected void convert(BaseViewHolder holder, LocalUsablePaperNode localUsablePaperNode, int position) {
				bindChildPaper(holder, localUsablePaperNode, position);
			}

			protected void bindChildPaper(BaseViewHolder holder, final LocalUsablePaperNode paper, int position) {
				// Type 0 papers come from a resource id; any other type comes from a file under
				// the paper folder.
				if (paper.getType() == 0) {
					holder.setImageWithUrl(R.id.ivPaper, paper.getpResourceId());
				} else {
					holder.setImageWithUrl(R.id.ivPaper, SystemUtil.getPaperFolder() + paper.getSpath());
				}
				// With a key set, a file-based paper is highlighted when its file name equals the
				// name part of the key, so "12_rose" matches "dir/rose.png". Otherwise the paper
				// is highlighted when its id equals selectedChildId.
				if (!TextUtils.isEmpty(userPaperKey)  && paper.getType() != 0) {
					String url = paper.getMpath();
					String name = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
					String paperKeyName = parseName(userPaperKey);
					if (!TextUtils.isEmpty(name) && name.equals(paperKeyName)) {
						holder.setVisible(R.id.ivPaperBg, true);
					} else {
						holder.setVisible(R.id.ivPaperBg, false);
					}
				} else {
					if (paper.getId() == selectedChildId) {
						holder.setVisible(R.id.ivPaperBg, true);
					} else {
						holder.setVisible(R.id.ivPaperBg, false);
					}
				}
				holder.setOnClickListener(R.id.ivPaper, new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != paper && callback != null) {
							// Groups above 5 store the choice as a key and clear the pending id.
							// Built-in groups clear the key and put the id into both
							// selectedChildId and pendingChildId, so a reload through
							// loadPaperList restores it.
							if (paper.getPid() > 5) {
								String url = paper.getMpath();
								String path = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
								userPaperKey = paper.getPid() + "_" + path;
								pendingChildId = -1;
							} else {
								userPaperKey = "";
								selectedChildId = paper.getId();
								pendingChildId = selectedChildId;
							}
							// For a pid listed in unAvailableMaterils, a goods dialog replaces the
							// refresh and the callback. The selection fields above are already
							// updated at this point.
							if (MaterialAvailabelTool.unAvailableMaterils.containsKey(paper.getPid())) {
								MaterialAvailabelTool.showGoodsDialog(context, MaterialAvailabelTool.unAvailableMaterils.get(paper.getPid()));
							} else {
								// This refreshes the child adapter itself, so the highlight moves
								// to the tapped paper.
								notifyDataSetChanged();
								callback.paperCallback(paper);
							}
						}
					}
				});
			}
		};
		if (childRecycler != null) {
			BaseViewHolder.setRecycleManager(context, childRecycler, 2);
			childRecycler.addItemDecoration(new SpaceItemDecoration(context, false, 1, 8, 8, 0, 0));
			childRecycler.setAdapter(childAdapter);
		}
	}

	/**
	 * 显示子列表
	 */
	private void showChildPapers(List<LocalUsablePaperNode> papers) {
		// For an empty group, the child grid keeps what it showed before and the parent highlight
		// is not refreshed.
		if (null == papers || papers.size() == 0) {
			return;
		}
		if (childAdapter != null) {
			childAdapter.setNewData(papers);
			// The parent grid is rebound so its highlight follows selectedParentId. The shop bar
			// is then hidden and the child area shown.
			parentAdapter.notifyDataSetChanged();
			if (childLayout != null) {
				parentClickLayout.setVisibility(GONE);
				childLayout.setVisibility(VISIBLE);
			}
		}
	}

	public void setCallback(PaperCallback callback) {
		this.callback = callback;
	}

	/**
	 * 待选择的初始粉纸
	 */
	public void setUserPaperId(String key, int selectedPaperId) {
		// A non-empty key takes priority over the id. Both values are only read by loadPaperList,
		// which runs on the first show or on a refresh event.
		if (!TextUtils.isEmpty(key)) {
			this.userPaperKey = key;
		} else {
			this.pendingChildId = selectedPaperId;
		}
	}

	@Override
	public void onClick(View v) {
		// The parent bar opens the paper mall, or the login page when checkLoginAndToken fails.
		// The child bar goes back from the papers to the group grid.
		switch (v.getId()) {
			case R.id.ll_parent_click:
				if (FApplication.checkLoginAndToken()){
					ActionUtil.goActivity("pinksns://mall/paper?center_mall_type=1", context);
				} else {
					ActionUtil.goActivity("pinksns://user/login", context);
				}
				break;
			case R.id.ll_child_click:
				if (childLayout != null) {
					childLayout.setVisibility(GONE);
					parentClickLayout.setVisibility(VISIBLE);
				}
				break;
		}
	}


	@Override
	public void call(RxBusEvent event) {
		// Event 20023 reloads the list and, once the adapter exists, rebinds it. Before the first
		// show loadPaperList still runs and may fire the callback. Event 20122 reapplies the
		// theme.
		switch (event.getWhat()) {
			// 粉纸更新
			case 20023:
				loadPaperList();
				if (parentAdapter != null) {
					parentAdapter.setNewData(paperList);
				}
				break;
			// 夜间模式切换
			case 20122:
				applyTheme();
				break;
		}
	}

	private void applyTheme() {
		// Both images are null until initViews runs, so a theme event before the first show does
		// nothing; setVisibility applies the theme later.
		if (parentImage != null && childImage != null) {
			if (PinkNightThemeTool.isNight(context)) {
				parentImage.setBackgroundResource(R.drawable.keyboard_paper_shop_night_selector);
				childImage.setBackgroundResource(R.drawable.keyboard_paper_back_night_selector);
			} else {
				parentImage.setBackgroundResource(R.drawable.keyboard_paper_shop_selector);
				childImage.setBackgroundResource(R.drawable.keyboard_paper_back_selector);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the subscription registered in the constructor.
		if (rxSubscription != null) {
			RxSubscriptions.remove(rxSubscription);
		}
	}

	/**
	 * 查找粉纸
	 */
	private Map<String, Object> findPaperByKey(List<LocalUsablePaperNodes> papers, int paperId, String paperKey) {
		// With a key, only groups whose pid is above 5 and equals the key's pid are searched,
		// matching on file name. Without a key, only groups up to pid 5 are searched, matching on
		// paper id. The first hit returns its group pid and paper. A miss returns false, group 2
		// and a null paper.
		Map<String, Object> paperMap = new HashMap<>();
		if (!TextUtils.isEmpty(paperKey)) {
			int pId = parsePid(paperKey);
			String pName = parseName(paperKey);
			for (LocalUsablePaperNodes usablePaperList : papers) {
				List<LocalUsablePaperNode> pList = usablePaperList.getPapers();
				if (pList == null || usablePaperList.getPid() <= 5 || usablePaperList.getPid() != pId) {
					continue;
				}
				for (LocalUsablePaperNode paper : pList) {
					String url = paper.getMpath();
					String name = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
					if (!TextUtils.isEmpty(name) && name.equals(pName)) {
						paperMap.put(keyPaperContain, true);
						paperMap.put(keyPaperId, usablePaperList.getPid());
						paperMap.put(keyPaperObject, paper);
						return paperMap;
					}
				}
			}
		} else {
			for (LocalUsablePaperNodes usablePaperList : papers) {
				List<LocalUsablePaperNode> pList = usablePaperList.getPapers();
				if (pList == null || usablePaperList.getPid() > 5) {
					continue;
				}
				for (LocalUsablePaperNode paper : pList) {
					if (paper.getId() == paperId) {
						paperMap.put(keyPaperContain, true);
						paperMap.put(keyPaperId, usablePaperList.getPid());
						paperMap.put(keyPaperObject, paper);
						return paperMap;
					}
				}
			}
		}
		paperMap.put(keyPaperContain, false);
		paperMap.put(keyPaperId, 2);
		paperMap.put(keyPaperObject, null);
		return paperMap;
	}

	/**
	 * 初始化父id
	 */
	private int selectInitialPaper(List<LocalUsablePaperNodes> papers, int paperId, String paperKey) {
		// A found paper's group pid is returned only when a callback is set, after that callback
		// gets the paper. If nothing is found, selectedChildId is reset to 0 and a built-in paper
		// with id 0, if present, is reported instead. Every other path returns group 2.
		Map<String, Object> paperMap = findPaperByKey(papers, paperId, paperKey);
		if ((Boolean) paperMap.get(keyPaperContain)) {
			if (callback != null) {
				int parentId = (int) paperMap.get(keyPaperId);
				LocalUsablePaperNode childPaper = (LocalUsablePaperNode) paperMap.get(keyPaperObject);
				if (childPaper != null) {
					callback.paperCallback(childPaper);
				}
				return parentId;
			}
		} else {
			if (callback != null) {
				selectedChildId = 0;
				LocalUsablePaperNode childPaper = (LocalUsablePaperNode) findPaperByKey(papers, selectedChildId, "").get(keyPaperObject);
				if (childPaper != null) {
					callback.paperCallback(childPaper);
				}
			}
		}
		return 2;
	}

	/**
	 * Returns the text after the first underscore, so "12_rose_a" gives "rose_a". A key without an
	 * underscore is returned whole.
	 */
	private String parseName(String paperKey) {
		if (TextUtils.isEmpty(paperKey)) {
			return "";
		} else {
			return paperKey.substring(paperKey.indexOf("_") + 1);
		}
	}

	/**
	 * Parses the text before the first underscore, so "12_rose" gives 12. A key with no underscore
	 * makes substring throw, and a non-numeric prefix makes valueOf throw NumberFormatException.
	 */
	private int parsePid(String str) {
		if (TextUtils.isEmpty(str)) {
			return -1;
		} else {
			return Integer.valueOf(str.substring(0, str.indexOf("_")));
		}
	}
}
