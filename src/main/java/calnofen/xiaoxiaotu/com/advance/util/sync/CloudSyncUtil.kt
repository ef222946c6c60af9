/*
 * Synchronises the user's local records with a cloud service in both directions. syncTraffic
 * fetches a SyncChunk describing server-side changes, and syncDeleteAndDown applies them page by
 * page, deleting or downloading rows and advancing the stored save time after each page.
 * syncUpload and cloudUpdateSync push new and marked-for-update rows, first uploading their
 * attachment files through the UpYun client and then sending each record. deleteCloudData removes
 * marked rows on the server in one request, then locally. Any failed server request sets the
 * shared Constant.SYNCING flag to false and stops the current step.
 */
package calnofen.xiaoxiaotu.com.advance.util.sync

import android.content.Context

import java.io.File

import net.calvovel.logsdk.LogClient

import calnofen.xiaoxiaotu.com.advance.constant.Constant
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.CourseSyncUtil
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.SyncBuild
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.CloudDownResponseHandler
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.CloudRemoveResponseHandler
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.CloudSyncResponseHandler
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.CloudUpdateResponseHandler
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.SyncChunkResponseHandler
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunClient
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunNode
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil
import calnofen.xiaoxiaotu.com.advance.util.view.ProgressTipShowUtils

/**
 * Both collaborators are nullable; every storage call goes through ?. and is silently skipped when
 * mainStorage is null, while a null upYunClient makes each upload return null, so
 * uploadAttachments throws and the record being processed is skipped.
 */
class CloudSyncUtil(var context: Context, var upYunClient: UpYunClient?, var mainStorage: MainStorage?) {

    /**
     * Reads the stored save time and sends it with the current uid; returns the response handler's
     * result only if it is a SyncChunk, otherwise null (a null or differently typed result both
     * give null).
     */
    fun syncTraffic(): SyncChunk? {
        PinkClickEvent.onEvent(context, "start_sync")
        val saveTime = SPTool.getSaveTime(context)
        LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "run", "start sync saveTime=$saveTime"))
        val o = HttpClient.getInstance().syncEnqueue(SyncBuild.getCloudTraffic(MyPeopleNode.getPeopleNode().uid, saveTime), SyncChunkResponseHandler(context))
        LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "run", "get need sync object object=$o"))
        return o as? SyncChunk
    }


    /**
     * Expects the SyncChunk from syncTraffic; a null chunk, a null cloudList or an empty list ends
     * the method with nothing changed.
     */
    fun syncDeleteAndDown(syncChunk: SyncChunk?) {
        val saveTime = SPTool.getSaveTime(context)
        // Page size is 40 on mobile data and 400 on Wi-Fi; downloadAndInsert repeats the same
        // choice for its own request.
        var pageSize = 40
        if (NetUtils.isWifi(context)) {
            pageSize = 400
        }
        if (syncChunk == null) {
            return
        }
        val dataChunks = syncChunk.cloudList ?: return
        val chunkSize = dataChunks.size
        if (chunkSize == 0) {
            return
        }
        // Ceiling division: with pageSize 40, 30 chunks give 1 page, 80 give 2 pages, and 90 give
        // 90/40 + 1 = 3 pages.
        val times = if (chunkSize < pageSize) 1 else if (chunkSize % pageSize == 0) chunkSize / pageSize else chunkSize / pageSize + 1 //分页查询次数

        for (i in 0 until times) {
            // The end index is clamped to chunkSize, so for 90 chunks and pageSize 40 the third
            // page is indices 80 until 90.
            val currentPageChunks = dataChunks.subList(i * pageSize, if ((i + 1) * pageSize < chunkSize) (i + 1) * pageSize else chunkSize)
            val syncMap = buildChunkIdMap(currentPageChunks)
            // A page whose chunks all have statuses other than 0 or 1 yields an empty map;
            // continue then also skips saving the time for that page.
            if (syncMap == null || syncMap.isEmpty()) {
                continue
            }
            if (syncMap.containsKey("deleteId")) {
                // Deletes for a page run before its downloads.
                mainStorage?.deleteByBodyIds(syncMap["deleteId"])
            }
            // A failed download stops the whole loop before this page's time is saved, so the
            // stored save time stays at the last fully applied page; the saveTime passed is the
            // one read at the start, not the per-page value.
            if (syncMap.containsKey("downId") && downloadAndInsert(syncMap["downId"]!!, saveTime) == 0) {
                Constant.SYNCING = false
                break
            }
            // Progress is persisted per page: the stored time becomes the largest time among this
            // page's chunks only after its deletes and downloads succeeded.
            SPTool.saveTime(context, syncChunk.getMaxTime(currentPageChunks))
        }
        LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "run", "delete down data success syncing=" + Constant.SYNCING))
    }

    fun syncUpload() {
        // The result is treated as a list of MainNode; a null result or an empty list means
        // nothing is uploaded and the upload counter is not written.
        val o = mainStorage?.selectNewData()
        if (o != null) {
            LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "cloudSync", "get new data obj=$o"))
            val mainNodes = o as List<MainNode>?
            if (mainNodes != null && !mainNodes.isEmpty()) {
                val ids = mainNodes.size
                if (ids > 0) {
                    // The uploading notice with the record count is sent only while
                    // ProgressTipShowUtils.firstOpenVipForSync is set.
                    if (ProgressTipShowUtils.firstOpenVipForSync)
                    ProgressTipShowUtils.sendSyncUploadingRxbus(ids)
                }
                LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "cloudSync", "get new data size=$ids"))
                // Counts only records the server accepted; it is stored under a per-uid key after
                // the loop, even when the loop ends early through break.
                var uploadCount = 0
                for (pos in 0 until ids) {
                    val mainNode = mainNodes[pos]
                    var attachments: ArrayList<Attachment>? = null
                    var fileSize = 0
                    try {
                        // Image, audio and video attachment lists are merged into one Attachments
                        // container so they are measured and uploaded together.
                        val attachmentses = Attachments()
                        if (mainNode.attachments?.attachments != null) {
                            attachmentses.add(mainNode.attachments.attachments)
                        }
                        if (mainNode.audioAttachments?.attachments != null) {
                            attachmentses.add(mainNode.audioAttachments.attachments)
                        }
                        if (mainNode.videoAttachments?.attachments != null) {
                            attachmentses.add(mainNode.videoAttachments?.attachments)
                        }
                        LogUtil.d("CloudSyncUtil", "attachments.toString()->=" + attachmentses.toString())
                        if (attachmentses.attachments != null && attachmentses.attachments.size > 0) {
                            // Size is measured before uploading, because getLocalFileSizeKb counts
                            // only attachments whose updateStatus is 0.
                            fileSize = getLocalFileSizeKb(attachmentses.attachments)
                            attachments = uploadAttachments(attachmentses.attachments)
                            if (attachments == null) {
                                continue
                            }
                        }
                        // Type 22 rows are cast to ScheduleTermNode; their generated data
                        // attachments replace both fileSize and the attachments list, and the
                        // first uploaded server path becomes the save key.
                        if (mainNode.m_type == 22) {
                            val dataAttachments = CourseSyncUtil.getDataAttachment(context, mainNode as ScheduleTermNode)
                            if (dataAttachments != null && dataAttachments.size > 0) {
                                fileSize = getLocalFileSizeKb(dataAttachments)
                                attachments = uploadAttachments(dataAttachments)
                                if (attachments != null && attachments!!.size > 0) {
                                    (mainNode as ScheduleTermNode).setSave_key(attachments!![0].serverPath)
                                }
                            }
                        }
                        // Type 16 rows are cast to PlannerNode; their XML size is added to
                        // fileSize, and the first uploaded server path is stored on the node,
                        // while the attachments list sent with the record is left unchanged.
                        if (mainNode.m_type == 16) {
                            val plannerXMLs = PlannerUtil.getDataAttachment(mainNode as PlannerNode)
                            if (plannerXMLs != null && plannerXMLs.size > 0) {
                                fileSize += getLocalFileSizeKb(plannerXMLs)
                                val xmlNodes = uploadAttachments(plannerXMLs)
                                if (xmlNodes != null && xmlNodes.isNotEmpty()) {
                                    (mainNode as PlannerNode).serverPath = xmlNodes[0].serverPath
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception here, including the NullPointerException uploadAttachments
                        // throws on a failed upload, skips only this record: no request is sent
                        // and its local row is not updated.
                        e.printStackTrace()
                        continue
                    }
                    // The record is sent with the uploaded attachments (possibly null) and the
                    // total size in KB.
                    val `object` = HttpClient.getInstance().syncEnqueue(SyncBuild.getCloudSync(mainNode, attachments, fileSize), CloudSyncResponseHandler(context))
                    LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "cloudSync", "if object equal null sync fail object=" + `object`))
                    // A null response ends the whole upload run, leaving the remaining records
                    // unsent.
                    if (`object` == null) {
                        Constant.SYNCING = false
                        break
                    }
                    // The response must be a numeric string; this conversion sits outside the try
                    // block, so a non-numeric value throws out of syncUpload.
                    val t = `object`.toString().toInt()
                    // Type 20 rows also get a debug log of the returned value.
                    if (mainNode.m_type == 20) {
                        LogUtil.d("CloudSyncUtil", LogUtil.log(context, "CloudSyncUtil", "cloudSync", "if t less than zero  sync fail t=$t"))
                    }
                    LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "cloudSync", "if t less than zero  sync fail t=$t"))
                    // A value of 0 or less is failure and ends the run; a positive value is the
                    // server body id, stored on the row with update_status 0 and sync_status 1
                    // before saving.
                    if (t <= 0) {
                        Constant.SYNCING = false
                        break
                    } else {
                        mainNode.xxt_user_id = MyPeopleNode.getPeopleNode().uid
                        mainNode.body_id = t.toDouble()
                        mainNode.update_status = 0
                        mainNode.sync_status = 1
                        mainStorage?.update(mainNode, true)
                        uploadCount++
                    }
                }
                // 上传数据
                SPUtil.put(context, "sync_upload_data" + MyPeopleNode.getPeopleNode().uid, uploadCount)
            }
        }
    }


    /**
     * 更新主体 更新云端数据内容
     */
    fun cloudUpdateSync() {
        // Same attachment handling as syncUpload, but for rows marked for update, using the update
        // request and a separate per-uid counter.
        val o = mainStorage?.selectMarkUpdateData()
        if (o != null) {
            LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "cloudUpdateSync", "select mark update data obj=$o"))
            val mainNodes = o as List<MainNode>?
            if (mainNodes != null && !mainNodes.isEmpty()) {
                val ids = mainNodes.size
                LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "cloudUpdateSync", "select mark update data size=$ids"))
                var updateCount = 0
                for (pos in 0 until ids) {
                    val mainNode = mainNodes[pos]
                    var attachments: ArrayList<Attachment>? = null
                    var fileSize = 0
                    try {
                        val attachmentses = Attachments()
                        if (mainNode.attachments?.attachments != null) {
                            attachmentses.add(mainNode.attachments.attachments)
                        }
                        if (mainNode.audioAttachments?.attachments != null) {
                            attachmentses.add(mainNode.audioAttachments.attachments)
                        }
                        if (mainNode.videoAttachments?.attachments != null) {
                            attachmentses.add(mainNode.videoAttachments?.attachments)
                        }
                        LogUtil.d("CloudSyncUtil", "attachments.toString()->=" + attachmentses.toString())
                        if (attachmentses.attachments != null && attachmentses.attachments.size > 0) {
                            fileSize = getLocalFileSizeKb(attachmentses.attachments)
                            attachments = uploadAttachments(attachmentses.attachments)
                            if (attachments == null) {
                                continue
                            }
                        }
                        if (mainNode.m_type == 22) {
                            val dataAttachments = CourseSyncUtil.getDataAttachment(context, mainNode as ScheduleTermNode)
                            if (dataAttachments != null && dataAttachments.size > 0) {
                                fileSize = getLocalFileSizeKb(dataAttachments)
                                attachments = uploadAttachments(dataAttachments)
                                if (attachments != null && attachments.size > 0) {
                                    (mainNode as ScheduleTermNode).setSave_key(attachments[0].serverPath)
                                }
                            }
                        }
                        if (mainNode.m_type == 16) {
                            val plannerXMLs = PlannerUtil.getDataAttachment(mainNode as PlannerNode)
                            if (plannerXMLs != null && plannerXMLs.size > 0) {
                                fileSize += getLocalFileSizeKb(plannerXMLs)
                                val xmlNodes = uploadAttachments(plannerXMLs)
                                if (xmlNodes != null && xmlNodes.size > 0) {
                                    (mainNode as PlannerNode).serverPath = xmlNodes[0].serverPath
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        continue
                    }
                    // Unlike syncUpload, a non-null response other than 1 does not stop the loop;
                    // that row is simply left unchanged and the next row is tried.
                    val `object` = HttpClient.getInstance().syncEnqueue(SyncBuild.getCloudUpdate(mainNode, attachments, fileSize), CloudUpdateResponseHandler(context))
                    if (`object` == null) {
                        Constant.SYNCING = false
                        break
                    } else {
                        LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "cloudUpdateSync", "if object equal null sync fail object==" + `object`))
                        val t = `object`.toString().toInt()
                        LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "cloudSync", "if t less than zero  sync fail t=$t"))
                        // Only exactly 1 counts as success; the row keeps its existing body_id and
                        // is marked synced.
                        if (t == 1) {
                            mainNode.xxt_user_id = MyPeopleNode.getPeopleNode().uid
                            mainNode.body_id = mainNode.body_id
                            mainNode.update_status = 0
                            mainNode.sync_status = 1
                            mainStorage?.update(mainNode)
                            updateCount++
                        }
                    }
                }
                //update
                SPUtil.put(context, "sync_upload_update_data" + MyPeopleNode.getPeopleNode().uid, updateCount)
            }
        }
    }


    /**
     * 删除云端数据
     */
    fun deleteCloudData() {
        // Collects all rows marked for deletion; with none, no request is made and SYNCING is
        // untouched.
        val dates = mainStorage?.selectMarkDeletes()
        if (dates == null || dates.isEmpty()) {
            return
        }
        val sb = StringBuilder()
        val ids = dates.size
        var position = 0
        val all = ids
        while (position < all) {
            val mainNode = dates[position]
            // Builds one comma-separated list of every body_id, so all marked rows are removed in
            // a single request.
            sb.append(mainNode.body_id).append(",")
            position++
        }
        // The list is non-empty here, so at least one comma exists; this drops only the trailing
        // one, leaving, for three rows, three ids joined by two commas.
        val delete = sb.substring(0, sb.lastIndexOf(","))
        val `object` = HttpClient.getInstance().syncEnqueue(SyncBuild.getCloudRemove(delete), CloudRemoveResponseHandler(context))
        // On failure no local row is deleted, so the rows stay marked for deletion.
        if (`object` == null) {
            Constant.SYNCING = false
            return
        }
        position = 0
        val all1 = ids
        while (position < all1) {
            val mainNode = dates[position]
            // Local rows are deleted only after the server request returned a non-null result.
            mainStorage?.delete(mainNode)
            position++
        }
        LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "run", "delete server data and delete local data success syncing=" + Constant.SYNCING))
    }

    /**
     * 构建要删除和下载的body_id的map
     * deleteId 要删除的body_id集合,逗号分隔
     * downId 要下载的body_id集合,逗号分隔
     *
     * @param dataChunkList
     * @return 键值对
     */
    private fun buildChunkIdMap(dataChunkList: List<DataChunk>?): Map<String, String>? {
        // Status 0 chunks go to downId and status 1 chunks to deleteId; other statuses are
        // ignored, and a key is present only if it has ids, e.g. chunks (0, id 5), (1, id 7), (0,
        // id 9) give downId "5,9" and deleteId "7".
        if (dataChunkList == null) {
            return null
        }
        val sbDownIds = StringBuilder()
        val sbDeleteIds = StringBuilder()
        dataChunkList.forEach { chunk ->
            if (chunk.status == 0) {//需要下载的body_id
                sbDownIds.append(chunk.id).append(",")
            } else if (chunk.status == 1) {//需要删除的body_id
                sbDeleteIds.append(chunk.id).append(",")
            }
        }
        val map = HashMap<String, String>()
        if (!ActivityLib.isEmpty(sbDeleteIds.toString())) {
            val deleteId = sbDeleteIds.substring(0, sbDeleteIds.lastIndexOf(","))
            map["deleteId"] = deleteId
        }
        if (!ActivityLib.isEmpty(sbDownIds.toString())) {
            val downId = sbDownIds.substring(0, sbDownIds.lastIndexOf(","))
            map["downId"] = downId
        }
        return map
    }


    /**
     * 下载数据并插入本地数据库
     *
     * @param saveTime 每次请求传的saveTime是一样的
     * @return 1 可以继续, 0 下载失败
     */
    private fun downloadAndInsert(body_id: String, saveTime: Int): Int {
        // An empty id list counts as success (1), so the caller goes on to save the page time.
        if (ActivityLib.isEmpty(body_id)) {
            return 1
        }
        var pageSize = 40
        if (NetUtils.isWifi(context)) {
            pageSize = 400
        }
        // Sends the ids, the caller's saveTime and this page size with the current uid in one
        // request.
        val object_down = HttpClient.getInstance().syncEnqueue(SyncBuild.getCloudDown(MyPeopleNode.getPeopleNode().uid, body_id, saveTime, pageSize), CloudDownResponseHandler(context))
        // A null response is the only failure reported back (0), which makes syncDeleteAndDown
        // stop and clear SYNCING.
        if (object_down == null) {
            return 0
        }
        // The response is treated as a list of MainNode and inserted as-is into local storage.
        val mainNodes = object_down as List<MainNode>?
        mainStorage?.insert(mainNodes)
        return 1
    }


    /**
     * 上传附件, 返回设置了服务器路径的附件列表
     */
    private fun uploadAttachments(attachments: ArrayList<Attachment>?): ArrayList<Attachment>? {
        // Null or empty input returns null; any other input either returns a list of the same
        // length or throws.
        if (attachments == null || attachments.size == 0) {
            return null
        }
        val nodes = ArrayList<Attachment>()
        for (attachment in attachments) {
            var upYunNode: UpYunNode? = null
            // attachTyp 0, 3 and 5 select the photo bucket, 1 and 2 select media; any other type
            // keeps whatever type the shared client had from the previous call.
            if (attachment.attachTyp == 0 || attachment.attachTyp == 3) {
                upYunClient?.setType(UpYunClient.TYPE.photo)
            } else if (attachment.attachTyp == 1 || attachment.attachTyp == 2) {
                upYunClient?.setType(UpYunClient.TYPE.media)
            } else if (attachment.attachTyp == 5) {
                upYunClient?.setType(UpYunClient.TYPE.photo)
            }
            // updateStatus为1的附件已上传过,不再重复上传
            var alreadyUploaded = false
            // Type 5 is always uploaded, passing its existing serverPath as the second argument,
            // regardless of updateStatus.
            if (attachment.attachTyp == 5) {
                upYunNode = upYunClient?.formUpload(attachment.path, attachment.serverPath)
            } else if (attachment.updateStatus != 1) {
                upYunNode = upYunClient?.formUpload(attachment.path)
            } else {
                alreadyUploaded = true
            }
            // One failed upload aborts the whole list by throwing, so no partially uploaded list
            // is returned to the caller.
            if (!alreadyUploaded && upYunNode == null) {
                throw NullPointerException()
            }
            LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "upAttachments", "if upYunNode equal null upload attachment fail upYunNode=$upYunNode"))
            if (!alreadyUploaded) {
                // The same Attachment object gets the uploaded URL as its serverPath and is added
                // to the returned list, so the caller sees the object it passed in, changed in
                // place.
                attachment.serverPath = upYunNode!!.url
            }
            nodes.add(attachment)

        }
        return nodes
    }

    /**
     * Sums the byte lengths of existing local files whose updateStatus is 0, skipping missing
     * files, then truncates to KB: 1500 + 800 bytes = 2300, giving 2.
     */
    private fun getLocalFileSizeKb(list: ArrayList<Attachment>): Int {
        var size: Long = 0
        list.forEach { node ->
            if (node.updateStatus == 0) {
                val file = File(node.path)
                if (file.exists()) {
                    size += file.length()
                }
            }
        }
        return (size / 1024).toInt()
    }

}
