/*
 * Serves as the base callback for HTTP responses. It unwraps the server's JSON envelope, parses
 * the payload into a target type, caches it and reports failures to the user. A success runs
 * sendSuccessMessage, then handleData, then parsing into clazz, then a SUCCESS_MESSAGE to
 * handleMessage, which caches keyed mode-0 results and calls onSuccess. A failure is packed by
 * sendMessage(int, ResponseNode) into a FAILURE_MESSAGE and ends in onFailure and showMessage,
 * which turn the numeric code into a toast or dialog. Messages go through a Handler bound to the
 * constructing thread's Looper, so callbacks run on that thread; without a Looper they are handled
 * synchronously on the caller's thread.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.backstage.receiver.GradeExpReceiver;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.ActivityNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.ActivityNodes;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.Options;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsBindingMobileActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseProfitInfoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.CacheManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ErrorCode;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.constant.PinkErrorCode;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * T is the type the unwrapped result string is parsed into by sendSuccessMessage and
 * handleCacheMessage; subclasses override onSuccess, onFailure and the empty hooks to consume it.
 */
public class BaseResponseHandler<T>
{
	/**
	 * The what value for messages whose obj is a parsed HttpResponse; handleMessage casts obj to
	 * HttpResponse for this value.
	 */
	protected static final int SUCCESS_MESSAGE = 0;

	/**
	 * The what value for messages whose obj is an Object[] of {Integer code, ResponseNode or
	 * null}, as built by sendMessage(int, ResponseNode).
	 */
	protected static final int FAILURE_MESSAGE = 1;

	/**
	 * Used for toasts, dialogs, string lookups and the profit broadcast; showMessage replaces a
	 * null value with the application context and keeps it in this field.
	 */
	public Context			   context;

	/**
	 * Parse target for PinkJSON; when null, as with the one-argument constructor,
	 * sendSuccessMessage and handleCacheMessage return without delivering anything.
	 */
	private Class<T>		   clazz;

	public static final int	UP	   = 0;

	public static final int	BOTTOM = 1;

	/**
	 * The no-argument Handler constructor binds to the calling thread's Looper and throws on a
	 * thread without one, hence the check; handler then stays null and messages are dispatched
	 * synchronously.
	 */
	public BaseResponseHandler(Context context)
	{
		this.context = context;
		if (Looper.myLooper() != null)
		{
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg)
				{
					BaseResponseHandler.this.handleMessage(msg);
				}
			};
		}
	}

	/**
	 * Same Handler setup as the other constructor, plus the parse target used by
	 * sendSuccessMessage and handleCacheMessage.
	 */
	public BaseResponseHandler(Context context, Class<T> clazz)
	{
		this.context = context;
		this.clazz = clazz;
		if (Looper.myLooper() != null)
		{
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg)
				{
					BaseResponseHandler.this.handleMessage(msg);
				}
			};
		}
	}

	/**
	 * Null whenever the instance was built on a thread without a Looper; obtainMessage and
	 * sendMessage test it to fall back to plain Messages and direct calls.
	 */
	private Handler	handler;

	/**
	 * Runs on the handler's thread, or inline on the caller's thread when there is no handler.
	 */
	protected void handleMessage(Message msg)
	{
		Object response;

		switch (msg.what)
		{
		case SUCCESS_MESSAGE:
			response = msg.obj;
			HttpResponse r = (HttpResponse) response;
			// Mode 0 responses with a non-empty key have their result string cached before the
			// success callback, so the cache holds what handleData left in the result (the
			// unwrapped resultData when present), not the parsed object.
			if (r.getMode() == 0)
			{
				if (!ActivityLib.isEmpty(r.getKey()))
				{
					CacheManager.getCacheManager().saveData(r.getKey(), r.getResult());
				}
			}
			// Called after caching, so anything an override does to the response does not change
			// the cached copy.
			handleSuccessMessage((HttpResponse) response);
			break;
		case FAILURE_MESSAGE:
			response = msg.obj;
			// Element 0 is the boxed code and element 1 the node, which may be null; the null
			// branch passes null straight to handleFailureMessage.
			Object[] response1 = (Object[]) response;
			if (response1[1] != null)
			{
				handleFailureMessage((Integer) response1[0], (ResponseNode) response1[1]);
			} else
			{
				handleFailureMessage((Integer) response1[0], null);
			}
			break;
		}
	}

	/**
	 * Hook between dispatch and onSuccess; the base just forwards.
	 */
	public void handleSuccessMessage(HttpResponse response)
	{
		onSuccess(response);
	}

	/**
	 * Subclasses read the parsed object here; the base only shows the success tip the request
	 * carried, if any.
	 */
	public void onSuccess(HttpResponse response)
	{
		if (!ActivityLib.isEmpty(response.getSuccessMessage()))
			ToastUtil.makeTipToast(context, response.getSuccessMessage());
	}

	/**
	 * Rebuilds a success delivery from an already stored response: unlike sendSuccessMessage it
	 * skips handleData, so the result is parsed as it stands, then it dispatches a SUCCESS_MESSAGE
	 * the same way. A null clazz or null response sends nothing.
	 */
	public void handleCacheMessage(HttpResponse r) throws Exception
	{
		if (clazz != null && r != null)
		{
			String result = r.getResult();
			Object t = null;
			// The check compares simple names, so a String target receives the raw result and
			// every other type is parsed; a parse error is only logged and leaves the object null,
			// which is still delivered as a success.
			if (!clazz.getSimpleName().equals(String.class.getSimpleName()))
			{
				LogUtil.d("result=" + result);
				try
				{
					t = PinkJSON.parseObject(result, clazz);
				} catch (Exception e)
				{
					LogUtil.d("803");
					e.printStackTrace();
				}
				r.setObject(t);
			} else
			{
				r.setObject(r.getResult());
			}
			Message msg = obtainMessage(SUCCESS_MESSAGE, r);
			sendMessage(msg);
		}
	}

	/**
	 * Forwards a failure code and optional node to onFailure; subclasses can intercept here.
	 */
	public void handleFailureMessage(int what, ResponseNode responseNode)
	{
		onFailure(what, responseNode);
	}

	/**
	 * Takes a pooled Message from the handler when one exists; otherwise builds a plain Message
	 * with the same what and obj for the synchronous path.
	 */
	public Message obtainMessage(int responseMessageId, Object responseMessageData)
	{
		Message msg = null;
		if (handler != null)
		{
			msg = this.handler.obtainMessage(responseMessageId, responseMessageData);
		} else
		{
			msg = new Message();
			msg.what = responseMessageId;
			msg.obj = responseMessageData;
		}

		return msg;
	}

	/**
	 * Routes a code through the same showMessage table as onFailure, so codes whose entry is a
	 * confirmation string can be shown after a successful call.
	 */
	public void onSuccessMessage(int what, ResponseNode responseNode)
	{
		LogUtil.d(getClass().getName() + "&&" + what);
		showMessage(what, responseNode);
	}

	/**
	 * Default failure reaction: logs the class and code, then shows the mapped text or dialog; an
	 * override skips this unless it calls super.
	 */
	public void onFailure(int what, ResponseNode responseNode)
	{
		LogUtil.d(getClass().getName() + "&&" + what);
		showMessage(what, responseNode);
	}

	/**
	 * Turns a numeric code into user feedback. For most codes the server's own message wins and a
	 * default string is loaded only when errorMsg is empty; a few codes overwrite it, several show
	 * a dialog and return early, and the rest end in the toast block. When the node's isHint_error
	 * is false nothing is shown at all, while a null node counts as hinting.
	 */
	private void showMessage(int what, ResponseNode responseNode)
	{
		String errorMsg = responseNode == null ? "" : responseNode.getErrorMsg();
		String errorNo = responseNode != null ? responseNode.getErrorNo() : "";
		boolean hintError = responseNode != null?responseNode.isHint_error():true;
		if (hintError)
		{
			// Falls back to the application context so getString works for handlers built without
			// one; the field itself is updated, so later calls reuse it.
			if (context == null)
			{
				context = FApplication.appContext;
			}
			switch (what)
			{
			case 5002:// 加黑名单
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_msg_lahei_success);
				break;
			case 5004:// 黑名单朋友
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_block_ok);
				break;
			case 5018:// 编辑过
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_ui_diary_hasedit);
				break;
			case 5019:// 保存失败
				// Unlike most cases, this one and a few others (5021, 5072, 5093, 5095, 12006,
				// 19023, 19024) replace any server message with a fixed string.
				errorMsg = context.getString(R.string.sq_ui_keep_attr_fail);
				break;
			case 5021:
				// Notifies listeners registered under 5021 before the confirmation string is set.
				ListenerNode.getListenerNode().refreshListener(5021);
				errorMsg = context.getString(R.string.sq_ok);
				break;
			case 5024://点赞的内容已经被删除
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.ui_action_deleted);
				break;
			case 5029:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_follow_ok);
				break;
			case 5032:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_follow_over);
				break;
			case 5033:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_follow_repeat);
				break;
			case 5034://加关注出错
			case 5035:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.attention_fail);
				break;
			case 5043:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_delete_favorite_diary);
				break;
			case 5051://登陆 失败
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_login_acpwe);
				String finalMsg51 = errorMsg;
				// The login failure is shown in a modal dialog instead of a toast, and the return
				// skips the toast block below.
				NewCustomDialog.showSingleDialog(context, context.getString(R.string.dialog_notice), finalMsg51, NewCustomDialog.DIALOG_TYPE.FAILIURE, new DialogListener.DialogSingleListener() {
					@Override
					public void onPositiveListener()
					{
					}
				});
				return;
			case 5052:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_login_error);
				break;
			case 5064:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_inform_ok);
				break;
			case 5066:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sns_already_delete_topic);
				break;
			case 5072:// 赞成功
				errorMsg = context.getString(R.string.sq_ui_like_ok);
				break;
			case 5074:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_ui_like_had);
				break;
			case 5075:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_ui_like_err);
				break;
			case 5076:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_ui_diary_hasedit);
				break;
			case 5077:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_ui_diary_hasdeleted);
				break;
			case 5078:// 昵称被用
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_account_used);
				break;
			case 5080:// 被拉黑
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_msg_been_lahei);
				break;
			case 5086://旧密码错误
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.old_pass_error);
				break;
			case 5087://原密码和新密码一样
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.old_new_pass_same);
				break;
			case 5089:// 没有原密码
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_ui_profile_pwd_fetch);
				break;
			case 5090:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_ui_fpwd_emailerr);
				break;
			case 5091:// 邮箱被注册
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_email_used);
				break;
			case 5093:
				errorMsg = context.getString(R.string.net_error);
				break;
			case 5095:
				errorMsg = context.getString(R.string.pink_download_failed);
				break;
			case 5096://数据错误
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_error);
				break;
			case 5099:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_ok);
				break;
			case 5105:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_same_diary_error);
				break;
			case 5106:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.repost_delete_diary);
				break;
			case 5107://管理员删除内容
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.admin_handle_succ);
				break;
			case 5108://管理员删除内容失败
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.admin_handle_fail);
				break;
			case 5110:// 评论朋友圈日记相同的评论
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_msg_frequently_comment);
				break;
			case 5111://重复发布朋友圈
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_msg_frequently_operation);
				break;
			case 5112:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.not_your_friend);
				break;
			case 5114:// 设置成功
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_set_done);
				break;
			case 5141:// 绑定成功
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sns_binding_ff_user_success_str);
				break;
			case 5142:// 绑定失败
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sns_binding_ff_user_fail_str);
				break;
			case 5143:// 解绑成功
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sns_unwarp_success_str);
				break;
			case 5144:// 解绑失败
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sns_unwarp_fail_str);
				break;
			case 5175://云贴纸不足
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_paper_no_money);
				break;
			case 5181:// 设置成功
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_set_done);
				break;
			case 5190:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_error);
				break;
			case 5195:
			case 5196:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_error);
				break;
			case 5198:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.cr_create_notive3);
				break;
			case 5199:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.cr_create_notive8);
				break;
			case 5201:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.cr_create_notive5);
				break;
			case 5202:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.cr_create_notive6);
				break;
			case 5203:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.cr_create_notive0);
				break;
			case 5204://相同的心情已经撤销
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_cr_already_gone);
				ListenerNode.getListenerNode().refreshListener(20088); // 刷新
				break;
			case 5206: //请输入正确的手机号
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.mobile_is_error);
				break;
			case 5207://验证码错误，重新验证
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.mobile_code_error);
				break;
			case 5208: //密码不一致
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.password_is_different);
				break;
			case 5209: //绑定手机成功
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.binding_mobile_success);
				break;
			case 5210: //手机没有注册
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.mobile_not_regist);
				break;
			case 5211: //手机已经注册
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sns_mobile_has_registed);
				break;
			case 5212: //手机认证超时，请重新认证
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_ui_err_net);
				break;
			case 5213: //重置密码成功
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.reset_passwd_success);
				break;
			case 5214: //重置密码失败
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.reset_passwd_fail);
				break;
			case 5219://锁日记提示输入两次密码
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.ui_lock_pwd_again);
				break;
			case 5224://包含敏感词
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.dirty_word_notice);
				break;
			case 5225://邮件发送失败
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.mail_code_fail);
				break;
			case 5226://邮件不存在
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.mail_not_exist);
				break;
			case 5227://验证码过期
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.time_too_short);
				break;
			case 5228://密码过于简单
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.pwd_too_simple);
				break;
			case 5229://你粉粉日记账号已经存在
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.fenfen_acoount_exist);
				break;
			case 5230://你QQ日记账号已经存在
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.qq_acoount_exist);
				break;
			case 5231://你weibo日记账号已经存在
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.weibo_acoount_exist);
				break;
			case 5232://你weixin日记账号已经存在
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.weixin_acoount_exist);
				break;
			case 5233://你的手机号码已经存在
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.mobile_acoount_exist);
				break;
			case 5234://流量不足
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.not_enough_traffic);

				// the tip is shown at most once a month while auto sync runs
				boolean isShow = SPUtil.getInt(context, "SHOW_SYNC_TRAFFIC_OVER_TIP" + MyPeopleNode.getPeopleNode().getUid()) == CalendarUtil.getNowMonth();
				// Example: if the stored value for this uid equals the current month and sync is
				// automatic, the method returns here; a manual sync, or a stored value that
				// differs, falls through and records the current month.
				if (Constant.SYNC_STATE == Constant.SYNC_STATUS.AUTO_SYNC && isShow)
				{
					return;
				}
				// The month is recorded before the finishing check below, so it counts as shown
				// even when the activity is closing and no dialog appears.
				SPUtil.put(context, "SHOW_SYNC_TRAFFIC_OVER_TIP" + MyPeopleNode.getPeopleNode().getUid(), CalendarUtil.getNowMonth());
				final String finalMsg234 = errorMsg;
				// The dialog attaches to the topmost tracked activity rather than context, which
				// may have been replaced by the application context above.
				final Activity lastActivity = ActivityManager.getInstance().getLastActivity();
				if (lastActivity.isFinishing())
				{
					return;
				}
				RxBus.getDefault().send(new RxBusEvent(20116, "0"));

				// postAtFrontOfQueue puts the dialog ahead of pending main-thread work, and
				// posting lets this path run from a worker thread as well.
				new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
					@Override
					public void run()
					{
						NewCustomDialog.showDialog(lastActivity, finalMsg234, lastActivity.getResources().getString(R.string.not_enough_traffic_tip), lastActivity.getResources().getString(R.string.purchaseTraffic), NewCustomDialog.DIALOG_TYPE.NONE, new DialogListener.DialogInterfaceListener() {
							@Override
							public void onPositiveListener()
							{
								// The purchase button reads a stored ad configuration from
								// preferences; missing or malformed JSON, a missing task node or
								// options, or an empty traffic list make the tap do nothing.
								AdNode adNode = null;
								String adJson = SPUtil.getString(lastActivity, "ad_json");

								if (!ActivityLib.isEmpty(adJson))
								{
									try
									{
										JSONObject jsonObject = new JSONObject(adJson);
										adNode = new AdNode(jsonObject);
									} catch (JSONException e)
									{
										e.printStackTrace();
									}
								}
								if (adNode != null && adNode.getTaskNode() != null)
								{
									Options options = adNode.getOptions();
									if (options != null)
									{
										ActivityNodes trafficNodes = options.getTrafficNodes();
										if (trafficNodes != null && trafficNodes.getActivityList() != null && trafficNodes.getActivityList().size() != 0)
										{
											PinkClickEvent.onEvent(lastActivity, "buy_traffic");
											String action = "";
											// Only the first traffic entry is used; a null first
											// entry passes an empty action to stepToWhere.
											if (trafficNodes.getActivityList().get(0) != null)
											{
												action = trafficNodes.getActivityList().get(0).getAction();
											}
											ActionUtil.stepToWhere(lastActivity, action, "");
										}
									}
								}
							}

							@Override
							public void onNegativeListener()
							{

							}
						});
					}
				});
				// Returns so the generic toast is not shown over the dialog.
				return;
			case 5245://手写文章被删除
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.share_is_delete);
				break;
			case 5261://礼品已经消失
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.gift_inexistence);
				break;
			case 5262://礼品下架
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.gift_offline);
				break;
			case 5263:// 宝石不足
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.jewel_not_enough);
				break;
			case 5265:// 您已被限制广播
				// This case shows a dialog but still breaks, so when errorMsg is non-empty the
				// toast block below also runs.
				NewCustomDialog.showSingleDialog(context, "", context.getString(R.string.is_been_shield), context.getString(R.string.know_lock), false, NewCustomDialog.DIALOG_TYPE.NONE, null);
				break;
			case 5267://评论一次提示绑定手机一次
			{
				// As with 5234, the dialog goes to the last activity and is posted to the front of
				// the main queue; a finishing activity gets nothing and the method returns.
				final Activity lastActivity2 = ActivityManager.getInstance().getLastActivity();
				if (lastActivity2.isFinishing())
				{
					return;
				}
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_block_ok);
				final String finalMsg = errorMsg;
				new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
					@Override
					public void run()
					{
						NewCustomDialog.showDialog(lastActivity2, finalMsg, lastActivity2.getResources().getString(R.string.bind_phone), NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogInterfaceListener() {
							@Override
							public void onPositiveListener()
							{
								// Opens the phone binding screen with both extras set to their own
								// key names.
								Intent intent = new Intent();
								intent.setClass(lastActivity2, SnsBindingMobileActivity.class);
								intent.putExtra("param", "param");
								intent.putExtra("isPostComment", "isPostComment");
								lastActivity2.startActivity(intent);
							}

							@Override
							public void onNegativeListener()
							{

							}
						});
					}
				});
			}
			return;
			case 5268://认证手机号正常提示认证成功
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.authentication_mobile_success);
				break;
			case 7019:// 参数不合法
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.diary_note_params_error);
				break;
			case 7020:// 更改配置参数错误
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.diary_note_params_update_error);
				break;
			case 7021:// 笔记名已存在
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.diary_note_name_existed_error);
				break;
			case 7022:// 笔记不存在
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.diary_note_lost_error);
				break;
			case 7023:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.diary_note_create_error);
				break;
			case 7024:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.diary_note_result_error);
				break;
			case 7025:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.diary_note_userinfo_error);
				break;
			case 7026:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.diary_note_number_limited_error);
				break;
			case 7027:// 笔记名不合法
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.diary_note_name_length_error);
				break;
			case 7028:// 不能访问别人的笔记本
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.diary_note_permission_error);
				break;
			case 12006:
				errorMsg = context.getString(R.string.sq_ok);
				break;
			case 12010:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.ui_action_deleted);
				break;
			case 12011:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.ui_action_delete_not);
				break;
			case 12012:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_ok);
				break;
			case 12018://社区帖子不存在
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sns_already_delete_topic);
				break;
			case 12019:
				// A fixed dialog built from two resource strings replaces the toast, and the
				// server message is ignored.
				NewCustomDialog.showSingleDialog(context, context.getString(R.string.main_menu_sns), context.getString(R.string.sns_max_add_group));
				return;
			case 12020:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_group_not_exist);
				break;
			case 12022:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_ui_like_had);
				break;
			case 12038:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.vote_topic_expire);
				break;
			case 12039:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.vote_topic_max);
				break;
			case 12040:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.vote_topic_isvote);
				break;
			case 12041:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_same_topic_error);
				break;
			case 12042:
			case 12043:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.like_too_fast);
				break;
			case 18002:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.buy_paper_fail);
				break;
			case 18010://购买随手一笔失败
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.buy_emotion_fail);
				break;
			case 18020://购买字体失败
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.buy_font_fail);
				break;
			case 18026://换皮肤失败
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.buy_skin_fail);
				break;
			case 19006://解散失败
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_gc_disband_fail);
				break;
			case 19008:
				// On confirm, listeners 24002 and 24006 are told to finish and RxBus event 24021
				// is sent; the return below keeps the toast from showing.
				NewCustomDialog.showSingleDialog(context, context.getString(R.string.dialog_notice), context.getString(R.string.sq_gc_already_gone), NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogSingleListener() {

					// 圈子被删除了
					@Override
					public void onPositiveListener()
					{
						ListenerNode.getListenerNode().finishListener(24002);
						ListenerNode.getListenerNode().finishListener(24006);
						RxBus.getDefault().send(new RxBusEvent(24021));
					}
				});
				return;
			case 19009://加入圈子失败
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_gc_join_fail);
				break;
			case 19010://圈子已达上限制
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_gc_member_full);
				break;
			case 19011:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_gc_already_join_maxnotice);
				break;
			case 19013:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_error);
				break;
			case 19014:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_gc_notingroup2);
				break;
			case 19020://群主不能踢自己
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sns_gc_cannot_remove_yourself);
				break;
			case 19021://管理员不能踢别的管理员
			{
				// Same confirm flow as 19008, but with a failure-styled dialog and event 24022.
				NewCustomDialog.showSingleDialog(context, context.getString(R.string.dialog_notice), context.getString(R.string.sns_gc_cannot_remove_other_admin), NewCustomDialog.DIALOG_TYPE.FAILIURE, new DialogListener.DialogSingleListener() {
					@Override
					public void onPositiveListener()
					{
						ListenerNode.getListenerNode().finishListener(24002);
						ListenerNode.getListenerNode().finishListener(24006);
						RxBus.getDefault().send(new RxBusEvent(24022));
					}
				});
				return;
			}
			case 19022:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_gc_max_admin);
				break;
			case 19023://邀请成功
				errorMsg = context.getString(R.string.sq_invite_success);
				break;
			case 19024://邀请失败
				errorMsg = context.getString(R.string.sq_invite_fail);
				break;
			case 19025://邀请失败
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_invite_erro1);
				break;
			case 19026://邀请失败
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_invite_erro2);
				break;
			case 19027://邀请失败
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sq_invite_erro3);
				break;
			case 20132:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.follow_topic_is_max);
				break;
			case 20134://视频已经发过10个
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.limit_video_number_ten);
				break;
			case 20136:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.vip_limit_diary_top);
				break;
			case 21001:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sns_binding_ff_user_str);
				break;
			case 21002://QQ绑定用户
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sns_binding_qq_user_str);
				break;
			case 21003:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sns_binding_weibo_user_str);
				break;
			case 21004://手机注册的用户
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.sns_binding_phone);
				break;
			case 32008://贴纸购买失败
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.buy_sticker_fail);
				break;
			case 35003:// 不能回复自己
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.cannot_comment_yourself);
				break;
			case 35015:// 楼层被删除
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.floor_is_delete);
				break;
			case 35013:
			case 35002:// 分身卡不存在
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.anonymous_card_not_exist);
				break;
			case 36000://vip，启用优雅模式
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.vip_open_elegant_mode);
				break;
			case 36002://你还不是vip
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.not_vip);
				break;
			case 38405:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.add_group_max);
				break;
			case 38406:// 群名已经存在
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.group_name_is_exist);
				break;
			case 38407://创建群失败
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.create_group_fail);
				break;
			case 38408://圈子已经被删除了
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.pinkGroupDelete);
				break;
			case 38409://不是管理员
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.pinkGroupNoAuth);
				break;
			case 38410://创建群失败
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.create_group_fail);
				break;
			case 38411:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.pinkGroupNotInGroup);
				break;
			case 38412:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.pinkGroupAlreadyAdmin);
				break;
			case 38413:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.pinkGroupMaxAdmin);
				break;
			case 38414:// 要删除的用户不能退出
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.pinkGroupNotQuitUser);
				break;
			case 38420://不是成员
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.pinkGroupNotEnter);
				break;
			case 38421://已经从圈子退出了
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.pinkGroupAlreadyQuit);
				break;
			case 38428://已经达到最大置顶数量
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.pinkGroupStickyMaxCounts);
				break;
			case 38429://群主批量退出群提示
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.leaderAdminQuitGroup);
				break;
			case 38432://发言权限
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.create_group_only_for_ability);
				break;
			case 38434:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.create_group_max);
				break;
			case 38435:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.manager_group_max);
				break;
			case 38436:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.group_closure);
				break;
			case 38437:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.comment_is_delete);
				break;
			case 100001:
				// Codes from handleData's SA-prefix or UC017 branch land here; the server's code
				// and message go to PinkErrorCode.checkCommonError, and the return skips the
				// toast.
				PinkErrorCode.checkCommonError(responseNode.getErrorNo(), responseNode.getErrorMsg());
				return;
			case 500000:
				// Cases 500000 to 500014 fall through into one another; because each step only
				// fills an empty message, the first case entered decides the text. Example: code
				// 500003 with no server message takes urp004, and the cases down to 500014 then
				// see a non-empty message and keep it.
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.phonenumber_error_urp001);
			case 500001:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.phonenumber_error_urp002);
			case 500002:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.phonenumber_error_urp003);
			case 500003:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.phonenumber_error_urp004);
			case 500004:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.phonenumber_error_urp005);
			case 500005:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.phonenumber_error_urp006);
			case 500006:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.phonenumber_error_urp007);
			case 500007:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.phonenumber_error_urp008);
			case 500008:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.phonenumber_error_urp009);
			case 500009:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.phonenumber_error_urp0010);
			case 500010:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.phonenumber_error_urp0011);
			case 500011:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.phonenumber_error_urp0012);
			case 500012:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.phonenumber_error_uc052);
			case 500013:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.phonenumber_error_uc055);
			case 500014:
				if (ActivityLib.isEmpty(errorMsg))
					errorMsg = context.getString(R.string.phonenumber_error_uc054);
				break;
			default:
				break;
			}
			// On the main thread the toast needs both a non-empty message and a node, so a null
			// node (as from sendMessage(what)) shows nothing even when a default string was
			// loaded. Error numbers CSCM011 and CSCM012 suppress the toast but still reach
			// handlerSpecialErrorMsg.
			if (!ActivityLib.isEmpty(errorMsg) && Looper.myLooper() == Looper.getMainLooper())
			{
				if (responseNode != null)
				{
					if (!"CSCM011".equals(responseNode.getErrorNo()) && !"CSCM012".equals(responseNode.getErrorNo()))
					{
						ToastUtil.makeTipToast(context, errorMsg);
					}
					handlerSpecialErrorMsg(responseNode);
				}
			} else if (Looper.myLooper() != Looper.getMainLooper())
			{
				// Off the main thread the same checks run in a posted Runnable; on the main thread
				// an empty message ends the method with no feedback.
				final ResponseNode finalResponseNode = responseNode;
				final String tip = errorMsg;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run()
					{
						if (finalResponseNode != null)
						{
							// Inside the posted task the empty-text test sits beside the
							// error-number tests, because the outer branch did not check for an
							// empty message.
							if (!"CSCM011".equals(finalResponseNode.getErrorNo()) && !"CSCM012".equals(finalResponseNode.getErrorNo()) && !TextUtils.isEmpty(tip))
								ToastUtil.makeTipToast(context, tip);
							handlerSpecialErrorMsg(finalResponseNode);

						}
					}
				});
			}
		}
	}

	/**
	 * Reports a failure with the generic code 5096 and no node.
	 */
	public void sendMessage()
	{
		sendMessage(5096, null);
	}

	public void sendMessage(int what)
	{
		sendMessage(what, null);
	}

	/**
	 * Packs the code and node into the Object[] that the failure branch of handleMessage unpacks.
	 */
	public void sendMessage(int what, ResponseNode responseNode)
	{
		Object[] o = new Object[] { what, responseNode };
		Message msg = obtainMessage(FAILURE_MESSAGE, o);
		sendMessage(msg);
	}

	/**
	 * Queues to the constructing thread's Looper when a handler exists; otherwise dispatches at
	 * once on the caller's thread, so callbacks then run wherever the response arrived.
	 */
	public void sendMessage(Message msg)
	{
		if (this.handler != null)
		{
			this.handler.sendMessage(msg);
		} else
		{
			handleMessage(msg);
		}
	}

	/**
	 * Main success entry, doing nothing when clazz is null. handleData first strips the envelope
	 * or, on an error code, sends the failure itself and returns null, in which case nothing
	 * further is sent. The remaining result is parsed into clazz, or kept as a string, and
	 * delivered as a SUCCESS_MESSAGE.
	 */
	public void sendSuccessMessage(HttpResponse r) throws Exception
	{
		if (clazz != null)
		{
			r = handleData(r);// 调用json方法
			if (r != null)
			{
				String result = r.getResult();
				Object t = null;
				if (!clazz.getSimpleName().equals(String.class.getSimpleName()))
				{
					LogUtil.d("result=" + result);
					try
					{
						// A parse exception is logged and swallowed, so onSuccess can receive a
						// response whose object is null.
						t = PinkJSON.parseObject(result, clazz);
					} catch (Exception e)
					{
						LogUtil.d("803");
						e.printStackTrace();
					}
					r.setObject(t);
				} else
				{
					r.setObject(r.getResult());
				}
				Message msg = obtainMessage(SUCCESS_MESSAGE, r);
				sendMessage(msg);
			}

		}
	}

	/**
	 * The base returns null; subclasses override it to parse synchronously.
	 */
	public Object syncHandleData(HttpResponse r) throws Exception
	{
		return null;
	}

	/**
	 * Unwraps the server response: on success the result is replaced by its resultData,
	 * on an error code a failure message is sent and null is returned.
	 */
	public HttpResponse handleData(HttpResponse r)
	{

		// Default failure code, used when an exception is thrown before a code is chosen.
		int what = 5096;
		ResponseNode responseNode = null;
		try
		{
			LogUtil.d("xyw", "sss==" + r.getResult());
			JSONObject json;
			try
			{
				// A body that is not a JSON object is returned untouched and treated as success,
				// with no failure message.
				json = new JSONObject(r.getResult());
				responseNode = new ResponseNode(json);
			} catch (Exception e)
			{
				e.printStackTrace();
				return r;
			}
			// Profit info, when present, is broadcast to GradeExpReceiver with an explicit
			// component and action; this runs before the error check, so it fires for failed
			// responses too.
			ResponseProfitInfoNode responseProfitInfoNode = responseNode.getResponseProfitInfoNode();
			if (responseProfitInfoNode != null)
			{
				if (context != null)
				{
					Intent intent = new Intent(context, GradeExpReceiver.class);
					intent.putExtra("profit", responseProfitInfoNode);
					intent.setAction("calnofen.xiaoxiaotu.com.advance.backstage.receiver.GRADE_EXP_RECEIVER");
					context.sendBroadcast(intent);
				}
			} else
			{
				LogUtil.d("profit->+" + responseProfitInfoNode);
			}
			String errorCode = responseNode.getErrorNo();
			LogUtil.d("errorCode=" + errorCode);
			// An empty code or the literal string "null" means success.
			if (errorCode != null && !"".equals(errorCode) && !"null".equals(errorCode))
			{
				// Example: "SA01" or "UC017" become 100001 and are passed on to checkCommonError;
				// a code listed in ErrorCode.errorMap takes its mapped number; any other code, and
				// a mapped 0, becomes 5096.
				if (errorCode.startsWith("SA") || errorCode.equals("UC017"))
				{
					what = 100001;
				} else
				{
					if (ErrorCode.errorMap.containsKey(errorCode))
						what = ErrorCode.errorMap.get(errorCode);
					else
						//统一修改错误返回code为5096
						what = 5096;
				}
				LogUtil.d("what=" + what);
				if (what == 0)
					what = 5096;
				LogUtil.d("errorCode=" + errorCode);

			} else
			{
				// A present, non-null resultData replaces the whole body with its string form.
				// Otherwise optString returns "null" for a JSON null, which clears the result to
				// "", and "" for a missing key, which leaves the original body in place.
				if (!json.isNull("resultData"))
				{

					LogUtil.d("responseNode.getResultData().toString()=" + responseNode.getResultData().toString());
					r.setResult(responseNode.getResultData().toString());
					return r;
				} else
				{
					String dataStr = json.optString("resultData");
					r.setResult("null".equals(dataStr) ? "" : r.getResult());
					return r;
				}
			}
		} catch (Exception e)
		{
			// Any other exception is only logged and falls through to the failure send with
			// whatever code was set, 5096 by default.
			LogUtil.d("eeeeeeeeeeee=" + e);
			e.printStackTrace();
		}
		// Reached only for an error code or an exception; the failure goes through sendMessage,
		// and the null return tells sendSuccessMessage to stop.
		sendMessage(what, responseNode);
		r = null;
		return r;
	}

	/**
	 * Synchronous unwrap: returns the input unchanged when PinkJSON yields no ResponseNode, null
	 * when an error number is present (no failure message is sent), and otherwise the input with
	 * its result replaced by resultData when that is non-null.
	 */
	public HttpResponse syncParseData(HttpResponse r)
	{
		HttpResponse hr = null;
		ResponseNode responseNode = null;
		responseNode = PinkJSON.parseObject(r.getResult(), ResponseNode.class);
		if (responseNode == null)
		{
			return r;
		}
		if (!ActivityLib.isEmpty(responseNode.getErrorNo()))
		{

		} else
		{
			if (responseNode.getResultData() != null)
				r.setResult(responseNode.getResultData().toString());
			hr = r;
		}
		return hr;
	}

	/**
	 * Empty hook for subclasses; the base does nothing.
	 */
	public void parseNodes(HttpResponse r) throws Exception
	{
	};

	/**
	 * Empty in the base; subclasses override it to react to a success node.
	 */
	public void handlerSpecialSuccessMsg(ResponseNode responseNode)
	{

	}

	/**
	 * Called after the failure toast whenever a node is present, including for CSCM011 and
	 * CSCM012; the base does nothing.
	 */
	public void handlerSpecialErrorMsg(ResponseNode responseNode)
	{

	}
}
