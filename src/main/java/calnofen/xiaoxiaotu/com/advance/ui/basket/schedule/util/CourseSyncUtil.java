package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.syncbean.CourseJsonBean;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.syncbean.ScheduleBean;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.syncbean.ScheduleRoomBean;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.syncbean.SyncCourseNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.syncbean.TermBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleCourseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleRoomNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UPAttachmentBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class CourseSyncUtil {

    /**
     * Returns a one-element list holding the zip attachment, or null when the JSON file could not
     * be written; the zip is built from the file written just before it, so the write must come
     * first.
     */
    public static ArrayList<Attachment> getDataAttachment(Context context, ScheduleTermNode termNode) {

        List<MainNode> dataList = (List<MainNode>) new MainStorage(context).selectNewSchedule(termNode.getTerm_id());
        ArrayList<ScheduleCourseNode> courseArray = new ArrayList<>();
        ArrayList<ScheduleNode> scheduleArray = new ArrayList<>();
        ArrayList<ScheduleRoomNode> roomArray = new ArrayList<>();
        // Nodes whose m_type matches none of the three cases are dropped and never reach the
        // exported JSON.
        for (int i = 0; i < dataList.size(); i++) {
            MainNode node = dataList.get(i);
            // 23: course, 24: schedule, 35: room
            switch (node.getM_type()) {
                case 24:
                    scheduleArray.add((ScheduleNode) node);
                    break;
                case 23:
                    courseArray.add((ScheduleCourseNode) node);
                    break;
                case 35:
                    roomArray.add((ScheduleRoomNode) node);
                    break;
                default:
                    break;
            }
        }

        String path = termNode.getPath();
        // An existing path is reused only while its file still exists; otherwise a fresh
        // UUID-named .json path in the sync course folder is built and stored on termNode, so the
        // caller's node carries the new path afterwards.
        if (TextUtils.isEmpty(path) || !FileUtil.doesExisted(path)) {
            path = SystemUtil.getSyncCourseFolder() + IOLib.UUID() + ".json";
            termNode.setPath(path);
        }
        SyncCourseNode courseNode = new SyncCourseNode();
        courseNode.setTerm(new TermBean(termNode));
        courseNode.setCourse(getListCourse(courseArray));
        courseNode.setRoom(getListRoom(roomArray));
        courseNode.setSchedule(getListSchedule(scheduleArray));
        if (FileUtil.saveFileValue(new File(path), PinkJSON.toJSONString(courseNode))) {
            // The zip name replaces the last extension, e.g. a path ending in abc.json becomes
            // abc.zip in the same folder.
            String zipPath = path.substring(0, path.lastIndexOf('.')) + ".zip";
            LogUtil.d("nnn", "zipPath=" + zipPath);
            ZipUtil.zip(path, zipPath);
            Attachment attachment = new Attachment();
            attachment.setPath(zipPath);
            // 5: course attachment
            attachment.setAttachTyp(5);
            // The server path comes from the term's save key, not from the local file name.
            attachment.setServerPath(termNode.getSave_key());
            ArrayList<Attachment> attachmentArray = new ArrayList<>();
            attachmentArray.add(attachment);
            return attachmentArray;
        } else {
            return null;
        }
    }

    /**
     * 保存服务器下载到本地的文件到数据库
     *
     * @param attachment 附件
     * @param isNew      是否作为一个新课程入库
     * @param isUpdate   是否作为一个更新的课程入库
     * @param overWrite  是否覆盖数据库内容
     */
    public static boolean saveDataAttachment(Context context, Attachment attachment,
                                             double sortValue, boolean isNew, boolean isUpdate, boolean overWrite) {
        // The zip is expanded into the sync course folder, and the JSON inside is then looked for
        // under the name IOLib.ExtractFileName2 gives for the zip path, plus .json.
        ZipUtil.unzip(attachment.getPath(), SystemUtil.getSyncCourseFolder());
        String fileName = IOLib.ExtractFileName2(attachment.getPath());
        File jsonFile = new File(SystemUtil.getSyncCourseFolder() + fileName + ".json");
        // A missing or zero-length JSON file deletes both the zip and the JSON path and returns
        // false; a file that parses to null returns false without deleting anything.
        if (FileUtil.doesExisted(jsonFile) && jsonFile.length() > 0) {
            String jsonValue = FileUtil.getFileValue(jsonFile);
            SyncCourseNode syncNode = PinkJSON.parseObject(jsonValue, SyncCourseNode.class);
            if (syncNode != null) {
                List<MainNode> nodeArray = new ArrayList<>();
                ScheduleTermNode termNode;
                // With isUpdate the term node also records the server path and the local JSON
                // path; otherwise it is built only from the term bean and sortValue.
                if (isUpdate) {
                    termNode = new ScheduleTermNode(syncNode.getTerm(), attachment.getServerPath(), jsonFile.getAbsolutePath(), sortValue);
                } else {
                    termNode = new ScheduleTermNode(syncNode.getTerm(), sortValue);
                }
                // The term row itself is queued only for a new term; without isNew only its
                // schedules, courses and rooms are written, each tagged with
                // termNode.getMain_term().
                if (isNew) {
                    nodeArray.add(termNode);
                }
                // Null child lists are skipped, so the insert list holds the term (if queued),
                // then schedules, courses and rooms, in that order.
                List<MainNode> localSchedules = getLocalSchedule(syncNode.getSchedule(), termNode.getMain_term());
                if (localSchedules != null) {
                    nodeArray.addAll(localSchedules);
                }

                List<MainNode> localCourses = getLocalCourse(syncNode.getCourse(), termNode.getMain_term());
                if (localCourses != null) {
                    nodeArray.addAll(localCourses);
                }

                List<MainNode> localRooms = getLocalRoom(syncNode.getRoom(), termNode.getMain_term());
                if (localRooms != null) {
                    nodeArray.addAll(localRooms);
                }
                // overWrite is passed through unchanged to MainStorage.insertSchedule.
                new MainStorage(context).insertSchedule(nodeArray, overWrite);
                return true;
            }
        } else {
            FileUtil.deleteFile(attachment.getPath());
            FileUtil.deleteFile(jsonFile.getAbsolutePath());
        }
        return false;
    }

    /**
     * Downloads the first attachment listed in the data and saves it into the database.
     */
    public static boolean downDataAttachment(Context context, JSONObject data, boolean isNew) {
        if (!TextUtils.isEmpty(data.toString())) {
            // Only the attachment array is read; a missing key or an empty array returns false
            // before any download.
            JSONArray attachments = data.optJSONArray("attachment");
            if (attachments != null) {
                List<Attachment> attachmentArray = PinkJSON.parseArray(attachments.toString(), Attachment.class);
                if (attachmentArray != null && attachmentArray.size() != 0) {
                    // Only the first attachment is used, even when the server lists more.
                    Attachment serverAttachment = attachmentArray.get(0);
                    // The local file goes into the sync course folder under the name
                    // IOLib.ExtractFileName derives from the server path, and the same path is
                    // handed to the saver.
                    String filePath = SystemUtil.getSyncCourseFolder() + IOLib.ExtractFileName(serverAttachment.getAttachmentPath());
                    HttpClient.getInstance().download(UPAttachmentBuild.downloadFile(serverAttachment.getAttachmentPath(), filePath, 5));
                    Attachment localAttachment = new Attachment();
                    localAttachment.setAttachTyp(5);
                    localAttachment.setPath(filePath);
                    localAttachment.setServerPath(serverAttachment.getAttachmentPath());
                    // Saved with sortValue -1, isUpdate false and overWrite false, so the term
                    // node keeps no server or JSON path and the insert does not ask for
                    // overwriting.
                    return saveDataAttachment(context, localAttachment, -1, isNew, false, false);
                }
            }
        }
        return false;
    }

    /**
     * Converts stored course nodes into the beans written to the sync JSON; getLocalCourse is the
     * reverse step.
     */
    public static List<CourseJsonBean> getListCourse(ArrayList<ScheduleCourseNode> courseArray) {
        if (courseArray == null) {
            return null;
        } else {
            List<CourseJsonBean> list = new ArrayList<>();
            for (ScheduleCourseNode courseNode : courseArray) {
                list.add(new CourseJsonBean(courseNode));
            }
            return list;
        }
    }

    /**
     * Rebuilds course nodes from parsed beans, attaching each to the given term; a null input
     * yields null, which saveDataAttachment skips.
     */
    public static List<MainNode> getLocalCourse(List<CourseJsonBean> courseJsonBeanList, String term) {
        if (courseJsonBeanList == null) {
            return null;
        } else {
            List<MainNode> mainNodes = new ArrayList<>();
            for (CourseJsonBean courseBean : courseJsonBeanList) {
                mainNodes.add(new ScheduleCourseNode(courseBean, term));
            }
            return mainNodes;
        }
    }

    /**
     * Converts timetable nodes into beans for export; getLocalSchedule is the reverse step.
     */
    public static List<ScheduleBean> getListSchedule(ArrayList<ScheduleNode> scheduleArray) {
        if (scheduleArray == null) {
            return null;
        } else {
            List<ScheduleBean> list = new ArrayList<>();
            for (ScheduleNode scheduleNode : scheduleArray) {
                list.add(new ScheduleBean(scheduleNode));
            }
            return list;
        }
    }

    /**
     * Rebuilds timetable nodes from beans under the given term; null in gives null out.
     */
    public static List<MainNode> getLocalSchedule(List<ScheduleBean> scheduleBeanList, String term) {
        if (scheduleBeanList == null) {
            return null;
        } else {
            List<MainNode> mainNodes = new ArrayList<>();
            for (ScheduleBean scheduleBean : scheduleBeanList) {
                mainNodes.add(new ScheduleNode(scheduleBean, term));
            }
            return mainNodes;
        }
    }

    /**
     * Converts room nodes into beans for export; getLocalRoom is the reverse step.
     */
    public static List<ScheduleRoomBean> getListRoom(ArrayList<ScheduleRoomNode> roomArray) {
        if (roomArray == null) {
            return null;
        } else {
            List<ScheduleRoomBean> list = new ArrayList<>();
            for (ScheduleRoomNode roomNode : roomArray) {
                list.add(new ScheduleRoomBean(roomNode));
            }
            return list;
        }
    }

    /**
     * Rebuilds room nodes from beans under the given term; null in gives null out.
     */
    public static List<MainNode> getLocalRoom(List<ScheduleRoomBean> roomBeanList, String term) {
        if (roomBeanList == null) {
            return null;
        } else {
            List<MainNode> mainNodes = new ArrayList<>();
            for (ScheduleRoomBean roomBean : roomBeanList) {
                mainNodes.add(new ScheduleRoomNode(roomBean, term));
            }
            return mainNodes;
        }
    }
}
