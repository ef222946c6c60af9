/*
 * Backs a RecyclerView of group-chat records, choosing one of three row layouts per item: the
 * current user's own messages, other members' messages, and notices. getItemViewType sorts each
 * item by its message type and by comparing its uid with the user's uid, which is read once at
 * construction. onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it:
 * name, VIP colour, ability badge, avatar, time, voice, share cards, emotions and attachments.
 * Every visibility and background is reset on each bind because holders are recycled.
 * bindAttachment picks between sticker-store content and a plain image, and the own-message holder
 * handles resending failed messages.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anbetter.danmuku.model.utils.DimensionUtil;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.widget.DTStoreMessageView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.common.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatDetailNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MessageDataNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.MessageBuild;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkIM;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmotionImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SingleImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.RecyclerViewItemClickListener;

/***
 * 圈子群聊
 */
public class SnsGroupChatDetailAdapter extends BaseAdapter<GroupChatDetailNode> {
    /**
     * Used to inflate layouts, read colours, close the keyboard and launch actions. It is cast to
     * BaseActivity whenever an ability badge is shown, so in that case it must be a BaseActivity.
     */
    private Activity activity;
    /**
     * Read once in the constructor and never refreshed. If the logged-in user changes while the
     * adapter is alive, old rows keep being sorted against the previous uid.
     */
    private int myUid ;//自己的uid
    private RecyclerViewItemClickListener itemClickListener;
    /**
     * Shared scratch state: overwritten at the start of every bind from the node's users object,
     * or from the node itself when that is null. It is read only in the own-message branch, so it
     * always reflects the node currently being bound.
     */
    private int myAbility;

    /**
     * The uid must be loaded here, before any getItemViewType call, because view-type choice
     * depends on it.
     */
    public SnsGroupChatDetailAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        loadMyUid();
    }
    /**
     * Takes the uid from the shared people node. A uid of 0 is kept as-is and then matches every
     * item whose uid is also 0.
     */
    private void loadMyUid(){
        myUid =  MyPeopleNode.getPeopleNode().getUid();
    }

    /**
     * Set this before any row of another member can be tapped. That branch calls the listener
     * directly, while the own-message branch skips the call when it is null.
     */
    public void setOnItemClickListener(RecyclerViewItemClickListener listener){
        this.itemClickListener = listener ;
    }


    /**
     * Notices come first, regardless of sender: a "notice" item from the user is still type 3.
     * Otherwise an equal uid gives 2 and any other uid gives 1. For example, with myUid 5, an item
     * with uid 5 and type "text" gives 2, and one with uid 9 gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0 ;
        // For a position outside the data, or when data is null, the result falls back to 2, the
        // own-message layout. Type 0 is never returned here; it is only the initial value.
        if (data !=  null && data.size() > position ) {
            GroupChatDetailNode node = data.get(position);
            if ("notice".equals(node.getMsgType())) {   // 公告类型
                type = 3;
            } else if (node.getUid() ==  myUid ) { // my message
                type = 2;
            } else {     // her message;
                type = 1;
            }
        } else{
            type = 2;
        }
        return type;
    }

    /**
     * Plain delegation kept for callers that use the older getCount name; it returns the same
     * value as getItemCount.
     */
    public int getCount() {
        return super.getItemCount() ;
    }

    /**
     * Type 0 and unknown types share the own-message layout with type 2, so any stray value still
     * yields a usable holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder ;
        switch (viewType) {
            case 0:   // my message
            case 2:   // my message
                holder  = new MyMessageHolder(LayoutInflater.from(activity).inflate( R.layout.sns_gc_record_item , parent, false ) );
                break;
            case 1:   // her message
                holder  = new HerMessageHolder(LayoutInflater.from(activity).inflate( R.layout.sns_gc_record_her_lay , parent, false ) );
                break;
            case 3:   // notice
                holder  = new NoticeHolder(LayoutInflater.from(activity).inflate( R.layout.chat_notice_item, parent, false ) );
                break;
            default :
                holder = new MyMessageHolder(LayoutInflater.from(activity).inflate( R.layout.sns_gc_record_item , parent, false ) );
                break;

        }
        return holder;
    }

    /**
     * Recomputes the view type from position instead of using holder.getItemViewType(). The cast
     * in each branch assumes the data has not changed type since the holder was created.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        final GroupChatDetailNode node = data.get(position);
        // VIP flag and ability come from the nested users object when present. Without it, VIP is
        // treated as 0 and ability falls back to the node's own field.
        int is_vip;
        if (node.getUsers() != null){
            is_vip = node.getUsers().getIs_vip();
            myAbility = node.getUsers().getIs_ability() ;
        }else {
            myAbility = node.getAbility();
            is_vip = 0;
        }
        // Captured as final so the own-message share click listener, created below, can read it
        // after the bind returns.
        final MessageDataNode messageData = node.getData();
        switch (viewType) {
            case 0:
                break;
            // Another member's message: every sub-view's visibility is set explicitly, because a
            // recycled holder may still show another message's voice, share card or sticker.
            case 1: {    // her message
                final HerMessageHolder herHolder = (HerMessageHolder) holder;
                herHolder.contentContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onRecyclerViewItemClick(v, position);
                    }
                });

                // The display name prefers the remark. Without one it uses the node's nickname,
                // and if that is empty, the nested user's nickname.
                if (!ActivityLib.isEmpty(node.getRemark())) {
                    herHolder.nicknameText.setText(node.getRemark());
                } else {
                    herHolder.nicknameText.setText(node.getNickname());
                    if (node.getUser() != null && TextUtils.isEmpty(node.getNickname())) {
                        herHolder.nicknameText.setText(node.getUser().getNickname());
                    }
                }
                // Only 0 and 1 set a colour. Any other value leaves whatever colour the recycled
                // view last had.
                if (is_vip == 0) {
                    herHolder.nicknameText.setTextColor(activity.getResources().getColor(R.color.new_color3));
                }else if(is_vip == 1) {
                    herHolder.nicknameText.setTextColor(activity.getResources().getColor(R.color.color_vip));
                }
                if(node.getUsers() != null) {
                    // Verification takes precedence over ability: a verified user gets the badge
                    // with the fixed level 999 even when is_ability is 0. An is_ability value
                    // other than 0 or 1 leaves the badge's previous visibility.
                    if (node.getUsers().getVerified() != 0) {
                        herHolder.abilityImage.setVisibility(View.VISIBLE);
                        ((BaseActivity) activity).setAbilityImage(herHolder.abilityImage, 999);
                    } else if (node.getUsers().getIs_ability() == 0) {
                        herHolder.abilityImage.setVisibility(View.GONE);
                    } else if (1 == node.getUsers().getIs_ability()) {
                        herHolder.abilityImage.setVisibility(View.VISIBLE);
                        ((BaseActivity) activity).setAbilityImage(herHolder.abilityImage, node.getUsers().getAbility_level());
                    }
                } else {
                    herHolder.abilityImage.setVisibility(View.GONE);
                }


                // The avatar falls back to the nested user's avatar. If neither is available the
                // portrait is not reloaded, so a recycled holder keeps its old image.
                if (!ActivityLib.isEmpty(node.getAvatar())) {
                    GlideImageLoader.create(herHolder.portraitImage).loadCirclePortrait(node.getAvatar());
                } else if (node.getUser() != null) {
                    GlideImageLoader.create(herHolder.portraitImage).loadCirclePortrait(node.getUser().getAvatar());
                }
                // The node travels in the view tag so the click handler reads the uid of the row
                // as bound now, not of the row captured when the listener was first made.
                herHolder.portraitLayout.setTag(node);
                herHolder.portraitLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeyBoardUtils.closeKeyboard(activity, activity.getCurrentFocus());
                        // Builds a user-info deep link with the tapped member's uid appended as a
                        // query parameter and hands it to ActionUtil.
                        String url = "pinksns://user/info?uid="
                                + ((GroupChatDetailNode) v.getTag()).getUid();
                        ActionUtil.goActivity(url, activity);
                    }
                });

                // Text is shown by default and hidden further down when a voice clip, emotion
                // image or attachment replaces it.
                herHolder.contentText.setVisibility(View.VISIBLE);
                herHolder.contentText.setSmileyText(node.getContent());
                // 时间
                String timeShow = CalendarUtil.timestampDate(node.getTime());
                herHolder.timeText.setText(timeShow);
                herHolder.shareTimeText.setText(timeShow);
                herHolder.playAudioView.setVisibility(View.GONE);

                // Only the first voice attachment is played. When one exists, the text view is
                // hidden in favour of the audio player.
                List<SnsAttachment> attachments = data.get(position).getVoiceList();
                if (attachments != null && attachments.size() > 0) {
                    herHolder.contentText.setVisibility(View.GONE);
                    herHolder.playAudioView.setVisibility(View.VISIBLE);
                    herHolder.playAudioView.setDataSource(attachments.get(0));
                }

                final MessageDataNode herMessageData = node.getData();
                String type = node.getMsgType();
                herHolder.singleImage.setVisibility(View.GONE);
                herHolder.emotionImage.setVisibility(View.GONE);
                // A missing data node is turned into an empty action, so the tap does nothing
                // rather than stepping to an empty target.
                herHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String action = null ;
                        if (herMessageData == null)
                        {
                            action = "" ;
                        }else {
                            action =  herMessageData.getAction();
                        }

                        if (!ActivityLib.isEmpty(action ) ) {
                            ActionUtil.stepToWhere(activity,
                                    action,
                                    "");
                        }
                    }
                });
                // The her-bubble background is restored on every bind because the emotion and
                // attachment paths clear it. Without this, a recycled holder would lose its
                // bubble.
                herHolder.messageLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.v2_chat_her));
                herHolder.dtMessageView.setVisibility(View.GONE);
                herHolder.dtImageView.setVisibility(View.GONE);
                // Share cards replace the bubble. Title, content and image are filled only when an
                // action exists, so a share with no action shows an empty card.
                if ("share".equals(type)) {
                    herHolder.shareLayout.setVisibility(View.VISIBLE);
                    herHolder.messageLayout.setVisibility(View.GONE);
                    herHolder.shareImage.setVisibility(View.GONE);
                    if (herMessageData != null && !ActivityLib.isEmpty(herMessageData.getAction())) {

                        herHolder.shareTitle.setText(herMessageData.getTitle());
                        herHolder.shareContent.setText(herMessageData.getContent());
                        if (ActivityLib.isEmpty(herMessageData.getImage())) {
                            herHolder.shareImage.setVisibility(View.GONE);
                        } else {
                            herHolder.shareImage.setVisibility(View.VISIBLE);
                            GlideImageLoader.create(herHolder.shareImage).loadImage(herMessageData.getImage());
                        }
                    }
                } else if ("emotion".equals(type)) {
                    herHolder.shareLayout.setVisibility(View.GONE);
                    herHolder.messageLayout.setVisibility(View.VISIBLE);
                    herHolder.singleImage.setVisibility(View.GONE);
                    if (herMessageData != null && !ActivityLib.isEmpty(herMessageData.getImage())) {
                        herHolder.messageLayout.setBackgroundDrawable(null);
                        herHolder.contentText.setVisibility(View.GONE);
                        herHolder.emotionImage.setVisibility(View.VISIBLE);
                        herHolder.emotionImage.setData(herMessageData);
                    } else {
                        herHolder.contentText.setVisibility(View.VISIBLE);
                    }
                } else {
                    herHolder.shareLayout.setVisibility(View.GONE);
                    herHolder.messageLayout.setVisibility(View.VISIBLE);
                    herHolder.dtMessageView.setStickerSize(DimensionUtil.dpToPx(context, 120));
                    herHolder.dtMessageView.setEmojiSize(DimensionUtil.dpToPx(context, 20));
                    herHolder.dtMessageView.setUnicodeEmojiSpanSizeRatio(1.5f);
                    bindAttachment(null, herHolder, herHolder.singleImage, data.get(position).getAttachment(), herHolder.contentText, attachments);
                }

            }
            break;
            // The user's own message. This follows the same reset-then-show pattern, but the
            // ability badge reads myAbility, and there is a resend indicator.
            case 2: { // my message
                final MyMessageHolder myHolder = (MyMessageHolder) holder;
                myHolder.contentContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onRecyclerViewItemClick(v, position);
                        }
                    }
                });

                // Unlike the other-member branch, there is no fallback to a nested user's nickname
                // here; an empty nickname stays empty.
                if (!ActivityLib.isEmpty(node.getRemark())) {
                    myHolder.nicknameText.setText(node.getRemark());
                } else {
                    myHolder.nicknameText.setText(node.getNickname());
                }
                if (is_vip == 0) {
                    myHolder.nicknameText.setTextColor(activity.getResources().getColor(R.color.new_color3));
                }else if(is_vip == 1) {
                    myHolder.nicknameText.setTextColor(activity.getResources().getColor(R.color.color_vip));
                }
                // A verified user again gets level 999. Otherwise myAbility, taken at the top of
                // this bind from users.getIs_ability(), decides whether the badge shows.
                if(node.getUsers() != null) {
                    if (node.getUsers().getVerified() != 0) {
                        myHolder.abilityImage.setVisibility(View.VISIBLE);
                        ((BaseActivity) activity).setAbilityImage(myHolder.abilityImage, 999);
                    } else if (myAbility == 0) {
                        myHolder.abilityImage.setVisibility(View.GONE);
                    } else if(1 == myAbility) {
                        myHolder.abilityImage.setVisibility(View.VISIBLE);
                        if (node.getUsers() != null) {
                            ((BaseActivity) activity).setAbilityImage(myHolder.abilityImage, node.getUsers().getAbility_level());
                        }
                    }
                } else {
                    myHolder.abilityImage.setVisibility(View.GONE);
                }
                // Without an avatar string the portrait is left untouched, so recycled rows may
                // keep a previous image.
                if (!ActivityLib.isEmpty(node.getAvatar())) {
                    GlideImageLoader.create(myHolder.portraitImage).loadCirclePortrait(node.getAvatar());
                }
                myHolder.contentText.setVisibility(View.VISIBLE);
                myHolder.contentText.setSmileyText(node.getContent());

                myHolder.portraitLayout.setTag(node);
                myHolder.portraitLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeyBoardUtils.closeKeyboard(activity, activity.getCurrentFocus());
                        // The tag's uid must be non-zero before the own-profile page is opened; a
                        // row with uid 0 ignores the tap.
                        if (((GroupChatDetailNode) v.getTag()).getUid() != 0) {
                            ActionUtil.goActivity("pinksns://user/my_info", activity);
                        }
                    }
                });
                // 时间
                String timeShow = CalendarUtil.timestampDate(node.getTime());
                myHolder.timeText.setText(timeShow);
                myHolder.shareTimeText.setText(timeShow);

                myHolder.playAudioView.setVisibility(View.GONE);

                // As in the other branch, only the first voice attachment is used, and it hides
                // the text.
                List<SnsAttachment> attachments = data.get(position).getVoiceList();
                if (attachments != null && attachments.size() > 0) {
                    myHolder.contentText.setVisibility(View.GONE);
                    myHolder.playAudioView.setVisibility(View.VISIBLE);
                    myHolder.playAudioView.setDataSource(attachments.get(0));
                }

                String type = node.getMsgType();
                myHolder.singleImage.setVisibility(View.GONE);
                myHolder.emotionImage.setVisibility(View.GONE);
                // shareLayout is hidden up front, and only the "share" branch makes it visible
                // again.
                myHolder.shareLayout.setVisibility(View.GONE);
                myHolder.messageLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.v2_chat_mine));
                myHolder.dtMessageView.setVisibility(View.GONE);
                myHolder.dtImageView.setVisibility(View.GONE);
                if ("share".equals(type)) {
                    myHolder.shareLayout.setVisibility(View.VISIBLE);
                    myHolder.messageLayout.setVisibility(View.GONE);
                    myHolder.shareImage.setVisibility(View.GONE);
                    if (messageData != null && !ActivityLib.isEmpty(messageData.getAction())) {
                        myHolder.shareTitle.setText(messageData.getTitle());
                        myHolder.shareContent.setText(messageData.getContent());
                        if (ActivityLib.isEmpty(messageData.getImage())) {
                            myHolder.shareImage.setVisibility(View.GONE);
                        } else {
                            myHolder.shareImage.setVisibility(View.VISIBLE);
                            GlideImageLoader.create(myHolder.shareImage).loadImage(messageData.getImage());
                        }
                    }
                } else if ("emotion".equals(type)) {
                    myHolder.shareLayout.setVisibility(View.GONE);
                    myHolder.messageLayout.setVisibility(View.VISIBLE);
                    myHolder.singleImage.setVisibility(View.GONE);
                    // The emotion view is hidden explicitly in the fallback path because it was
                    // already hidden above, but a recycled holder's text must be re-shown.
                    if (messageData == null || ActivityLib.isEmpty(messageData.getImage())) {
                        myHolder.contentText.setVisibility(View.VISIBLE);
                        myHolder.emotionImage.setVisibility(View.GONE);
                    } else {
                        myHolder.messageLayout.setBackgroundDrawable(null);
                        myHolder.contentText.setVisibility(View.GONE);
                        myHolder.emotionImage.setVisibility(View.VISIBLE);
                        myHolder.emotionImage.setData(messageData);
                    }
                } else {
                    myHolder.dtMessageView.setStickerSize(DimensionUtil.dpToPx(context, 120));
                    myHolder.dtMessageView.setEmojiSize(DimensionUtil.dpToPx(context, 20));
                    myHolder.dtMessageView.setUnicodeEmojiSpanSizeRatio(1.5f);
                    myHolder.emotionImage.setVisibility(View.GONE);
                    myHolder.shareLayout.setVisibility(View.GONE);
                    myHolder.messageLayout.setVisibility(View.VISIBLE);
                    bindAttachment(myHolder, null, myHolder.singleImage, data.get(position).getAttachment(), myHolder.contentText, attachments);
                }

                // A null data node makes the tap a no-op. Otherwise its action, possibly empty, is
                // passed on to ActionUtil.stepToWhere.
                myHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (messageData == null) {
                            return;
                        }
                        String action = messageData.getAction();

                        ActionUtil.stepToWhere(activity,
                                action,
                                "");
                    }
                });
                // The resend mark shows only for messages that have a local uuid and whose send
                // status is FAILURE. Messages without a uuid never offer resending.
                if (TextUtils.isEmpty(node.getUuid()) || node.getSendStatus() != ImMessage.MsgSendStatus.FAILURE) {
                    myHolder.resendImage.setVisibility(View.GONE);
                } else {
                    myHolder.resendImage.setVisibility(View.VISIBLE);
                }
            }
            break;
            // Notices show only their content text. No sender, time or click handling is bound.
            case 3: {
                NoticeHolder holder1 = (NoticeHolder) holder;
                holder1.noticeText.setText(node.getContent());
            }
        }
    }


    /**
     * Exactly one of holderMy and holder is expected to be non-null; it selects which holder's
     * bubble and sticker views change. Only the first attachment is used. A path containing
     * "dtdata" or "dtcode" goes to the sticker views; any other path is shown as a single image.
     */
    private void bindAttachment(final MyMessageHolder holderMy, HerMessageHolder holder,
                                final SingleImageView singleImageView, List<SnsAttachment> attachment,
                                SmileyTextView smileText, List<SnsAttachment> voiceList) {
        // The image view needs the activity before setPath, so this is set even when no attachment
        // exists.
        singleImageView.setActivity(activity);

        if(attachment != null && attachment.size() > 0){
            SnsAttachment node = attachment.get(0);
            String path = node.getAttachmentPath();

            // A non-empty path hides the text. The checks below still call path.contains, so the
            // path must not be null.
            if(!ActivityLib.isEmpty(path)){
                smileText.setVisibility(View.GONE);
            }

            // Sticker content removes the bubble background so the sticker is drawn without a chat
            // bubble.
            if(path.contains("dtcode") || path.contains("dtdata")) { // 动图类型
                if(holderMy != null) {
                    holderMy.messageLayout.setBackground(null);
                } else {
                    holder.messageLayout.setBackground(null);
                }
                if(holderMy != null) {
                    if (path.contains("dtdata")) {
                        // "dtdata=" is 7 characters long, so the slice runs from just after it up
                        // to "&dtid". For example, "x?dtdata=AB&dtid=7" gives data "AB" and dtid
                        // "7". The path must contain "&dtid" after the data for this slice to
                        // work.
                        String data = path.substring(path.indexOf("dtdata=") + 7, path.indexOf("&dtid"));
                        String dtid = path.substring(path.indexOf("dtid=") + 5);
                        holderMy.dtImageView.setVisibility(View.VISIBLE);
                        ValnezoStore.loadImageInto(holderMy.dtImageView, data, dtid, 240, 240);
                    }else{
                        // With no "dtdata", everything after "dtcode=" is taken as the sticker
                        // code. For example, "x?dtcode=Q1" gives "Q1".
                        String code = path.substring(path.indexOf("dtcode=") + 7);
                        holderMy.dtMessageView.setVisibility(View.VISIBLE);
                        holderMy.dtMessageView.showSticker(code);
                    }
                } else {
                    // Mirrors the own-message branch, but fills the other member's sticker views.
                    if (path.contains("dtdata")) {
                        String data = path.substring(path.indexOf("dtdata=") + 7, path.indexOf("&dtid"));
                        String dtid = path.substring(path.indexOf("dtid=") + 5);
                        holder.dtImageView.setVisibility(View.VISIBLE);
                        ValnezoStore.loadImageInto(holder.dtImageView, data, dtid, 240, 240);
                    }else{
                        String code = path.substring(path.indexOf("dtcode=") + 7);
                        holder.dtMessageView.setVisibility(View.VISIBLE);
                        holder.dtMessageView.showSticker(code);
                    }
                }
            } else {
                // A plain image also drops the bubble and hides the text, so only the picture is
                // shown.
                if(holderMy != null) {
                    holderMy.messageLayout.setBackground(null);
                } else {
                    holder.messageLayout.setBackground(null);
                }
                smileText.setVisibility(View.GONE);
                singleImageView.setVisibility(View.VISIBLE );
                // The trimmed path is resolved with UrlUtil against a fixed image host. An empty
                // result leaves the image view without a new path.
                String url = UrlUtil.getUrl(node.getAttachmentPath().trim(),"http://img.images.example") ;
                if (!ActivityLib.isEmpty(url)) {
                    singleImageView.setPath(url);
                }
            }
        } else {
            /**没有图片资源**/
            singleImageView.setVisibility(View.GONE);
            singleImageView.setBackgroundDrawable(null);
            smileText.setVisibility(View.VISIBLE);
            if(voiceList != null && voiceList.size() > 0){
                smileText.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Holds the views of one own-message row. The resend click handler is attached once at
     * creation and finds its item from the holder's current adapter position.
     */
    class MyMessageHolder extends RecyclerView.ViewHolder {
        /*我的头像*/
        ImageView portraitImage;
        /*文字消息*/
        SmileyTextView contentText;
        /*文字消息背景*/
        LinearLayout messageLayout;
        /*消息时间*/
        TextView timeText, shareTimeText;
        /*达人标识*/
        ImageView abilityImage;
        /*用户名称*/
        TextView nicknameText;
        /*音频消息*/
        PlayAudioView playAudioView;
        /*图片消息*/
        SingleImageView singleImage;
        /*自定义的表情*/
        EmotionImageView emotionImage;
        /*感叹号，点击重发*/
        ImageView resendImage;
        /*分享的布局*/
        LinearLayout shareLayout;
        TextView shareTitle;
        TextView shareContent;
        ImageView shareImage;
        /*头像布局和消息内容布局*/
        RelativeLayout portraitLayout, contentContainer;
        /*东图的文本和图片消息*/
        DTStoreMessageView dtMessageView;
        DTImageView dtImageView;


        /**
         * Looks up every sub-view once, so binds only change visibility and content. The IDs
         * belong to the own-message layout inflated in onCreateViewHolder.
         */
        public MyMessageHolder(View itemView) {
            super(itemView);

            contentContainer = (RelativeLayout) itemView.findViewById(R.id.snschat_mcontain);

            portraitImage = (ImageView) itemView.findViewById(R.id.sns_my_portrait);

            contentText = (SmileyTextView) itemView.findViewById(R.id.snschat_txt_cont);

            messageLayout = (LinearLayout) itemView.findViewById(R.id.sns_mine_message_lay);

            timeText = (TextView) itemView.findViewById(R.id.sns_gc_mytime);

            abilityImage = (ImageView) itemView.findViewById(R.id.sns_ability);

            nicknameText = (TextView) itemView.findViewById(R.id.snsgc_mynick_tv);

            playAudioView = (PlayAudioView) itemView.findViewById(R.id.play_audio_view);

            singleImage = (SingleImageView) itemView.findViewById(R.id.myimg);

            emotionImage = (EmotionImageView) itemView.findViewById(R.id.my_emotion_img);

            resendImage = (ImageView) itemView.findViewById(R.id.sns_groupchat_exclamation);
            // Resending asks for confirmation first. Declining does nothing.
            resendImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewCustomDialog.showDialog(activity, "重发该消息？", NewCustomDialog.DIALOG_TYPE.NONE, new DialogListener.DialogInterfaceListener() {
                        @Override
                        public void onPositiveListener() {
                            // Resending needs a logged-in IM service. Otherwise the user is told
                            // to wait and a reconnect is started, and the message keeps its failed
                            // status.
                            if(PinkImService.getInstance().loginState()){
                                // The data index is the adapter position minus one. For example, a
                                // holder at adapter position 4 resends data item 3.
                                int position = getAdapterPosition() - 1;
                                GroupChatDetailNode node = data.get(position);
                                // Marking the message SENDING before refreshing makes the next
                                // bind hide the resend mark, since it shows only for FAILURE. Only
                                // then is the resend started.
                                node.setSendStatus(ImMessage.MsgSendStatus.SENDING);
                                data.set(position,node);
                                SnsGroupChatDetailAdapter.this.notifyDataSetChanged();
                                MessageBuild.resendMyGroupIM(activity, node);
                            } else {
                                ToastUtil.makeToast(activity, "连接中，请稍后" );
                                PinkIM.getInstance().reConnect();
                            }
                        }

                        @Override
                        public void onNegativeListener() {

                        }
                    });

                }
            });
            shareLayout = (LinearLayout) itemView.findViewById(R.id.sns_chat_share_lay);

            shareTitle = (TextView) itemView.findViewById(R.id.sns_mychat_share_title);
            shareContent = (TextView) itemView.findViewById(R.id.sns_mychat_share_content);
            shareImage = (ImageView) itemView.findViewById(R.id.sns_mychat_share_img);
            shareTimeText = (TextView) itemView.findViewById(R.id.sns_my_share_time);

            portraitLayout = (RelativeLayout) itemView.findViewById(R.id.sns_my_portrait_lay);

            dtMessageView = (DTStoreMessageView) itemView.findViewById(R.id.me_dt_content_message);
            dtImageView = (DTImageView) itemView.findViewById(R.id.me_dt_image_message);

        }
    }


    /**
     * Holds the views of one row from another member. Unlike MyMessageHolder it attaches no
     * listeners at creation; all click handling is set during bind.
     */
    class HerMessageHolder extends RecyclerView.ViewHolder {
        /*消息的头像*/
        ImageView portraitImage;
        /*文字消息*/
        SmileyTextView contentText;
        /*消息时间*/
        TextView timeText, shareTimeText;
        /*达人标识*/
        ImageView abilityImage;
        /*用户名称*/
        TextView nicknameText;
        /*消息内容布局和头像布局*/
        RelativeLayout contentContainer, portraitLayout;
        /*语音消息*/
        PlayAudioView playAudioView;
        /*图片消息*/
        SingleImageView singleImage;
        /*自定义的表情*/
        EmotionImageView emotionImage;
        /**
         * The bubble whose background bind restores every time, because the emotion and attachment
         * paths may set it to null.
         */
        LinearLayout messageLayout;
        /*分享的布局*/
        LinearLayout shareLayout;
        TextView shareTitle;
        TextView shareContent;
        /*分享的图标*/
        ImageView shareImage;
        /**
         * Sticker-store views used by bindAttachment for "dtcode" and "dtdata" attachments; bind
         * hides both before deciding.
         */
        DTStoreMessageView dtMessageView;
        DTImageView dtImageView;

        /**
         * Resolves the other-member layout's view IDs, which differ from the own-message IDs even
         * for matching roles.
         */
        public HerMessageHolder(View itemView) {
            super(itemView);

            portraitImage = (ImageView) itemView.findViewById(R.id.sns_her_portrait);

            contentText = (SmileyTextView) itemView.findViewById(R.id.snschat_her_cont);

            timeText = (TextView) itemView.findViewById(R.id.sns_gc_hertime);

            abilityImage = (ImageView) itemView.findViewById(R.id.sns_ability1);

            nicknameText = (TextView) itemView.findViewById(R.id.snsgc_hernick_tv);

            contentContainer = (RelativeLayout) itemView.findViewById(R.id.snschat_hcontain);

            playAudioView = (PlayAudioView) itemView.findViewById(R.id.her_play_audio_view);

            singleImage = (SingleImageView) itemView.findViewById(R.id.her_img);

            emotionImage = (EmotionImageView) itemView.findViewById(R.id.her_emotion_img);

            messageLayout = (LinearLayout) itemView.findViewById(R.id.sns_chat_her_message_lay);

            shareLayout = (LinearLayout) itemView.findViewById(R.id.sns_chat_her_share_lay);

            shareTitle = (TextView) itemView.findViewById(R.id.sns_chat_share_title);
            shareContent = (TextView) itemView.findViewById(R.id.sns_chat_share_content);
            shareImage = (ImageView) itemView.findViewById(R.id.sns_chat_share_img);

            shareTimeText = (TextView) itemView.findViewById(R.id.sns_her_share_time);

            portraitLayout = (RelativeLayout) itemView.findViewById(R.id.sns_her_portrait_lay);

            dtMessageView = (DTStoreMessageView) itemView.findViewById(R.id.other_dt_content_message);
            dtImageView = (DTImageView) itemView.findViewById(R.id.other_dt_image_message);

        }
    }


    /**
     * Holds a single text view, used only for the content of "notice" items.
     */
    class NoticeHolder extends RecyclerView.ViewHolder {
        private TextView noticeText;

        public NoticeHolder(View itemView) {
            super(itemView);

            noticeText = (TextView) itemView.findViewById(R.id.notice );
        }
    }

}
