/*
 * Singleton that ties the PinkIM connection to local storage and to registered UI handlers. login
 * records the uid, registers this object as the receive listener, connects and loads the sessions.
 * It must run before sends and receipts, because they use that uid for session lookups. Outgoing
 * messages are stored as SENDING with a uuid before PinkIM sends them, and onReceived either marks
 * such a message SUCCESS on a receipt or stores an incoming chat message and may raise its
 * session's unread count. The session list is guarded by this object's lock and the handler map by
 * its own lock.
 */
package calnofen.xiaoxiaotu.com.advance.util.im;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ImEnumConst;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImSession;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImMessageUtil;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImSessionUtil;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImUserUtil;
import calnofen.xiaoxiaotu.com.advance.ui.im.model.MessageNode;
import calnofen.xiaoxiaotu.com.advance.ui.im.model.ReceivedMessageNode;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.im.helper.OnReceiveMessageListener;

/**
 * 即时消息：登录长连接，保存收发的消息和会话，并通知注册的界面。
 * <p>
 * 发给界面 Handler 的消息：20001 会话列表有变（arg1 为未读总数），20002 未读总数有变（arg1），
 * 20003 私信（obj 为 ImMessage），20004 群消息（obj 为 ImMessage）。
 */
public class PinkImService implements OnReceiveMessageListener {

    public static final int SESSIONS_CHANGED = 20001;
    public static final int UNREAD_CHANGED = 20002;
    public static final int USER_MESSAGE = 20003;
    public static final int GROUP_MESSAGE = 20004;

    /** 提供当前登录用户的 uid */
    public interface UidInterface {
        int getUid();
    }

    private static PinkImService instance;

    /** 按界面类注册的 Handler */
    private final Map<Class<?>, Handler> handlers = new LinkedHashMap<>();

    /**
     * Set by login and used for every session lookup; close leaves it unchanged.
     */
    private int uid;
    /**
     * Incoming messages for this session do not add to its unread count, and saveSending stores
     * into it when it is set.
     */
    private ImSession currentSession;
    /**
     * Replaced rather than edited by updateSessions and close; getImSessions hands out this same
     * list.
     */
    private List<ImSession> imSessions = new ArrayList<>();

    private PinkImService() {
    }

    public static PinkImService getInstance() {
        // Lazy creation under the class lock, so concurrent callers get one instance.
        synchronized (PinkImService.class) {
            if (instance == null) {
                instance = new PinkImService();
            }
            return instance;
        }
    }

    private Context getContext() {
        // May be null, so callers that touch the database check it first.
        return FApplication.appContext;
    }

    //================================== 连接 ======================================================

    public void login(int uid, String token) {
        this.uid = uid;
        PinkIM.getInstance().setOnReceiveMessageListener(this);
        PinkIM.getInstance().connect(uid, token);
        // Loads the sessions for the new uid and notifies handlers with SESSIONS_CHANGED.
        refreshAllSession();
    }

    public boolean loginState() {
        return PinkIM.getInstance().isLogined();
    }

    public boolean isNetConnected() {
        return getContext() != null && NetUtils.isConnected(getContext());
    }

    public void close() {
        // Handlers stay registered after closing.
        PinkIM.getInstance().close();
        currentSession = null;
        synchronized (this) {
            imSessions = new ArrayList<>();
        }
    }

    //================================== 界面 ======================================================

    public void addHandler(Handler handler, Class<?> cls) {
        synchronized (handlers) {
            // One handler per class: registering the same class again replaces the earlier
            // handler, and LinkedHashMap keeps the order in which handlers are notified.
            handlers.put(cls, handler);
        }
    }

    public void removeHandler(Class<?> cls) {
        synchronized (handlers) {
            handlers.remove(cls);
        }
    }

    /** 发给所有注册的界面，exceptClassName 不为空时跳过这个类 */
    private void notifyHandlers(int what, int arg1, Object obj, String exceptClassName) {
        List<Map.Entry<Class<?>, Handler>> entries;
        synchronized (handlers) {
            // Entries are copied under the lock and sent outside it, so handlers can be added or
            // removed while a dispatch runs.
            entries = new ArrayList<>(handlers.entrySet());
        }
        for (Map.Entry<Class<?>, Handler> entry : entries) {
            // Compared with Class.getName(), the fully qualified name.
            if (exceptClassName != null && exceptClassName.equals(entry.getKey().getName())) {
                continue;
            }
            Message msg = Message.obtain(entry.getValue(), what, arg1, 0, obj);
            entry.getValue().sendMessage(msg);
        }
    }

    //================================== 会话 ======================================================

    /** 进入会话：未读数清零 */
    public void enterSession(ImSession session) {
        currentSession = session;
        // Only a session with unread messages causes a database write and a refresh, but entering
        // any session still marks it current.
        if (session != null && session.getUnReadCount() > 0 && getContext() != null) {
            session.setUnReadCount(0L);
            PinkImSessionUtil.updateSession(getContext(), session);
            refreshAllSession();
        }
    }

    public void leaveSession() {
        currentSession = null;
    }

    public ImSession getCurrentSession() {
        return currentSession;
    }

    /** 当前会话的 id，没有进入会话时为 0 */
    public long getCurrentSessionId() {
        return currentSession == null ? 0 : currentSession.getId();
    }

    public synchronized List<ImSession> getImSessions() {
        return imSessions;
    }

    /** 从数据库重新读出当前用户的会话 */
    public synchronized List<ImSession> updateSessions() {
        List<ImSession> sessions = getContext() == null ? null
                : PinkImSessionUtil.getAllSessionByUid(getContext(), uid);
        // A missing context or a null result leaves an empty list, so getUnreadCount never sees
        // null.
        imSessions = sessions == null ? new ArrayList<ImSession>() : sessions;
        return imSessions;
    }

    /** 重新读出会话并通知界面 */
    public void refreshAllSession() {
        updateSessions();
        // arg1 carries the unread total summed over the freshly loaded sessions.
        notifyHandlers(SESSIONS_CHANGED, getUnreadCount(), null, null);
    }

    /** 重新计算未读总数，通知 className 以外的界面 */
    public void unReadTalkingCountNotForActivitys(String className) {
        updateSessions();
        // Does the same reload as refreshAllSession, but sends UNREAD_CHANGED and skips the named
        // class.
        notifyHandlers(UNREAD_CHANGED, getUnreadCount(), null, className);
    }

    private synchronized int getUnreadCount() {
        long count = 0;
        Iterator<ImSession> iterator = imSessions.iterator();
        while (iterator.hasNext()) {
            count += iterator.next().getUnReadCount();
        }
        return (int) count;
    }

    //================================== 收发 ======================================================

    /**
     * 发私信：resend 为 false 时先存成一条发送中的消息并显示出来
     */
    public void sendMessage(MessageNode messageNode, boolean resend) {
        // A resend skips the local insert and notification, and only the network send is repeated.
        if (!resend) {
            saveSending(messageNode, ImEnumConst.TargetType.USER, messageNode.getToUid(), USER_MESSAGE);
        }
        PinkIM.getInstance().sendMessage(messageNode);
    }

    /**
     * 发群消息：resend 为 false 时先存成一条发送中的消息并显示出来
     */
    public void sendGroupMessage(MessageNode messageNode, boolean resend) {
        if (!resend) {
            saveSending(messageNode, ImEnumConst.TargetType.GROUP, messageNode.getToGid(), GROUP_MESSAGE);
        }
        PinkIM.getInstance().sendGroupMessage(messageNode);
    }

    /** 存一条发送中的消息（带 uuid，服务器回执时据此标成成功）并通知界面 */
    private void saveSending(MessageNode messageNode, ImEnumConst.TargetType target, long targetId, int what) {
        // The uuid is assigned before the context check, so the node always leaves with one;
        // onSent later uses it to find the stored row.
        if (TextUtils.isEmpty(messageNode.getUuid())) {
            messageNode.setUuid(UUID.randomUUID().toString());
        }
        if (getContext() == null) {
            return;
        }
        // Stores into the open session when there is one; otherwise the session is looked up by
        // uid, target type and target id.
        ImSession session = currentSession != null ? currentSession
                : PinkImSessionUtil.getSession(getContext(), uid, target, targetId);
        // 发送人也要存下来，读消息（如回执时按 uuid 查）要连带读出发送人
        if (messageNode.getFromUser() != null
                && PinkImUserUtil.selectByUid(getContext(), messageNode.getFromUser().getUid()) == null) {
            PinkImUserUtil.insert(getContext(), messageNode.getFromUser());
        }
        ImMessage imMessage = messageNode.covertToImMessage();
        imMessage.setSessionId(session);
        imMessage.setSend(true);
        imMessage.setMsgSendStatus(ImMessage.MsgSendStatus.SENDING);
        PinkImMessageUtil.insert(getContext(), imMessage);
        // Handlers get the stored message with status SENDING, so it shows before the server
        // replies.
        notifyHandlers(what, 0, imMessage, null);
    }

    @Override
    public void onReceived(MessageNode node) {
        Context context = getContext();
        if (context == null || node == null) {
            return;
        }
        // A receipt is handled by onSent and returns early, skipping the session refresh below.
        if (node instanceof ReceivedMessageNode) {
            onSent(context, (ReceivedMessageNode) node);
            return;
        }
        // Other node types store nothing but still trigger refreshAllSession at the end.
        if ("message".equals(node.getType()) || "groupMessage".equals(node.getType())) {
            ImSession incoming = node.covertToImSession();
            ImSession session = PinkImSessionUtil.getSession(context, uid, incoming.getTarget(),
                    incoming.getTargetId());
            // With no matching session, nothing is stored and no refresh happens.
            if (session == null) {
                return;
            }
            if (node.getFromUser() != null
                    && PinkImUserUtil.selectByUid(context, node.getFromUser().getUid()) == null) {
                PinkImUserUtil.insert(context, node.getFromUser());
            }
            ImMessage imMessage = node.covertToImMessage();
            imMessage.setSessionId(session);
            imMessage.setMsgSendStatus(ImMessage.MsgSendStatus.SUCCESS);
            PinkImMessageUtil.insert(context, imMessage);

            session.setLastMessage(node.getMessage());
            // The last time is the device clock at receipt, not a time taken from the node.
            session.setLastTime(Calendar.getInstance().getTime());
            // Unread grows only for a session other than the open one: with chat A open, a message
            // for B raises B's count by 1.
            if (currentSession == null || currentSession.getId() != session.getId()) {
                session.setUnReadCount(session.getUnReadCount() + 1);
            }
            PinkImSessionUtil.updateSession(context, session);

            notifyHandlers(session.getTarget() == ImEnumConst.TargetType.GROUP ? GROUP_MESSAGE : USER_MESSAGE,
                    0, imMessage, null);
        }
        // Sends SESSIONS_CHANGED with the new unread total.
        refreshAllSession();
    }

    /** 服务器收到了我们发的消息：标成发送成功 */
    private void onSent(Context context, ReceivedMessageNode node) {
        String uuid = node.getUuid();
        // Falls back to the uuid of the original node when the receipt carries none.
        if (TextUtils.isEmpty(uuid) && node.getOriginal() != null) {
            uuid = node.getOriginal().getUuid();
        }
        ImMessage imMessage = TextUtils.isEmpty(uuid) ? null : PinkImMessageUtil.selectMessageByUUID(context, uuid);
        // A receipt for an unknown uuid is ignored.
        if (imMessage == null) {
            return;
        }
        imMessage.setMsgSendStatus(ImMessage.MsgSendStatus.SUCCESS);
        PinkImMessageUtil.update(context, imMessage);
        ImSession session = imMessage.getSessionId();
        // Chooses the message code from the stored session's target, and without a session it is
        // USER_MESSAGE.
        notifyHandlers(session != null && session.getTarget() == ImEnumConst.TargetType.GROUP
                ? GROUP_MESSAGE : USER_MESSAGE, 0, imMessage, null);
    }
}
