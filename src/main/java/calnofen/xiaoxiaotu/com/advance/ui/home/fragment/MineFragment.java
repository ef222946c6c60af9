/*
 * Builds and refreshes the personal-center screen: user profile figures, VIP and certification
 * badges, message card, check-in button, draft counts, card groups and two ad slots. The view is
 * inflated once and cached; every onResume runs initRMethod, which loads draft counts through DAOs
 * whose results come back as handler messages, then loads the profile over HTTP and check-in
 * state. The profile callback renders the header through updateViewData and hands the node to
 * MineManager, which draws card groups from cache on the first load and from the network after
 * that. Listener flags 20020/20010 and RxBus events trigger the same reload, and the day/night
 * event re-applies the skin map.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.FAction;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.ActivityNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.Options;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsSettingScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.data.DiaryDao;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.data.TopicDao;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PromosNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.test.activity.PinkTestActivity;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCard;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCardGroup;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCardGroups;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.UserSiginBean;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.presenter.MineManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdTouch;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.FFScrollView;
import calnofen.xiaoxiaotu.com.advance.view.ad.MoveCoordinateImageView;
import calnofen.xiaoxiaotu.com.databinding.SnsMineBinding;

/**
 * 个人中心
 *
 */

public class MineFragment extends BaseFragment implements
		View.OnClickListener, OnListener, SkinManager.ISkinUpdate {

	/**
	 * Sum of draftDiaryCount and draftTopicCount, recomputed in handleMessage whenever either half
	 * arrives.
	 */
	private int allDraftCount;
	/**
	 * Latest profile: set from MyPeopleNode.getPeopleNode(), replaced by the HTTP response in
	 * loadUserinfo, and nulled there when logged out or offline.
	 */
	private MyPeopleNode peopleNode;
	private int draftDiaryCount;
	private int draftTopicCount;
	/**
	 * Parsed from the JSON stored under "ad_json"; it supplies vipAction, activityAction and
	 * giftAction.
	 */
	private AdNode adNode = null;
	private View rootView;
	/**
	 * Action of the first VIP entry, or "" when there is none; updateUserInfoView shows the llVip
	 * badge only when this is non-empty.
	 */
	private String vipAction;
	private String activityAction;
	/**
	 * Stays true until the first loadUserinfo callback runs; while it is true, cached card groups
	 * are drawn and the header is rendered without waiting for the network.
	 */
	private boolean firstLoad = true;
	/**
	 * Count currently shown on the message card; setNotificationCount compares against it to skip
	 * redundant rebinding.
	 */
	private int notificationCount = 0;
	/**
	 * Set from outside through setFirstClickTab; refreshGiftAd calls addGiftAd only once this is
	 * false.
	 */
	private boolean firstClickTab = true;
	private String giftAction;
	private SnsMineBinding binding;
	private MineCard messageCard;
	private MineManager mineManager;
	private UserSiginBean siginBean;
	/**
	 * Last touch coordinates reported by the banner image, passed to AdManager.clickAd when the
	 * banner is clicked.
	 */
	private AdStdTouch adTouch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation, listener registration, gift-ad loading and skinning run only when there is no
		// cached view; later calls reuse the same root view and binding.
		if (rootView == null || binding == null) {
			binding = DataBindingUtil.inflate(inflater, R.layout.sns_mine,
					container, false);
			rootView = binding.getRoot();
			if (getActivity() != null) {
				// The manager has to exist before updateSkin runs, because updateSkin calls
				// mineManager.updateSkin().
				mineManager = new MineManager(getActivity());
			}

			initView();
			loadGiftAd();
			updateSkin();

		}

		// An Android view can have only one parent, so a cached root still attached to a previous
		// container is detached first; adding it again would otherwise throw
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads drafts, profile, cards and check-in state on every resume, so data changed on
		// other screens shows when the user returns.
		initRMethod();
	}

	private void loadUserData() {
		loadUserinfo(new NetCallbacks.LoadCallback() {
			@Override
			public void report(boolean isSuccess) {
				updateViewData();
				if (mineManager != null && getActivity() != null) {
					mineManager.setMyPeopleNode(peopleNode);
					// 更新卡片显示
					if (firstLoad) {
						MineCardGroups cardGroups = mineManager
								.getMineCardGroupsByCache();
						List<MineCardGroup> mineCards;
						if (cardGroups == null) { // 缓存的数据为空，传入一个空集合
							mineCards = new ArrayList<>();
						} else {
							mineCards = cardGroups.getCards();
						}
						mineManager.updateViewByCardGroups(getActivity(),
								binding.layoutCardGroups, mineCards);
					}
					// 从网络中获取卡片并更新
					mineManager
							.loadMineCardGroupsByNet(new NetCallbacks.LoadResultCallback<MineCardGroups>() {
								@Override
								public void report(boolean success,
										MineCardGroups mineCardGroups) {
									updateMineCardGroups(success, mineCardGroups);
								}

								private void updateMineCardGroups(
										boolean success,
										MineCardGroups mineCardGroups) {
									// A failed request, a null result or an empty card list keeps
									// the cards already shown and only updates their diary, like
									// and comment counts from peopleNode.
									if (!success
											|| mineCardGroups == null
											|| (!Util
													.listIsValid(mineCardGroups
															.getCards()))) {
										mineManager
												.setDiaryOrLikeOrCommentCount(peopleNode);
									} else {
										mineManager
												.updateViewByCardGroups(
														getActivity(),
														binding.layoutCardGroups,
														mineCardGroups
																.getCards());
									}
								}
							});
				}
				// Cleared after the first callback, whatever its result, so later reloads skip the
				// cache render and go straight to the network.
				if (firstLoad) {
					firstLoad = false;
				}
			}
		});
		if (firstLoad) {
			updateViewData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the two listener registrations added in initView.
		ListenerNode.getListenerNode().unRegisterListener(20020);
		ListenerNode.getListenerNode().unRegisterListener(20010);
	}

	/**
	 * Reads the ad JSON stored in preferences and takes the first entry of the VIP, activity and
	 * promo lists. When the stored string is empty, all fields and the gift icon stay as they
	 * were.
	 */
	private void loadGiftAd() {
		String adJson = SPUtil.getString(activity, "ad_json");
		boolean empty = ActivityLib.isEmpty(adJson);
		try {
			if (!empty) {
				JSONObject jsonObject = new JSONObject(adJson);
				adNode = new AdNode(jsonObject);
				vipAction = "";
				activityAction = "";
				// The gift icon is hidden first and shown again only when the loop below finds a
				// qualifying promo.
				binding.ivHomeGift.setVisibility(View.GONE);
				if (adNode != null && adNode.getOptions() != null) {
					Options options = adNode.getOptions();
					if (options.getVipNodes() != null
							&& Util.listIsValid(options.getVipNodes()
									.getActivityList())) {
						vipAction = options.getVipNodes()
								.getActivityList().get(0).getAction();
					}
					if (options.getActivityNodes() != null
							&& Util.listIsValid(options.getActivityNodes()
									.getActivityList())) {
						ActivityNode activityNode = options.getActivityNodes()
								.getActivityList().get(0);
						if (activityNode != null) {
							activityAction = activityNode.getAction();
						}
					}
					giftAction = "";
					if (options.getPromosNodes() != null
							&& Util.listIsValid(options.getPromosNodes()
							.getPromosNodeList())) {
						PromosNode promosNode = options.getPromosNodes()
								.getPromosNodeList().get(0);
						if (promosNode != null) {
							giftAction = promosNode.getAction();
						}
					}

					if (options.getPromosNodes() != null
							&& Util.listIsValid(options.getPromosNodes()
									.getPromosNodeList())) {
						ArrayList<PromosNode> promosNodeList = options
								.getPromosNodes().getPromosNodeList();
						int size = promosNodeList.size();
						// Shows the image of the first promo with id 1, and only when the user is
						// not a VIP; later matches are ignored because of the break.
						for (int i = 0; i < size; i++) {
							PromosNode pn = promosNodeList.get(i);
							if (pn != null && pn.getId() == 1
									&& !UserUtil.isVip()) {
								GlideImageLoader
										.create(binding.ivHomeGift)
										.loadImage(pn.getImageUrl());
								binding.ivHomeGift.setVisibility(View.VISIBLE);
								break;
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the MINE_BANNER ad slot and shows or hides layoutAd depending on whether the load
	 * succeeded. It does nothing while the fragment has no activity.
	 */
	private void loadBannerAd() {
		if (getActivity() != null) {
			AdManager.getInstance(getActivity()).loadAds(
					EnumConst.AdPosition.MINE_BANNER.getCode(),
					new NetCallbacks.LoadResultCallback<AdStdNode>() {
						@Override
						public void report(boolean success, AdStdNode adNode) {
							updateAdView(success, adNode);
						}

						private void updateAdView(boolean success,
												  final AdStdNode adNode) {
							if (!success) {
								binding.layoutAd.setVisibility(View.GONE);
							} else {
								binding.layoutAd.setVisibility(View.VISIBLE);
								try {
									// The display report is sent before the image is sized and
									// loaded.
									AdManager.getInstance(getActivity())
											.displayReport(adNode);
									final int screenWidth = ScreenUtils
											.getScreenWidth(getActivity());// 获取屏幕宽度
									// Height is derived from screen width: for a width of 1080 px,
									// 1080 × 0.21333334 ≈ 230.4, which rounds to 230 px.
									int height = Math.round(screenWidth * 0.21333334f);

									XxtBitmapUtil.setViewLay(binding.ivAd, height, screenWidth);

									binding.ivAd
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													AdManager
															.getInstance(
																	getActivity())
															.clickAd(adNode,
																	adTouch);
												}
											});
									// Touch coordinates arrive through this listener and are
									// stored in adTouch, so the click handler above can pass the
									// latest touch position to clickAd.
									binding.ivAd.setOnClickCoordinateListener(
											new MoveCoordinateImageView.OnClickCoordinateListener() {
												@Override
												public void getClickCoordinate(
														AdStdTouch adtouch) {
													adTouch = adtouch;
												}
											});

									GlideImageLoader.create(binding.ivAd).loadImageNoPlaceholder(adNode.getAdImgUrl());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
		}
	}

	/**
	 * 刷新礼包广告
	 */
	public void refreshGiftAd() {
		// The gift ad is added only once firstClickTab has been cleared; the banner is reloaded on
		// every call.
		if (!firstClickTab) {
			addGiftAd();
		}
		loadBannerAd();
	}

	public boolean isFirstClickTab() {
		return firstClickTab;
	}

	public void setFirstClickTab(boolean firstClickTab) {
		this.firstClickTab = firstClickTab;
	}

	@Override
	public void initRMethod() {
		super.initRMethod();
		// Recreates the manager if it was never built (for example, no activity during
		// onCreateView) or has lost its context.
		if (mineManager == null || mineManager.getContext() == null) {
			mineManager = new MineManager(getActivity());
		}
		// Draft counts are loaded only when logged in; the results arrive later in handleMessage.
		if (FApplication.checkLoginAndToken()) {
			loadDraftDiaryCount();
			loadDraftTopicCount();
		}
		loadUserData();
		loadCheckinInfo();
	}

	/**
	 * 更新消息的数量
	 *
	 * @param messageCount
	 */
	public void setNotificationCount(int messageCount) {
		// Messages that arrive before initMessageCard builds the card are dropped. Negative counts
		// and counts equal to the one shown are ignored; for example, 3 followed by 3 rebinds only
		// once.
		if (messageCard != null) {
			if (messageCount >= 0 && notificationCount != messageCount) {
				notificationCount = messageCount;
				messageCard.setUpdate(String.valueOf(notificationCount));
				// Rebinding the card object through the binding makes the layout show the new
				// count.
				binding.setImMineCard(messageCard);
			}
		}
	}

	private void loadDraftDiaryCount() {
		// The DAO reports its result to the fragment handler, where it is handled as message 7008.
		DiaryDao diaryDao = new DiaryDao(activity, handler);
		diaryDao.selectDraftDiaryCount();
	}

	private void loadDraftTopicCount() {
		// The DAO reports its result to the fragment handler, where it is handled as message
		// 12025.
		TopicDao topicDao = new TopicDao(activity, handler);
		topicDao.selectAllDraftCount();
	}

	@Override
	public void initView() {
		initMessageCard();
		// Registering this fragment under both flags routes refresh(int) calls here; onDestroy
		// removes both.
		ListenerNode.getListenerNode().registerListener(20020, this);
		ListenerNode.getListenerNode().registerListener(20010, this);
		binding.layoutUserPortrait.setOnClickListener(this);
		binding.layoutCoin.setOnClickListener(this);
		binding.rlPinkDiamond.setOnClickListener(this);
		binding.llVip.setOnClickListener(this);
		binding.ivHomeGift.setOnClickListener(this);
		binding.tvTest.setOnClickListener(this);
		binding.layoutFollow.setOnClickListener(this);
		binding.layoutFans.setOnClickListener(this);
		binding.tvUserName.setOnClickListener(this);
		// 我的行第一行
		binding.layoutRowOne.setOnClickListener(this);
		// The test entry is hidden, but its click handler stays wired.
		binding.tvTest.setVisibility(View.GONE);
		binding.ivSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PinkClickEvent.onEvent(activity, getResources().getString(
						R.string.mine_setting_btn));
				Intent intent = new Intent(activity, SnsSettingScreen.class);
				startActivity(intent);
			}
		});

		// Scrolling moves the gift icon out; it moves back in when scrolling stops or reaches the
		// top or bottom.
		binding.scrollView.setOnScrollViewListener(new FFScrollView.OnScrollViewListener() {
			@Override
			public void onScrollStart(FFScrollView ffScrollView, int i, int i1, int i2,
									  int i3) {

			}

			@Override
			public void onScrollStop(FFScrollView ffScrollView, int i, int i1, int i2, int i3) {
				giftAdMoveIn();
			}

			@Override
			public void onScrollChanged(FFScrollView ffScrollView, int i, int i1, int i2, int i3) {
				giftAdMoveOut();
			}

			@Override
			public void onScrollUp(FFScrollView ffScrollView, int i, int i1, int i2, int i3) {

			}

			@Override
			public void onScrollDown(FFScrollView ffScrollView, int i, int i1, int i2, int i3) {

			}

			@Override
			public void onScrollTop(FFScrollView ffScrollView, int i, int i1, int i2, int i3) {
				giftAdMoveIn();
			}

			@Override
			public void onScrollBottom(FFScrollView ffScrollView, int i, int i1, int i2, int i3) {
				giftAdMoveIn();
			}
		});
	}

	private void initMessageCard() {
		int unReadCount = 0;
		// The initial unread count comes from MainActivity when the fragment is hosted there;
		// otherwise it is 0.
		if (activity != null && activity instanceof MainActivity) {
			unReadCount = ((MainActivity) activity).imUnReadcount;
		}
		messageCard = new MineCard();
		messageCard.setId(MineManager.MESSAGE_CARD_ID);
		messageCard.setAction("pinksns://my/headline");
		messageCard.setContent("我的消息");
		messageCard.setEvent("headline");
		messageCard.setNeed_login("1");
		messageCard.setTitle("我的消息");
		// Keeps notificationCount equal to the displayed value, so the change check in
		// setNotificationCount compares against what is on screen.
		notificationCount = unReadCount;
		messageCard.setUpdate(String.valueOf(unReadCount));
		messageCard.setImage("");
		binding.setImMineCard(messageCard);
		rootView.findViewById(R.id.layoutIm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The click is handled by MineManager with this card, whose need_login is
						// "1".
						MineManager.mineCardClick(activity, messageCard);
					}
				});
	}

	@Override
	public void updateViewData() {
		// Follow and fans are enabled up front and disabled again below only when a logged-in user
		// has no stored node.
		enableWidget();
		boolean isLogin = FApplication.checkLoginAndToken();
		if (isLogin) {
			peopleNode = MyPeopleNode.getPeopleNode();
			// Returns before updateUserInfoView, so the name, badges and previous numbers stay as
			// they were.
			if (peopleNode == null) {
				uneableWidget();
				return;
			}
			// Counts 1–9999 are shown as-is, 10000–99999 are formatted by thousandsTwoPoint,
			// 100000 and up by thousandsOnePoint, and both tiers get the "万" suffix. Zero or
			// negative values show "0"; for example, 500 shows "500".
			if (peopleNode.getCoins() > 0 && peopleNode.getCoins() < 10000) {
				binding.tvCoinNum.setText(peopleNode.getCoins() + "");
			} else if (peopleNode.getCoins() >= 10000 && peopleNode.getCoins() < 100000) {
				binding.tvCoinNum.setText(MathUtil.thousandsTwoPoint(peopleNode.getCoins()) + "万");
			} else if (peopleNode.getCoins() >= 100000) {
				binding.tvCoinNum.setText(MathUtil.thousandsOnePoint(peopleNode.getCoins()) + "万");
			} else {
				binding.tvCoinNum.setText("0");
			}

			// Diamonds, follow and fan counts below use the same tiers as coins.
			if (peopleNode.getJewel_account() > 0 && peopleNode.getJewel_account() < 10000) {
				binding.tvPinkDiamondNum.setText(peopleNode.getJewel_account() + "");
			} else if (peopleNode.getJewel_account() >= 10000 && peopleNode.getJewel_account() < 100000) {
				binding.tvPinkDiamondNum.setText(MathUtil.thousandsTwoPoint(peopleNode.getJewel_account()) + "万");
			} else if (peopleNode.getJewel_account() >= 100000) {
				binding.tvPinkDiamondNum.setText(MathUtil.thousandsOnePoint(peopleNode.getJewel_account()) + "万");
			} else {
				binding.tvPinkDiamondNum.setText("0");
			}

			GlideImageLoader.create(binding.ivUserPortrait).loadCirclePortrait(peopleNode.getAvatar());
			showAbility(binding.ivAbility, peopleNode);
			if (peopleNode.getMeFollowTimes() > 0 && peopleNode.getMeFollowTimes() < 10000) {
				binding.tvFollowNum.setText(peopleNode.getMeFollowTimes() + "");
			} else if (peopleNode.getMeFollowTimes() >= 10000 && peopleNode.getMeFollowTimes() < 100000) {
				binding.tvFollowNum.setText(MathUtil.thousandsTwoPoint(peopleNode.getMeFollowTimes()) + "万");
			} else if (peopleNode.getMeFollowTimes() >= 100000) {
				binding.tvFollowNum.setText(MathUtil.thousandsOnePoint(peopleNode.getMeFollowTimes()) + "万");
			} else {
				binding.tvFollowNum.setText("0");
			}

			if (peopleNode.getFollowMeTimes() > 0 && peopleNode.getFollowMeTimes() < 10000) {
				binding.tvFansNum.setText(peopleNode.getFollowMeTimes() + "");
			} else if (peopleNode.getFollowMeTimes() >= 10000 && peopleNode.getFollowMeTimes() < 100000) {
				binding.tvFansNum.setText(MathUtil.thousandsTwoPoint(peopleNode.getFollowMeTimes()) + "万");
			} else if (peopleNode.getFollowMeTimes() >= 100000) {
				binding.tvFansNum.setText(MathUtil.thousandsOnePoint(peopleNode.getFollowMeTimes()) + "万");
			} else {
				binding.tvFansNum.setText("0");
			}

			updateVipEndTime(peopleNode);
		} else {
			binding.tvCoinNum.setText("0");
			binding.ivAbility.setVisibility(View.GONE);
			binding.tvPinkDiamondNum.setText("0");
			binding.tvFollowNum.setText("0");
			binding.tvFansNum.setText("0");
			binding.tvUserName.setText("登录/注册");
			binding.tvIsVip.setText("未开通");
		}
		// Also runs when logged out; updateUserInfoView checks isLogin before reading the node.
		updateUserInfoView(isLogin, peopleNode);
	}

	private void updateVipEndTime(MyPeopleNode node) {
		if (node == null) {
			return;
		}
		// The expiry line shows only for VIP or sync VIP users.
		if (!UserUtil.isVip() && !UserUtil.isSyncVip()) {
			binding.tvVipEndTime.setVisibility(View.GONE);
			return;
		}
		// vip_info takes precedence; sync_vip_info is used only when vip_info is null.
		if (node != null && node.getVip_info() != null) {
			binding.tvVipEndTime.setVisibility(View.VISIBLE);
			// A renew flag of "1" shows the continuous-payment text. Otherwise the days are
			// measured from now, in seconds, to end_time: a result below 1 (for example 0.4) shows
			// the about-to-expire text, and a result of 1 or more shows the remaining days
			// formatted by getMineDays.
			if (TextUtils.isEmpty(node.getIs_vip_renew())
					|| !"1".equals(node.getIs_vip_renew())) {
				float daysOfTwo = CalendarUtil.calculationDaysOfTwo(
						System.currentTimeMillis() / 1000,
						node.getVip_info().getEnd_time());
				String days;
				if (daysOfTwo < 1) {
					days = "即将过期";
				} else {
					days = "剩" + CalendarUtil.getMineDays(daysOfTwo) + "天";
				}
				binding.tvVipEndTime.setText(days);
			} else {
				binding.tvVipEndTime.setText("连续付费");
			}
		} else if (node != null
				&& node.getSync_vip_info() != null) {
			binding.tvVipEndTime.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(node.getIs_sync_vip_renew())
					|| !"1".equals(node.getIs_sync_vip_renew())) {
				float daysOfTwo = CalendarUtil.calculationDaysOfTwo(
						System.currentTimeMillis() / 1000,
						node.getSync_vip_info().getEnd_time());
				String days;
				if (daysOfTwo < 1) {
					days = "即将过期";
				} else {
					days = "剩" + CalendarUtil.getMineDays(daysOfTwo) + "天";
				}
				binding.tvVipEndTime.setText(days);
			} else {
				binding.tvVipEndTime.setText("连续付费");
			}
		} else {
			binding.tvVipEndTime.setVisibility(View.GONE);
		}
	}

	private void updateUserInfoView(boolean isLogin, PeopleNode node) {
		// Reads the night-mode switch from the "setting" preferences; it chooses between day and
		// night backgrounds.
		boolean dayOfNight = SPUtil.getBoolean(activity,
				"setting", "switch_day_night_skin", false);
		if (isLogin && node != null) {
			String nickname = node == null ? "" : node
					.getNickname();
			UserUtil.showNickname(activity, binding.tvUserName, nickname,
					node == null ? 0 : node.getIs_vip());

			// The VIP badge is updated only when an action is configured. The checks run in order:
			// year VIP, then VIP, then sync VIP, then none; a year VIP who is also a VIP gets the
			// year background.
			if (!ActivityLib.isEmpty(vipAction)) {
				binding.llVip.setVisibility(View.VISIBLE);
				binding.tvIsVip.setTextColor(ContextCompat.getColor(activity, R.color.white));
				if (node.getIs_year_vip() == 1) {
					binding.llVip.setBackgroundResource(R.mipmap.opened_year_vip);
					binding.tvIsVip.setText(R.string.s_vip);

				} else if (node.getIs_vip() == 1) {
					binding.llVip.setBackgroundResource(R.mipmap.opened_svip);
					binding.tvIsVip.setText(R.string.s_vip);

				} else if (node.getIs_sync_vip() == 1) {
					binding.llVip.setBackgroundResource(R.mipmap.opened_vip);
					binding.tvIsVip.setText(R.string.vip);

				} else {
					binding.llVip.setBackgroundResource(R.mipmap.unopen_vip_day);
					binding.tvIsVip.setText("未开通");

					binding.tvIsVip.setTextColor(ContextCompat.getColor(activity, R.color.table_goods_item_money));
				}
			}
			// An ability flag of 0 shows the not-certified state, and its final background depends
			// on night mode; any other value shows the certified style.
			if (node.getIs_ability() == 0) {
				binding.tvUserId.setText(R.string.not_login_notice1);
				binding.tvUserId.setTextColor(ContextCompat.getColor(activity, R.color.table_goods_item_money));
				binding.ivIsAbility.setImageResource(R.mipmap.uncertification_ability);
				binding.llAbility.setBackgroundResource(R.drawable.mine_ability_day);

				if (dayOfNight) {
					binding.llAbility.setBackgroundResource(R.drawable.mine_ability_night);
				} else {
					binding.llAbility.setBackgroundResource(R.drawable.mine_ability_day);
				}
			} else {
				binding.tvUserId.setText("已认证达人");
				binding.tvUserId.setTextColor(ContextCompat.getColor(activity, R.color.mine_certification_ability));
				binding.ivIsAbility.setImageResource(R.mipmap.certification_ability);
				binding.llAbility.setBackgroundResource(R.drawable.mine_certification_ability);
			}
		} else {// 未登录
			binding.ivUserPortrait.setImageResource(R.drawable.sns_round_portrait);
			binding.tvIsVip.setTextColor(ContextCompat.getColor(activity, R.color.table_goods_item_money));
			binding.tvUserId.setTextColor(ContextCompat.getColor(activity, R.color.table_goods_item_money));
			binding.ivIsAbility.setImageResource(R.mipmap.uncertification_ability);
			binding.tvVipEndTime.setVisibility(View.GONE);
			binding.tvUserId.setText(R.string.not_login_notice1);
			if (dayOfNight) {
				binding.tvUserName.setTextColor(ContextCompat.getColor(activity, R.color.new_color1_night));
				binding.llVip.setBackgroundResource(R.mipmap.unopen_vip_night);
				binding.llAbility.setBackgroundResource(R.drawable.mine_ability_night);
			} else {
				binding.tvUserName.setTextColor(ContextCompat.getColor(activity, R.color.new_color1));
				binding.llVip.setBackgroundResource(R.mipmap.unopen_vip_day);
				binding.llAbility.setBackgroundResource(R.drawable.mine_ability_day);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Each message stores its own half and recomputes the sum from both fields, so arrival
		// order does not matter. A half that has not arrived yet counts as its last value, or 0
		// before any. The message is still passed to super.
		switch (msg.what) {
			case 7008: // draft diary count
				draftDiaryCount = (int) msg.obj;
				allDraftCount = draftDiaryCount + draftTopicCount;
				if (mineManager != null) {
					mineManager.setAllDraftCount(allDraftCount);
				}
				break;

			case 12025: // draft topic count
				draftTopicCount = (int) msg.obj;
				allDraftCount = draftDiaryCount + draftTopicCount;
				if (mineManager != null) {
					mineManager.setAllDraftCount(allDraftCount);
				}
				break;

			default:
				break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void uneableWidget() {
		binding.layoutFollow.setEnabled(false);
		binding.layoutFans.setEnabled(false);
	}

	@Override
	public void enableWidget() {
		binding.layoutUserPortrait.setEnabled(true);
		binding.layoutFollow.setEnabled(true);
		binding.layoutFans.setEnabled(true);
	}

	/**
	 * Fetches the current user's info, passing the stored uid for both arguments, and reports the
	 * outcome to the callback. It needs both login and connectivity.
	 */
	public void loadUserinfo(final NetCallbacks.LoadCallback callback) {
		if (FApplication.checkLoginAndToken() && NetUtils.isConnected(activity)) {
			peopleNode = MyPeopleNode.getPeopleNode();
			// No stored node means there is no uid to query, so the callback gets false without a
			// request.
			if (peopleNode == null) {
				if (callback != null) {
					callback.report(false);
				}
				return;
			}
			HttpClient.getInstance().enqueue(
					UserBuild.getUserInfo(peopleNode.getUid(), peopleNode.getUid()),
					new GetUserInfoResponseHandler(activity) {

						@Override
						public void onSuccess(HttpResponse response) {
							super.onSuccess(response);
							// The response object replaces peopleNode before the callback, so
							// updateViewData in loadUserData sees the new data only if
							// MyPeopleNode.getPeopleNode() returns it too.
							peopleNode = (MyPeopleNode) response.getObject();
							if (callback != null) {
								callback.report(true);
							}
						}

						@Override
						public void onFailure(int statusCode,
								ResponseNode errorNode) {
							super.onFailure(statusCode, errorNode);
							if (callback != null) {
								callback.report(false);
							}
						}
					});
		} else {
			// Logged out or offline: peopleNode is cleared. updateViewData reloads it from
			// MyPeopleNode when the login check passes.
			peopleNode = null;
			if (callback != null) {
				callback.report(false);
			}
		}
	}

	/**
	 * Shows the unclaimed-coin badge. For example, unclaimed_coin 5 shows "5粉币待领取", 0 or less
	 * hides it, and a missing key throws JSONException, which also hides it.
	 */
	public void loadGetMyCoininfo() {
		if (FApplication.checkLoginAndToken()) {
			HttpClient
					.getInstance()
					.enqueue(
							UserBuild.getCoinInfo(),
							new BaseResponseHandler<String>(activity,
									String.class) {
								@Override
								public void onSuccess(HttpResponse response) {
									super.onSuccess(response);
									if (response != null) {
										try {
											int unclaimed;

											JSONObject typeJSONObject = new JSONObject(
													response.getObject()
															.toString());
											unclaimed = typeJSONObject.getInt("unclaimed_coin");

											if (unclaimed <= 0) {
												binding.getcoinTvNewMark
														.setVisibility(View.GONE);
											} else {
												binding.getcoinTvNewMark
														.setVisibility(View.VISIBLE);
												binding.getcoinTvNewMark.setText(String.valueOf(unclaimed + "粉币待领取"));
											}
										} catch (JSONException e) {
											binding.getcoinTvNewMark.setVisibility(View.GONE);
											e.printStackTrace();
										}
									}
								}

								@Override
								public void onFailure(int statusCode,
										ResponseNode errorNode) {
									super.onFailure(statusCode, errorNode);
									binding.getcoinTvNewMark
											.setVisibility(View.GONE);
								}
							});
		} else {
			binding.getcoinTvNewMark.setVisibility(View.GONE);
		}
	}

	private void openLoginScreen() {
		Intent intent = new Intent(activity, LoginSreen.class);
		startActivity(intent);
	}

	/**
	 * Most targets open the login screen when the login check fails and otherwise record a click
	 * event before navigating.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llVip:
			if (!FApplication.checkLoginAndToken()) {
				openLoginScreen();
			} else {
				// With no configured VIP action, a logged-in click does nothing.
				if (!ActivityLib.isEmpty(vipAction)) {
					PinkClickEvent.onEvent(activity,
							getResources().getString(R.string.mine_avatar_vip_btn));
					ActionUtil.stepToWhere(activity, vipAction, "");
				}
			}
			break;

		// The name opens login only when logged out; when logged in, a click does nothing.
		case R.id.tvUserName: // 登陆
			if (!FApplication.checkLoginAndToken()) {
				PinkClickEvent.onEvent(activity,
						activity.getResources().getString(R.string.mine_btn_notlogin));
				openLoginScreen();
			}
			break;

		case R.id.layoutUserPortrait:
			if (FApplication.checkLoginAndToken()) {
				PinkClickEvent.onEvent(activity,
						getResources().getString(R.string.mine_avatar_btn));
				ActionUtil.goActivity("pinksns://user/my_info", activity);
			} else {
				PinkClickEvent.onEvent(activity,
						activity.getResources().getString(R.string.mine_btn_avatar_notlogin));
				openLoginScreen();
			}
			break;

		case R.id.tvTest:
			startActivity(new Intent(activity, PinkTestActivity.class));
			break;

		case R.id.ivSetting:
			PinkClickEvent.onEvent(activity,
					getResources().getString(R.string.mine_setting_btn));
			Intent settingIntent = new Intent(activity, SnsSettingScreen.class);
			startActivity(settingIntent);
			break;

		case R.id.layoutFollow: {
			if (FApplication.checkLoginAndToken()) {
				PinkClickEvent.onEvent(activity,
						getResources().getString(R.string.mine_count_follow_btn));
				// The profile uid is appended as action_parm to the friends link.
				ActionUtil.goActivity("pinksns://user/friends?action_parm="
						+ peopleNode.getUid(), getActivity());
			} else {
				PinkClickEvent.onEvent(activity,
						activity.getResources().getString(R.string.mine_btn_follow_notlogin));
				openLoginScreen();
			}
			break;
		}
		case R.id.layoutFans: {
			if (FApplication.checkLoginAndToken()) {
				PinkClickEvent.onEvent(activity,
						getResources().getString(R.string.mine_count_fans_btn));
				ActionUtil.goActivity("pinksns://user/followers?action_parm="
						+ peopleNode.getUid(), activity);
			} else {
				PinkClickEvent.onEvent(activity,
						activity.getResources().getString(R.string.mine_btn_fans_notlogin));
				openLoginScreen();
			}

			break;
		}
		case R.id.rlPinkDiamond:
			if (FApplication.checkLoginAndToken()) {
				String action = "pinkwx://ffdiamond/app.weex.js?op=mine";
				ActionUtil.stepToWhere(activity, action, "");

				PinkClickEvent.onEvent(getActivity(), getResources()
						.getString(R.string.mine_count_diamond_btn));

			} else {
				openLoginScreen();
			}
			break;

		case R.id.layoutCoin:
			if (FApplication.checkLoginAndToken()) {
				PinkClickEvent.onEvent(activity,
						getResources().getString(R.string.mine_count_coin_btn));
				ActionUtil.stepToWhere(activity, FAction.GETCOINNMINE, "");
			} else {
				openLoginScreen();
			}
			break;

		case R.id.layoutRowOne:
			// Uses ActionUtil.needLogin instead of the direct login check.
			if (!ActionUtil.needLogin(activity)) {
				PinkClickEvent.onEvent(activity,
						getResources().getString(R.string.mine_count_coin_btn));
				ActionUtil.stepToWhere(activity, FAction.GETCOINNMINE, "");
			}
			break;

		case R.id.ivHomeGift:
			PinkClickEvent.onEvent(activity, activity.getResources().getString(R.string.home_gift));
			// A null action skips navigation, but the click event is still recorded.
			if (giftAction != null) {
				ActionUtil.goActivity(giftAction, activity);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void finishListener(int flag) {
	}

	@Override
	public void refresh(RefreshNode node) {
	}

	@Override
	public void refresh(int flag) {
		// Both flags run the same reload: profile and cards, check-in state, then an immediate
		// header redraw from stored data.
		if (flag == 20020) {
			loadUserData();
			loadCheckinInfo();
			updateViewData();
		} else if (flag == 20010) {
			loadUserData();
			loadCheckinInfo();
			updateViewData();
		}
	}

	@Override
	public void call(RxBusEvent busEvent) {
		// Events 20117, 20118 and 20124 run the same reload as refresh(int); event 20122 only
		// re-applies the skin.
		switch (busEvent.getWhat()) {
		case 20117:
		case 20118:
		case 20124:
			loadUserData();
			loadCheckinInfo();
			updateViewData();
			break;

		case 20122: // day/night skin switched
			updateSkin();
			break;
		default:
			break;
		}
	}

	/*******************************************
	 * 日夜
	 ***************************************************************************/
	@Override
	public void initSkin() {
		super.initSkin();
		// Maps each view to a skin resource name for changeSkin; without a root view, only the
		// entries added by super remain.
		if (rootView != null) {
			mapSkin.put(rootView.findViewById(R.id.sns_toplayout),
					"s3_top_banner3");
			mapSkin.put(rootView.findViewById(R.id.sns_main_lay),
					"s2_tile_big_bg_efc");
			mapSkin.put(rootView.findViewById(R.id.layoutUserinfo),
					"mine_top_bg_day");
			mapSkin.put(rootView.findViewById(R.id.layoutIm),
					"mine_top_bg_day");
			mapSkin.put(rootView.findViewById(R.id.rlMinebg),
					"mine_bg");
			mapSkin.put(rootView.findViewById(R.id.my_profile_tab_lay),
					"rectangle_bottom_selector");
			mapSkin.put(rootView.findViewById(R.id.layoutRowOne),
					"mine_top_bg_day");
		}
	}

	@Override
	public void updateSkin() {
		// The day/night state is updated before the map is rebuilt and applied, so changeSkin uses
		// the current mode.
		skinResourceUtil.updateDayNight();
		initSkin();
		mineManager.updateSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

	public boolean isFirstLoad() {
		return firstLoad;
	}

	private void loadCheckinInfo() {
		// Logged in: check-in state and the coin badge are both requested. Logged out: the button
		// is reset without a request.
		if (FApplication.checkLoginAndToken()) {
			HttpClient.getInstance().enqueue(
					UserBuild.getUserCheckinInfo(),
					new BaseResponseHandler<UserSiginBean>(activity,
							UserSiginBean.class) {
						@Override
						public void onSuccess(HttpResponse response) {
							super.onSuccess(response);
							if (response != null) {
								UserSiginBean siginBean = (UserSiginBean) response
										.getObject();
								// Stores the result in the field; the local variable shadows it
								// inside this handler.
								MineFragment.this.siginBean = siginBean;
								updateSigninButton(siginBean, true);
							}
						}

						@Override
						public void onFailure(int statusCode,
								ResponseNode errorNode) {
							super.onFailure(statusCode, errorNode);
							// A failed request passes an empty bean with netSuccess false, so the
							// button state is chosen by login and connectivity.
							updateSigninButton(new UserSiginBean(), false);
						}
					});
			loadGetMyCoininfo();
		} else {
			updateSigninButton(new UserSiginBean(), false);
		}
	}

	private void updateSigninButton(UserSiginBean siginBean, boolean netSuccess) {
		// A successful response whose object is null leaves the button unchanged.
		if (siginBean == null) {
			return;
		}
		if (netSuccess) {
			// After a successful request, only a status of "1" shows the signed-in style; an empty
			// or other status shows the active sign-in button.
			if (TextUtils.isEmpty(siginBean.getToday_checkin_status())) {
				binding.tvSignin.setBackgroundResource(R.drawable.pink_login_btn_press_bg);
				binding.tvSignin.setText(activity.getString(R.string.my_sigin));
				binding.tvSignin.setTextColor(ContextCompat.getColor(
						activity, R.color.white));
			} else {
				if ("1".equals(siginBean.getToday_checkin_status())) {
					binding.tvSignin
							.setBackgroundResource(R.drawable.mine_sigin_bg);
					binding.tvSignin.setText(activity
							.getString(R.string.my_sigin_in));
					binding.tvSignin.setTextColor(ContextCompat.getColor(
							activity, R.color.table_goods_item_money));
				} else {
					binding.tvSignin
							.setBackgroundResource(R.drawable.pink_login_btn_press_bg);
					binding.tvSignin.setText(activity
							.getString(R.string.my_sigin));
					binding.tvSignin.setTextColor(ContextCompat.getColor(
							activity, R.color.white));
				}
			}
		} else {
			// Without response data: logged out shows the sign-in button, logged in but offline
			// shows the signed-in style, and any other failure shows the sign-in button.
			if (!FApplication.checkLoginAndToken()) {
				binding.tvSignin.setBackgroundResource(R.drawable.pink_login_btn_press_bg);
				binding.tvSignin.setText(activity.getString(R.string.my_sigin));
				binding.tvSignin.setTextColor(ContextCompat.getColor(activity,
						R.color.white));
			} else if (!NetUtils.isConnected(activity)) {
				binding.tvSignin.setBackgroundResource(R.drawable.mine_sigin_bg);
				binding.tvSignin.setText(activity
						.getString(R.string.my_sigin_in));
				binding.tvSignin.setTextColor(ContextCompat.getColor(activity,
						R.color.table_goods_item_money));
			} else {
				binding.tvSignin.setBackgroundResource(R.drawable.pink_login_btn_press_bg);
				binding.tvSignin.setText(activity.getString(R.string.my_sigin));
				binding.tvSignin.setTextColor(ContextCompat.getColor(activity,
						R.color.white));
			}
		}
	}

}
