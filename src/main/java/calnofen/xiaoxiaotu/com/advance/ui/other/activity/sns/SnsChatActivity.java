/*
 * A chat-room screen that shows a list of chat messages, polls the server for new ones, and lets
 * the user send messages, reply to a row and pull older history. onCreate sets up the response
 * callbacks, state, views, first load and poll thread in that order. Network callbacks and the
 * poll thread post numbered codes to handler, and handleMessage applies them to chatList and the
 * adapter. The shared flags do the gating: requestIdle allows one list request at a time,
 * sendReady one send at a time, and running keeps the poll loop going.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.PinkChatAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.ChatBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DochatResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyEditText;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.RecyclerViewItemClickListener;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 聊天广场页面
 */
public class SnsChatActivity extends BaseActivity implements Handler.Callback, View.OnTouchListener, SkinManager.ISkinUpdate,
        SmileyEditText.OnSmileyInputListener, RecyclerViewItemClickListener, XRecyclerView.LoadingListener {

    /**
     * Cleared when a list request is enqueued and set back to true at the top of handleMessage for
     * any message, so while it is false further list requests are silently skipped.
     */
    private boolean requestIdle;
    /**
     * 发送标记，可以发送为true
     */
    private boolean sendReady;
    private SmileyEditText inputEdit;
    private MessagePollThread pollThread;
    /**
     * 轮询消息间隔
     */
    private int pollInterval = 10 * 1000;
    private AlertDialog dialog;
    /**
     * 是刷新为true
     */
    private boolean isRefresh;
    /**
     * 历史消息加载成功标记为true
     */
    private boolean historyLoaded;
    /**
     * 线程执行标记，为true线程执行
     */
    private boolean running;
    /**
     * 向sns广场发送消息的回调监听
     */
    private DochatResponseHandler sendHandler;
    /**
     * 取历史消息的回调处理
     */
    private DochatResponseHandler historyHandler;
    /**
     * 历史消息开关
     */
    private boolean historyEnabled = false;
    /**
     * Taken from MyPeopleNode; passed to the adapter, sent with every list and send request, and
     * compared by reportSelected to block reporting oneself.
     */
    private int myUid;
    /**
     * Device name, OS version and app version name joined with single spaces; sent with every chat
     * message.
     */
    private String clientInfo;
    /**
     * 消息列表
     */
    private ArrayList<ChatNode> chatList;
    private String logTag = "SnsChatActivity";
    /**
     * Index into chatList read by reportSelected; initData3 sets it to 0.
     */
    private int selectedPosition;
    /**
     * Makes the first appended batch (code 52) scroll to the bottom whatever the scroll position
     * is; it is cleared after that batch.
     */
    private boolean firstLoad = true;

    private PinkChatAdapter adapter;
    private LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callbacks must exist before loadLatest enqueues with historyHandler, and the adapter
        // is built in initData3 before initRecyclerView attaches it.
        setContentView(R.layout.sns_chat);
        // 初始化回调
        initResponseHandler();
        // 初始化数据
        initData3();
        // 初始化VIEW
        initViews();
        // 加载数据
        loadLatest();
        // 轮询开启
        startPolling();
        // 换肤
        updateSkin();
    }

    /**
     * 初始化数据
     */
    private void initData3() {
        // Starts with the poll loop allowed, sending allowed, history results accepted and no list
        // request in flight.
        running = true;
        sendReady = true;
        historyEnabled = true;
        selectedPosition = 0;
        requestIdle = true;
        myUid = MyPeopleNode.getPeopleNode().getUid();
        clientInfo = HardwareUtil.GetDeviceName() + " "
                + HardwareUtil.getClientOsVer() + " "
                + AppUtils.getVersionName(this);
        chatList = new ArrayList<ChatNode>();
        adapter = new PinkChatAdapter(this, myUid);
        adapter.setListener(this);
    }

    /**
     * 消息回调
     */
    @Override
    public void initResponseHandler() {
        super.initResponseHandler();

        sendHandler = new DochatResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                sendReady = true;
                // The returned batch is reversed before code 5007 appends it to the end of
                // chatList.
                final ArrayList<ChatNode> bookInfos = (ArrayList<ChatNode>) response.getObject();
                Collections.reverse(bookInfos);
                if (bookInfos.size() > 0) {
                    Message msg = handler.obtainMessage();
                    msg.what = 5007;
                    msg.obj = bookInfos;
                    handler.sendMessage(msg);
                } else {
                    // An empty result still posts 5008, so sendReady is reset and the typed text
                    // stays in the box.
                    handler.sendEmptyMessage(5008);
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseNode errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // A failed send also posts 5008, so the send button is not left blocked.
                handler.sendEmptyMessage(5008);
            }

        };

        historyHandler = new DochatResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // If history is disabled or the list is null, nothing is posted; requestIdle then
                // stays false until handleMessage runs for some other code, such as the next poll
                // tick.
                if (historyEnabled) {
                    ArrayList<ChatNode> bookInfos = (ArrayList<ChatNode>) response.getObject();
                    if (bookInfos != null) {
                        historyLoaded = true;
                        Collections.reverse(bookInfos);
                        // isRefresh picks the merge: 51 puts older messages in front of the list
                        // (pull to refresh), and 52 appends newer ones (first load, poll or load
                        // more).
                        if (bookInfos != null && bookInfos.size() > 0) {
                            Message msg = handler.obtainMessage();
                            msg.obj = bookInfos;
                            if (isRefresh) {
                                msg.what = 51;
                            } else {
                                msg.what = 52;
                            }
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(53);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseNode errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // No message is posted here, so the next poll tick is what resets requestIdle. A
                // false historyLoaded also stops onResume from restarting polling.
                historyLoaded = false;
            }

        };

    }

    private void initViews() {
        ImageView sqBack = (ImageView) this.findViewById(R.id.plaza_chatroom_back);
        sqBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 初始化列表VIEW
        initRecyclerView();
        // 初始化发送编辑框VIEW
        initInputView();
    }

    /**
     * 初始化滚动VIEW
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        // Anchors the items to the bottom of the view, so a short chat sits at the bottom.
        layoutManager.setStackFromEnd(true);
        mRecyclerView = (XRecyclerView) this.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setOnTouchListener(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the list closes the keyboard when hideIconKeyboard returns true. Returning
        // false leaves the touch to the list for scrolling.
        if (inputEdit.hideIconKeyboard()) {
            KeyBoardUtils.closeKeyboard(SnsChatActivity.this, inputEdit);
        }
        return false;
    }

    /**
     * 加载Sns广场消息
     */
    private void loadLatest() {
        isRefresh = false;
        // last_id 0 with count -1 is the initial request. handleMessage treats a batch of more
        // than 20 as a full replacement of the list.
        requestChatList(0, null, -1);
    }

    private void requestChatList(int last_id, String up_down, int count) {
        // Offline or with a request already in flight, the call is dropped without notice.
        if (NetUtils.isConnected(this) && requestIdle) {
            requestIdle = false;
            HttpClient.getInstance().enqueue(ChatBuild.getChatListParam(last_id, up_down, 0, count, myUid), historyHandler);
        }
    }

    /**
     * 初始化输入编辑框
     */
    private void initInputView() {
        inputEdit = (SmileyEditText) findViewById(R.id.snschat_edt_input);
        inputEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        inputEdit.setOnSmileyInputListener(this);
        inputEdit.setSendBtnOnClickListenr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        inputEdit.setIgnoreHeight(this);
    }

    /**
     * 轮询板块
     */
    private void startPolling() {
        pollThread = new MessagePollThread();
        pollThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A live thread only needs the flag turned back on. Otherwise a new thread is started, but
        // only once history has loaded successfully.
        if (pollThread != null && pollThread.isAlive()) {
            running = true;
        } else if (historyLoaded) {
            running = true;
            startPolling();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        running = false;
        // Interrupting wakes the thread from Thread.sleep with InterruptedException, which ends
        // its loop, so onResume must start a new thread.
        if (pollThread != null && !pollThread.isInterrupted()) {
            pollThread.interrupt();
        }
    }

    /**
     * 回复 被点击的ROW
     */
    private void replyTo(int position) {
        // Guards against a click position beyond the list, for example after the list was
        // replaced.
        if (chatList == null || position >= chatList.size()) {
            return;
        }
        // Prefills "To <nickname>:" and moves the cursor to the end, so the user types after the
        // prefix.
        inputEdit.setText("To " + chatList.get(position).nickname + ":");
        inputEdit.requestFocus();
        // 光标移动至END
        inputEdit.setSelection(inputEdit.getText().toString().length());
        inputEdit.setIconLayoutGone();
    }

    /**
     * 举报
     */
    private void reportSelected() {

        // Reporting one's own message only shows a toast. Otherwise SnsInformActivity opens with
        // the author's uid, nickname and avatar, object 1 and bodyId 0.
        if (myUid == chatList.get(selectedPosition).uid) {
            ToastUtil.makeToast(this, getString(R.string.sq_ui_do_myself));
        } else {
            Intent intent = new Intent();
            intent.setClass(this, SnsInformActivity.class);
            intent.putExtra("author_uid", chatList.get(selectedPosition).uid);
            intent.putExtra("nickname", chatList.get(selectedPosition).nickname);
            intent.putExtra("object", 1);
            intent.putExtra("bodyId", 0);
            intent.putExtra("avatar", chatList.get(selectedPosition).avatar);
            startActivity(intent);
        }
    }

    private void sendMessage() {
        String content = inputEdit.getText().toString().trim();

        // Id of the newest message in the list, or 0 when it is empty, sent with the chat so the
        // server can return what follows it.
        int addedTo = 0;
        // The checks run in order: empty after trim, then a send already pending, then length. A
        // 141-character message is rejected and a 140-character one is sent.
        if (ActivityLib.isEmpty(content)) {
            // 内容为空
            ToastUtil.makeToast(this, getString(R.string.ui_input_empty_hint));
        } else if (!sendReady) {
            // 不可以发送
            ToastUtil.makeToast(this, R.string.sq_chat_sending);
        } else if (content.length() > 140) {
            // 超长，拒绝
            ToastUtil.makeToast(this, getString(R.string.sq_ui_keep_max));
        } else {
            if (chatList != null && chatList.size() > 0) {
                addedTo = chatList.get(chatList.size() - 1).id;
            }
            // Stays false until sendHandler posts 5007 or 5008, which blocks double sends.
            sendReady = false;
            // 包含违禁词，则替换
            String stentence = ActivityLib.clearDirtyWords(content, this);
            HttpClient.getInstance().enqueue(ChatBuild.doChat(myUid, addedTo, stentence, clientInfo), sendHandler);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Reset first for every code, including send results, so any handled message re-opens list
        // requests.
        requestIdle = true;

        // 页面销毁后抛弃消息
        if (isFinishing()) {
            // Messages that arrive while the activity is finishing are dropped before they touch
            // views.
            return false;
        }
        switch (msg.what) {
            // 获取sns广场消息
            case 51:
                setComplete();
                ArrayList<ChatNode> morechatList = (ArrayList<ChatNode>) msg.obj;
                int originalSize = chatList.size();
                if (chatList != null && chatList.size() > 0) {
                    chatList.addAll(0, morechatList);
                } else {
                    chatList.addAll(morechatList);
                }
                adapter.setList(chatList);
                adapter.notifyDataSetChanged();
                // Scrolls to where the previous first item now sits. With 30 items and 20
                // prepended, 50 - 30 = 20.
                mRecyclerView.scrollToPosition(chatList.size()-originalSize);
                break;
            case 52:
                setComplete();

                ArrayList<ChatNode> chatInList = (ArrayList<ChatNode>) msg.obj;
                int prevSize = chatList.size();

                // A batch of more than 20 can only come from a count -1 request and replaces the
                // list. A batch of 20 or fewer is appended. For example, 35 messages replace the
                // list, while 5 from a poll are added at the end.
                if (chatInList.size() > 20) {
                    chatList = chatInList;
                } else {
                    chatList.addAll(chatInList);
                }

                adapter.setList(chatList);
                adapter.notifyDataSetChanged();
                // 在滚动到底部或初次进入页面，滚动位置
                if (firstLoad || prevSize <= layoutManager.findLastVisibleItemPosition() - 1) {
                    scrollToBottom();
                }
                firstLoad = false;
                break;
            case 53:
                setComplete();
                break;
            case 5008:
            // Both codes only re-enable sending and end the loading state.
            case 5092:
                sendReady = true;
                setComplete();
                break;
            // Appends the user's sent message batch, clears the input and always scrolls down.
            case 5007:
                ArrayList<ChatNode> sentList = (ArrayList<ChatNode>) msg.obj;
                chatList.addAll(sentList);
                sendReady = true;
                inputEdit.setText("");
                adapter.setList(chatList);
                adapter.notifyDataSetChanged();
                scrollToBottom();
                break;
            // A poll asks for up to 20 messages after the newest id. With an empty list it repeats
            // the initial request.
            case 5162:
                // 轮询取新消息
                if (running) {
                    isRefresh = false;
                    if (chatList.size() > 0) {
                        requestChatList(chatList.get(chatList.size() - 1).id, null, 20);
                    } else {
                        requestChatList(0, null, -1);
                    }
                }
                break;
            default:
                break;
        }
        // Set again after every handled message, including after onStop has cleared it.
        running = true;
        return super.handleMessage(msg);
    }

    /**
     * 滚动到聊天列表的底部
     */
    public void scrollToBottom() {
        // Uses the adapter's item count, so the last row is the target even after the list was
        // replaced.
        mRecyclerView.scrollToPosition(mRecyclerView.getAdapter().getItemCount() - 1);
    }

    @Override
    public void setComplete() {
        super.setComplete();
    }

    @Override
    public void onRecyclerViewItemClick(View view, int position) {

        replyTo(position);
    }

    @Override
    public void onRefresh() {
        // The oldest id is the anchor, with "down" and 20, and its result arrives as 51. If the
        // first node is null, a plain 20-message request is sent, which arrives as 52. An empty
        // list just ends the refresh spinner.
        isRefresh = true;
        if (chatList != null && chatList.size() > 0) {
            ChatNode mChatNode = chatList.get(0);
            if (mChatNode != null) {
                requestChatList(chatList.get(0).id, "down", 20);
            } else {
                isRefresh = false;
                requestChatList(0, null, 20);
            }
        } else {
            setComplete();
        }
    }

    @Override
    public void onLoadMore() {
        // With isRefresh false the result arrives as code 52 and is appended.
        isRefresh = false;
        // The newest id is used as the anchor for the next 20 messages; with none shown yet, the
        // first load is asked for again, as the poll does.
        if (chatList.isEmpty()) {
            requestChatList(0, null, -1);
            return;
        }
        requestChatList(chatList.get(chatList.size() - 1).id, null, 20);
    }

    @Override
    public void finish() {
        // The activity closes only when hideIconKeyboard returns true; otherwise the call does
        // nothing and the screen stays open.
        if (inputEdit.hideIconKeyboard()) {
            super.finish();
        }
    }

    /**
     * 轮询线程
     */
    class MessagePollThread extends Thread {
        private MessagePollThread() {
        }

        @Override
        public void run() {
            super.run();
            try {
                // The first tick is posted at once when the thread starts. running is checked only
                // after each 10-second sleep, so clearing it stops the loop at the next wake-up,
                // while interrupt stops it at once.
                while (running) {
                    handler.sendEmptyMessage(5162);
                    Thread.sleep(pollInterval);
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void inputSmiley(CharSequence content) {
    }

    @Override
    public void clickEnter() {
        // The keyboard's enter key uses the same checks and send path as the send button.
        sendMessage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes through finish so the smiley panel check applies; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void updateSkin() {
        // Maps view ids to skin resource names, then applies them all in one changeSkin call.
        mapSkin.put(R.id.pink_chat_rl, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.top_rl, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }


}
