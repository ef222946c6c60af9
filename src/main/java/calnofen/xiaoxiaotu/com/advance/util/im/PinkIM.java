/*
 * Keeps one WebSocket chat connection per process, logs in over it and passes incoming server
 * frames to a single listener. connect opens the socket, and the server's "welcome" frame triggers
 * a login frame built from the stored uid and token. A "login" reply then marks the session as
 * logged in. Once the socket is open, a heartbeat on the handler sends a "pong" frame every ten
 * seconds. Errors, closes, failed logins and a missing network all schedule a reconnect five
 * seconds later on the same handler. close() marks the link as shut by hand, which blocks
 * reconnects until the next connect clears that mark.
 */
package calnofen.xiaoxiaotu.com.advance.util.im;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.net.URI;
import java.nio.channels.NotYetConnectedException;
import java.util.HashMap;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_10;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ImEnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.im.model.MessageNode;
import calnofen.xiaoxiaotu.com.advance.ui.im.model.ReceivedMessageNode;
import calnofen.xiaoxiaotu.com.advance.util.im.helper.LogOffListener;
import calnofen.xiaoxiaotu.com.advance.util.im.helper.OnReceiveMessageListener;

public class PinkIM {

    /**
     * Heartbeat period in milliseconds: 10 * 1000 = 10000, so a pong goes out every ten seconds
     * while the socket is open.
     */
    public static final long PONG_TIME_INTERVAL = 10 * 1000;
    private static PinkIM instance;
    private OnReceiveMessageListener receiveListener;
    private LogOffListener logOffListener;
    /**
     * Static, and read by the socket callbacks, which compare it with themselves to tell the
     * current socket from a replaced one.
     */
    private static WebSocketClient client;
    private int uid;
    private String token;
    /**
     * Set only by a "login" reply with logined == 1, and cleared on "unservice", close, error or
     * no network.
     */
    private boolean logined;
    /**
     * reConnect does nothing unless this is true; any received frame and close() both clear it.
     */
    private boolean needReconnect;

    /**
     * Becomes 1 in close() and 0 once connect passes its early checks; reConnect is skipped while
     * it is 1.
     */
    private int closedManually;

    private Map<Integer, OnReceiveMessageListener> listenerMap = new HashMap<Integer, OnReceiveMessageListener>();

    private String tag = "PinkIM";

    private String url = "ws://chat.example:8282";

    /**
     * Uid whose login succeeded, or -1; connect returns early for this same uid while a client
     * exists, so repeated calls for a logged-in user open no second socket.
     */
    private int loginUid = -1;

    private PinkIM() {

    }

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls get the same
     * object.
     */
    public static PinkIM getInstance() {
        synchronized (PinkIM.class) {
            return instance == null ? (instance = new PinkIM()) : instance;
        }
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    public void setLogOffListener(LogOffListener logOutListener) {
        this.logOffListener = logOutListener;
    }


    public ImEnumConst.WebSocketReadyState getState()
    {
        if (client != null)
        {
            // READYSTATE 依次为 NOT_YET_CONNECTED、CONNECTING、OPEN、CLOSING、CLOSED，序号减 1 即 -1~3 的状态值
            return ImEnumConst.WebSocketReadyState.valueOf(client.getReadyState().ordinal() - 1);
        }
        // No client exists before the first connect or after close(), and then the state is null.
        return null;
    }

    public void connect(final int uid, final String token) {
        Log.d(tag, "connect===" + (TextUtils.isEmpty(token) ? "" : "***"));
        if (client != null && loginUid == uid)
        {
            return;
        }
        // Switching user or retrying: close() shuts the old socket and sets client to null before
        // a new one is built.
        if(client != null)
        {
            try {
                close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (client != null && (client.getReadyState() == WebSocket.READYSTATE.OPEN || client.getReadyState() == WebSocket.READYSTATE.CONNECTING)) {
            Log.d(tag, "切换帐号,websocket先断开当前的链接 ->uid=" + this.uid);
            return;
        }
        // Clears the mark left by close(), so failures of this new connection can schedule
        // reconnects again.
        closedManually = 0;

        // Kept for the welcome handler and reconnectRunnable, which reuse them later.
        this.uid = uid;
        this.token = token;
        if (PinkImService.getInstance().isNetConnected()) {
            URI uri = null;
            try {
                uri = new URI(url);
                Log.d(tag, "connect->url="+uri.getHost());

            } catch (Exception e) {
                e.printStackTrace();
            }
            Draft_10 draft = new Draft_10();
            client = new WebSocketClient(uri, draft) {
                @Override
                public void onOpen(ServerHandshake hands) {
                    // Starts the heartbeat, so the first pong goes out ten seconds after the
                    // socket opens.
                    handler.postDelayed(heartbeatRunnable, PONG_TIME_INTERVAL);
                }

                @Override
                public void onMessage(String message) {
                    handleText(message);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    Log.d(tag, "onClose");
                    Log.d(tag, "code=" + code);
                    Log.d(tag, "reason=" + reason);
                    Log.d(tag, "remote=" + remote);
                    // A close from a socket that is no longer the current client is ignored, so
                    // shutting the old socket during a switch leaves the new session's state
                    // alone.
                    if (client != null && client != this) {
                        return;
                    }

                    handler.removeCallbacks(heartbeatRunnable);
                    // Set before reConnect, because reConnect checks this flag; close() relies on
                    // closedManually instead to block this path.
                    needReconnect = true;
                    logined = false;
                    loginUid = -1;
                    reConnect();
                }

                @Override
                public void onError(Exception ex) {
                    Log.d(tag, "onError=" + ex.toString());
                    needReconnect = true;
                    logined = false;
                    loginUid = -1;
                    handler.removeCallbacks(heartbeatRunnable);
                    reConnect();
                }
            };

            client.connect();

        } else {

            // With no network the attempt counts as an error, and the delayed retry checks the
            // network again inside connect.
            Log.d(tag, "onError=无网络");
            needReconnect = true;
            logined = false;
            loginUid = -1;
            handler.removeCallbacks(heartbeatRunnable);
            reConnect();
        }

    }

    /**
     * Parses each text frame as a MessageNode and branches on its type; unknown types are ignored.
     * Any non-empty frame clears needReconnect, since traffic shows the link works.
     */
    private void handleText(String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.d(tag, "message=" + message);
            needReconnect = false;
            MessageNode node = JSON.parseObject(message, MessageNode.class);
            if ("unservice".equals(node.getType())) {
                logined = false;
                loginUid = -1;
            } else if ("welcome".equals(node.getType())) {
                Log.d(tag, "连接上服务器,uid=" + uid);
                MessageNode loginNode = new MessageNode();
                loginNode.setUid(uid);
                loginNode.setToken(token);
                loginNode.setType("login");
                // The login frame carries uid, token, type "login" and v = 4.
                loginNode.setV(4);
                try {
                    client.send(JSON.toJSONString(loginNode));
                } catch (NotYetConnectedException ex){
                    ex.printStackTrace();
                    Log.d(tag, "当前未连接，发送消息失败");
                }
            } else if ("login".equals(node.getType())) {
                if (node.getLogined() == 1) {
                    logined = true;
                    Log.d(tag, "登录成功");
                    loginUid = uid;
                } else {
                    // Failed login: needReconnect is set here because the frame itself just
                    // cleared it, otherwise reConnect would do nothing.
                    loginUid = -1;
                    needReconnect = true;
                    Log.d(tag, "登录失败");
                    //登录失败，重新尝试连接
                    reConnect();
                }
            } else if ("message".equals(node.getType())) {
                Log.d(tag, "收到私信");
                dispatchMessage(node);
            } else if ("groupMessage".equals(node.getType())) {
                Log.d(tag, "收到群聊信息");
                dispatchMessage(node);
            } else if ("notification".equals(node.getType())) {
                Log.d(tag, "收到通知");
                dispatchMessage(node);
            } else if ("receive".equals(node.getType())) {
                Log.d(tag, "服务器通知客户端接收到发送信息了。");
                try {
                    ReceivedMessageNode n = JSON.parseObject(message, ReceivedMessageNode.class);
                    if (n != null) {
                        dispatchMessage(n);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Reports false whenever client is null, even if the flag was never cleared.
     */
    public boolean isLogined() {
        Log.d(tag, "logined===" + logined);
        if (client == null)
        {
            return false;
        }
        return logined;
    }

    /**
     * Only one listener is held; frames that arrive while none is set are dropped.
     */
    private void dispatchMessage(MessageNode node) {
        if (receiveListener != null) {
            receiveListener.onReceived(node);
        }
    }

    /**
     * Closes the current socket and posts reconnectRunnable 5000 ms later; removing a pending copy
     * first means several failures in that window give one attempt. Its own close() sets
     * closedManually, so further calls do nothing until the delayed connect clears it.
     */
    public void reConnect() {
        if (uid != 0 && closedManually != 1 && needReconnect) {
            close();
            handler.removeCallbacks(reconnectRunnable);
            handler.postDelayed(reconnectRunnable, 5 * 1000);
        }
    }

    /**
     * 心跳包
     */
    Handler handler = new Handler(Looper.myLooper());
    /**
     * Re-posts itself every period; only removeCallbacks in the close, error and no-network paths
     * stops it.
     */
    private Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            sendPong();
            handler.postDelayed(heartbeatRunnable, PONG_TIME_INTERVAL);
        }

    };

    /**
     * Calls logOffListener before reconnecting with the stored uid and token.
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (logOffListener != null) {
                logOffListener.logOut();
            }
            PinkIM.this.connect(uid, token);
        }

    };

    /**
     * Send errors, such as a socket not yet connected, are caught and logged, and the heartbeat
     * keeps running.
     */
    private void sendPong() {
        try {
            Log.d(tag, "sendMessage");
            if (client == null) {
                reConnect();
            } else {
                JSONObject object = new JSONObject();
                object.put("type", "pong");
                client.send(object.toString());
            }
        } catch (Exception e) {
            Log.d(tag, "sendMessage Exception");
            e.printStackTrace();
        }
    }

    /**
     * Sends the node with whatever type the caller set. With no client it only calls reConnect,
     * and the message is not queued.
     */
    public void sendMessage(MessageNode messageNode) {
        Log.d(tag, "message   1111111"+ JSON.toJSONString(messageNode));
        try {
            Log.d(tag, "sendMessage");
            if (client == null) {
                reConnect();
            } else {
                client.send(JSON.toJSONString(messageNode));
            }
        } catch (Exception e) {
            Log.d(tag, "sendMessage Exception");
            e.printStackTrace();
        }

    }

    public void sendAckMessage(JSONObject jsonObject) {
        try {
            Log.d(tag, "sendAckMessage");
            if (client == null) {
                reConnect();
            } else {
                client.send(jsonObject.toString());
            }
        } catch (Exception e) {
            Log.d(tag, "sendAckMessage Exception");
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the caller's node type with "groupMessage" before serializing it.
     */
    public void sendGroupMessage(MessageNode messageNode) {
        messageNode.setType("groupMessage");
        Log.d(tag, "groupMessage  1111111"+ JSON.toJSONString(messageNode));
        try {
            Log.d(tag, "sendGroupMessage");
            if (client == null) {
                reConnect();
            } else {
                client.send(JSON.toJSONString(messageNode));
            }
        } catch (Exception e) {
            Log.d(tag, "sendGroupMessage Exception");
            e.printStackTrace();
        }
    }

    /**
     * closedManually = 1 is what stops the reconnect from the resulting close callback, since that
     * callback sets needReconnect back to true.
     */
    public void close() {
        try {
            Log.d(tag, "close");
            needReconnect = false;
            closedManually = 1;
            if (client != null) {
                client.close();
                client = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
