/*
 * Builds and refreshes the list of card groups on the user's own page and handles taps on single
 * cards. Card data comes either from the network, which reports a result only when the fetched
 * JSON differs from the cached copy, or from the shared-preferences cache, which falls back to a
 * built-in default. updateViewByCardGroups turns the groups into one RecyclerView each and
 * remembers which row adapters hold the drafts, diary, like and comment cards. The count setters
 * use those remembered adapters to redraw just the affected item, and the counts are kept here so
 * a later rebuild starts from them.
 */
package calnofen.xiaoxiaotu.com.advance.ui.userinfo.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mrpc.core.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.newfragment.SnsDraftsFragmentActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.adapter.MineCardGridAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.adapter.MineCardRowAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCard;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCardGroup;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCardGroups;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.net.MineBuild;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class MineManager implements MineIManager {
	private final String tag = MineManager.class.getSimpleName();

	public static String MESSAGE_CARD_ID = "mymessage";

	/**
	 * Fallback card groups, parsed by getMineCardGroupsByCache whenever the cache holds no usable
	 * cards; the re-serialized result is then written into the cache.
	 */
	private final String defaultCardGroupsJson = "{\"cards\":[{\"card_type\":\"10\",\"group\":[{\"id\":\"relation\",\"title\":\"专属关系\",\"content\":\"\",\"image\":\"http://d.example/web/static/user-mine/icon/default/pgx.png\",\"action\":\"pinkwx://relationships/app.weex.js#/relationSpecific\",\"update\":\"0\",\"need_login\":\"1\",\"event\":\"mine_relation_btn\",\"extra\":{}}]},{\"card_type\":\"10\",\"group\":[{\"id\":\"userdiary\",\"title\":\"我的点滴\",\"content\":\"\",\"image\":\"http://d.example/web/static/user-mine/icon/default/diary.png\",\"action\":\"pinksns://user/my/diary?page=index\",\"update\":\"0\",\"need_login\":\"1\",\"event\":\"mine_diary_btn\",\"extra\":{}},{\"id\":\"userlike\",\"title\":\"我的喜欢\",\"content\":\"\",\"image\":\"http://d.example/web/static/user-mine/icon/default/like.png\",\"action\":\"pinksns://user/my/like\",\"update\":\"0\",\"need_login\":\"1\",\"event\":\"mine_like_btn\",\"extra\":{}},{\"id\":\"usercomment\",\"title\":\"我的评论\",\"content\":\"\",\"image\":\"http://d.example/web/static/user-mine/icon/default/comment.png\",\"action\":\"pinksns://user/my/comment?page=index\",\"update\":\"0\",\"need_login\":\"1\",\"event\":\"mine_comment_btn\",\"extra\":{}},{\"id\":\"drafts\",\"title\":\"草稿箱\",\"content\":\"\",\"image\":\"http://d.example/web/static/user-mine/icon/default/drafts.png\",\"action\":\"pinksns://user/my/drafts?page=index\",\"update\":\"0\",\"need_login\":\"1\",\"event\":\"mine_drafts_btn\",\"extra\":{}}]},{\"card_type\":\"20\",\"group\":[{\"id\":\"webapp\",\"title\":\"会员\",\"content\":\"\",\"image\":\"http://d.example/web/static/user-mine/icon/default/vip.png\",\"action\":\"pinkwx://vipcenter/app.weex.js\",\"update\":\"0\",\"need_login\":\"1\",\"event\":\"mine_vip_btn\",\"extra\":{}},{\"id\":\"webapp\",\"title\":\"我的礼券\",\"content\":\"\",\"image\":\"http://d.example/web/static/user-mine/icon/default/coupons.png\",\"action\":\"pinkwx://giftCertificates/app.weex.js\",\"update\":\"0\",\"need_login\":\"1\",\"event\":\"mine_coupon_btn\",\"extra\":{}},{\"id\":\"webapp\",\"title\":\"粉币乐园\",\"content\":\"\",\"image\":\"http://d.example/web/static/user-mine/icon/default/coin.png\",\"action\":\"pinkwx://coinMall/app.weex.js?v=1\",\"update\":\"0\",\"need_login\":\"1\",\"event\":\"mine_coin_btn\",\"extra\":{}},{\"id\":\"shops\",\"title\":\"装扮商店\",\"content\":\"\",\"image\":\"http://d.example/web/static/user-mine/icon/default/shop.png\",\"action\":\"pinksns://user/special\",\"update\":\"0\",\"need_login\":\"1\",\"event\":\"mine_shop_btn\",\"extra\":{}},{\"id\":\"ability\",\"title\":\"达人认证\",\"content\":\"\",\"image\":\"http://d.example/web/static/user-mine/icon/default/ability.png\",\"action\":\"pinksns://channel/ability\",\"update\":\"0\",\"need_login\":\"1\",\"event\":\"mine_ability_btn\",\"extra\":{}},{\"id\":\"webview\",\"title\":\"领取百元优惠券\",\"content\":\"\",\"image\":\"http://img.example/70/17/23/Image/B681C185-9F69-D734-3B44-5A4DCEC4E712.png\",\"action\":\"http://t.tui-8.com:7080/game/play?rsid=YOUR_RSID&sId=YOUR_SID&stId=YOUR_STID&pId=YOUR_PID&bcsId=YOUR_BCSID&rn=1&imei=__IMEI__&idfa=__IDFA__&deviceId=\",\"update\":\"0\",\"need_login\":\"1\",\"event\":\"mine_bizadjifen_btn\",\"extra\":{}}]}]}";

	/**
	 * Width and height from ScreenUtils; index 0 is handed to every grid adapter.
	 */
	private int[] screenSize;

	private Context context;
	/**
	 * Row adapters that contain the matching card, or null. They are reset on each rebuild, and
	 * several of them may point to the same adapter when one group holds more than one of these
	 * cards.
	 */
	private MineCardRowAdapter draftAdapter;
	private MineCardRowAdapter commentAdapter;
	private MineCardRowAdapter likeAdapter;
	private MineCardRowAdapter diaryAdapter;
	/**
	 * Kept here as well as in the adapter so that row adapters created by a later rebuild start
	 * with the latest count.
	 */
	private int allDraftCount = 0;
	private MyPeopleNode myPeopleNode;

	/**
	 * Views mapped to skin resource names, filled during rebuilds and read by updateSkin.
	 */
	private Map<Object, String> skinMap;
	private SkinResourceUtil skinResourceUtil;

	public MineManager(Context context) {
		this.context = context;
		screenSize = ScreenUtils.getScreenWidthHeight(context);
		skinMap = new HashMap<>();
		skinResourceUtil = new SkinResourceUtil(context);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Acts only when the count changes. Only the drafts item is redrawn, and the bounds check
	 * skips the notify when the adapter reports a negative or out-of-range position.
	 */
	public void setAllDraftCount(int allDraftCount) {
		if (allDraftCount != this.allDraftCount) {
			this.allDraftCount = allDraftCount;
			if (draftAdapter != null) {
				draftAdapter.setAllDraftCount(allDraftCount);
				int allItemCount = draftAdapter.getItemCount();
				int draftCardIndex = draftAdapter.getDraftPosition();
				if (draftCardIndex >= 0 && draftCardIndex < allItemCount) {
					draftAdapter.notifyItemChanged(draftCardIndex);
				}
			}
		}
	}

	/**
	 * The node is stored even when no adapter exists yet, so the next rebuild passes it to new row
	 * adapters. Each adapter gets the node and redraws its own position; if diary and like share
	 * one adapter, it receives the node twice and both positions are redrawn.
	 */
	public void setDiaryOrLikeOrCommentCount(MyPeopleNode myPeopleNode) {
		this.myPeopleNode = myPeopleNode;
		if (null != diaryAdapter) {
			diaryAdapter.setMyPeopleNode(myPeopleNode);
			int allItemCount = diaryAdapter.getItemCount();
			int diaryCardIndex = diaryAdapter.getDiaryPosition();
			if (diaryCardIndex >= 0 && diaryCardIndex < allItemCount) {
				diaryAdapter.notifyItemChanged(diaryCardIndex);
			}
		}

		if (null != likeAdapter) {
			likeAdapter.setMyPeopleNode(myPeopleNode);
			int allItemCount = likeAdapter.getItemCount();
			int likeCardIndex = likeAdapter.getLikePosition();
			if (likeCardIndex >= 0 && likeCardIndex < allItemCount) {
				likeAdapter.notifyItemChanged(likeCardIndex);
			}
		}

		if (null != commentAdapter) {
			commentAdapter.setMyPeopleNode(myPeopleNode);
			int allItemCount = commentAdapter.getItemCount();
			int commentCardIndex = commentAdapter.getCommentPosition();
			if (commentCardIndex >= 0 && commentCardIndex < allItemCount) {
				commentAdapter.notifyItemChanged(commentCardIndex);
			}
		}
	}

	/**
	 * 从网络获取 卡片 数据.
	 */
	@Override
	public void loadMineCardGroupsByNet(@NotNull NetCallbacks.LoadResultCallback<MineCardGroups> loadResultCallback) {
		// Without a context or network the callback is reported false synchronously, before this
		// method returns.
		if (context != null && NetworkUtils.isNetworkAvailable(context)) {
			HttpRequest request = MineBuild.loadMineCardGroups(context);
			// The handler runs after the request completes. Every branch of onFailure and
			// onSuccess ends in exactly one report call.
			HttpClient.getInstance().enqueue(request, new BaseResponseHandler<MineCardGroups>(context, MineCardGroups.class) {
				@Override
				public void onFailure(int statusCode, ResponseNode rn) {
					super.onFailure(statusCode, rn);
					loadResultCallback.report(false, null);
				}

				@Override
				public void onSuccess(HttpResponse httpResponse) {
					super.onSuccess(httpResponse);
					if (httpResponse != null && httpResponse.getObject() != null && httpResponse.getObject() instanceof MineCardGroups) {
						MineCardGroups mineCardGroups = (MineCardGroups) httpResponse.getObject();
						if (mineCardGroups != null) {
							// Only a parsed MineCardGroups with a valid card list can count as new
							// data.
							if (Util.listIsValid(mineCardGroups.getCards())) {
								// Change detection compares serialized strings. An equal string
								// reports false, so the caller can keep what it shows. A different
								// one reports true first and is then stored, so the next cache
								// read returns it.
								String newCardGroupsJson = JSON.toJSONString(mineCardGroups);
								String oldCardGroupsJson = SPUtil.getString(context, "pink_mine_card_groups");

								if (!newCardGroupsJson.equals(oldCardGroupsJson)) {
									loadResultCallback.report(true, mineCardGroups);

									Log.d(tag, newCardGroupsJson);
									SPUtil.put(context, "pink_mine_card_groups", newCardGroupsJson);
								} else {
									loadResultCallback.report(false, null);
								}

							} else {
								loadResultCallback.report(false, null);
							}
						} else {
							loadResultCallback.report(false, null);
						}
					} else {
						loadResultCallback.report(false, null);
					}
				}
			});
		} else {
			loadResultCallback.report(false, null);
		}
	}

	/**
	 * 从本地获取 卡片数据.
	 */
	@Override
	public MineCardGroups getMineCardGroupsByCache() {
		MineCardGroups mineCardGroups = null;
		// Same preference key that loadMineCardGroupsByNet reads and writes.
		String jsonString = SPUtil.getString(context, "pink_mine_card_groups");
		if (!TextUtils.isEmpty(jsonString)) {
			// A parse error is caught and leaves the result null, which sends control to the
			// default below.
			try {
				mineCardGroups = JSON.parseObject(jsonString, MineCardGroups.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Example: an empty cache string skips parsing, the default JSON is parsed, stored under
		// the key and returned. Storing it means a later network load of identical content reports
		// false.
		if (mineCardGroups == null || !Util.listIsValid(mineCardGroups.getCards())) {
			mineCardGroups = JSON.parseObject(defaultCardGroupsJson, MineCardGroups.class);

			if (mineCardGroups != null) {
				SPUtil.put(context, "pink_mine_card_groups", JSON.toJSONString(mineCardGroups));
			}
		}
		return mineCardGroups;
	}

	/**
	 * 根据 卡片数据 控制 卡片 View 的展示.
	 */
	@Override
	public void updateViewByCardGroups(@NotNull Activity activity, ViewGroup cardGroupsView, List<MineCardGroup> cardGroups) {
		// Old views are removed and the adapter references cleared, so the count setters never
		// touch adapters from a previous build.
		cardGroupsView.removeAllViews();

		draftAdapter = null;
		likeAdapter = null;
		commentAdapter = null;
		diaryAdapter = null;

		// With a null activity the container is left empty and no adapter is remembered.
		if (null != activity) {
			for (MineCardGroup mineCardGroup : cardGroups) {
				if (mineCardGroup != null) {
					View itemView = LayoutInflater.from(activity).inflate(R.layout.item_row_card_group, null);
					RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

					// The night-mode flag from the "setting" preferences picks the initial
					// background; the view is also registered so updateSkin can change it later.
					if (SPUtil.getBoolean(activity, "setting", "switch_day_night_skin", false)) {
						recyclerView.setBackgroundResource(R.drawable.mine_top_bg_night);
					} else {
						recyclerView.setBackgroundResource(R.drawable.mine_top_bg_day);
					}
					skinMap.put(recyclerView, "mine_top_bg_day");
					cardGroupsView.addView(itemView);
					// Grid groups use four columns. Scrolling is disabled in both directions, so
					// the RecyclerView never scrolls by itself.
					if (mineCardGroup.isGridMode()) {
						MineCardGridAdapter cardGridAdapter = new MineCardGridAdapter(activity, mineCardGroup.getGroup(), screenSize[0]);
						GridLayoutManager lm = new GridLayoutManager(activity, 4) {
							@Override
							public boolean canScrollVertically() {
								return false;
							}

							@Override
							public boolean canScrollHorizontally() {
								return false;
							}
						};
						recyclerView.setLayoutManager(lm);
						recyclerView.setAdapter(cardGridAdapter);
					} else {
						// The row adapter receives the current draft count and node, so the
						// numbers survive a rebuild.
						MineCardRowAdapter cardRowAdapter = new MineCardRowAdapter(activity, mineCardGroup.getGroup(), allDraftCount, myPeopleNode);

						LinearLayoutManager lm = new LinearLayoutManager(activity) {
							public boolean canScrollVertically() {
								return false;
							}

							@Override
							public boolean canScrollHorizontally() {
								return false;
							}
						};
						recyclerView.setLayoutManager(lm);

						// A position of zero or more means the group contains that card. If
						// several groups contain the same card, the group processed last is the
						// one remembered.
						if (cardRowAdapter.getDraftPosition() >= 0) {
							draftAdapter = cardRowAdapter;
						}
						if (cardRowAdapter.getCommentPosition() >= 0) {
							commentAdapter = cardRowAdapter;
						}
						if (cardRowAdapter.getLikePosition() >= 0) {
							likeAdapter = cardRowAdapter;
						}
						if (cardRowAdapter.getDiaryPosition() >= 0) {
							diaryAdapter = cardRowAdapter;
						}
						recyclerView.setAdapter(cardRowAdapter);
					}
				}
			}
		}
	}

	/**
	 * Nothing happens for an empty action or for a context that is null or not an Activity.
	 */
	public static void mineCardClick(Context context, MineCard mineCard) {
		if (TextUtils.isEmpty(mineCard.getAction())
			|| context == null
			|| !(context instanceof Activity)) {
			return;
		}

		//缓存该卡片被点击的时间戳
		SPUtil.put(context, "mine_card_group_updatetime_form", mineCard.getId(), (int) (System.currentTimeMillis() / 1000));

		Activity mactivity = (Activity) context;
		// The click event is sent for every card that passes the guard, whether or not login is
		// then required.
		PinkClickEvent.onEvent(context, mineCard.getEvent());
		// A card whose need_login is "1" opens the login screen for a logged-out user, and its
		// action is not run.
		if (!FApplication.checkLoginAndToken() && "1".equals(mineCard.getNeed_login())) {
			mactivity.startActivity(new Intent(context, LoginSreen.class));
		} else {
			String action = mineCard.getAction();
			String id = mineCard.getId();
			// These four ids ignore the card's action string: three build a URI from the current
			// user's uid, and drafts opens its activity directly.
			if ("userdiary".equals(id)) {
				ActionUtil.goActivity("pinksns://user/listdiary?uid=" + MyPeopleNode.getPeopleNode().getUid() + "&diary_type=0", mactivity);
			} else if ("userlike".equals(id)) {
				ActionUtil.goActivity("pinksns://user/favorite_frage?uid=" + MyPeopleNode.getPeopleNode().getUid(), mactivity);
			} else if ("usercomment".equals(id)) {
				ActionUtil.goActivity("pinksns://user/comment?action_parm=" + MyPeopleNode.getPeopleNode().getUid(), mactivity);
			} else if ("drafts".equals(id)) {
				Intent intent = new Intent(mactivity, SnsDraftsFragmentActivity.class);
				mactivity.startActivity(intent);
			} else {
				// Any other card is dispatched by its action. An action starting with the shop
				// prefix also sends an extra click event, but only from MainActivity while its
				// current tab is 4.
				ActionUtil.stepToWhere(context, action, "");

				if (context != null && action != null) {
					if (action.startsWith("pinksns://user/special")) {
						if (context instanceof MainActivity) {
							if (((MainActivity) context).getCurrentTab() == 4) {
								PinkClickEvent.onEvent(context, context.getResources().getString(R.string.mine_shop_click));
							}
						}
					}
				}
			}
		}
	}

	public MyPeopleNode getMyPeopleNode() {
		return myPeopleNode;
	}


	public void setMyPeopleNode(MyPeopleNode myPeopleNode) {
		this.myPeopleNode = myPeopleNode;
	}

	/**
	 * Re-applies day or night resources to every view registered in skinMap during earlier
	 * rebuilds.
	 */
	public void updateSkin() {
		if (null != skinResourceUtil) {
			skinResourceUtil.updateDayNight();
			skinResourceUtil.changeSkin(skinMap);
		}
	}

}
