/*
 * Walks one sent chat message through the ORM helpers. A user row is inserted, a session is
 * fetched for the ids 7 and 4242, and a message tied to both is inserted as SENDING. Reading it
 * back by uuid returns the message with its session and sender loaded. An update turns it into
 * SUCCESS, and the session's first page shows it. Deleting the session also removes the message,
 * so the uuid then finds nothing.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ImEnumConst;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImSession;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImUser;

/** The chat keeps its messages locally: the private letter screens and the IM service call these. */
@RunWith(RobolectricTestRunner.class)
public class PinkImMessageUtilTest {

    @Test
    public void aSentMessageIsKeptInItsSessionTheReceiptMarksItAndDeletingTheSessionTakesIt() {
        Context context = RuntimeEnvironment.getApplication();
        ImUser friend = new ImUser();
        friend.setUid(4242);
        friend.setNickname("Amy");
        assertTrue(PinkImUserUtil.insert(context, friend));
        ImSession session = PinkImSessionUtil.getSession(context, 7, ImEnumConst.TargetType.USER, 4242);
        // Asking again with the same arguments returns the same row, so getSession reuses an
        // existing session rather than making a second one.
        assertEquals(session.getId(), PinkImSessionUtil.getSession(context, 7, ImEnumConst.TargetType.USER, 4242).getId());

        ImMessage message = new ImMessage();
        message.setUuid("uuid-4242");
        message.setContent("hi there");
        message.setFromUid(friend);
        message.setSessionId(session);
        message.setCreateTime(new Date());
        message.setSend(true);
        // toUid takes the plain uid, while fromUid takes the user object whose nickname is checked
        // after the read.
        message.setToUid(4242);
        message.setMsgSendStatus(ImMessage.MsgSendStatus.SENDING);
        assertTrue(PinkImMessageUtil.insert(context, message));

        // the server's receipt finds the row by uuid and marks it sent (MessageBuild, the IM service)
        ImMessage stored = PinkImMessageUtil.selectMessageByUUID(context, "uuid-4242");
        assertEquals("hi there", stored.getContent());
        assertEquals(ImMessage.MsgSendStatus.SENDING, stored.getMsgSendStatus());
        // Only the ids are compared, because the loaded session is a separate object.
        assertEquals(session.getId(), stored.getSessionId().getId());
        assertEquals("Amy", stored.getFromUid().getNickname());
        stored.setMsgSendStatus(ImMessage.MsgSendStatus.SUCCESS);
        assertTrue(PinkImMessageUtil.update(context, stored));
        List<ImMessage> page = PinkImMessageUtil.selectByPage(context, session.getId(), 0, 20);
        assertEquals(1, page.size());
        assertEquals(ImMessage.MsgSendStatus.SUCCESS, page.get(0).getMsgSendStatus());
        assertTrue(page.get(0).isSend());

        assertTrue(PinkImSessionUtil.deleteSessionById(context, session));
        // A uuid with no matching row gives null rather than an exception.
        assertNull(PinkImMessageUtil.selectMessageByUUID(context, "uuid-4242"));
    }
}
