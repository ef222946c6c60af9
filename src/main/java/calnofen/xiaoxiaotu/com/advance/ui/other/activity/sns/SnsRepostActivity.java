/*
 * Lets the user repost a timeline item, a diary or a group topic, with optional comment text.
 * onCreate builds the input box first and then reads the intent extras. Those extras fill the
 * repost and original ids and may prefill the box with the previous reposter's text. Sending goes
 * to sendTopicShare when a topic was passed, and otherwise to a diary write that points at the
 * reposted item. The sending flag blocks both duplicate sends and leaving the screen until a
 * request fails. Back and taps outside the box both go through checkAndExit, which asks before
 * dropping edited text.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WriteDiaryResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.DiarySmileyEditText;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * 转发界面
 */
public class SnsRepostActivity extends BaseActivity implements View.OnClickListener {

    // 控件
    private DiarySmileyEditText commentEdit;
    /**
     * Starting comment mode handed to the input box; it is replaced by the box's own choice when a
     * diary repost is sent.
     */
    private int commentType = 1;
    /**
     * Position of the item in the caller's list, or -1 when the caller passed none; only a
     * successful topic share reports it.
     */
    private int listPosition = -1;// 列表的position
	// 节点们
    private SnsNode snsNode;
    /**
     * Holds the timeline item as it was passed in, before snsNode's list node may be swapped for
     * the inner reposted one, so it keeps the outer reposter's nickname, text and original ids.
     */
    private SnsListNode snsListNode;
    private DiaryNode diaryNode;
    private TopicNode topicNode;
	private MyPeopleNode myPeopleNode;
	//转发时使用的节点们
	private int repostUid;
	/**
	 * Ids of the item being reposted directly; they become the new diary's rUid and rBodyId.
	 */
	private int repostBodyId;
	private int repostType;
    /**
     * Ids of the original post behind the item; when either is 0 the box shows only a hint instead
     * of a quoted prefix.
     */
    private int originalUid;
    private int originalBodyId;

    /**
     * Text prefilled for a second repost; checkAndExit compares the box against it to tell whether
     * the user typed anything.
     */
    private String repostPrefix;
    private String content;
    
	/**
	 * True from the moment a send starts until a request fails; on success the activity finishes
	 * instead of clearing it.
	 */
	private boolean sending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sns_transpond);

        // initView must run before loadIntentData, which uses commentEdit to hide the comment
        // option and to prefill text.
        initView();

        loadIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
	    LogUtil.d(TAG, "onResume");
    }

    @Override
    public void initView() {

		myPeopleNode = MyPeopleNode.getPeopleNode();
		
		commentEdit = (DiarySmileyEditText) findViewById(R.id.sns_edittext_repost);
		commentEdit.setAddLayGone();
		commentEdit.setSendBtnOnClickListenr(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                btnRepostClickListener();				
			}
		});
		commentEdit.initCommentState(commentType, R.string.together_review);

        // Resizes the window so the input box stays above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Tapping the blank area around the box behaves like pressing back.
		findViewById(R.id.repost_blank_lay).setOnClickListener(this);
    }

    /**
     * Reads "object" (timeline item), "object3" (topic) and "object4" (list position), and reads
     * "object2" (diary) only when no timeline item came. Example: item A reposts B, and B has a
     * non-zero id; snsListNode stays A, snsNode's list node becomes B, the repost ids come from B
     * and the original ids from A's rUid and rBodyId.
     */
    private void loadIntentData() {
        sending = false;
        snsNode = (SnsNode) getIntent().getSerializableExtra("object");
        topicNode = (TopicNode) getIntent().getSerializableExtra("object3");
        try {
            // The hasExtra check keeps -1 when the caller sent no position.
            if(getIntent().hasExtra("object4")){
                listPosition = getIntent().getIntExtra("object4", -1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(topicNode != null){//转发的是话题的时候隐藏“同时评论”
            commentEdit.hideCommentState();
        }
        if(snsNode == null){
		diaryNode = (DiaryNode) getIntent().getSerializableExtra("object2");
		}
		
		if(snsNode != null)
		{
			// 来自snsNode
            snsListNode = snsNode.getSnsListNode();
			// A second repost: the item is itself a repost, so its inner post becomes the item
			// referred to.
			if(snsNode.getRepostNode() !=null && snsNode.getRepostNode().getId()!=0)
			{
				//二次转发
				snsNode.setSnsListNode(snsNode.getRepostNode());
			}
			// 这里取源自
			repostUid = snsNode.getSnsListNode().getUid();
			repostBodyId = snsNode.getSnsListNode().getBodyId();
			repostType = snsNode.getSnsListNode().getType();
            // 这里取原创
            originalUid = snsListNode.getrUid();
            originalBodyId = snsListNode.getrBodyId();
        }
        else if(diaryNode != null)
        {
            // 来自Diary界面的转发
            repostUid = diaryNode.getUid();
            repostBodyId = diaryNode.getBodyId();
            repostType = diaryNode.getType();
            // 这里取原创
            originalUid = diaryNode.getrUid();
            originalBodyId = diaryNode.getrBodyId();
        }

		// Runs after the ids are set because it checks the original ids.
		fillRepostText();
    }
    
    /**
     * 预处理转发文本框
     */
    private void fillRepostText() 
    {
        // A zero in either original id means there is no original to quote, so only a hint is
        // shown.
        if(originalUid==0 || originalBodyId==0){
            commentEdit.setHint(getString(R.string.share_feel));
        }else if (snsNode!=null && snsNode.getRepostNode()!=null && snsNode.getRepostNode().getId()!=0)
        {
            // 二次转发时带上原转发者的昵称和内容
            repostPrefix = " //"+snsListNode.getNickname();
            if (!ActivityLib.isEmpty(snsListNode.getAbbreviation())) {
                repostPrefix+=":"+snsListNode.getAbbreviation();
            }
            commentEdit.setText(repostPrefix);
            // Puts the cursor at 0 so the user types in front of the quoted prefix.
            Selection.removeSelection(commentEdit.getText());
            Selection.setSelection(commentEdit.getText(), 0);
        }
            
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
		switch (id) {
		case R.id.repost_blank_lay:
            checkAndExit();
			break;

		default:
			break;
		}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkAndExit();
            return true;
        }

        // Back goes through checkAndExit instead of the default finish, and other keys get the
        // default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检查文本框有无输入信息。
     * 有：弹对话框，同意后结束界面；
     * 无：直接结束界面。
     */
    private void checkAndExit() {
        // Set when the confirm dialog is needed: the text is non-empty and differs from the
        // untouched prefix.
        boolean b = false;
        // 隐藏键盘
        KeyBoardUtils.closeKeyboard(this, getCurrentFocus());

        // While a send is pending, leaving is refused with a wait toast.
        if (sending) {
            ToastUtil.makeToast(getBaseContext(),
                    getString(R.string.sq_ui_send_comment_wait));
        } else {
            // 是否编辑过文字/表情
            String s = commentEdit.getText().toString().trim();
            if (s.length() > 0) {
                if(!ActivityLib.isEmpty(repostPrefix))
                {
                    // Both sides are trimmed because the prefix starts with a space and the box
                    // text is trimmed. Example: prefix " //Ann" and box "//Ann" finish without
                    // asking.
                    if (repostPrefix.trim().equals(s)){
                        finish();
                    } else {
                        b = true;
                    }
                }else{
                    b = true;
                }

            } else {//直接转发不需要询问直接finish
                // An empty box has nothing to lose.
                finish();
            }
        }

        if (b) {
            // 弹框
            NewCustomDialog.showDialog(this,
                    R.string.sq_transpond,
                    R.string.sq_repost_ask,
                    NewCustomDialog.DIALOG_TYPE.FAILIURE,
                    new DialogListener.DialogInterfaceListener() {
                @Override
                public void onPositiveListener() {
                    finish();
                    commentEdit.setVisibility(View.GONE);
                }

                @Override
                public void onNegativeListener() {

                }
            });
        }
    }
    
	/**
	 * Builds the repost diary from the content field, so content must be set first, as
	 * btnRepostClickListener does. The node belongs to the signed-in user, points rUid and rBodyId
	 * at the directly reposted item, and uses theme 54.
	 */
	private DiaryNode buildDiaryNode() {
		DiaryNode diaryNode = new DiaryNode();
		diaryNode.setUid(myPeopleNode.getUid());
		// Content is cut with bounds 0 and 140, and the cut value is written back to the field.
		content = StringUtil.getCutString(content, 0, 140);
		diaryNode.setContent(content);
		diaryNode.setrUid(repostUid);
		diaryNode.setrBodyId(repostBodyId);
		diaryNode.setTheme(54);
		return diaryNode;
	}

    /**
     * Send handler. The checks run in order: network, then user id (0 gets the offline toast),
     * then a pending send. Only when all three pass is sending set and one request started.
     */
    protected void btnRepostClickListener() {
        PinkClickEvent.onEvent(this, "sns_repost");

        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(getBaseContext(),
                    getString(R.string.sq_reg_neterror));
        } else if (myPeopleNode.getUid() == 0) {
            ToastUtil.makeToast(this, getString(R.string.sq_acc_offline));
        } else if (sending) {
            ToastUtil.makeToast(this, getString(R.string.sq_ui_send_comment_wait));
        } else {
            // 正在发送评论
            sending = true;
            // A topic share ignores the comment mode and writes a share diary instead.
            if(topicNode != null){
                sendTopicShare();
            }else{
            content = commentEdit.getText().toString().trim();
            commentType = commentEdit.getComment();
            // The text is cut again with the same bounds for the separate content argument. The
            // handler resets sending on failure so the user can retry.
            new DiaryBuild().writeDairy(this.buildDiaryNode(),commentType, StringUtil.getCutString(content, 0, 140), 0,
                    new WriteDiaryResponseHandler(this){
                        @Override
                        public void onSuccess(HttpResponse response) {
                            super.onSuccess(response);
                            finish();
                        }

                        @Override
                        public void onFailure(int what, ResponseNode responseNode) {
                            super.onFailure(what, responseNode);
                            sending = false;
                        }
                    });
            }
        }
    }
    /**
     * Shares a topic as a diary carrying a ShareNode whose action URL opens the topic by tid, uid
     * and gid.
     */
    private void sendTopicShare() {
        content = commentEdit.getText().toString().trim();
        String text = content;
        ShareNode shareNode = new ShareNode();
        shareNode.setContent(text);
        // An empty text gets generated content. A topic with at least one vote node uses one of
        // two vote texts: one when the current user is the author, and another that includes the
        // topic title. Any other topic uses the empty-topic text.
        if(TextUtils.isEmpty(text)){
            String result = (topicNode.getVoteNodess() != null && topicNode.getVoteNodess().voteNodes != null && topicNode.getVoteNodess().voteNodes.voteNodes != null && topicNode.getVoteNodess().voteNodes.voteNodes.size() > 0) ?
                    (MyPeopleNode.getPeopleNode().getUid() == topicNode.getUid())?getString(R.string.sns_umeng_send_share_my_vote_txt):getString(R.string.sns_umeng_send_share_vote_txt,topicNode.getTitle()) : getResources().getString(R.string.share_topic_empty_content);
            shareNode.setContent(result);
        }
        shareNode.setType("topic");
        shareNode.setAction_url("pinksns://group/topic?tid="+topicNode.getTid()+"&uid="+topicNode.getUid()+"&gid="+topicNode.getGid());


        DiaryNode diaryNode = new DiaryNode();
        diaryNode.setTitle(shareNode.getTitle());
        diaryNode.setContent(shareNode.getContent());
        diaryNode.setUid(MyPeopleNode.getPeopleNode().getUid());

        // When the share node has an image path, one attachment of type 1 is added; it uses the
        // image URL when the path is empty.
        if(shareNode.getImagePath()!=null) {
            SnsAttachments attachments = new SnsAttachments();
            ArrayList<SnsAttachment> attachmentList = new ArrayList<>();
            SnsAttachment snsAttachment = new SnsAttachment();
            snsAttachment.setAttachmentPath(TextUtils.isEmpty(shareNode.getImagePath()) ? shareNode.getImageUrl() : shareNode.getImagePath());
            snsAttachment.setAttachmentType(1);
            attachmentList.add(snsAttachment);
            attachments.add(attachmentList);
            diaryNode.setSnsAttachments(attachments);
        }

        new DiaryBuild().writeDairy(diaryNode, shareNode, 0,
                new WriteDiaryResponseHandler(this) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        // Tells RxBus listeners which list position was shared, but only when the
                        // caller gave one.
                        if(listPosition!=-1) {
                            RxBus.getDefault().send(new RxBusEvent(20161, listPosition));
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(int what, ResponseNode responseNode) {
                        super.onFailure(what, responseNode);
                        sending = false;
                    }
                });
    }



}
