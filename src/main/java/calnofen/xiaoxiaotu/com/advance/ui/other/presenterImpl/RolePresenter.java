/*
 * Builds a role's daily schedule and card time settings from one of three built-in JSON templates,
 * chosen by the schedule type. The result is saved through RoleManager under the current user's
 * uid. The callback posts RxBus event 20138 with the role node on both success and failure, so
 * listeners are notified either way. setRoleSettingNode relies on state set by setRoleTimeSetting
 * (roleType and the template settings in mRoleSettingNodes), so it only gives meaningful results
 * when called from there.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleSchedulesNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleSettingNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.RoleContract;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.manager.RoleManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class RolePresenter implements RoleContract.IPresenter {
    private Context mContext;
    private RoleContract.IView iView;
    private String logTag="RolePresenter";
    /**
     * Types 1, 2 and 3 pick templates. Any other value uses the type-1 templates, but roleType
     * keeps the given value, so setRoleSettingNode takes the paired-range branch for it.
     */
    private int  roleType = 1;
    /**
     * Starts as the template settings for the chosen type. setRoleSettingNode then overwrites its
     * times in place.
     */
    private  ArrayList<RoleSettingNode> mRoleSettingNodes =new ArrayList<>();
    private RoleNode mRoleNode=new RoleNode();

    public RolePresenter(Context context){
        mContext=context;
    }
    /**
     * Shared by every save made by this presenter. It logs and sends the current mRoleNode, which
     * is the node from the latest setRoleTimeSetting call.
     */
    private DaoRequestResultCallback callback = new DaoRequestResultCallback() {

        @Override
        public void onSuccess(Object obj) {
            LogUtil.d(logTag,"PinkJSON.toJSONString(mRoleNode)="+PinkJSON.toJSONString(mRoleNode));
            RxBus.getDefault().send(new RxBusEvent(20138, mRoleNode));;

        }

        @Override
        public void onFail() {
            LogUtil.d(logTag,"PinkJSON.toJSONString(mRoleNode)="+PinkJSON.toJSONString(mRoleNode));
            RxBus.getDefault().send(new RxBusEvent(20138, mRoleNode));;


        }
    };

    @Override
    public void setRoleTimeSetting(RoleNode roleNode,  int  schedules) {
        Map<String, RoleSchedulesNode> roleMapData = new HashMap<String, RoleSchedulesNode>();
        roleType=schedules;
        ArrayList<RoleSchedulesNode> roleSchedulesNodes;
        mRoleNode=roleNode;
        switch (roleType) {
            case 1:
                roleSchedulesNodes= (ArrayList<RoleSchedulesNode>) PinkJSON.parseArray(RoleSchedulesNode.studentJson,RoleSchedulesNode.class);
                mRoleSettingNodes = (ArrayList<RoleSettingNode>) PinkJSON.parseArray(RoleSettingNode.studentSettingJson,RoleSettingNode.class);
                break;
            case 2:
                roleSchedulesNodes=(ArrayList<RoleSchedulesNode>) PinkJSON.parseArray(RoleSchedulesNode.workJson,RoleSchedulesNode.class);
                mRoleSettingNodes = (ArrayList<RoleSettingNode>) PinkJSON.parseArray(RoleSettingNode.workSettingJson,RoleSettingNode.class);
                break;
            case 3:
                roleSchedulesNodes = (ArrayList<RoleSchedulesNode>) PinkJSON.parseArray(RoleSchedulesNode.freeStyleJson,RoleSchedulesNode.class);
                mRoleSettingNodes = (ArrayList<RoleSettingNode>) PinkJSON.parseArray(RoleSettingNode.freeSettingJson,RoleSettingNode.class);
                break;
            default:
                roleSchedulesNodes = (ArrayList<RoleSchedulesNode>) PinkJSON.parseArray(RoleSchedulesNode.studentJson,RoleSchedulesNode.class);
                mRoleSettingNodes = (ArrayList<RoleSettingNode>) PinkJSON.parseArray(RoleSettingNode.studentSettingJson,RoleSettingNode.class);
                break;
        }
        // Deduplicates by event name. A repeat later than the first entry is stored under the name
        // plus "pm", and a repeat at the same or an earlier time replaces the first. For example,
        // "lunch" at 720 and then at 1200 gives keys "lunch" and "lunchpm". A third, later "lunch"
        // would replace "lunchpm".
        for (RoleSchedulesNode mRoleSchedulesNode : roleSchedulesNodes) {
            if (roleMapData.containsKey(mRoleSchedulesNode.getEvent()) && roleMapData.get(mRoleSchedulesNode.getEvent()).getTime()<mRoleSchedulesNode.getTime()) {
                roleMapData.put(mRoleSchedulesNode.getEvent()+"pm", mRoleSchedulesNode);
            }else {
                roleMapData.put(mRoleSchedulesNode.getEvent(), mRoleSchedulesNode);
            }
        }

        // HashMap iteration order is unspecified, so the sort that follows is what fixes the
        // order.
        ArrayList<RoleSchedulesNode> roleSchedulesNodeSet =new ArrayList<>();
        for(Object key:roleMapData.keySet()){
            roleSchedulesNodeSet.add(roleMapData.get(key.toString()));
        }

        // Ascending by time, so the earliest entry is first.
        Collections.sort(roleSchedulesNodeSet, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                RoleSchedulesNode pim1 = (RoleSchedulesNode) o1;
                RoleSchedulesNode pim2 = (RoleSchedulesNode) o2;

                //根据时间戳排列
                return pim1.getTime() > pim2.getTime() ? 1 : (pim1.getTime() == pim2.getTime() ? 0 : -1);

            }
        });

          mRoleNode.setSchedules(roleSchedulesNodeSet);
        mRoleSettingNodes=setRoleSettingNode(roleSchedulesNodeSet);
        mRoleNode.setSettings(mRoleSettingNodes);


          // Saving happens last, after the schedules and settings are set on mRoleNode, so the
          // callback sends the completed node.
          RoleManager.getRoleManager(mContext).setRoleNode(MyPeopleNode.getPeopleNode().getUid(), mRoleNode, callback);
    }

    /**
     * Turns the sorted times into from/to ranges. Type 3 pairs neighbours with overlap (0-1, 1-2,
     * ...), which gives n-1 ranges. Other types take disjoint pairs (0-1, 2-3, ...) and need an
     * even count. For example, times 420, 480, 720, 780, 1080, 1140 give 420-480, 720-780 and
     * 1080-1140, or five ranges for type 3. An odd count in the paired branch reads past the end
     * and throws IndexOutOfBoundsException.
     */
    public ArrayList<RoleSettingNode> setRoleSettingNode(ArrayList<RoleSchedulesNode> roleSchedulesNodeSet){
        ArrayList<RoleSettingNode>roleSettingNodes=   new ArrayList<>();
          int roleSchedulesNodeSize=roleSchedulesNodeSet.size();
           for (int i=0;i<roleSchedulesNodeSize;i++) {
               RoleSettingNode roleSettingNode=  new RoleSettingNode();
               if (roleType == 3) {
                   roleSettingNode.setFrom(roleSchedulesNodeSet.get(i).getTime());
                   if(i+1==roleSchedulesNodeSize){
                       break;
                   }
                   roleSettingNode.setTo(roleSchedulesNodeSet.get(i+1).getTime());
                   roleSettingNodes.add(roleSettingNode);
               }else {
                   roleSettingNode.setFrom(roleSchedulesNodeSet.get(i).getTime());
                   roleSettingNode.setTo(roleSchedulesNodeSet.get(i+1).getTime());
                   roleSettingNodes.add(roleSettingNode);
                   i++;
               }
        }
        LogUtil.d(logTag,"roleSettingNodes="+PinkJSON.toJSONString(roleSettingNodes));
           int mSize=mRoleSettingNodes.size();
        // Copies range times onto the template cards by card name, so at least three ranges must
        // exist. "dailyTalk" and "curriculum" take the first range's start, "dayRecommend" the
        // second's and "niteRecommend" the third's. Their "to" keeps the template value. Any other
        // card takes both ends of the third range.
        for (int i=0;i<mSize;i++) {
           if ("dailyTalk".equals(mRoleSettingNodes.get(i).getCard())||"curriculum".equals(mRoleSettingNodes.get(i).getCard())) {
               mRoleSettingNodes.get(i).setFrom(roleSettingNodes.get(0).getFrom());
           }else  if ("dayRecommend".equals(mRoleSettingNodes.get(i).getCard())) {
               mRoleSettingNodes.get(i).setFrom(roleSettingNodes.get(1).getFrom());
           }else  if ("niteRecommend".equals(mRoleSettingNodes.get(i).getCard())) {
               mRoleSettingNodes.get(i).setFrom(roleSettingNodes.get(2).getFrom());
           }else {
               mRoleSettingNodes.get(i).setFrom(roleSettingNodes.get(2).getFrom());
               mRoleSettingNodes.get(i).setTo(roleSettingNodes.get(2).getTo());
           }
       }
        LogUtil.d(logTag,"mRoleSettingNodes="+PinkJSON.toJSONString(mRoleSettingNodes));
        // Returns the mutated template list held in the field, not the computed ranges list.
        return  mRoleSettingNodes;
    }

}
