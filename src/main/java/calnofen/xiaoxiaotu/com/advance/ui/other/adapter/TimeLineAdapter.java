/*
 * Feeds a home timeline RecyclerView from a list of MainNode records, picking one of many card
 * layouts for each record. getItemViewType maps each record's m_type to a view-type code.
 * onCreateViewHolder inflates the card for that code and registers its background in the skin map.
 * onBindViewHolder casts the record to the matching node class and hands it to the card view. Some
 * card views (remind, recommend column, schedule, playback room, anonymous, early sign-in) are
 * stored in adapter fields by their holder constructors, so changeSkin and the update methods can
 * reach them directly. Until setData supplies the list, the item count is zero.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RecommendNodes;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.UnionPlanNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.view.HomeEarlySigninView;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.Image;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.UnionMoneyNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BmiNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.home.HomeAccountView;
import calnofen.xiaoxiaotu.com.advance.view.home.HomeAnonymousView;
import calnofen.xiaoxiaotu.com.advance.view.home.HomeBMIView;
import calnofen.xiaoxiaotu.com.advance.view.home.HomeDailyWordView;
import calnofen.xiaoxiaotu.com.advance.view.home.HomeDiaryView;
import calnofen.xiaoxiaotu.com.advance.view.home.HomeMemoryView;
import calnofen.xiaoxiaotu.com.advance.view.home.HomeMensesView;
import calnofen.xiaoxiaotu.com.advance.view.home.HomeNoteView;
import calnofen.xiaoxiaotu.com.advance.view.home.HomePaintView;
import calnofen.xiaoxiaotu.com.advance.view.home.HomePlanView;
import calnofen.xiaoxiaotu.com.advance.view.home.HomePlannerView;
import calnofen.xiaoxiaotu.com.advance.view.home.HomeRecColumnView;
import calnofen.xiaoxiaotu.com.advance.view.home.HomeScheduleView;
import calnofen.xiaoxiaotu.com.advance.view.home.playbackroom.HomePlayBackRoomView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.UnionRemindView;

public class TimeLineAdapter extends
		RecyclerView.Adapter implements
		PlayAudioView.LocalAudioLostListener {
	/**
	 * Records shown in order, held by reference from setData. A position in this list is both the
	 * adapter position and the item id. The list is null until setData runs, which makes
	 * getItemCount return 0.
	 */
	private List<MainNode> 								mainNodes;
	/**
	 * Passed unchanged to every account card, together with its UnionMoneyNode, when that card
	 * binds.
	 */
	private ArrayList<AccountTypeNode> 					accountTypeNodes;
	private Context 									context;
	private onRecyclerViewItemClickListener 			itemClickListener;


	/**
	 * Half the screen height in pixels, computed once in the constructor. For example, a screen
	 * 1920 px tall gives 960. A later change in screen size is not picked up.
	 */
	private int halfScreenHeight = 0;
	/**
	 * Every skinned card background created so far, keyed by the view itself, each mapped to the
	 * same background resource name. Entries are added in onCreateViewHolder and never removed, so
	 * each skin pass reapplies the skin to all of them.
	 */
	private Map<Object, String> skinViewMap=new HashMap<Object, String>();
	private SkinResourceUtil skinResourceUtil;

	private int         showType =0;
	/**
	 * Raised by setData and cleared when the playback room card loads homeRecordNodes. This makes
	 * that load happen once per setData call rather than on every rebind.
	 */
	private boolean     dataReady;
	/**
	 * Handed to the schedule view when its holder is built, and again by upDateRole.
	 */
	private RoleNode roleNode;

	private List<Image> imageList;

	//记录
	private List<MainNode> homeRecordNodes = new ArrayList<>();


	public void setShow_type(int show_type) {
		this.showType = show_type;
	}
	public void setHomeMensesChangeClick(HomeMensesChangeClick homeMensesChangeClick){
		this.mensesChangeClick = homeMensesChangeClick;
	}
	//设置今日例假渲染
	private HomeMensesChangeClick mensesChangeClick;


	/**
	 * Replaces the list shown by the playback room card. It is read only when that card binds
	 * while dataReady is true. There it is cast to ArrayList, so any other List implementation
	 * fails with ClassCastException at that point.
	 */
	public void setHomeRecordNodes(List<MainNode> recordNodes){
		this.homeRecordNodes = recordNodes;
	}
	public void setRoleNode(RoleNode roleNode) {
		this.roleNode = roleNode;
	}
	/**
	 * Computes the half-screen height and creates the skin helper once; both are reused for the
	 * adapter's whole lifetime.
	 */
	public TimeLineAdapter(Context context) {
		super();
		this.context = context;
		halfScreenHeight = ScreenUtils.getScreenHeight(context) / 2;
		skinResourceUtil=new SkinResourceUtil(context);
	}
	
	/**
	 * Stores both lists by reference and marks data as ready for the playback card. It does not
	 * notify the RecyclerView itself.
	 */
	public void setData(List<MainNode> mainNodes,ArrayList<AccountTypeNode> accountTypeNodes) {
		this.accountTypeNodes = accountTypeNodes;
		this.mainNodes = mainNodes;
		dataReady = true;
	}

	
	/**
	 * Used for local diary records (view type 0) and also for any view type code the switch does
	 * not match.
	 */
	class DiaryViewHolder extends RecyclerView.ViewHolder {

		private HomeDiaryView diaryView;

		public DiaryViewHolder(View itemView) {
			super(itemView);
			diaryView = (HomeDiaryView) itemView.findViewById(R.id.mHomeDiaryView);
		}
		
	}

	/**
	 * Writes the found card into the adapter field remindView instead of keeping it in the holder.
	 * The adapter can therefore reach only the most recently created remind card.
	 */
	class RemindViewHolder extends RecyclerView.ViewHolder {

		RemindViewHolder(View itemView) {
			super(itemView);
			remindView = (UnionRemindView) itemView.findViewById(R.id.remind_view);
		}
	}
	
	class PaintViewHolder extends RecyclerView.ViewHolder {
		private HomePaintView paintView;
		public PaintViewHolder(View itemView) {
			super(itemView);
			paintView = (HomePaintView) itemView.findViewById(R.id.homePaintView);
		}
	}
	
	class AccountViewHolder extends RecyclerView.ViewHolder {
		private HomeAccountView accountView;
		public AccountViewHolder(View itemView) {
			super(itemView);
			accountView = (HomeAccountView) itemView.findViewById(R.id.homeAccountView);
		}
	}
	
	class NoteViewHolder extends RecyclerView.ViewHolder {
		private HomeNoteView noteView;
		public NoteViewHolder(View itemView) {
			super(itemView);
			noteView = (HomeNoteView) itemView.findViewById(R.id.homeNoteView);
		}
	}
	
	class PlanViewHolder extends RecyclerView.ViewHolder {
		private HomePlanView planView;
		public PlanViewHolder(View itemView) {
			super(itemView);
			planView=(HomePlanView) itemView.findViewById(R.id.homeplanView);
		}
	}
	
	class MemoryViewHolder extends RecyclerView.ViewHolder {
		private HomeMemoryView memoryView;
		public MemoryViewHolder(View itemView) {
			super(itemView);
			memoryView=(HomeMemoryView) itemView.findViewById(R.id.homeMemoryView);
		}
	}
	class BmiViewHolder extends RecyclerView.ViewHolder {
		private HomeBMIView bmiView;
		public BmiViewHolder(View itemView) {
			super(itemView);
			bmiView=(HomeBMIView) itemView.findViewById(R.id.homeBmiView);
		}
	}
	class PlannerViewHolder extends RecyclerView.ViewHolder {
		public HomePlannerView plannerView;
		public PlannerViewHolder(View itemView) {
			super(itemView);
			plannerView = (HomePlannerView) itemView.findViewById(R.id.homePlannerView);
		}
	}
	class MensesViewHolder extends RecyclerView.ViewHolder {

		private HomeMensesView mensesView;

		public MensesViewHolder(View itemView) {
			super(itemView);
			mensesView = (HomeMensesView) itemView.findViewById(R.id.homeMensesView);
		}
	}

	/**
	 * Holds the plain views of the period settings card. remindLay and mensesSettingContentLay are
	 * the two backgrounds registered for skinning.
	 */
	class MensesSettingViewHolder extends RecyclerView.ViewHolder{

		public TextView titleText;

		public TextView mensesSettingContent;

		public RelativeLayout mensesSettingContentLay;

		public RelativeLayout itemRelativeLayout;
		private RelativeLayout remindLay;
		public  ImageView arrowDownImage;
		
		public MensesSettingViewHolder(View itemView) {
			super(itemView);
			this.titleText = (TextView) itemView.findViewById(R.id.home_title);
			this.mensesSettingContent = (TextView) itemView.findViewById(R.id.home_mense_setting_content);
			this.mensesSettingContentLay = (RelativeLayout) itemView.findViewById(R.id.home_mense_setting_content_lay);
			this.itemRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.home_item_rl);
			this.remindLay = (RelativeLayout) itemView.findViewById(R.id.home_mense_remind_lay);
			this.arrowDownImage = (ImageView) itemView.findViewById(R.id.home_item_arrow_down);
		}
	}

	/**
	 * Stores the card in the adapter field playBackRoomView. Binding and changeSkin use that
	 * field, so they act on the last playback card created.
	 */
	class PlayBackRoomViewHolder extends RecyclerView.ViewHolder {
		PlayBackRoomViewHolder(View itemView) {
			super(itemView);
			playBackRoomView = (HomePlayBackRoomView) itemView.findViewById(R.id.mHomePlayBackRoomView);
		}
	}

	//推荐栏目节点
	class RecColumnViewHolder extends RecyclerView.ViewHolder {

		public RecColumnViewHolder(View itemView) {
			super(itemView);
			recColumnView = (HomeRecColumnView) itemView.findViewById(R.id.homeRecForView);
		}
	}
	
	class DailyWordViewHolder extends RecyclerView.ViewHolder {

		public HomeDailyWordView dailyWordView;

		public DailyWordViewHolder(View itemView) {
			super(itemView);
			dailyWordView = (HomeDailyWordView) itemView.findViewById(R.id.homeDailyWordView);
		}
	}

	//LBS记录
	class LbsDiaryViewHolder extends RecyclerView.ViewHolder {
		public HomeDiaryView lbsDiaryView;
		public LbsDiaryViewHolder(View itemView) {
			super(itemView);
			lbsDiaryView = (HomeDiaryView) itemView.findViewById(R.id.homeLbsDiary);
		}
	}

	//LBS记录空
	class EmptyDiaryViewHolder extends RecyclerView.ViewHolder {
		public HomeDiaryView emptyDiaryView;
		public EmptyDiaryViewHolder(View itemView) {
			super(itemView);
			emptyDiaryView = (HomeDiaryView) itemView.findViewById(R.id.homeLBSEmptyDiary);
		}
	}

	private UnionRemindView remindView;

	private HomeRecColumnView recColumnView;

	//日程
	private HomeScheduleView scheduleView;

	/**
	 * Sets the role node at construction time. Later role changes reach the view only through
	 * upDateRole.
	 */
	class ScheduleViewHolder extends RecyclerView.ViewHolder {
		ScheduleViewHolder(View itemView) {
			super(itemView);
			scheduleView = (HomeScheduleView) itemView.findViewById(R.id.mScheduleView);
			scheduleView.setRoleNode(roleNode);
		}
	}
	private HomePlayBackRoomView playBackRoomView;

	private HomeAnonymousView anonymousView;


	/**
	 * Refreshes the card once when the holder is built, and again through the shared field on
	 * every bind of type 17.
	 */
	class AnonymousViewHolder extends RecyclerView.ViewHolder {
		AnonymousViewHolder(View itemView) {
			super(itemView);
			anonymousView = (HomeAnonymousView) itemView.findViewById(R.id.mHomeAnonymousView);
			anonymousView.update();
		}
	}

	private HomeEarlySigninView earlySigninView;


	/**
	 * Refreshes the card once when the holder is built. Each bind of type 18 and each upDateSignIn
	 * call refresh it again through the shared field.
	 */
	class EarlySigninViewHolder extends RecyclerView.ViewHolder {
		EarlySigninViewHolder(View itemView) {
			super(itemView);
			earlySigninView = (HomeEarlySigninView) itemView.findViewById(R.id.mHomeEarlySigninView);
			earlySigninView.update();
		}
	}

	/**
	 * Inflates each layout with a null parent, so the inflater does not apply the item root's
	 * layout params. Each skinned case adds its card background to skinViewMap and then reapplies
	 * the skin to the whole map, so the new card takes on the current skin immediately.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		View view = null;
		// Codes come from getItemViewType. Code 15 is never produced there; like any unmatched
		// code it would fall to the default diary card.
		switch (viewType) {
		case 0://日记
			view = LayoutInflater.from(context).inflate(R.layout.home_diary_item, null);
		    DiaryViewHolder holder = new DiaryViewHolder(view);
			skinViewMap.put(holder.diaryView.home_diary_content_lay, "home_shadow_bg_selector");
			skinResourceUtil.changeSkin(skinViewMap);
			viewHolder = holder;
			break;
		case 1:
			view = LayoutInflater.from(context).inflate(R.layout.home_paint_item, null);
			PaintViewHolder paintViewHolder = new PaintViewHolder(view);
			skinViewMap.put(paintViewHolder.paintView.homePaintContentLay, "home_shadow_bg_selector");
			skinResourceUtil.changeSkin(skinViewMap);
			viewHolder = paintViewHolder;
			break;

		// Account and note cards register nothing in skinViewMap and have no adapter field, so
		// changeSkin does not touch them.
		case 2:
			view = LayoutInflater.from(context).inflate(R.layout.home_money_item, null);
			viewHolder = new AccountViewHolder(view);
			break;

		case 3:
			view = LayoutInflater.from(context).inflate(R.layout.home_note_item, null);
			viewHolder = new NoteViewHolder(view);
			break;
			
		case 4:
			view=LayoutInflater.from(context).inflate(R.layout.home_plan_item, null);
			PlanViewHolder planViewHolder=new PlanViewHolder(view);
			skinViewMap.put(planViewHolder.planView.mHomePlanContentLay, "home_shadow_bg_selector");
			skinResourceUtil.changeSkin(skinViewMap);
			viewHolder=planViewHolder;
			break;
			
		case 5:
			view=LayoutInflater.from(context).inflate(R.layout.home_memory_item, null);
			MemoryViewHolder memoryViewHolder=new MemoryViewHolder(view);
			skinViewMap.put(memoryViewHolder.memoryView.homeMemoryLay, "home_shadow_bg_selector");
			skinResourceUtil.changeSkin(skinViewMap);
			viewHolder=memoryViewHolder;
			break;
		case 6:
			view=LayoutInflater.from(context).inflate(R.layout.home_bmi_item, null);
			BmiViewHolder bmiViewHolder=new BmiViewHolder(view);
			skinViewMap.put(bmiViewHolder.bmiView.homeViewBg, "home_shadow_bg_selector");
			skinResourceUtil.changeSkin(skinViewMap);
			viewHolder=bmiViewHolder;
			break;
			
		case 7:
			view=LayoutInflater.from(context).inflate(R.layout.home_planner_item, null);
			PlannerViewHolder plannerViewHolder=new PlannerViewHolder(view);
			skinViewMap.put(plannerViewHolder.plannerView.homePlannerContentLay, "home_shadow_bg_selector");
			skinResourceUtil.changeSkin(skinViewMap);
			viewHolder=plannerViewHolder;

			break;
		case 8:
			view=LayoutInflater.from(context).inflate(R.layout.home_menses_item, null);
			MensesViewHolder mensesViewHolder=new MensesViewHolder(view);
			skinViewMap.put(mensesViewHolder.mensesView.homeMensesViewLay, "home_shadow_bg_selector");
			skinResourceUtil.changeSkin(skinViewMap);
			viewHolder=mensesViewHolder;
			break;
		// This is the only case that registers two backgrounds for one card.
		case 9://例假设置
			view=LayoutInflater.from(context).inflate(R.layout.home_menses_setting_item, null);
			MensesSettingViewHolder mensesSettingViewHolder=new MensesSettingViewHolder(view);
			skinViewMap.put(mensesSettingViewHolder.remindLay, "home_shadow_bg_selector");
			skinViewMap.put(mensesSettingViewHolder.mensesSettingContentLay, "home_shadow_bg_selector");
			skinResourceUtil.changeSkin(skinViewMap);
			viewHolder=mensesSettingViewHolder;
			break;
		case 10:
			view=LayoutInflater.from(context).inflate(R.layout.home_daily_word_item, null);
			DailyWordViewHolder dailyWordViewHolder=new DailyWordViewHolder(view);
			skinViewMap.put(dailyWordViewHolder.dailyWordView.mHomeDailyWordLay, "home_shadow_bg_selector");
			skinResourceUtil.changeSkin(skinViewMap);
			viewHolder=dailyWordViewHolder;
			break;
		// The recommend, remind, schedule, playback, anonymous and early sign-in cases register
		// nothing here. Their holder constructors store the view in adapter fields instead, and
		// changeSkin re-skins four of them through those fields.
		case 11:
			view=LayoutInflater.from(context).inflate(R.layout.home_recommend_item, null);
			viewHolder=new RecColumnViewHolder(view);
			break;
		case 12:
			view=LayoutInflater.from(context).inflate(R.layout.home_remind_item, null);
			viewHolder=new RemindViewHolder(view);
			break;
		case 13:
			view=LayoutInflater.from(context).inflate(R.layout.home_lbs_diary_item, null);
			LbsDiaryViewHolder lbsDiaryViewHolder = new LbsDiaryViewHolder(view);
			skinViewMap.put(lbsDiaryViewHolder.lbsDiaryView.home_diary_content_lay, "home_shadow_bg_selector");
			skinResourceUtil.changeSkin(skinViewMap);
			viewHolder = lbsDiaryViewHolder;
			break;
		case 14:
			view=LayoutInflater.from(context).inflate(R.layout.home_lbs_diary_empty_item, null);
			EmptyDiaryViewHolder emptyDiaryViewHolder = new EmptyDiaryViewHolder(view);
			skinViewMap.put(emptyDiaryViewHolder.emptyDiaryView.home_diary_content_lay, "home_shadow_bg_selector");
			skinResourceUtil.changeSkin(skinViewMap);
			viewHolder = emptyDiaryViewHolder;
			break;
		case 16:
			view=LayoutInflater.from(context).inflate(R.layout.home_schedule_item, null);
			viewHolder=new ScheduleViewHolder(view);
			break;
		case 19:
			view=LayoutInflater.from(context).inflate(R.layout.home_playback_room_item, null);
			viewHolder=new PlayBackRoomViewHolder(view);
			break;
		case 17:
			view=LayoutInflater.from(context).inflate(R.layout.home_anonymous_item, null);
			viewHolder=new AnonymousViewHolder(view);
			break;
		case 18:
			view =LayoutInflater.from(context).inflate(R.layout.home_early_item, null);
			viewHolder =new EarlySigninViewHolder(view);
			break;
			// Falls back to the diary card, so an unknown m_type still gets a valid holder.
			default:
				view = LayoutInflater.from(context).inflate(R.layout.home_diary_item, null);
				DiaryViewHolder holder2 = new DiaryViewHolder(view);
				skinViewMap.put(holder2.diaryView.home_diary_content_lay, "home_shadow_bg_selector");
				skinResourceUtil.changeSkin(skinViewMap);
				viewHolder = holder2;

				break;
		}
		return viewHolder;
	}

	/**
	 * Recomputes the view type for the position, then casts both the holder and the record to the
	 * classes for that type. A record whose class does not match its m_type mapping fails with
	 * ClassCastException. The constant 1 and the position are passed to each card setter
	 * unchanged.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final MainNode mainNode = mainNodes.get(position);
		int itemViewType = getItemViewType(position);
		if(itemViewType ==0){
			DiaryViewHolder diaryViewHolder = (DiaryViewHolder) holder;
			LocalDiaryNode localDiaryNode = (LocalDiaryNode) mainNode;
			diaryViewHolder.diaryView.setNode(localDiaryNode, 1, position, HomeDiaryView.DIARY_TYPE.DIARY);
			
		}else if(itemViewType ==1) {
			PaintViewHolder paintViewHolder = (PaintViewHolder) holder;
			paintViewHolder.paintView.setPaintNode(mainNode, 1, position);
		}
		else if(itemViewType ==2) {
			AccountViewHolder accountViewHolder = (AccountViewHolder)holder;

				UnionMoneyNode moneyNode =(UnionMoneyNode) mainNode;
					// Account cards are the only ones that also receive the accountTypeNodes list
					// from setData.
					accountViewHolder.accountView.setNode(accountTypeNodes, moneyNode, 1,position);

		}
		else if(itemViewType ==3) {
			NoteViewHolder viewHolder = (NoteViewHolder) holder;
			NoteNode noteNode = (NoteNode) mainNode;
			viewHolder.noteView.setNoteNode(noteNode,1,position);

		}
		else if(itemViewType ==4) {
			PlanViewHolder planViewHolder = (PlanViewHolder) holder;
			UnionPlanNode planNode = (UnionPlanNode) mainNode;
		planViewHolder.planView.setPlanNode(planNode,1,position);

		}else if(itemViewType ==5) {
			MemoryViewHolder memoryViewHolder = (MemoryViewHolder) holder;
			MemorialDayNode memorialDayNode = (MemorialDayNode) mainNode;
		memoryViewHolder.memoryView.setMemorialDayNode(memorialDayNode,1,position);


		}else if(itemViewType ==6) {
			BmiViewHolder bmiViewHolder = (BmiViewHolder) holder;
			BmiNode bmiNode = (BmiNode) mainNode;
		bmiViewHolder.bmiView.setBmiNode(bmiNode,1,position);

		}else if(itemViewType ==7) {
			PlannerViewHolder plannerViewHolder = (PlannerViewHolder) holder;
			PlannerNode plannerNode = (PlannerNode) mainNode;
			plannerViewHolder.plannerView.setPlannerNode(plannerNode,1,position);
		}else if(itemViewType ==8) {
			MensesViewHolder mensesViewHolder = (MensesViewHolder) holder;
			MensesNode mensesNode = (MensesNode) mainNode;
			mensesViewHolder.mensesView.setMensesNode(mensesNode, 1, position);

		}else if(itemViewType == 9){//例假设置
			MensesSettingViewHolder mensesSettingViewHolder = (MensesSettingViewHolder)holder;
			MensesSettingNode mensesSettingNode = (MensesSettingNode)mainNode;
			// Tags the row with the record before the null check below, so a null record is stored
			// as a null tag.
			mensesSettingViewHolder.itemRelativeLayout.setTag(mainNode);
			mensesSettingViewHolder.titleText.setText(context.getString(R.string.ui_title_mense));
			mensesSettingViewHolder.mensesSettingContentLay.setVisibility(View.VISIBLE);
			mensesSettingViewHolder.arrowDownImage.setVisibility(View.VISIBLE);
			// With a null node the content text is not set, so a recycled card keeps its previous
			// text.
			if (mensesSettingNode!=null){
				String content = mensesSettingNode.getTimeLineShowText(context);
				mensesSettingViewHolder.mensesSettingContent.setText(content);}
			// Overrides the VISIBLE set a few lines above, so the arrow always ends up GONE after
			// binding.
			mensesSettingViewHolder.arrowDownImage.setVisibility(View.GONE);
			mensesSettingViewHolder.arrowDownImage.setTag(mainNode);
			mensesSettingViewHolder.arrowDownImage.setOnClickListener(
					new View.OnClickListener() {
				@Override
				public void onClick(View arrowView) {
					int[] location = new int[2];
					arrowView.getLocationOnScreen(location);
				 	if(location[1] > halfScreenHeight){
				 	}
					MainNode mainNode = (MainNode) arrowView.getTag();


				}
			});
		}else if(itemViewType ==10) {
			DailyWordViewHolder dailyWordViewHolder = (DailyWordViewHolder) holder;
			dailyWordViewHolder.dailyWordView.setData(mainNode,false);
		}else if(itemViewType == 11){//推荐栏目
			RecColumnViewHolder recColumnViewHolder = (RecColumnViewHolder)holder;
			RecommendNodes recommendNode = (RecommendNodes)mainNode;
			// Returns before binding when the node is null or holds no recommendations, so a
			// recycled card keeps its previous content.
			if ( recommendNode == null || recommendNode.size() == 0)
				return;
			recColumnView.setMainNode(mainNode,recommendNode.getNodes(),1,position);

		}else if(itemViewType ==12){
			// Uses the shared remindView field, i.e. the last remind card created, rather than the
			// holder passed in.
			remindView.initData(mainNode);
		}else if(itemViewType ==13){
			LbsDiaryViewHolder lbsDiaryViewHolder = (LbsDiaryViewHolder) holder;
			LocalDiaryNode lbsDiaryNode = (LocalDiaryNode) mainNode;
			lbsDiaryViewHolder.lbsDiaryView.setNode(lbsDiaryNode,1,position,HomeDiaryView.DIARY_TYPE.LBS_DIARY);
		}else if(itemViewType ==14){
			EmptyDiaryViewHolder emptyDiaryViewHolder = (EmptyDiaryViewHolder) holder;
			LocalDiaryNode emptyDiaryNode = (LocalDiaryNode) mainNode;
			emptyDiaryViewHolder.emptyDiaryView.setNode(emptyDiaryNode,1,position,HomeDiaryView.DIARY_TYPE.LBS_EMPTY_DIARY);
		}else if(itemViewType ==16){
			// The schedule card takes nothing from the record. Its content depends on the role
			// node set when its holder was built and on upDateRole.
			ScheduleViewHolder scheduleViewHolder = (ScheduleViewHolder)holder;
		}else if(itemViewType ==17){
			AnonymousViewHolder anonymousViewHolder = (AnonymousViewHolder)holder;
			// Refreshes through the shared field, not the holder.
			anonymousView.update();
		}else if(itemViewType ==18){
			EarlySigninViewHolder earlySigninViewHolder = (EarlySigninViewHolder) holder;
			earlySigninView.update();
		}else if(itemViewType ==19){
			// Loads the record list only on the first bind after setData. For example: setData,
			// then a bind (which loads and clears dataReady), then scrolling away and back (the
			// rebind skips loading). If the playback view is still null, dataReady stays true and
			// the load waits for a later bind.
			if (playBackRoomView != null && dataReady){
				playBackRoomView.initData((ArrayList<MainNode>) homeRecordNodes);
				dataReady = false;
			}
		}
	}
	
	

	/**
	 * Maps m_type to a view-type code: 1→0, 4→1, 30→2, 9→3, 36→4, 12→5, 14→6, 16→7, 21→8, both 20
	 * and 1010→9, 34→10, 28→11, 100→12, 32→13, 33→14, 24→16, 120→17, 160→18 and 130→19. Any other
	 * value yields 0, the diary card. For example, m_type 1010 shares the period settings card
	 * with 20.
	 */
	@Override
	public int getItemViewType(int position) {
		// Guards a missing or empty list. The result is 0, but getItemCount is then also 0, so
		// RecyclerView does not ask for any position.
		if(mainNodes == null || mainNodes.size() == 0)
			return 0;
		MainNode mainNode = mainNodes.get(position);
		int m_type = mainNode.getM_type();//日记
		return m_type == 1 ? 0 :
				m_type == 4 ? 1 :
						m_type == 30 ? 2 :
								m_type == 9 ? 3 :
										m_type == 36 ? 4 :
												m_type == 12 ? 5 :
														m_type == 14 ? 6 :
																m_type == 16 ? 7 :
																		m_type == 21 ? 8 :
																				m_type==20?9 :
																						m_type==1010?9:
																						m_type == 34 ? 10:
																						m_type == 28 ? 11:
																						m_type == 100 ? 12 :
																								m_type ==32 ? 13 :
																										m_type ==33 ? 14 :
																												m_type == 24 ? 16 :
                                                                                                                                                m_type == 120 ? 17 :
                                                                                                                                                        m_type == 160 ? 18 :
                                                                                                                                                                m_type == 130 ? 19 : 0       ;
	}
	/**
	 * Switches the day/night state first, then reapplies the skin to every registered background
	 * and to the four card views held in fields. The null checks skip cards whose holders have not
	 * been created yet.
	 */
	public void changeSkin(){
		skinResourceUtil.updateDayNight();
		skinResourceUtil.changeSkin(skinViewMap);
		if (scheduleView!=null)
			scheduleView.changeSkin();
		if (recColumnView!=null)
			recColumnView.changeSkin();
		if (playBackRoomView!=null)
			playBackRoomView.changeSkin();
		if (remindView != null)
			remindView.changeSkin();
	}

	/**
	 * Item ids equal positions, so a record's id changes whenever records before it are inserted
	 * or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemCount() {
		return mainNodes!= null ? mainNodes.size() : 0;
	}

	@Override
	public void audioLost(int position) {
		
	}
	public interface onRecyclerViewItemClickListener{
		void onItemClick(MainNode mainNode);
	}

    /**
     * Pushes the current roleNode to the schedule card if one has been created. Call it after
     * setRoleNode for the change to show.
     */
    public void upDateRole() {
	    if(scheduleView!=null){
            scheduleView.setRoleNode(roleNode);
        }
    }

    /**
     * Refreshes the early sign-in card through its shared field. Nothing happens if no such card
     * has been created.
     */
    public void upDateSignIn() {

		if(earlySigninView!=null){
			earlySigninView.update();
		}

    }

	/**
	 * Refreshes the anonymous card through its shared field. Nothing happens if no such card has
	 * been created.
	 */
	public void updateAnonymous() {
		if (anonymousView!=null)
			anonymousView.update();
	}


	public void setOnItemClickListener(onRecyclerViewItemClickListener listener){
    	itemClickListener = listener;
	}

	public interface HomeMensesChangeClick{
		void onMensesChangeClick();
	};

}
