/*
 * Builds HttpRequest objects for cloud sync against ApiUtil.DOMAIN: a traffic query, a download,
 * uploading a new or changed record, and removing a synced record. Each method asks ApiUtil for a
 * RequestBody, joins a path onto the domain, and wraps HttpClient.getRequest(url, body) in
 * HttpRequest.Builder; nothing is sent here. The sync and update builders share one dispatch on
 * the record's m_type code. That dispatch casts the MainNode to its concrete class and adds the
 * uid read from MyPeopleNode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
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
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

/**
 * Holds only static builders and no state; the one shared input is the profile returned by
 * MyPeopleNode.getPeopleNode().
 */
public class SyncBuild {

    /**
     * m_type and m_sum go into the body unchanged; no uid from MyPeopleNode is added here, unlike
     * getCloudSync and getCloudRemove.
     */
    public static HttpRequest getCloudTraffic(int m_type, int m_sum){
        RequestBody body = ApiUtil.getCloudTrafficParam(m_type,m_sum);
        String url = ApiUtil.DOMAIN + "/cloud/traffic";
        return new HttpRequest.Builder().
                request(HttpClient.getRequest(url, body))
                .build();
    }


    /**
     * The uid comes from the caller rather than from MyPeopleNode, so any uid value passed in is
     * sent as given.
     */
    public static HttpRequest getCloudDown(int m_uid,String info,int type,int logo){
        RequestBody body = ApiUtil.getCloudDown(m_uid,info,type,logo);
        String url = ApiUtil.DOMAIN + "/cloud/download";
        return new HttpRequest.Builder().
                request(HttpClient.getRequest(url, body))
                .build();
    }

    /**
     * attachments and user_now_day are forwarded only for type codes 1, 4, 8, 16 and 22; every
     * other code drops them.
     */
    public static HttpRequest getCloudSync(MainNode node, ArrayList<Attachment> attachments,int user_now_day){
        RequestBody body = null;
        // Each case casts node to the class its code names, so a node whose m_type disagrees with
        // its runtime class throws ClassCastException; for example a NoteNode reporting 10 is cast
        // to PlanNode. A code with no case, such as 2, leaves body null.
        switch (node.getM_type()){
            case 1:
                body = ApiUtil.getCloudDiary((LocalDiaryNode) node, MyPeopleNode.getPeopleNode().getUid(),attachments,user_now_day);
                break;
            case 4:
                body = ApiUtil.getCloudPaint((PaintNode) node,MyPeopleNode.getPeopleNode().getUid(),attachments,user_now_day);
                break;
            case 8:
                body = ApiUtil.getCloudMoney((AccountBookNode) node,MyPeopleNode.getPeopleNode().getUid(),attachments,user_now_day);
                break;
            case 9:
                body = ApiUtil.getCloudNote((NoteNode) node,MyPeopleNode.getPeopleNode().getUid());
                break;
            case 10:
                body = ApiUtil.getCloudPlan((PlanNode) node,MyPeopleNode.getPeopleNode().getUid());
                break;
            // Code 12 ignores the attachments argument and sends the MemorialDayNode's own
            // getAttachments() list instead.
            case 12:
                body = ApiUtil.getCloudRemenber((MemorialDayNode) node,MyPeopleNode.getPeopleNode().getUid(),((MemorialDayNode) node).getAttachments());
                break;
            case 14:
                body = ApiUtil.getCloudBmi((BmiNode) node,MyPeopleNode.getPeopleNode().getUid());
                break;
            case 16:
                body = ApiUtil.getCloudPlanner((PlannerNode) node,MyPeopleNode.getPeopleNode().getUid(),attachments,user_now_day);
                break;
            case 20:
                body = ApiUtil.getCloudMensesSetting((MensesSettingNode) node,MyPeopleNode.getPeopleNode().getUid());
                break;
            case 21:
                body = ApiUtil.getCloudMenses((MensesNode) node,MyPeopleNode.getPeopleNode().getUid());
                break;
            case 22:
                body = ApiUtil.getCloudTerm((ScheduleTermNode) node,MyPeopleNode.getPeopleNode().getUid(),attachments,user_now_day);
                break;
            case 25:
                body = ApiUtil.getCloudMoneyType((AccountTypeNode) node,MyPeopleNode.getPeopleNode().getUid());
                break;
            case 27:
                body = ApiUtil.getCloudMoneyBudget((AccountBudgetNode) node,MyPeopleNode.getPeopleNode().getUid());
                break;
        }
        String url = ApiUtil.DOMAIN + "/cloud/sync";
        // A null body, from an unmatched type code, still yields a request to /cloud/sync, built
        // through the one-argument getRequest overload with no body.
        return body==null?new HttpRequest.Builder().
                request(HttpClient.getRequest(url))
                .build():new HttpRequest.Builder().
                request(HttpClient.getRequest(url, body))
                .build();
    }

    /**
     * Uses the same type-code dispatch as getCloudSync, including the casts, the dropped arguments
     * and code 12 taking the node's own attachments; only the path /cloud/update differs, so a new
     * type code needs a case in both switches to be encoded by each.
     */
    public static HttpRequest getCloudUpdate(MainNode node, ArrayList<Attachment> attachments,int user_now_day){
        RequestBody body = null;
        switch (node.getM_type()){
            case 1:
                body = ApiUtil.getCloudDiary((LocalDiaryNode) node, MyPeopleNode.getPeopleNode().getUid(),attachments,user_now_day);
                break;
            case 4:
                body = ApiUtil.getCloudPaint((PaintNode) node,MyPeopleNode.getPeopleNode().getUid(),attachments,user_now_day);
                break;
            case 8:
                body = ApiUtil.getCloudMoney((AccountBookNode) node,MyPeopleNode.getPeopleNode().getUid(),attachments,user_now_day);
                break;
            case 9:
                body = ApiUtil.getCloudNote((NoteNode) node,MyPeopleNode.getPeopleNode().getUid());
                break;
            case 10:
                body = ApiUtil.getCloudPlan((PlanNode) node,MyPeopleNode.getPeopleNode().getUid());
                break;
            case 12:
                body = ApiUtil.getCloudRemenber((MemorialDayNode) node,MyPeopleNode.getPeopleNode().getUid(),((MemorialDayNode) node).getAttachments());
                break;
            case 14:
                body = ApiUtil.getCloudBmi((BmiNode) node,MyPeopleNode.getPeopleNode().getUid());
                break;
            case 16:
                body = ApiUtil.getCloudPlanner((PlannerNode) node,MyPeopleNode.getPeopleNode().getUid(),attachments,user_now_day);
                break;
            case 20:
                body = ApiUtil.getCloudMensesSetting((MensesSettingNode) node,MyPeopleNode.getPeopleNode().getUid());
                break;
            case 21:
                body = ApiUtil.getCloudMenses((MensesNode) node,MyPeopleNode.getPeopleNode().getUid());
                break;
            case 22:
                body = ApiUtil.getCloudTerm((ScheduleTermNode) node,MyPeopleNode.getPeopleNode().getUid(),attachments,user_now_day);
                break;
            case 25:
                body = ApiUtil.getCloudMoneyType((AccountTypeNode) node,MyPeopleNode.getPeopleNode().getUid());
                break;
            case 27:
                body = ApiUtil.getCloudMoneyBudget((AccountBudgetNode) node,MyPeopleNode.getPeopleNode().getUid());
                break;
        }
        String url = ApiUtil.DOMAIN + "/cloud/update";
        // As in getCloudSync, an unmatched type code produces a bodiless request to /cloud/update
        // rather than an error.
        return body==null?new HttpRequest.Builder().
                request(HttpClient.getRequest(url))
                .build():new HttpRequest.Builder().
                request(HttpClient.getRequest(url, body))
                .build();
    }

    /**
     * The record is identified only by sns_sync_tag; ApiUtil.getSychDeleteParam pairs it with the
     * uid read from MyPeopleNode.
     */
    public static HttpRequest getCloudRemove( String sns_sync_tag){
        String url = ApiUtil.DOMAIN + "/cloud/remove";
        RequestBody body = ApiUtil.getSychDeleteParam(MyPeopleNode.getPeopleNode().getUid() ,sns_sync_tag);
        return new HttpRequest.Builder().
                request(HttpClient.getRequest(url, body))
                .build();
    }
}
