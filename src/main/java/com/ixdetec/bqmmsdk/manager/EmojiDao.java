/*
 * Singleton data access layer over DbHelper for emojis, packages, image records, web GIF records,
 * analytics events and promotion links. WHERE clauses are built by string concatenation: string
 * values pass through SqlUtils.escape and are single-quoted, while integers are appended directly.
 * Most saves look up an existing row by key, copy its id onto the object and update; otherwise
 * they insert. The constructor reads BqmmManager's context, so BqmmManager.init must have set it
 * before the first getInstance call.
 */
package com.ixdetec.bqmmsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixdetec.baseframe.db.DbHelper;
import com.ixdetec.baseframe.util.SqlUtils;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.ImageRecord;
import com.ixdetec.bqmmsdk.bean.PromotionLink;
import com.ixdetec.bqmmsdk.bean.WebGifInfo;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;

import java.util.ArrayList;
import java.util.List;

public final class EmojiDao {

    private DbHelper dbHelper;
    private static EmojiDao instance;

    private EmojiDao() {
        BqmmManager m = BqmmManager.getInstance();
        dbHelper = DbHelper.create(m.getContext());
    }

    public static synchronized EmojiDao getInstance() {
        EmojiDao dao;
        if (instance == null) {
            dao = new EmojiDao();
            instance = dao;
        } else {
            dao = instance;
        }
        return dao;
    }

    /**
     * Registers schema version 5 together with DbUpgradeCallback, whose highest migration step is
     * the version-5 one.
     */
    public static void initDatabase(Context ctx) {
        DbHelper.setup(ctx, 5, new DbUpgradeCallback());
    }

    public final List<ImageRecord> findImageRecords(int urlHash) {
        String where = "urlHash=" + urlHash;
        List<ImageRecord> recordList = dbHelper.findAllByWhere(ImageRecord.class, where);
        return recordList;
    }

    /**
     * Removes every existing row with the same urlHash by giving the new record that row's id and
     * deleting it. The record is then saved once, so the hash ends up with the new record in place
     * of the old ones.
     */
    public final void saveImageRecord(ImageRecord imageRecord) {
        String where = "urlHash=" + imageRecord.getUrlHash();
        List<ImageRecord> recordList = dbHelper.findAllByWhere(ImageRecord.class, where);
        if (recordList != null && recordList.size() > 0) {
            for (ImageRecord record : recordList) {
                final ImageRecord ir = imageRecord;
                ir.setId(record.getId());
                dbHelper.delete(imageRecord);
            }
        }
        dbHelper.save(imageRecord);
    }

    /**
     * Returns every web GIF row and deletes each one from the table, so a second call finds
     * nothing. GifCacheCleaner uses the returned list to remove the matching files.
     */
    public final List<WebGifInfo> loadAllWebGifs() {
        List<WebGifInfo> webGifs = dbHelper.findAll(WebGifInfo.class);
        for (int i = 0; i < webGifs.size(); i++) {
            dbHelper.delete(webGifs.get(i));
        }
        return webGifs;
    }

    /**
     * Keeps only 100 rows: with 130 rows ordered by lastVisitTime, the first 30 are deleted and
     * returned. With 100 or fewer rows, an empty list is returned and nothing is deleted.
     */
    public final List<WebGifInfo> trimWebGifs() {
        List<WebGifInfo> webGifInfoList =
            dbHelper.findAllOrderBy(WebGifInfo.class, "lastVisitTime");
        List<WebGifInfo> arrayList = new ArrayList<>();
        int size = webGifInfoList.size();
        if (size > 100) {
            for (int i = 0; i < size - 100; i++) {
                dbHelper.delete(webGifInfoList.get(i));
                arrayList.add(webGifInfoList.get(i));
            }
        }
        return arrayList;
    }

    /**
     * Stamps the current time before the lookup, so an update also refreshes the visit time that
     * trimWebGifs sorts on. Rows are matched on both gifGuid and packageGuid, and each duplicate
     * match is updated in turn.
     */
    public final void saveWebGif(WebGifInfo webGifInfo) {
        webGifInfo.setLastVisitTime(System.currentTimeMillis());
        String gifGuid = SqlUtils.escape(webGifInfo.getGifGuid());
        String pkgGuid = SqlUtils.escape(webGifInfo.getPackageGuid());
        String where = "gifGuid='" + gifGuid + "' AND packageGuid='" +
            pkgGuid + "'";
        List<WebGifInfo> recordList = dbHelper.findAllByWhere(WebGifInfo.class, where);
        if (recordList != null && recordList.size() > 0) {
            for (int i = 0; i < recordList.size(); i++) {
                webGifInfo.setId(recordList.get(i).getId());
                dbHelper.update(webGifInfo);
            }
        } else {
            dbHelper.save(webGifInfo);
        }
    }

    /**
     * Keyed on guid; when several rows match, each is updated with the same emoji data, one id at
     * a time.
     */
    public final void saveEmoji(Emoji emoji) {
        String guid = SqlUtils.escape(emoji.getGuid());
        String where = "guid='" + guid + "'";
        List<Emoji> recordList = dbHelper.findAllByWhere(Emoji.class, where);
        if (recordList != null && recordList.size() > 0) {
            for (int i = 0; i < recordList.size(); i++) {
                emoji.setId(recordList.get(i).getId());
                dbHelper.update(emoji);
            }
        } else {
            dbHelper.save(emoji);
        }
    }

    /**
     * A null or empty code returns an empty list without querying the database; any other code
     * returns DbHelper's result directly.
     */
    public final List<Emoji> findEmojisByCode(String emojiCode) {
        List<Emoji> emojis = new ArrayList<>();
        if (TextUtils.isEmpty(emojiCode)) {
            return emojis;
        }
        String emoCode = SqlUtils.escape(emojiCode);
        String where = "emoCode='" + emoCode + "'";
        List<Emoji> recordList = dbHelper.findAllByWhere(Emoji.class, where);
        return recordList;
    }

    public final List<Emoji> findEmojisByImage(String imageName) {
        String image = SqlUtils.escape(imageName);
        image = "'" + image + "'";
        String where = "mainImage=" + image +
            " or thumbail=" + image;
        return dbHelper.findAllByWhere(Emoji.class, where);
    }

    public final List<Emoji> findEmojisByPackageId(String emojiPackageId) {
        String emoPackageId = SqlUtils.escape(emojiPackageId);
        String where = "packageId='" + emoPackageId + "'";
        return dbHelper.findAllByWhere(Emoji.class, where);
    }

    public final void deleteEmojisByPackageId(String packageId) {
        String emoPackageId = SqlUtils.escape(packageId);
        String where = "packageId='" + emoPackageId +
            "'";
        dbHelper.deleteByWhere(Emoji.class, where);
    }

    /**
     * Returns null for an empty input list, not an empty one. Each entry is looked up by emoCode
     * through findEmojisByCode; only the first match is kept and codes with no match are skipped.
     * For example, ["a","b"] with only "a" stored gives a single-element list, in input order.
     */
    public final List<Emoji> findEmojisByGuids(List<String> rawEmojiCodes) {
        List<Emoji> emojis;
        if (rawEmojiCodes.size() <= 0) {
            return null;
        } else {
            emojis = new ArrayList<>();
        }
        for (int i = 0; i < rawEmojiCodes.size(); i++) {
            String emoguid = rawEmojiCodes.get(i);
            List<Emoji> emos = findEmojisByCode(emoguid);
            if (emos.size() > 0 && emos.get(0) != null) {
                Emoji emo = emos.get(0);
                emojis.add(emo);
            }
        }
        return emojis;
    }

    /**
     * Unlike saveEmoji, only the first matching row's id is used, so one row is updated even if
     * the guid is duplicated.
     */
    public final void saveEmojiPackage(EmojiPackage emojiPackage) {
        String guid = SqlUtils.escape(emojiPackage.getGuid());
        String where = "guid='" + guid + "'";
        List<EmojiPackage> recordList = dbHelper.findAllByWhere(EmojiPackage.class, where);
        if (recordList != null && recordList.size() > 0) {
            emojiPackage.setId(recordList.get(0).getId());
            dbHelper.update(emojiPackage);
        } else {
            dbHelper.save(emojiPackage);
        }
    }

    public final List<EmojiPackage> loadEmojiPackages() {
        return dbHelper.findAll(EmojiPackage.class);
    }

    public final List<EmojiPackage> findEmojiPackagesByGuid(String emojiPackageGuid) {
        String guid = SqlUtils.escape(emojiPackageGuid);
        String where = "guid='" + guid + "'";
        return dbHelper.findAllByWhere(EmojiPackage.class, where);
    }

    public final void deleteEmojiPackage(String emojiPackageGuid) {
        String guid = SqlUtils.escape(emojiPackageGuid);
        String where = "guid='" + guid + "'";
        dbHelper.deleteByWhere(EmojiPackage.class, where);
    }

    public final void saveEvent(BQMMEvent event) {
        dbHelper.save(event);
    }

    public final void saveEvents(List<BQMMEvent> events) {
        dbHelper.saveAll(events);
    }

    /**
     * Reads a batch of 100 events and then deletes 100, so the events a caller loads are removed
     * from the table as they are read.
     */
    public final List<BQMMEvent> loadEvents(int limit) {
        List<BQMMEvent> events;
        events = dbHelper.findWithLimit(BQMMEvent.class, 100);
        dbHelper.deleteWithLimit(BQMMEvent.class, 100);
        return events;
    }

    public final long countEvents() {
        return dbHelper.count(BQMMEvent.class);
    }

    public final long countPromotionLinks() {
        return dbHelper.count(PromotionLink.class);
    }

    /**
     * type is appended as a number, while key is escaped and quoted as a string literal.
     */
    public final List<PromotionLink> findPromotionLinks(int type, String key) {
        String where = "type=" + type + " and " + "key" + "='" + SqlUtils.escape(key) + "'";
        return dbHelper.findAllByWhere(PromotionLink.class, where);
    }

    /**
     * Deletes links whose endTime, compared in epoch milliseconds, is earlier than now.
     */
    public final void deleteExpiredPromotionLinks() {
        long currentTime = System.currentTimeMillis();
        String where = "endTime" + "<" + currentTime;
        dbHelper.deleteByWhere(PromotionLink.class, where);
    }

    /**
     * Plain insert with no lookup, so repeated calls can store duplicate rows.
     */
    public final void saveRecord(Object record) {
        dbHelper.save(record);
    }

}
