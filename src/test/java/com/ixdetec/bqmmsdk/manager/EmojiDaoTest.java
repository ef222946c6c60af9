/*
 * Exercises EmojiDao's save and lookup paths once BqmmManager has the application. An emoji saved
 * twice under one guid is found by code and by package. Promotion links are kept or dropped by
 * their end time. Link lookups take a type and a key, and the test checks that a wrong type finds
 * nothing.
 */
package com.ixdetec.bqmmsdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.PromotionLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmojiDaoTest {

    @Test
    public void savedEmojisAndPromotionsAreFoundAgainUntilTheyEnd() {
        BqmmManager.getInstance().init(RuntimeEnvironment.getApplication(), "pkg", "key", "secret");
        // The DAO singleton is fetched only after BqmmManager is initialised.
        EmojiDao dao = EmojiDao.getInstance();

        Emoji emoji = new Emoji();
        emoji.setGuid("g1");
        emoji.setEmoCode("hi");
        emoji.setPackageId("p1");
        dao.saveEmoji(emoji);
        // Saving the same guid again updates the row instead of adding one.
        emoji.setPathofImage("/cache/hi.gif");
        dao.saveEmoji(emoji);

        // Exactly one row, carrying the image path set before the second save.
        List<Emoji> found = dao.findEmojisByCode("hi");
        assertEquals(1, found.size());
        assertEquals("g1", found.get(0).getGuid());
        assertEquals("/cache/hi.gif", found.get(0).getPathofImage());
        assertEquals(1, dao.findEmojisByPackageId("p1").size());

        PromotionLink running = new PromotionLink();
        running.setType(2);
        running.setKey("hi");
        running.setLink("https://promo.example/page");
        // One minute ahead, and below one minute behind, the current clock.
        // deleteExpiredPromotionLinks therefore keeps the first link and drops the second.
        running.setEndTime(System.currentTimeMillis() + 60000L);
        dao.saveRecord(running);
        PromotionLink ended = new PromotionLink();
        ended.setType(2);
        ended.setKey("bye");
        ended.setEndTime(System.currentTimeMillis() - 60000L);
        dao.saveRecord(ended);

        dao.deleteExpiredPromotionLinks();
        List<PromotionLink> links = dao.findPromotionLinks(2, "hi");
        assertEquals(1, links.size());
        assertEquals("https://promo.example/page", links.get(0).getLink());
        assertTrue(dao.findPromotionLinks(2, "bye").isEmpty());
        // Type 1 with the same key finds nothing, so both type and key must match.
        assertTrue(dao.findPromotionLinks(1, "hi").isEmpty());
    }
}
