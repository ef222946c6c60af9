/*
 * Uploads chosen local diary records to the cloud, pushes edits of records already there, and
 * removes records marked for deletion. For upload and update, MainStorage supplies the candidate
 * rows, the caller's id strings pick which type-1 diaries go, attachments are sent through
 * UpYunClient first, and the record is then posted with the resulting server paths and a local
 * size in KB through a synchronous HttpClient call. A good reply rewrites the row's sync flags; a
 * failed reply clears Constant.SYNCING, and in most cases ends the batch. Each batch stores its
 * success count in SPUtil under a key that ends with the current user's uid. setType is called on
 * the shared upYunClient just before each formUpload, so the current attachment decides the upload
 * type.
 */
package calnofen.xiaoxiaotu.com.advance.util.sync

import android.content.Context

import java.io.File

import net.calvovel.logsdk.LogClient

import calnofen.xiaoxiaotu.com.advance.constant.Constant
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.SyncBuild
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.CloudRemoveResponseHandler
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.SingleCloudSyncResponseHandler
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.SingleCloudUpdateResponseHandler
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunClient
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunNode
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil
import calnofen.xiaoxiaotu.com.advance.util.view.ProgressTipShowUtils

/**
 * When mainStorage is null, every sync method returns before doing any work. When upYunClient is
 * null, any attachment that needs uploading makes uploadAttachments throw, and the callers treat
 * that as a skipped record.
 */
class SingleDariyCloudSyncUtil(var context: Context, var upYunClient: UpYunClient?, var mainStorage: MainStorage?) {
    /**
     * Records are sent in id_tags order, and each id picks at most one row because of the break.
     * An id with no matching row adds nothing. A repeated id adds the same row twice, so it would
     * be posted twice.
     */
    fun syncUpload(id_tags: ArrayList<String>) {
        val readable = mainStorage?.selectAllNotSysnData()
        if (readable == null) return
        LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "cloudSync", "get new data obj=" + readable))

        val mainNodes = readable as List<MainNode>
        if (mainNodes.isEmpty()) return

        val syncData: MutableList<MainNode> = ArrayList()
        for (i in id_tags.indices) {
            for (j in mainNodes.indices) {
                // Only rows with m_type 1 can match, because only those are cast to LocalDiaryNode
                // to compare their _id as a string.
                if (1 == mainNodes[j].m_type) {
                    val localDiaryNode = mainNodes[j] as LocalDiaryNode
                    if (id_tags[i] == localDiaryNode._id.toString()) {
                        syncData.add(mainNodes[j])
                        break
                    }
                }
            }
        }

        val size = syncData.size

        // The uploading event goes out only when the firstOpenVipForSync flag is set and at least
        // one record was matched.
        if (size > 0 && ProgressTipShowUtils.firstOpenVipForSync) {
            ProgressTipShowUtils.sendSyncUploadingRxbus(size)
        }

        var success = 0

        LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "cloudSync", "get new data size=$size"))

        for (i in 0 until size) {
            val mainNode = syncData[i]
            var serverPicList: ArrayList<Attachment>? = null
            var fileSizeKb = 0
            try {
                // Image, audio and video lists are merged, so one upload pass and one size total
                // cover all three kinds.
                val attachments = Attachments()
                if (mainNode.attachments != null&&mainNode.attachments.attachments != null)
                    attachments.add(mainNode.attachments.attachments)
                if (mainNode.audioAttachments != null&&mainNode.audioAttachments.attachments != null)
                    attachments.add(mainNode.audioAttachments.attachments)
                if (mainNode.videoAttachments != null&&mainNode.videoAttachments.attachments != null)
                    attachments.add(mainNode.videoAttachments.attachments)

                LogUtil.d("CloudSyncUtil", "attachments.toString()->=" + attachments.toString())

                if (attachments.attachments != null && attachments.attachments.size > 0) {
                    fileSizeKb = calculateLocalFileSizeKb(attachments.attachments)
                    // A null result skips this record. A failed upload throws, and the record is
                    // skipped too, so it is not sent without its attachments.
                    serverPicList = uploadAttachments(attachments.attachments) ?: continue
                }
            } catch (e: Exception) {
                e.printStackTrace()
                continue
            }

            // syncEnqueue returns its result right here. A null result counts as a network or
            // server failure and stops the whole batch, not just this record.
            val object_body = HttpClient.getInstance().syncEnqueue(
                SyncBuild.getCloudSync(mainNode, serverPicList, fileSizeKb),
                SingleCloudSyncResponseHandler(context)
            )

            if (object_body == null) {
                Constant.SYNCING = false
                break
            }

            LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "cloudSync", "if object equal null sync fail object=$object_body"))

            // The reply must be an integer string, and toInt runs outside the try. A positive
            // value is the server's id for the new record, so a reply of "1532" stores body_id
            // 1532.0.
            val t = object_body.toString().toInt()
            if (mainNode.m_type == 20) {
                LogUtil.d("CloudSyncUtil", LogUtil.log(context, "CloudSyncUtil", "cloudSync", "if t less than zero  sync fail t=$t"))
            }
            LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "cloudSync", "if t less than zero  sync fail t=$t"))
            // Besides the new body_id, the row gets the owner's uid, update_status 0 and
            // sync_status 1, and is saved through update(mainNode, true).
            if (t > 0) {
                mainNode.setXxt_user_id(MyPeopleNode.getPeopleNode().uid)
                mainNode.body_id = t.toDouble()
                mainNode.setUpdate_status(0)
                mainNode.setSync_status(1)

                mainStorage?.update(mainNode, true)

                success++
            } else {
                // A zero or negative id ends the batch. Records after this one stay unsent, and
                // success counts only the ones before it.
                Constant.SYNCING = false
                break
            }
        }
        // The count is written even after an early break and replaces any earlier value stored
        // under this key.
        SPUtil.put(context, "sync_upload_data" + MyPeopleNode.getPeopleNode().uid, success)
    }

    /**
     * Works like syncUpload but on rows marked for update. Here only a reply of exactly 1 counts
     * as success, and any other number just leaves that row unchanged while the loop goes on. Only
     * a null reply ends the batch.
     */
    fun cloudUpdateSync(id_tags: ArrayList<String>) {
        val readable = mainStorage?.selectAllMarkUpdateData() ?: return

        LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "cloudUpdateSync", "select mark update data obj=$readable"))

        var success = 0

        val mainNodes = readable as List<MainNode>
        if (mainNodes.isEmpty()) return

        val syncData: MutableList<MainNode> = ArrayList()
        for (i in id_tags.indices) {
            for (j in mainNodes.indices) {
                if (1 == mainNodes[j].m_type) {
                    val localDiaryNode = mainNodes[j] as LocalDiaryNode
                    if (id_tags[i] == localDiaryNode._id.toString()) {
                        syncData.add(mainNodes[j])
                        break
                    }
                }
            }
        }

        val size = syncData.size
        LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "cloudUpdateSync", "select mark update data size=$size"))


        for (i in 0 until size) {
            val mainNode = syncData[i]
            var serverPicList: ArrayList<Attachment>? = null
            var fileSizeKb = 0
            try {
                val attachments = Attachments()
                if (mainNode.attachments != null&&mainNode.attachments.attachments != null)
                    attachments.add(mainNode.attachments.attachments)
                if (mainNode.audioAttachments != null&&mainNode.audioAttachments.attachments != null)
                    attachments.add(mainNode.audioAttachments.attachments)
                if (mainNode.videoAttachments != null&&mainNode.videoAttachments.attachments != null)
                    attachments.add(mainNode.videoAttachments.attachments)

                LogUtil.d("CloudSyncUtil", "attachments.toString()->=" + attachments.toString())
                if (attachments.attachments != null && attachments.attachments.size > 0) {
                    fileSizeKb = calculateLocalFileSizeKb(attachments.attachments)
                    // A record whose attachments cannot all be uploaded is skipped, so the edit is
                    // not posted with missing server paths.
                    serverPicList = uploadAttachments(attachments.attachments) ?: continue
                }
            } catch (e: Exception) {
                e.printStackTrace()
                continue
            }

            val o = HttpClient.getInstance().syncEnqueue(
                SyncBuild.getCloudUpdate(mainNode, serverPicList, fileSizeKb),
                SingleCloudUpdateResponseHandler(context)
            )
            if (o == null) {
                Constant.SYNCING = false
                break
            }

            LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "cloudUpdateSync", "if object equal null sync fail object==$o"))

            val t = o.toString().toInt()
            LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "cloudSync", "if t less than zero  sync fail t=$t"))
            // The row keeps its existing body_id and is saved with update(mainNode) rather than
            // the two-argument form used for new uploads.
            if (t == 1) {
                mainNode.setXxt_user_id(MyPeopleNode.getPeopleNode().uid)
                mainNode.body_id = mainNode.body_id
                mainNode.setUpdate_status(0)
                mainNode.setSync_status(1)

                mainStorage?.update(mainNode)

                success++
            }
        }
        SPUtil.put(context, "sync_upload_update_data" + MyPeopleNode.getPeopleNode().uid, success)
    }

    /**
     * Works on every row that selectMarkDeletes returns, in one request.
     */
    fun deleteCloudData(id_tags: ArrayList<String>) {
        val dataStorage = mainStorage
        val arrayList = dataStorage?.selectMarkDeletes()
        if (arrayList.isNullOrEmpty()) return
        val ids = StringBuilder()
        for (i in arrayList.indices) {
            // Ids are joined with a trailing comma. Two rows with body_id 12.0 and 15.0 give
            // "12.0,15.0,", and the next step trims it to "12.0,15.0".
            ids.append(arrayList[i].body_id.toString()).append(",")
        }
        // The list is non-empty at this point, so a comma is always present and lastIndexOf never
        // returns -1.
        val id = ids.substring(0, ids.lastIndexOf(","))
        val o = HttpClient.getInstance().syncEnqueue(
            SyncBuild.getCloudRemove(id),
            CloudRemoveResponseHandler(context)
        )
        // Any non-null reply counts as success, and its value is not checked before the local rows
        // are deleted.
        if (o == null) {
            Constant.SYNCING = false
            return
        }

        for (i in arrayList.indices) {
            mainStorage?.delete(arrayList[i])
        }

        LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "run", "delete server data and delete local data success syncing=" + Constant.SYNCING))
    }

    /**
     * Returns the input Attachment objects in their original order, with serverPath set on each
     * one that was uploaded. These are the same objects the node holds, so the node also sees the
     * new paths. Empty or null input returns null.
     */
    @Throws(Exception::class)
    private fun uploadAttachments(attachments: ArrayList<Attachment>?): ArrayList<Attachment>? {
        if (attachments == null || attachments.size == 0) {
            return null
        }

        val attachmentArrayList = arrayListOf<Attachment>()
        for (i in attachments.indices) {
            // attachTyp 0, 3 and 5 upload as photo, and 1 and 2 as media. Any other value leaves
            // the type from the previous attachment in place.
            if (0 == attachments[i].attachTyp || 3 == attachments[i].attachTyp) {
                upYunClient?.setType(UpYunClient.TYPE.photo)
            } else if (1 == attachments[i].attachTyp || 2 == attachments[i].attachTyp) {
                upYunClient?.setType(UpYunClient.TYPE.media)
            } else if (5 == attachments[i].attachTyp) {
                upYunClient?.setType(UpYunClient.TYPE.photo)
            }
            var ynUploadRet:UpYunNode?=null
            val isUpload:Boolean
            // Type 5 is always uploaded, whatever its updateStatus, and its current serverPath is
            // passed as a second argument to formUpload.
            if (5 == attachments[i].attachTyp) {
                ynUploadRet = upYunClient?.formUpload(attachments[i].path, attachments[i].serverPath)
                isUpload = false
            } else {
                // updateStatus 1 marks a file already on the server, so it is kept as it is and
                // ynUploadRet stays null.
                isUpload = if (1 == attachments[i].updateStatus) {
                    true //if true no upload attachment
                } else {
                    ynUploadRet = upYunClient?.formUpload(attachments[i].path)
                    false
                }
            }
            LogClient.getInstance().writeLog(LogUtil.log(context, "CloudSyncUtil", "upAttachments", "if upYunNode equal null upload attachment fail upYunNode=$ynUploadRet"))

            // isUpload true means no upload happened. Every other attachment must have a non-null
            // upload result, or the url read throws and the caller skips the record.
            if (isUpload) {
                attachmentArrayList.add(attachments[i])
            } else {
                //update attachment ServerPath
                attachments[i].serverPath = ynUploadRet!!.url
                attachmentArrayList.add(attachments[i])
            }
        }
        return attachmentArrayList
    }

    /**
     * Adds up byte lengths only for attachments with updateStatus 0 whose local file exists, then
     * divides by 1024 with truncation. For example, 1500 and 700 bytes give 2200 bytes, which is 2
     * KB.
     */
    private fun calculateLocalFileSizeKb(attachments: ArrayList<Attachment>): Int {
        var totalSize = 0L

        for (attachment in attachments) {
            if (attachment.updateStatus == 0) {
                val file = File(attachment.path)
                if (file.exists()) {
                    totalSize += file.length()
                }
            }
        }

        return (totalSize / 1024).toInt()
    }
}
