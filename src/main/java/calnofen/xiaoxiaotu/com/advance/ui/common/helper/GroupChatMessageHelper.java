/*
 * Keeps the current user's group chat list as one JSON file in the cache folder, named after the
 * user's uid. syncGroupChatMsg writes a server list, or deletes the file when the list is empty.
 * findGroupChatNodes reads and parses the file back, and removeFromSD reads it, drops matching
 * groups and syncs the rest. The path is rebuilt from the current user on each call, so results
 * follow whoever is logged in.
 */
package calnofen.xiaoxiaotu.com.advance.ui.common.helper;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 当前用户加入的群聊列表，按用户存在 SD 卡的缓存目录里
 */
public class GroupChatMessageHelper {

    private Context context;

    public GroupChatMessageHelper(Context context) {
        this.context = context;
    }

    private File getGroupChatFile() {
        // Path is the cache folder string plus "group_chat_" plus the uid, joined with no
        // separator added.
        return new File(SystemUtil.getCacheFolder() + "group_chat_" + MyPeopleNode.getPeopleNode().getUid());
    }

    /**
     * 用服务器返回的群列表替换本地的；null 表示已不在任何群里
     */
    public void syncGroupChatMsg(ArrayList<GroupChatNode> groups) {
        // Null and empty both delete the file, so a later find returns null rather than an empty
        // list.
        if (groups == null || groups.size() == 0) {
            FileUtil.deleteFile(getGroupChatFile());
            return;
        }
        saveGroupChatNodes(groups);
    }

    /**
     * 本地保存的群列表，没有时为 null
     */
    public ArrayList<GroupChatNode> findGroupChatNodes() {
        String value = FileUtil.getFileValue(getGroupChatFile());
        if (ActivityLib.isEmpty(value)) {
            return null;
        }
        // Content that fails to parse is treated like a missing file and gives null.
        try {
            return new GroupChatNodes(new JSONObject(value)).getGroups();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从本地群列表中去掉一个群
     */
    public void removeFromSD(int gid) {
        ArrayList<GroupChatNode> groups = findGroupChatNodes();
        if (groups == null) {
            return;
        }
        Iterator<GroupChatNode> iterator = groups.iterator();
        // Removes every group with that gid, not only the first.
        while (iterator.hasNext()) {
            if (iterator.next().getGid() == gid) {
                iterator.remove();
            }
        }
        // Going through sync means removing the last group deletes the file.
        syncGroupChatMsg(groups);
    }

    /**
     * 退出登录时解除与所有群的绑定
     */
    public void unbindAllGC() {
        FileUtil.deleteFile(getGroupChatFile());
    }

    private void saveGroupChatNodes(ArrayList<GroupChatNode> groups) {
        GroupChatNodes nodes = new GroupChatNodes();
        // The count is saved alongside the groups and always equals the list size.
        nodes.setCounts(groups.size());
        nodes.setGroups(groups);
        FileUtil.saveFileValue(getGroupChatFile(), nodes.toJson().toString());
    }
}
