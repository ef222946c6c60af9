package calnofen.xiaoxiaotu.com.sns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ImEnumConst;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImSession;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImMessageUtil;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImSessionUtil;
import calnofen.xiaoxiaotu.com.advance.ui.im.model.ReceivedMessageNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

@RunWith(RobolectricTestRunner.class)
public class SnsGroupChatDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aMessageSentInMyGroupIsKeptAsSendingUntilTheServerConfirmsIt() {
        MyPeopleNode me = MyPeopleNode.getPeopleNode();
        me.uid = 42;
        me.savePeopleNode();
        ApiUtil.setSelfToken("0123456789abcdef0123456789abcdef");
        GroupChatNode group = new GroupChatNode();
        group.setGid(7031);
        group.setName("Knitters");
        // as the list of my groups opens one: enter its session, then the chat
        ImSession session = PinkImSessionUtil.getSession(app, 42, ImEnumConst.TargetType.GROUP, 7031);
        PinkImService.getInstance().enterSession(session);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ActionUtil.goActivity(group, SnsGroupChatDetailActivity.class, list);
        SnsGroupChatDetailActivity chat = Robolectric.buildActivity(SnsGroupChatDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Knitters", ((TextView) chat.findViewById(R.id.sq_gc_chat_title)).getText().toString());

        ((EditText) chat.findViewById(R.id.edit_text)).setText("hello all");
        chat.findViewById(R.id.btn_send).performClick();
        List<ImMessage> messages = PinkImMessageUtil.selectByPage(app, session.getId(), 0, 20);
        assertEquals(1, messages.size());
        ImMessage sent = messages.get(0);
        assertEquals(ImMessage.MsgSendStatus.SENDING, sent.getMsgSendStatus());
        assertEquals("hello all", com.alibaba.fastjson.JSON.parseObject(sent.getContent()).getString("content"));

        // the server's receipt carries the message's uuid
        ReceivedMessageNode receipt = new ReceivedMessageNode();
        receipt.setUuid(sent.getUuid());
        PinkImService.getInstance().onReceived(receipt);
        assertEquals(ImMessage.MsgSendStatus.SUCCESS,
                PinkImMessageUtil.selectMessageByUUID(app, sent.getUuid()).getMsgSendStatus());
    }
}
