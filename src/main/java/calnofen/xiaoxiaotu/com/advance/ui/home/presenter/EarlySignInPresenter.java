/*
 * Presenter for the home early sign-in screen. It loads a daily notice through a date-checked
 * preferences cache, records today's check-in, loads, posts and buys barrage (danmu) items, and
 * fetches astrology, check-in records and weather. Instance methods report to the view, while the
 * static methods report through a LoadResultCallback and need no presenter instance. Each request
 * is enqueued on the HttpClient singleton with an anonymous handler that calls the base handler
 * first and then inspects the response. Several calls first read a day string from
 * EarlySignInTool.getNowType() and either skip the request or report failure when that string is
 * empty. Weather is a two-step chain: an IP lookup returns a city id, which is fed into the detail
 * request.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;
import java.util.Random;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.ui.diary.dialog.SnsAlertDialog;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.EarlySignInTool;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.Astrology;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.DanMuNodeList;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.DanMuUIType;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.EarlySignNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.EarlySignStatus;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.SendDanMuNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.presenter.contract.EarlySignInContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsInformActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DailyWorldBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.EarlySignInBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.WeatherBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DailyWorldResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WeatherCityIDResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WeatherResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.WeatherNode;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class EarlySignInPresenter implements EarlySignInContract.IPresenter {
	/**
	 * Receives every result of the instance methods, including both weather calls; the static
	 * methods never use it.
	 */
	private EarlySignInContract.IView view;
	/**
	 * Used for response handlers, string resources, preferences and startActivity; it is stored
	 * exactly as passed to the constructor.
	 */
	private Context appContext;

	public EarlySignInPresenter(Context context, EarlySignInContract.IView view) {
		this.appContext = context;
		this.view = view;
	}

	@Override
	public void getDailyWorld(String date) {
		// 先加载缓存的数据
		String value = SpUtils.getFromSP("content_form", "home_early_signin", "");
		if (!TextUtils.isEmpty(value)) {
			NoticeNode node = PinkJSON.parseObject(value, NoticeNode.class);
			// The cached notice is reused only when its date equals the requested one. A notice
			// cached for another day, or JSON that parses to null, falls through to the network,
			// which then overwrites the cache.
			if (node != null && node.getDate().equals(date)) {
				view.getDailyWorldSuccess(node);
			} else {
				loadDailyWorld(date);
			}
		} else {
			loadDailyWorld(date);
		}
	}

	@Override
	public void recordCard(GeoNode geoNode) {
		// The day string is sent as is; unlike barrageList and postBarrage, this method does not
		// check it for emptiness.
		String todayStr = EarlySignInTool.getNowType();
		HttpClient.getInstance().enqueue(EarlySignInBuild.recordCard(todayStr, geoNode), new BaseResponseHandler<EarlySignStatus>(appContext, EarlySignStatus.class) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				// Cached responses are ignored and only a fresh result is parsed. A status of 1
				// maps to recordCardSuccess and any other value to recordCardFailure.
				if (response != null && !response.isCache()) {
					EarlySignStatus status = null;
					try {
						status = PinkJSON.parseObject(response.getResult(), EarlySignStatus.class);
					} catch (Exception e) {
					}
					if (status != null) {
						if (status.getStatus() == 1) {
							view.recordCardSuccess();
						} else {
							view.recordCardFailure();
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, ResponseNode node) {
				view.recordCardFailure();
			}
		});
	}

	@Override
	public void barrageList(int limit) {
		String todayStr = EarlySignInTool.getNowType();
		// With an empty day string no request is sent, and the view receives neither the success
		// nor the failure call.
		if (!TextUtils.isEmpty(todayStr)) {
			HttpClient.getInstance().enqueue(EarlySignInBuild.barrageList(limit, todayStr), new BaseResponseHandler<DanMuNodeList>(appContext, DanMuNodeList.class) {
				@Override
				public void onSuccess(HttpResponse response) {
					super.onSuccess(response);
					if (response != null) {
						DanMuNodeList node = (DanMuNodeList) response.getObject();
						// A reply whose comment list is missing or empty is reported as failure,
						// so success always carries at least one item.
						if (node != null && node.getComment() != null && node.getComment().size() != 0) {
							view.getBarrageListSuccess(node);
						} else {
							view.getBarrageListFailure();
						}
					}
				}

				@Override
				public void onFailure(int code, ResponseNode node) {
					view.getBarrageListFailure();
				}
			});
		}
	}

	private void loadDailyWorld(String date) {
		HttpClient.getInstance().enqueue(DailyWorldBuild.getDailyWorldBuild(date, date), new DailyWorldResponseHandler(appContext) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				// Only the first notice of the returned list is kept. It is saved under the same
				// key that getDailyWorld reads, so a later call for that date is served from
				// preferences.
				List<NoticeNode> nodes = (List<NoticeNode>) response.getObject();
				if (nodes != null && nodes.size() != 0) {
					NoticeNode n = nodes.get(0);
					SpUtils.saveToSP("content_form", "home_early_signin", PinkJSON.toJSONString(n));
					view.getDailyWorldSuccess(n);
				} else {
					view.getDailyWorldFailure();
				}
			}

			@Override
			public void onFailure(int code, ResponseNode node) {
				super.onFailure(code, node);
				view.getDailyWorldFailure();
			}
		});
	}

	/**
	 * Asks whether today's check-in is already recorded. It reports (false, null) when the day
	 * string is empty or the request fails, and a cached response leads to no report.
	 */
	public static void getRecordCardStatus(final Context context, final NetCallbacks.LoadResultCallback<EarlySignStatus> callback) {
		String todayStr = EarlySignInTool.getNowType();
		if (!TextUtils.isEmpty(todayStr)) {
			HttpClient.getInstance().enqueue(EarlySignInBuild.getRecordCardStatus(todayStr), new BaseResponseHandler<EarlySignStatus>(context, EarlySignStatus.class) {
				@Override
				public void onSuccess(HttpResponse response) {
					super.onSuccess(response);
					if (response != null && !response.isCache()) {
						EarlySignStatus status = null;
						try {
							status = PinkJSON.parseObject(response.getResult(), EarlySignStatus.class);
							callback.report(true, status);
						} catch (Exception e) {
						}
					}
				}

				@Override
				public void onFailure(int code, ResponseNode node) {
					super.onFailure(code, node);
					callback.report(false, null);
				}
			});
		} else {
			callback.report(false, null);
		}
	}

	/**
	 * This request takes no date. Every path reports once: true with the parsed object for a fresh
	 * result, and false for a null response, a cached response, an unparsable result or a network
	 * failure.
	 */
	public static void getAstrology(final Context context, final NetCallbacks.LoadResultCallback<Astrology> callback) {
		HttpClient.getInstance().enqueue(EarlySignInBuild.getAstrology(), new BaseResponseHandler<Astrology>(context, Astrology.class) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				if (response != null) {
					if (!response.isCache()) {
						try {
							Astrology astrology = PinkJSON.parseObject(response.getResult(), Astrology.class);
							callback.report(true, astrology);
						} catch (Exception e) {
							callback.report(false, null);
						}
					} else {
						callback.report(false, null);
					}
				} else {
					callback.report(false, null);
				}
			}

			@Override
			public void onFailure(int code, ResponseNode node) {
				super.onFailure(code, node);
				callback.report(false, null);
			}
		});
	}

	/**
	 * As in postBarrage, an empty day string reports failure at once without sending a request.
	 */
	public static void getRecordCardInfo(final Context context, final NetCallbacks.LoadResultCallback<EarlySignStatus> callback) {
		String todayStr = EarlySignInTool.getNowType();
		if (TextUtils.isEmpty(todayStr)) {
			callback.report(false, null);
		} else {
			HttpClient.getInstance().enqueue(EarlySignInBuild.recordCardInfo(todayStr), new BaseResponseHandler<EarlySignStatus>(context, EarlySignStatus.class) {
				@Override
				public void onSuccess(HttpResponse response) {
					super.onSuccess(response);
					if (response != null && !response.isCache()) {
						// Only fresh responses are parsed; a cached one leaves the callback
						// uncalled.
						EarlySignStatus status = PinkJSON.parseObject(response.getResult(), EarlySignStatus.class);
						callback.report(true, status);
					}
				}

				@Override
				public void onFailure(int code, ResponseNode node) {
					super.onFailure(code, node);
					callback.report(false, null);
				}
			});
		}

	}

	public static void getBarrageStyleList(final Context context, final NetCallbacks.LoadResultCallback<DanMuUIType> callback) {
		HttpClient.getInstance().enqueue(EarlySignInBuild.barrageStyleList(), new BaseResponseHandler<DanMuUIType>(context, DanMuUIType.class) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				if (response != null) {
					DanMuUIType node = (DanMuUIType) response.getObject();
					// Success needs a non-empty style list, so an empty list is reported the same
					// way as a failed request.
					if (node != null && node.getList() != null && node.getList().size() != 0) {
						callback.report(true, node);
					} else {
						callback.report(false, null);
					}
				} else {
					callback.report(false, null);
				}
			}

			@Override
			public void onFailure(int code, ResponseNode node) {
				super.onFailure(code, node);
				callback.report(false, null);
			}
		});
	}

	/**
	 * Sends one barrage message with the style id, the content, today's day string and the geo
	 * node. On success the callback receives the parsed SendDanMuNode, which can itself be null.
	 */
	public static void postBarrage(final Context context, int styleId, String content, GeoNode geoNode, final NetCallbacks.LoadResultCallback<SendDanMuNode> callback) {
		String todayStr = EarlySignInTool.getNowType();
		if (TextUtils.isEmpty(todayStr)) {
			callback.report(false, null);
		} else {
			HttpClient.getInstance().enqueue(EarlySignInBuild.postBarrage(styleId, content, todayStr, geoNode), new BaseResponseHandler<SendDanMuNode>(context, SendDanMuNode.class) {
				@Override
				public void onSuccess(HttpResponse response) {
					super.onSuccess(response);
					if (response != null) {
						SendDanMuNode node = (SendDanMuNode) response.getObject();
						callback.report(true, node);
					} else {
						callback.report(false, null);
					}
				}

				@Override
				public void onFailure(int code, ResponseNode responseNode) {
					if (responseNode != null && !TextUtils.isEmpty(responseNode.getErrorNo())) {
						// RCD009 reports failure and returns early, so the base handler's
						// onFailure is skipped for this code.
						if (responseNode.getErrorNo().equals("RCD009")) {
							callback.report(false, null);
							return;
						} else if (responseNode.getErrorNo().equals("RCD010")) {
							callback.report(true, null);
							return;
						} else {
							// Any other error number reports false here, runs super.onFailure
							// and returns, so the callback fires once for one failure.
							callback.report(false, null);
							super.onFailure(code, responseNode);
							return;
						}
					}
					// Reached only when there is no response node or its error number is empty. In
					// that case the base handler runs before the callback.
					super.onFailure(code, responseNode);
					callback.report(false, null);
				}
			});
		}
	}

	public static void recordList(Context context, int limit, final NetCallbacks.LoadResultCallback<EarlySignNode> callback) {
		// This request is limited by count rather than by today's day string. A missing or empty
		// record list is reported as failure.
		HttpClient.getInstance().enqueue(EarlySignInBuild.recordList(limit), new BaseResponseHandler<EarlySignNode>(context, EarlySignNode.class) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				if (response != null) {
					EarlySignNode node = (EarlySignNode) response.getObject();
					if (node != null && node.getList() != null && node.getList().size() != 0) {
						callback.report(true, node);
					} else {
						callback.report(false, null);
					}
				} else {
					callback.report(false, null);
				}
			}

			@Override
			public void onFailure(int code, ResponseNode node) {
				super.onFailure(code, node);
				callback.report(false, null);
			}
		});
	}

	public static void buyBarrageStyle(Context context, int styleId, int price, final NetCallbacks.LoadResultCallback<Boolean> callback) {
		HttpClient.getInstance().enqueue(EarlySignInBuild.buyBarrageStyle(styleId, price), new BaseResponseHandler<Boolean>(context, Boolean.class) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				// The Boolean comes from parsing the raw result, and a cached response leads to no
				// report. A network failure reports (false, false) rather than a null value.
				if (response != null && !response.isCache()) {
					Boolean result = PinkJSON.parseObject(response.getResult(), Boolean.class);
					callback.report(true, result);
				}
			}

			@Override
			public void onFailure(int code, ResponseNode node) {
				super.onFailure(code, node);
				callback.report(false, false);
			}
		});
	}

	public void diaryMore(final int bodyId, final int position, final String summary, final int uid, final NetCallbacks.LoadCallback callback) {
		// When login is required, the flow ends at once with report(true) and no dialog is shown.
		// The callback receives true on every path through this method.
		if (ActionUtil.needLogin(appContext)) {
			callback.report(true);
		} else {
			String[] cancel = appContext.getResources().getStringArray(R.array.sign_danmu_more);
			// For the signed-in user's own item, the first option is relabelled to the user's
			// homepage. Option 0 then opens the profile instead of the report screen.
			if (uid == MyPeopleNode.getPeopleNode().getUid()) {
				cancel[0] = "我的主页";
			}
			final SnsAlertDialog dlg = new SnsAlertDialog(appContext);
			dlg.showAlert(cancel, new OnAlertSelectId() {
				@Override
				public void onClick(int whichButton) {
					// Only option 0 has an action, and which action it takes depends on the same
					// uid comparison used for the label.
					switch (whichButton) {
						case 0:
							if (uid == MyPeopleNode.getPeopleNode().getUid()) {
								openUserProfile(uid);
							} else {
								openInformActivity(bodyId, position, summary);
							}
							break;
						default:
							break;
					}
					// This report runs after any choice, and the cancel listener also reports, so
					// the caller is notified whether the user picks an option or dismisses the
					// dialog.
					callback.report(true);
				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					callback.report(true);
				}
			});
		}
	}

	private void openUserProfile(int uid) {
		// diaryMore calls this only for the user's own uid, so from there the my_info route is the
		// one taken. The uid query route covers any other uid.
		if (MyPeopleNode.getPeopleNode().getUid() == uid) {
			String url = "pinksns://user/my_info";
			ActionUtil.goActivity(url, appContext);
		} else {
			String url = "pinksns://user/info?uid=" + uid;
			ActionUtil.goActivity(url, appContext);
		}
	}

	private void openInformActivity(int bodyId, int position, String summary) {
		Intent intent = new Intent();
		// Opens the report screen for the barrage body, passing its summary, body id, position and
		// a fixed type as extras.
		intent.setClass(appContext, SnsInformActivity.class);
		intent.putExtra("summary", summary);
		intent.putExtra("bodyId", bodyId);
		intent.putExtra("type", 6);
		intent.putExtra("position", position);
		appContext.startActivity(intent);
	}

	public String getMorningRandomDanMu() {
		Random random = new Random();
		// nextInt(5) yields 0 through 4, so only the first five entries of the array can be
		// chosen, each with equal chance. The array is reread from resources on every call.
		int index = random.nextInt(5);
		String[] danmus = appContext.getResources().getStringArray(R.array.sign_danmu_random_morning);
		String t = danmus[index];
		return t;
	}

	@Override
	public void getHomeWeather(String cityId) {
		HttpClient.getInstance().enqueue(WeatherBuild.getWeatherDetail(cityId), new WeatherResponseHandler(appContext) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				WeatherNode node = (WeatherNode) response.getObject();
				// The raw result string is stored under weather_detail_510 in the common
				// preferences before the parsed node goes to the view.
				SPUtil.put(appContext, "common", "weather_detail_510", response.getResult());
				view.getWeatherSuccess(node);
			}

			@Override
			public void onFailure(int code, ResponseNode node) {
				super.onFailure(code, node);
				// Failure is signalled by calling the success method with null, so
				// getWeatherSuccess has to accept a null node.
				view.getWeatherSuccess(null);
			}
		});
	}

	@Override
	public void getWeatherByIp() {
		HttpClient.getInstance().enqueue(WeatherBuild.getCityidbyip(), new WeatherCityIDResponseHandler(appContext) {
			@Override
			public void onSuccess(HttpResponse response) {
				// The raw result of the IP lookup is passed on as the city id, which starts a
				// second request. No failure override exists here, so only the base handler's
				// failure handling applies to the lookup.
				getHomeWeather(response.getResult());
			}
		});
	}
}
