/*
 * Converts a cloud-download response, a JSON array of records, into a list of MainNode subclasses
 * chosen by each record's "type" field, with attachments rewritten to local file paths.
 * syncHandleData drives the loop and calls parseMainNode for each element; parseMainNode calls
 * resolveAttachmentPaths before sorting attachments into the node's image, video and audio lists.
 * Course-schedule attachments on type-22 records are saved through CourseSyncUtil, and those
 * records are left out of the result. sendSuccessMessage is empty, so results reach callers only
 * through syncHandleData's return value.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.CourseSyncUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBudgetNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BmiNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PaintNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UPAttachmentBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * 下载云端接口
 *
 */

public class CloudDownResponseHandler extends BaseResponseHandler {
    /**
     * Passed to CourseSyncUtil when a course-schedule attachment is saved.
     */
    private Context hostContext;

    public CloudDownResponseHandler(Context context) {
        super(context);
        hostContext = context;
    }

    @Override
    public void sendSuccessMessage(HttpResponse hResponse) throws Exception {


    }

    /**
     * Returns null when syncParseData yields null. Otherwise the list can be shorter than the
     * array: elements that throw JSONException are printed and skipped, and elements whose parse
     * returns null are not added. A body that is not a JSON array makes the JSONArray constructor
     * throw out of the method. For example, elements of type 1, an unlisted type, and type 22 with
     * an attachment resolving to type 5 give a one-element list holding a LocalDiaryNode.
     */
    @Override
    public Object syncHandleData(HttpResponse response) throws Exception {
        response = syncParseData(response);
        if (response == null) return null;
        JSONArray jsonArrayNodes = new JSONArray(response.getResult());
        int size = jsonArrayNodes.length();
        List<MainNode> mainNodes = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            try {
                JSONObject ob = jsonArrayNodes.getJSONObject(i);
                MainNode mainNode = parseMainNode(ob);
                if (mainNode != null) {
                    mainNodes.add(mainNode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mainNodes;
    }

    private MainNode parseMainNode(JSONObject ob) throws JSONException {
        MainNode mainNode = null;
        // getInt throws when "type" is missing, and the caller catches that to skip the element.
        // An unlisted type leaves mainNode null, so attachments are ignored and null is returned.
        int typ = ob.getInt("type");
        switch (typ) {
            case 1:
                mainNode = new LocalDiaryNode(ob);
                break;
            case 14:
                mainNode = new BmiNode(ob);
                break;
            case 8:
                mainNode = new AccountBookNode(ob);
                break;
            case 16:
                mainNode = new PlannerNode(ob);
                break;
            case 10:
                mainNode = new PlanNode(ob);
                break;

            case 20:
                mainNode = new MensesSettingNode(ob);
                break;
            case 21:
                mainNode = new MensesNode(ob);
                break;
            case 12:
                mainNode = new MemorialDayNode(ob);
                break;
            case 9:
                mainNode = new NoteNode(ob);
                break;
            case 4:
                mainNode = new PaintNode(ob);
                break;
            case 22:
                mainNode = new ScheduleTermNode(ob);
                break;
            case 25:
                mainNode = new AccountTypeNode(ob);
                break;
            case 27:
                mainNode = new AccountBudgetNode(ob);
                break;

        }

        // optJSONArray gives null when "attachment" is absent or not an array; the node is then
        // returned without attachments.
        JSONArray attachmentArray = ob.optJSONArray("attachment");
        if (mainNode != null && attachmentArray != null) {
            String t_string = attachmentArray.toString();
            List<Attachment> attachments = PinkJSON.parseArray(t_string, Attachment.class);
            // A null or empty parse result returns the node unchanged.
            if (attachments == null || attachments.size() == 0) return mainNode;

            // Every entry is replaced by a resolved copy, so getAttachTyp below reads the resolved
            // file type.
            attachments = resolveAttachmentPaths(attachments);
            for (int i = 0, n = attachments.size(); i < n; i++) {
                Attachment attachmentNode = attachments.get(i);
                // Resolved types other than 0, 1, 2 and 5 are not added to the node.
                switch (attachmentNode.getAttachTyp()) {
                    case 0://图片
                        mainNode.getAttachments().add(attachmentNode);
                        break;
                    case 1://视频
                        mainNode.getVideoAttachments().add(attachmentNode);
                        break;
                    case 2://语音
                        mainNode.getAudioAttachments().add(attachmentNode);
                        break;
                    case 5://课程表
                        // On a type-22 node the attachment is saved with the node's body id and
                        // the method returns null, which drops the record from the list and stops
                        // processing its later attachments. On any other node a schedule
                        // attachment is ignored.
                        if (mainNode.getM_type() == 22) {
                            LogUtil.d("nnn", "插入自己的课程表");
                            CourseSyncUtil.saveDataAttachment(hostContext, attachmentNode, mainNode.getBody_id(), true, true, true);
                            return null;
                        }
                        break;
                }
            }
        }

        return mainNode;
    }

    /**
     * Replaces each list entry in place with a new Attachment and returns the same list. Each new
     * entry holds the resolved type, the local path, the original server path and update status 1;
     * no other field of the parsed entry is carried over.
     */
    private List<Attachment> resolveAttachmentPaths(List<Attachment> attachments) {
        int len = attachments.size();
        for (int i = 0; i < len; i++) {
            Attachment attachmentNode = attachments.get(i);
            String path = attachmentNode.getAttachmentPath();
            int fileType = attachmentNode.getAttachmentType();
            // Types 1 and 4 are re-derived from the path with ImgResArray.GetFileType; any other
            // value is used as it stands.
            if (fileType == 1 || fileType == 4) {
                fileType = ImgResArray.GetFileType(path);
            }
            // The folder is chosen by type: 0 photo, 1 video, 2 audio, 5 sync course, and anything
            // else the photo folder. IOLib.ExtractFileName(path) is then appended; for example,
            // type 2 gives the audio folder followed by that name.
            String localPath = "";
            if (fileType == 0) {
                localPath = SystemUtil.getPhotoFolder() + IOLib.ExtractFileName(path);
            } else if (fileType == 1) {
                localPath = SystemUtil.getVideoFolder() + IOLib.ExtractFileName(path);
            } else if (fileType == 2) {
                localPath = SystemUtil.getAudioFolder() + IOLib.ExtractFileName(path);
            } else if (fileType == 5) {
                localPath = SystemUtil.getSyncCourseFolder() + IOLib.ExtractFileName(path);
            } else {
                localPath = SystemUtil.getPhotoFolder() + IOLib.ExtractFileName(path);
            }

            // Only schedule files are downloaded here, through HttpClient; other types only get a
            // local path assigned.
            if (fileType == 5) {
                HttpClient.getInstance().download(UPAttachmentBuild.downloadFile(path, localPath, fileType));
            }

            Attachment tAttachment = new Attachment();
            tAttachment.setAttachTyp(fileType);
            tAttachment.setPath(localPath);
            tAttachment.setServerPath(path);
            tAttachment.setUpdateStatus(1);
            attachments.set(i, tAttachment);
        }
        return attachments;
    }
}
