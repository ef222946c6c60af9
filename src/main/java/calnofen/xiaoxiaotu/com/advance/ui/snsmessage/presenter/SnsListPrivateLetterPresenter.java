/*
 * Builds the conversation list for the private-letter screen and hands it to the view.
 * selectAllSession checks login and reads sessions through PinkImService; when there are none, it
 * first downloads private-message contacts, then joined groups, and stores them as local sessions
 * before reading again. dbMessageToShowNode turns each session into a ChatMessageNode from local
 * database rows and then sends one server request per group or user session to refresh names and
 * avatars. The completedCount and totalCount fields count those replies, and the view is shown the
 * list once they meet. enterSession reads the same sessions list by position, so positions match
 * the order in which nodes were built.
 */
package calnofen.xiaoxiaotu.com.advance.ui.snsmessage.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ImEnumConst;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImGroup;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImSession;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImUser;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImGroupUtil;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImMessageUtil;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImSessionUtil;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImUserUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ChatMessageNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.HerPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MsgContactNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupChatBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.HerUserInfoBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.MessageBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatAllResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.HerUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.MessageListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.snsmessage.contract.SnsListPrivateLetterContract;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * SnsListPrivateLetterPresenter私信维护层
 */
public class SnsListPrivateLetterPresenter
		implements SnsListPrivateLetterContract.IPresenter {

	private String logTag = SnsListPrivateLetterPresenter.class.getSimpleName();
	private Context context;
	private SnsListPrivateLetterContract.IView view;
	/**
	 * Replaced on each selectAllSession call; dbMessageToShowNode iterates it and enterSession
	 * indexes into it, so both see whichever list was stored last.
	 */
	private List<ImSession> sessions = new ArrayList<>();
    // 用于跟踪异步请求完成数量
    private int completedCount = 0;
    private int totalCount = 0;

	public SnsListPrivateLetterPresenter(Context context,
			SnsListPrivateLetterContract.IView view) {
		this.context = context;
		this.view = view;
	}

	@Override
	public void selectAllSession() {
		// Without a valid login the view is told and no session or network work starts.
		if (!FApplication.checkLoginAndToken()) {
			view.notLogin();
			return;
		}

		sessions = PinkImService.getInstance().updateSessions();
		// Null and empty are both treated as having no local data, which triggers the download
		// chain instead of building nodes.
		if (sessions == null || sessions.size() == 0) {
			LogUtil.d(logTag, "selectAllSession->=" + (sessions == null ? 0 : sessions.size()));
			loadMessageList(new NetCallbacks.LoadCallback()
			{
				@Override
				public void report(boolean isSuccess)
				{
					// The success flag is ignored at both steps, so groups are still loaded after
					// a failed message-list request, and the list is rebuilt even if both requests
					// failed.
					loadJoinedGroups(new NetCallbacks.LoadCallback()
					{
						@Override
						public void report(boolean isSuccess)
						{
							sessions = PinkImService.getInstance().updateSessions();
							dbMessageToShowNode();
						}
					});
				}
			});
			// This log runs right after the request is queued, before either network callback has
			// fired.
			LogUtil.d(logTag, "本地allSession为空");
		} else {
			LogUtil.d(logTag, "本地allSession不为空");
			dbMessageToShowNode();
		}

	}

	/**
	 * Each contact becomes one USER-type ImSession owned by the current uid plus one ImUser. Users
	 * are inserted before sessions, and success is reported even when the contact list is empty.
	 */
	private void loadMessageList(final NetCallbacks.LoadCallback callback)
	{
		HttpClient.getInstance().enqueue(MessageBuild.getMessageList(MyPeopleNode.getPeopleNode().getUid()),
				new MessageListResponseHandler(
				context) {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);

				List<MsgContactNode> allConstact = (List<MsgContactNode>)response.getObject();
				List<ImSession> imSessions = new ArrayList<>();
				List<ImUser> imUsers = new ArrayList<>();
				if (allConstact != null && allConstact.size() > 0) {

					for (MsgContactNode msgContactNode : allConstact) {
						LogUtil.d(logTag, "msgContactNode->=" + msgContactNode.toString());
						ImSession imSession = new ImSession();
						imSession.setLastMessage(msgContactNode.getLastContent());
						// The server time is in seconds and Date expects milliseconds; multiplying
						// by 1000L does the arithmetic in long, e.g. 1700000000 becomes
						// 1700000000000.
						imSession.setLastTime(new Date(msgContactNode.getUpdateTime() * 1000L));
						imSession.setTarget(ImEnumConst.TargetType.USER);
						imSession.setTargetId(msgContactNode.getmUid());
						imSession.setUnReadCount(msgContactNode.getUnReadNum());
						imSession.setUid(MyPeopleNode.getPeopleNode().getUid());
						imSessions.add(imSession);

						SnsUserNode snsUserNode = new SnsUserNode();
						// The freshly created node is immediately replaced by the contact's own
						// user object, so avatar, nickname and uid come from the response.
						snsUserNode = msgContactNode.getUser();
						ImUser imUser = new ImUser();
						imUser.setAvatar(snsUserNode.getAvatar());
						imUser.setNickname(snsUserNode.getNickname());
						imUser.setUid(snsUserNode.getUid());
						imUsers.add(imUser);

					}
					PinkImUserUtil.insertList(context, imUsers);
					PinkImSessionUtil.insertList(context, imSessions);
				}

				if (callback != null)
				{
					callback.report(true);
				}
			}

			@Override
			public void onFailure(int failureCode, ResponseNode info) {
				super.onFailure(failureCode, info);

				if (callback != null)
				{
					callback.report(false);
				}
			}
		});
	}


	private void loadJoinedGroups(final NetCallbacks.LoadCallback callback)
	{
		HttpClient.getInstance().enqueue(GroupChatBuild.getMyJoinedGroups(
				MyPeopleNode.getPeopleNode().getUid()), new GroupChatAllResponseHandler(context) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);

				// A cached response is not written to the database, but the callback below still
				// reports success so the chain continues.
				if (!response.isCache()) {
					GroupChatNodes groupChatNodes = (GroupChatNodes) response.getObject();
					if (groupChatNodes != null && groupChatNodes.getCounts() > 0) {
						saveGroupSessions(groupChatNodes.getGroups());
					}
				}
				// 通知外部加载完成
				if (callback != null) {
					callback.report(true);
				}
			}

			@Override
			public void onFailure(int failureCode, ResponseNode info) {
				super.onFailure(failureCode, info);
				// 通知外部加载完成
				if (callback != null) {
					callback.report(false);
				}
			}
		});
	}

	/**
	 * True once as many replies, successes or failures, have arrived as there are sessions.
	 */
	private boolean isAllLoaded() {
        return completedCount >= totalCount;
    }
	
	
	public void dbMessageToShowNode() {
		try {
			// Counters are reset on every call; totalCount counts every session, while only the
			// group and user request callbacks below advance completedCount.
			completedCount = 0;
            totalCount = sessions.size();
			
			if(totalCount == 0) {
				// An empty session list is reported as null rather than as an empty list.
				view.showAllSessions(null);
				return;
			}

			// Final so the request callbacks can reach it; they mutate the same node objects that
			// the loop adds here, and the view receives this one list.
			final List<ChatMessageNode> chatMessageNodes = new ArrayList<ChatMessageNode>();
			
			for (ImSession session : sessions) {
				final ChatMessageNode messageNode = new ChatMessageNode();
				messageNode.setId(session.getId());
				// The target id is cast to int; for a group it is the group id, for a user the
				// other person's uid.
				messageNode.setOtheruid((int) session.getTargetId());
				
				messageNode.setContent(session.getLastMessage());
				messageNode.setUnread((int)session.getUnReadCount());

				// Group rows are first filled from the local group and last stored message, then
				// overwritten by the server reply if one arrives.
				if (session.getTarget() == ImEnumConst.TargetType.GROUP) {
					ImGroup imGroup = PinkImGroupUtil.selectByUid(context,
							session.getTargetId());

					ImMessage imMsg = PinkImMessageUtil
							.selectBySessionId(context, session.getId());
					if (imMsg != null && imMsg.getFromUid() != null) {
						String senderNickName = imMsg.getFromUid().getNickname();
						// The content gets the sender's nickname as a prefix, e.g. "sender:hello".
						messageNode.setContent(senderNickName + ":" + messageNode.getContent());
						messageNode.setSendStatus(imMsg.getMsgSendStatus());
					}

					if (imGroup != null) {
						messageNode.setName(imGroup.getName());
						messageNode.setAvatar(imGroup.getCover());
					}
					
					//从服务器获取群组信息
					HttpClient.getInstance().enqueue(GroupChatBuild.getGroupChatInfo(session.getUid(),
							"" + session.getTargetId(), 1, -1),
							new BaseResponseHandler<GroupChatNode>(context, GroupChatNode.class) {

								@Override
								public void onSuccess(HttpResponse response) {
									super.onSuccess(response);
									// Counted before parsing, so a reply that fails to parse still
									// brings the total closer to complete.
									completedCount++;
									
									GroupChatNode item = new GroupChatNode();
									// If parsing throws, item stays the blank node created above
									// and its empty values are still copied; only a null result
									// keeps the locally loaded name and avatar.
									try {
										item = PinkJSON.parseObject(response.getResult(), GroupChatNode.class);
									} catch (Exception e) {
										e.printStackTrace();
									}

									if (item != null) {
										messageNode.setName(item.getName());
										messageNode.setUid(item.getUid());
										messageNode.setAttribute(item.getAttribute());
										String cover = "";
										// Only the first cover address is used; with no covers the
										// avatar becomes an empty string.
										if (item.getCover() != null && item.getCover().size() > 0) {
											cover = item.getCover().get(0);
										}
										messageNode.setAvatar(cover);
										messageNode.setType(0);
										
									}
									
									 if (isAllLoaded()) {
	                                     view.showAllSessions(chatMessageNodes);
	                                 }
								}
								
								@Override
								public void onFailure(int failureCode, ResponseNode info) {
									super.onFailure(failureCode, info);
									
									completedCount++;
									if (isAllLoaded()) {
										view.showAllSessions(chatMessageNodes);
									}
								}
								
							});
					// Type 0 marks a group row and type 1 a user row; the success callbacks set
					// the same values again.
					messageNode.setType(0);
					
				} else if (session.getTarget() == ImEnumConst.TargetType.USER) {

					// User rows take avatar and nickname from the locally stored ImUser, if one
					// exists, until the server reply refreshes them.
					ImUser sendUser = PinkImUserUtil.selectByUid(context, session.getTargetId());
					messageNode.setType(1);
					if (sendUser != null) {
						messageNode.setAvatar(sendUser.getAvatar());
						messageNode.setName(sendUser.getNickname());
					}

					ImMessage message = PinkImMessageUtil.selectBySessionId(context, session.getId());
					if (message != null && message.getFromUid() != null) {
						messageNode.setSendStatus(message.getMsgSendStatus());
					}

					//从服务器获取用户信息
					HttpClient.getInstance().enqueue(HerUserInfoBuild.getHerUserInfo(
							MyPeopleNode.getPeopleNode().getUid(),
							(int) session.getTargetId(), 1, 0),
							new HerUserInfoResponseHandler(context) {

						@Override
						public void onSuccess(HttpResponse response) {
							super.onSuccess(response);
							completedCount++;

							// The response object is cast to HerPeopleNode and read without a null
							// check.
							PeopleNode node = (HerPeopleNode)response.getObject();

							messageNode.setName(node.getNickname());
							messageNode.setAvatar(node.getAvatar());
							messageNode.setAbility_level(node.getAbility_level());
							messageNode.setIs_ability(node.getIs_ability());
							messageNode.setIs_vip(node.getIs_vip());
							messageNode.setIs_year_vip(node.getIs_year_vip());
							// For user rows the node's uid is the current user's own uid, whereas
							// group rows take the uid from the group reply.
							messageNode.setUid(MyPeopleNode.getPeopleNode().getUid());
							messageNode.setVerified(node.getVerified());
							messageNode.setType(1);

							 if (isAllLoaded()) {
                                 view.showAllSessions(chatMessageNodes);
                             }
						}
						
						 @Override
                         public void onFailure(int failureCode, ResponseNode info) {
                             super.onFailure(failureCode, info);
                             completedCount++;
                             if (isAllLoaded()) {
                                 view.showAllSessions(chatMessageNodes);
                             }
                         }
					});
				}
			 
					// Session time is stored in milliseconds and the node expects seconds, e.g.
					// 1700000000123 becomes 1700000000.
					messageNode.setTime(session.getLastTime().getTime()/1000);
					chatMessageNodes.add(messageNode);
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}
		
	}


	/**
	 * Each joined group becomes one GROUP-type ImSession owned by the current uid and one ImGroup
	 * whose gid is stored as a string; groups are inserted before sessions, and a null list writes
	 * nothing.
	 */
	private void saveGroupSessions(ArrayList<GroupChatNode> tempGroups) {
		if (tempGroups != null) {
			List<ImSession> groupSessions=new ArrayList<>();
			List<ImGroup> groupList=new ArrayList<>();
			for (int i = 0; i < tempGroups.size(); i++) {
				GroupChatNode tempGroup = tempGroups.get(i);
				ImSession session=new ImSession();
				session.setLastMessage(tempGroup.getLastContent());
				// Seconds from the server are converted to milliseconds for Date, as for
				// private-message sessions.
				session.setLastTime(new Date(tempGroup.getLastTime() * 1000L));
				session.setTarget(ImEnumConst.TargetType.GROUP);
				session.setTargetId(tempGroup.getGid());
				session.setUnReadCount(tempGroup.getUnRead());
				session.setUid(MyPeopleNode.getPeopleNode().getUid());
				groupSessions.add(session);
				ImGroup group=new ImGroup();
				group.setGid(String.valueOf(tempGroup.getGid()));
				group.setName(tempGroup.getName());
				// The first cover address is stored, or an empty string when there is none.
				String cover = "";
				if (tempGroup.getCover() != null && tempGroup.getCover().size() > 0) {
					cover = tempGroup.getCover().get(0);
				}
				group.setCover(cover);
				groupList.add(group);
			}
			PinkImGroupUtil.insertList(context,groupList);
			PinkImSessionUtil.insertList(context, groupSessions);
		}
	}

	/**
	 * The position indexes the sessions list, whose order matches the nodes built in
	 * dbMessageToShowNode; a position at or past the end is ignored.
	 */
	public void enterSession(int postion)
	{
		if (sessions != null && sessions.size() > postion) {
			ImSession session = sessions.get(postion);
			PinkImService.getInstance().enterSession(session);
		}
	}
}
