/*
 * Presenter for the anonymous-card screens: the card feed, a card's detail and comments, the
 * anonymous message list, and the posting screen. Each constructor stores the context and one
 * view, and allocates only the list that view needs. Every server call is enqueued on the shared
 * HttpClient with a BaseResponseHandler subclass; its onSuccess and onFailure call super first and
 * then route the outcome to the stored view. The feed, comment and message lists persist between
 * calls: a refresh swaps in the server's list, a load-more appends to it, and the view always gets
 * the presenter's own list object back. Deletes and reports run through a confirmation dialog
 * first; favoriteInProgress keeps comment likes to one request at a time.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsInformActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMEntranceNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AnonymousGuideInfoBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousCommentNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousMessageNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousMessageNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousNameNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.OfficialAnonymousNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.AnonymousContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.AnonymousBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.AsyncUpLoadAttachment;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.SnsControlCallBack;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;

/**
 * 匿名功能
 */

public class AnonymousPresenter implements AnonymousContract.IPresenter {
    /**
     * Used to build response handlers and dialogs, check connectivity, read resources for toasts,
     * and start the report activity.
     */
    private Context context;
    /**
     * 卡片首页
     */
    private List<AnonymousNode> anonymousList;
    /**
     * Comment list for one card. A refresh replaces it with the server's list, and a load-more
     * appends to it. Only the comment-view constructor creates it empty.
     */
    private List<AnonymousCommentNode> comments;
    /**
     * Message list. A refresh replaces it with the server's list, and a load-more appends to it.
     * Only the message-view constructor creates it empty.
     */
    private List<AnonymousMessageNode> messages;

    /**
     * Each constructor sets exactly one of these four view fields, so the other three stay null
     * for that presenter.
     */
    private AnonymousContract.ICommentView commentView;

    private AnonymousContract.IMessageView messageView;

    private AnonymousContract.IPostView postView;

    private AnonymousContract.IView view;
    /**
     * Gate for comment likes. True means no like request is in flight. favoriteComment clears it
     * when it sends a request, and both callbacks set it back.
     */
    private boolean favoriteInProgress = true;

    /**
     * Starts with an empty comment list, so a load-more before any refresh still has a list to
     * append to.
     */
    public AnonymousPresenter(Context context,AnonymousContract.ICommentView view){
        commentView = view;
        this.context = context;
        comments = new ArrayList<>();
        init();
    }

    /**
     * Starts with an empty message list, so a load-more before any refresh can append.
     */
    public AnonymousPresenter(Context context,AnonymousContract.IMessageView view){
        this.messageView = view;
        this.context = context;
        messages = new ArrayList<>();
        init();
    }

    /**
     * No list is allocated here because posting keeps no list state in this presenter.
     */
    public AnonymousPresenter(Context context,AnonymousContract.IPostView view){
        this.postView = view;
        this.context = context;
        init();
    }

    /**
     * Starts with an empty feed list. A caller can replace it later with initAnonymousList.
     */
    public AnonymousPresenter(Context context,AnonymousContract.IView view){
        this.view = view;
        this.context = context;
        anonymousList = new ArrayList<>();
        init();
    }

    /**
     * Has no body. Every constructor calls it as its last step.
     */
    private void init(){

    }

    /**
     * Adopts the caller's list by reference. Later load-more results are appended to that same
     * object, so caller and presenter share it.
     */
    public void initAnonymousList(List<AnonymousNode> list) {
        anonymousList = list;
    }

    /**
     * 获取卡片列表
     */
    @Override
    public void getAnonymousList(final boolean isRefresh, int type, int bodyId, String media_ids) {
        // TextUtils.isEmpty is true for both null and "", so a missing media id falls back to
        // "new".
        if(TextUtils.isEmpty(media_ids)){
            media_ids = "new";
        }
        HttpClient.getInstance().enqueue(AnonymousBuild.getAnonymousList(type,media_ids,bodyId), new BaseResponseHandler<AnonymousNodes>(context, AnonymousNodes.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                AnonymousNodes nodes = (AnonymousNodes)response.getObject();
                // A response that parses to no object is reported to the view as a failed load.
                if(nodes == null){
                    if(view != null)view.getAnonymousListFail(isRefresh);
                    return;
                }
                if(isRefresh){
                    // On refresh the server's list object itself becomes the feed list, and the
                    // cards below are inserted into it.
                    anonymousList = nodes.getList();
                    try {
                        // 插入引导卡
                        AnonymousGuideInfoBean guideInfoBean = nodes.getGuideInfo();
                        if (guideInfoBean != null) {
                            AnonymousNode guideInfo = new AnonymousNode();
                            guideInfo.setId(-1);
                            guideInfo.setContent(guideInfoBean.getMessage());
                            guideInfo.setCategoryName(guideInfoBean.getCategoryName());
                            guideInfo.setCategory(guideInfoBean.getCategory());
                            // The guide card, marked by id -1, goes in at index 2 before any radio
                            // cards are added. If the list has fewer than 2 items, add throws, and
                            // the catch below skips the remaining insertions.
                            anonymousList.add(2, guideInfo);
                        }

                        // 插入电台卡
                        List<FMEntranceNode> fmInfos = nodes.getFMS();
                        if (fmInfos != null && fmInfos.size() > 0) {
                            // Reverses the server's radio list in place. Each card is then
                            // inserted at index 0, which puts the radio cards back in server order
                            // at the top. Example: list [A,B,C] with guide G gives [A,B,G,C];
                            // radios [F1,F2] are reversed to [F2,F1] and inserted, giving
                            // [F1,F2,A,B,G,C].
                            Collections.reverse(fmInfos);
                            for (FMEntranceNode fm : fmInfos) {
                                AnonymousNode tmp = new AnonymousNode();
                                // Id -2 marks a radio entry, and setFmId carries the radio body
                                // id.
                                tmp.setId(-2);
                                tmp.setFmId(fm.getBody_id());
                                tmp.setContent(fm.getDesc());
                                tmp.setTitle(fm.getTitle());
                                tmp.setBg_value(fm.getCover_s());

                                // Anchor info is optional. Without it, the card's avatar, uid and
                                // nickname are not set.
                                if (fm.getAnchor_info() != null) {
                                    tmp.setAvatar(fm.getAnchor_info().getAvatar());
                                    tmp.setUid(fm.getAnchor_info().getUid());
                                    tmp.setNickname(fm.getAnchor_info().getNickname());
                                }

                                tmp.setStart_time(fm.getStart_time());
                                tmp.setEnd_time(fm.getEnd_time());
                                tmp.setListen_count(fm.getListen_count());
                                tmp.setComment_count(fm.getComment_count());
                                tmp.setServerTime(fm.getServerTime());
                                anonymousList.add(0, tmp);
                            }
                        }
                    }catch (Exception e){
                        // An exception here only stops the remaining insertions; the view is still
                        // told the load succeeded.
                        e.printStackTrace();
                    }
                }else {
                    // Load-more appends the page to the current feed list, so anonymousList must
                    // already be non-null from the constructor, initAnonymousList or an earlier
                    // refresh.
                    anonymousList.addAll(nodes.getList());
                }
                // The view is null-checked because a presenter built for another view type has no
                // feed view.
                if(view != null)view.getAnonymousListSuccess(isRefresh, anonymousList);
            }

            @Override
            public void onFailure(int errorCode, ResponseNode node) {
                super.onFailure(errorCode, node);
                if(view != null)view.getAnonymousListFail(isRefresh);
            }
        });
    }

    /**
     * 卡片类别
     */
    @Override
    public void getAnonymousListByCategory(final boolean isRefresh, int category, int mbiclid) {
        // Same flow as getAnonymousList with paging parameters, filtered by category: a refresh
        // adopts the server list and puts radio cards first, and a load-more appends. This variant
        // adds no guide card.
        HttpClient.getInstance().enqueue(AnonymousBuild.getAnonymousListByCategory(category,mbiclid), new BaseResponseHandler<AnonymousNodes>(context, AnonymousNodes.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                AnonymousNodes nodes = (AnonymousNodes)response.getObject();
                if(nodes == null){
                    if(view != null)view.getAnonymousListFail(isRefresh);
                    return;
                }
                if(isRefresh){
                    anonymousList = nodes.getList();
                    try {
                        // 插入电台卡
                        List<FMEntranceNode> fmInfos = nodes.getFMS();
                        if (fmInfos != null && fmInfos.size() > 0) {
                            Collections.reverse(fmInfos);
                            for (FMEntranceNode fm : fmInfos) {
                                AnonymousNode tmp = new AnonymousNode();
                                tmp.setId(-2);
                                tmp.setFmId(fm.getBody_id());
                                tmp.setContent(fm.getDesc());
                                tmp.setTitle(fm.getTitle());
                                tmp.setBg_value(fm.getCover_s());

                                if (fm.getAnchor_info() != null) {
                                    tmp.setAvatar(fm.getAnchor_info().getAvatar());
                                    tmp.setUid(fm.getAnchor_info().getUid());
                                    tmp.setNickname(fm.getAnchor_info().getNickname());
                                }

                                tmp.setStart_time(fm.getStart_time());
                                tmp.setEnd_time(fm.getEnd_time());
                                tmp.setListen_count(fm.getListen_count());
                                tmp.setComment_count(fm.getComment_count());
                                tmp.setServerTime(fm.getServerTime());
                                anonymousList.add(0, tmp);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    anonymousList.addAll(nodes.getList());
                }
                if(view != null)view.getAnonymousListSuccess(isRefresh, anonymousList);
            }

            @Override
            public void onFailure(int errorCode, ResponseNode node) {
                super.onFailure(errorCode, node);
                if(view != null)view.getAnonymousListFail(isRefresh);
            }
        });
    }

    /**
     * 点赞操作
     */
    @Override
    public void likeAnonymous(AnonymousNode node,final int position) {
        // When the login or token check fails, the login screen is opened.
        if(!FApplication.checkLoginAndToken()){
            ActionUtil.goLogin("",context);
        }
        HttpClient.getInstance().enqueue(AnonymousBuild.likeAnonymous(node), new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The handler is typed Boolean, so the parsed object is unboxed. The position is
                // passed through so the view can update that row, for example with
                // changeLikeState.
                boolean isSuccess = (boolean)response.getObject();
                if(isSuccess)view.likeSuccess(position);
                else view.likeFail();
            }

            @Override
            public void onFailure(int errorCode, ResponseNode node) {
                super.onFailure(errorCode, node);
                view.likeFail();
            }
        });
    }

    /**
     * 卡片详情
     */
    @Override
    public void getCardDetail(int bodyId) {
        // Only the card part of the response is forwarded. A null parse and a network failure both
        // end in getCardFail.
        HttpClient.getInstance().enqueue(AnonymousBuild.getCardDetail(bodyId), new BaseResponseHandler<AnonymousNodes>(context, AnonymousNodes.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                AnonymousNodes nodes = (AnonymousNodes)response.getObject();
                if(nodes == null){
                    commentView.getCardFail();
                    return;
                }
                commentView.getCardSuccess(nodes.getCard());
            }

            @Override
            public void onFailure(int errorCode, ResponseNode node) {
                super.onFailure(errorCode, node);
                commentView.getCardFail();
            }
        });
    }

    /**
     * 卡片评论列表
     */
    public void setAnonymousCommentNode(List<AnonymousCommentNode> comments) {
        // Adopts the caller's comment list by reference, so later pages are appended to that
        // object.
        this.comments = comments;
    }

    @Override
    public void getAnonymousCommentList(final boolean refresh,int order, int offset,final int bodyId) {
        // The builder takes order, then bodyId, then offset, which differs from this method's
        // parameter order.
        HttpClient.getInstance().enqueue(AnonymousBuild.getAnonymousCommentList(order,bodyId,offset), new BaseResponseHandler<AnonymousCommentNodes>(context,AnonymousCommentNodes.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                AnonymousCommentNodes nodes = (AnonymousCommentNodes)response.getObject();
                if(nodes == null){
                    commentView.getCommentListFail(refresh);
                    return;
                }
                // A refresh takes the server's comment list as-is, which may be null. A load-more
                // appends only when the page has comments.
                if(refresh){
                    comments = nodes.getComment();
                }else if(nodes.getComment() != null){
                    comments.addAll(nodes.getComment());
                }
                // bodyId is echoed back so the view can tell which card the comments belong to.
                commentView.getCommentListSuccess(refresh,comments,bodyId);
            }

            @Override
            public void onFailure(int errorCode, ResponseNode node) {
                super.onFailure(errorCode, node);
                commentView.getCommentListFail(refresh);
            }
        });
    }

    @Override
    public void postComment(final String content,final int bodyId, final int branchid, int parentid) {
        // When offline, only a toast is shown; the comment view receives no callback.
        if(!NetUtils.isConnected(context)){
            ToastUtil.makeToast(context,context.getString(R.string.sns_offline));
            return;
        }
        // Dirty words are filtered out of the text, and only the filtered text is sent.
        String post = ActivityLib.clearDirtyWords(content,context);
       HttpClient.getInstance().enqueue(AnonymousBuild.getPostComment(post,bodyId,branchid,parentid), new BaseResponseHandler<AnonymousCommentNodes>(context, AnonymousCommentNodes.class) {
           @Override
           public void onSuccess(HttpResponse response) {
               super.onSuccess(response);
               AnonymousCommentNodes nodes = (AnonymousCommentNodes) response.getObject();
               List<AnonymousCommentNode> list = nodes == null ? null : nodes.getComment();
               // The first comment in the response is taken to be the one just posted. An empty or
               // missing list counts as a failure.
               if(list!= null && list.size() > 0){
                   commentView.postCommentSuccess(list.get(0));
               }else {
                   commentView.postCommentFail();
               }
           }

           @Override
           public void onFailure(int errorCode, ResponseNode node) {
               super.onFailure(errorCode, node);
               commentView.postCommentFail();
           }
       });
    }

    /**
     * 卡片匿名消息列表
     */
    @Override
    public void getAnonymousMessageList(final boolean isRefresh, int since_id, int offset){
        // The request uses since_id and offset. A refresh replaces the message list, and a
        // load-more appends when the page is non-null.
        HttpClient.getInstance().enqueue(AnonymousBuild.getAnonymousMessageList(since_id,offset), new BaseResponseHandler<AnonymousMessageNodes>(context,AnonymousMessageNodes.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                AnonymousMessageNodes nodes = (AnonymousMessageNodes)response.getObject();
                if(nodes == null){
                    messageView.getMessageFail(isRefresh);
                    return;
                }
                if(isRefresh){
                    messages = nodes.getList();
                }else if(nodes.getList() != null){
                    messages.addAll(nodes.getList());
                }
                messageView.getMessageSuccess(isRefresh,messages);
            }

            @Override
            public void onFailure(int errorCode, ResponseNode node) {
                super.onFailure(errorCode, node);
                messageView.getMessageFail(isRefresh);
            }
        });
    }

    /**
     * 删除匿名消息
     */
    @Override
    public void removeMessage(String message_id){
        // When offline, a toast is shown and the request is skipped without any view callback.
        if(!NetUtils.isConnected(context)){
            ToastUtil.makeToast(context,context.getString(R.string.sns_offline));
            return;
        }
        HttpClient.getInstance().enqueue(AnonymousBuild.removeMessage(message_id), new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The server's boolean decides between the success and failure callbacks.
                boolean is_success = (boolean) response.getObject();
                if (is_success) {
                    messageView.removeMessageSuccess();
                } else {
                    messageView.removeMessageFail();
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseNode node) {
                super.onFailure(errorCode, node);
                messageView.removeMessageFail();
            }
        });
    }

    @Override
    public void postAnonymous(String content, String anonymous_type, String value, int card_id, int typeface_id, int layout_id) {
        // Unlike postComment, both early exits here also call postAnonymousFail, so the posting
        // screen can leave its busy state.
        if(!NetUtils.isConnected(context)){
            ToastUtil.makeToast(context,context.getString(R.string.sns_offline));
            postView.postAnonymousFail();
            return;
        }
        if(ActivityLib.isEmpty(content)){
            ToastUtil.makeToast(context,context.getString(R.string.ui_input_empty_hint));
            postView.postAnonymousFail();
            return;
        }
        String post = ActivityLib.clearDirtyWords(content,context);
        // One handler serves both post paths. For images it is carried through the upload and used
        // once the server path is known.
        BaseResponseHandler responseHandler = new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                boolean is_success = (boolean) response.getObject();
                if (is_success) {
                    postView.postAnonymousSuccess();
                } else {
                    postView.postAnonymousFail();
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseNode node) {
                super.onFailure(errorCode, node);
                postView.postAnonymousFail();
            }
        };
        // An "image" post uploads the local file first and then posts its server path. A "color"
        // post sends value directly. Any other type sends nothing and makes no view callback.
        if(anonymous_type.equals("image")){
            uploadAttachmentAndPost(post,value,anonymous_type,responseHandler,card_id,typeface_id,layout_id);
        } else if(anonymous_type.equals("color")){
            HttpClient.getInstance().enqueue(AnonymousBuild.getPostCard(post,anonymous_type,value,card_id,typeface_id,layout_id), responseHandler);
        }
    }

    /**
     * 删除评论
     */
    private void deleteComment(final int bodyId, final int commentId){
        // Reached only from the confirmation dialog in showDeleteComment. On success, commentId is
        // passed back so the view can drop that comment.
        HttpClient.getInstance().enqueue(AnonymousBuild.deleteComment(bodyId,commentId), new BaseResponseHandler<Boolean>(context,Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                boolean is_success = (boolean) response.getObject();
                if (is_success) {
                    commentView.deleteCommentSuccess(commentId);
                } else {
                    commentView.deleteCommentFail();
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseNode node) {
                super.onFailure(errorCode, node);
                commentView.deleteCommentFail();
            }
        });
    }

    /**
     * 删除回复
     * @param bodyId    卡片id
     * @param parentId  取回复的parent_id
     * @param childId   取回复的id
     */
    private void deleteChildComment(final int bodyId, final int parentId, final int childId){
        // The server returns a comment node instead of a boolean. It is passed to the view with
        // parentId, and a null node counts as a failure.
        HttpClient.getInstance().enqueue(AnonymousBuild.deleteComment(bodyId,parentId,childId), new BaseResponseHandler<AnonymousCommentNode>(context, AnonymousCommentNode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                AnonymousCommentNode node = (AnonymousCommentNode)response.getObject();
                if (node != null) {
                    commentView.deleteChildCommentSuccess(parentId,node);
                } else {
                    commentView.deleteChildCommentFail();
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseNode node) {
                super.onFailure(errorCode, node);
                commentView.deleteChildCommentFail();
            }
        });
    }

    @Override
    public void reportAnonymous(final int bodyId, final String bally, final boolean isOwn) {
        // The dialog offers delete items for the user's own card and report items for anyone
        // else's card.
        String[] alertlist ;
        if(isOwn){
            alertlist = context.getResources().getStringArray(R.array.sns_topicinfo_delete_item);
        }else {
            alertlist = context.getResources().getStringArray(R.array.anonymous_reported_item);
        }
        new FFAlertDialog(context).showAlert(context.getString(R.string.group_frage_alertdialog), alertlist, null, new OnAlertSelectId() {
            @Override
            public void onClick(int which) {
                // Index 0 does nothing. Index 1 deletes the card if it is the user's own, and
                // otherwise opens the report screen with the card's text. Other indices are
                // ignored.
                switch (which) {
                    case 0:
                        break;
                    case 1:
                        if (isOwn) {
                            deleteCard(bodyId);
                        } else {
                            openInformActivity(bodyId, bally);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 删除卡片
     */
    private void deleteCard(final int cardId){
        // On success, cardId is passed back so the comment view can close or update the deleted
        // card.
        HttpClient.getInstance().enqueue(AnonymousBuild.deleteCard(cardId), new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                boolean is_success = (boolean) response.getObject();
                if (is_success) {
                    commentView.deleteCardSuccess(cardId);
                } else {
                    commentView.deleteCardFail();
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseNode node) {
                super.onFailure(errorCode, node);
                commentView.deleteCardFail();
            }
        });
    }

    /**
     * 获取名字和头像
     */
    @Override
    public void getNameAndAvatar() {
        // The parsed name node is forwarded even if it is null. On failure only the base handler
        // runs, and the post view gets no callback.
        HttpClient.getInstance().enqueue(AnonymousBuild.getNameAndAvatar(), new BaseResponseHandler<AnonymousNameNode>(context, AnonymousNameNode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                AnonymousNameNode node = (AnonymousNameNode)response.getObject();
                postView.getNameAndAvatarSuccess(node);
            }

            @Override
            public void onFailure(int errorCode, ResponseNode node) {
                super.onFailure(errorCode, node);
            }
        });
    }

    /**
     * Opens SnsInformActivity with extras "summary", "bodyId" and "type" set to 5.
     */
    private void openInformActivity(int bodyId,String summary){
        Intent target = new Intent();
        target.setClass(context, SnsInformActivity.class);
        target.putExtra("summary", summary);
        target.putExtra("bodyId", bodyId);
        target.putExtra("type", 5);
        context.startActivity(target);
    }

    /**
     * Inserts official cards into the server's list and returns that same list. Each node is
     * paired with the entry at the same index in the comma-separated showPos string. Insertions
     * happen in order, so each position counts the cards already inserted. Example: [A,B,C] with
     * nodes X,Y at "1,10" gives [A,X,B,C], then 10 ≥ 4 appends Y, giving [A,X,B,C,Y].
     */
    private List<AnonymousNode> mergeOfficialNodes(AnonymousNodes nodes) {
        List<AnonymousNode> originList = nodes.getList();
        OfficialAnonymousNode officialAnonymousNode = nodes
                .getOfficial();
        // With no official block, or an empty official list, the server list is returned
        // unchanged.
        if(officialAnonymousNode == null)return originList;
        if (officialAnonymousNode.getList() == null || officialAnonymousNode.getList().size() == 0)return originList;

        List<AnonymousNode> officialNodeList = nodes.getOfficial().getList();
        String[] showPos = nodes.getOfficial().getShowPos().split(",");
        int len = officialNodeList.size();
        AnonymousNode curNode;
        for (int k = 0; k < len; k++) {
            curNode = officialNodeList.get(k);
            int pos = Integer.parseInt(showPos[k]);
            // The bound is the current list size: an index at or past the end is appended at the
            // end; a smaller index is inserted there.
            if (pos >= originList.size()) {
                // Both branches flag the node as official before inserting it.
                curNode.setIs_official(true);
                originList.add(curNode);
            } else {
                curNode.setIs_official(true);
                originList.add(Integer.parseInt(showPos[k]), curNode);
            }
        }
        return originList;
    }

    /**
     * value is a local file path. When it is empty, the upload runs with an empty attachment list.
     */
    private void uploadAttachmentAndPost(final String content, final String value, final String anonymous_type, final BaseResponseHandler baseResponseHandler, final int card_id,final int typeface_id, final int layout_id){
        ArrayList<SnsAttachment> attachmentList = new ArrayList<>();
        if (!ActivityLib.isEmpty(value)){
            SnsAttachment attachment = new SnsAttachment();
            // Source and attachment paths both start as the local path, with attachment type 1.
            attachment.setSourcePath(value);
            attachment.setAttachmentPath(value);
            attachment.setAttachmentType(1);
            attachmentList.add(attachment);
        }
        AsyncUpLoadAttachment upimage = new AsyncUpLoadAttachment(context,
                new SnsControlCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj != null) {
                            ArrayList<SnsAttachment> list = (ArrayList<SnsAttachment>) obj;
                            // An upload result with no attachments is reported to the post view as
                            // a failure.
                            if (list.size() == 0) {
                                postView.postAnonymousFail();
                            } else {
                                SnsAttachment attachment = list.get(0);
                                // The uploaded file's server path replaces the local path as the
                                // card's value, and the shared handler reports the result.
                                HttpClient.getInstance().enqueue(AnonymousBuild.getPostCard(content, anonymous_type,attachment.getServerPath(), card_id, typeface_id, layout_id), baseResponseHandler);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode) {
                        postView.postAnonymousFail();
                    }
                }, attachmentList);
        // The upload runs on the shared thread pool instead of the calling thread.
        DefaultThreadPool.getInstance().execute(upimage);
    }

    /**
     * Toggles the like on the item at position and adjusts its count by one. Example: favorites 5
     * with melike true becomes 4 with melike false. A position outside the list changes nothing
     * because the loop never matches it.
     */
    public void changeLikeState(List<AnonymousNode> list, int position){
        for(int i=0;i<list.size();i++){
            AnonymousNode node = list.get(i);
            if(position == i){
                int count = node.getFavorites();
                if(node.isMelike()){
                    count--;
                    node.setFavorites(count);
                    node.setMelike(false);
                }else {
                    count++;
                    node.setFavorites(count);
                    node.setMelike(true);
                }
                break;
            }
        }
    }

    /**
     * 获取热门卡片列表，并插入官方卡片
     */
    @Override
    public void getAnonymousList() {
        // Requests the hot feed with type 0 and body id 0. The merged result goes straight to the
        // view with isRefresh false and is not stored in anonymousList.
        HttpClient.getInstance().enqueue(AnonymousBuild.getAnonymousList(0,"hot",0), new BaseResponseHandler<AnonymousNodes>(context, AnonymousNodes.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                AnonymousNodes nodes = (AnonymousNodes)response.getObject();
                if(nodes == null){
                    view.getAnonymousListFail(false);
                }else {
                    view.getAnonymousListSuccess(false,mergeOfficialNodes(nodes));
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseNode node) {
                super.onFailure(errorCode, node);
                view.getAnonymousListFail(false);
            }
        });
    }

    @Override
    public void showDeleteComment(final int bodyId, final int branchId) {
        // Item 1 of the delete dialog deletes the comment, with branchId used as the comment id.
        // Item 0 does nothing.
        new FFAlertDialog(context).showAlert(context.getString(R.string.group_frage_alertdialog),
                context.getResources().getStringArray(R.array.sns_topicinfo_delete_item), null, new OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:
                                break;
                            case 1:
                                deleteComment(bodyId,branchId);
                                break;
                        }
                    }
                });
    }

    @Override
    public void showDeleteChildComment(final int bodyId, final int parentId, final int childId) {
        // Item 1 of the delete dialog deletes a reply by its parent and child ids. Item 0 does
        // nothing.
        new FFAlertDialog(context).showAlert(context.getString(R.string.group_frage_alertdialog),
                context.getResources().getStringArray(R.array.sns_topicinfo_delete_item), null, new OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:
                                break;
                            case 1:
                                deleteChildComment(bodyId,parentId,childId);
                                break;
                        }
                    }
                });
    }

    /**
     * 评论点赞
     */
    @Override
    public void favoriteComment(final AnonymousCommentNode object,final int position,final boolean isMeLike) {
        // When not logged in, the login screen opens and nothing is sent. When a like request is
        // in flight, a new tap is ignored.
        if(!FApplication.checkLoginAndToken()){
            ActionUtil.goLogin("",context);
        }else if (favoriteInProgress) {
            favoriteInProgress = false;
            String action;
            // isMeLike is the current state, so the action sent is its opposite: "dislike" when
            // already liked, "like" otherwise.
            if (isMeLike) {
                action = "dislike";
            } else {
                action = "like";
            }
            BaseResponseHandler baseResponseHandler = new BaseResponseHandler<Boolean>(context, Boolean.class) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    boolean result = (boolean) response.getObject();
                    // A false result gives the view no callback. Either way the gate reopens so
                    // the next tap can send a request.
                    if (result) {
                        if (isMeLike) {
                            commentView.removeFavoriteCommentSuccess(position);
                        } else {
                            commentView.favoriteCommentSuccess(position);
                        }
                    }
                    favoriteInProgress = true;
                }

                @Override
                public void onFailure(int errorCode, ResponseNode node) {
                    super.onFailure(errorCode, node);
                    favoriteInProgress = true;
                }
            };

                        // The request is the same in both branches: the comment's body id, its
                        // position and the chosen action.
                        if (isMeLike) {
                                HttpClient.getInstance().enqueue(AnonymousBuild.favorComment(object.getBodyId(), object.getPosition(),action), baseResponseHandler);
                            } else {
                                HttpClient.getInstance().enqueue(AnonymousBuild.favorComment(object.getBodyId(), object.getPosition(),action), baseResponseHandler);
                            }
        }
    }

    @Override
    public void getPollingAnonymousComment(int body_id, int last_position_id) {
        HttpClient.getInstance().enqueue(AnonymousBuild.getPollingAnonymousComment(body_id,last_position_id), new BaseResponseHandler<AnonymousCommentNodes>(context, AnonymousCommentNodes.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                AnonymousCommentNodes nodes = (AnonymousCommentNodes)response.getObject();
                // An empty poll, with a count of zero or less, is reported through the fail
                // callback, the same as a null response.
                if(nodes == null || nodes.getCount() <= 0){
                    commentView.getPollingCommentListFail();
                }else {
                    commentView.getPollingCommentListSuccess(nodes.getComment());
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseNode node) {
                super.onFailure(errorCode, node);
                commentView.getPollingCommentListFail();
            }
        });
    }
}
