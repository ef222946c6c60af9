/*
 * Shows one private chat as a RecyclerView list with three kinds of row: notices, messages from
 * the peer, and messages from the signed-in user. getItemViewType sorts each PrivateLetterNode by
 * its msgType, its type and its sender uid, and onCreateViewHolder inflates the layout for that
 * kind. onBindViewHolder then hides every optional sub-view and shows only the one that fits the
 * message: text, image, sticker, audio, emotion, share card or event. setUserNode supplies the
 * peer used for avatars and the profile link. Report mode shows check marks, re-marks checked
 * nodes as selected in setData and blocks navigation clicks. Holder click handlers map a row back
 * to the data list to open action links, show gift animations, resend failed messages or post
 * RxBus events.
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
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.gift.bean.GiftNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MessageDataNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PrivateLetterNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.MessageBuild;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkIM;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.chat.ShowGiftAnimationDialog;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmotionImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SingleImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.NormalSmileyTextView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * BaseAdapter's getData list is the only message store here. Binding, click handlers and resend
 * all read or replace entries in it by index.
 */
public class ChatDetailAdapter extends BaseAdapter<PrivateLetterNode> {

    /**
     * Used to inflate layouts, resolve colours and strings, show dialogs and start navigation from
     * click handlers.
     */
    private Activity activity;
    /**
     * Upper width for share cards, set in the constructor and used by each holder to size its
     * share1 views.
     */
    private int bubbleMaxWidth;
    private String logTag = ChatDetailAdapter.class.getSimpleName();
    /**
     * Stays null until setUserNode is called, and peer rows skip the avatar and ability badge
     * while it is null.
     */
    private SnsUserNode peerUserNode;
    /**
     * Captured once in the constructor. Its uid decides which type-0 messages count as the user's
     * own, and it supplies the avatar for those rows.
     */
    private MyPeopleNode myPeopleNode;
    /**
     * Read once in the constructor, so a theme change after the adapter is built does not change
     * the text colours of the user's own rows.
     */
    private boolean nightMode;
    /**
     * Stays 0 until setUserNode is called. The peer portrait click ignores 0, so tapping opens
     * nothing before a peer is set.
     */
    private int peerUid;
    /**
     * Messages already picked in report mode. setData matches incoming nodes against this list by
     * id to restore their selected flag.
     */
    private List<PrivateLetterNode> checkNodes;
    /**
     * Report mode. When true, the check icon is shown on text and tpl-0 share rows from the peer,
     * and portrait, bubble, gift, income and resend clicks do nothing.
     */
    private boolean fromReport;


    public ChatDetailAdapter(Activity activity, List<PrivateLetterNode> checkNodes) {
        super(activity);
        this.activity = activity;
        this.myPeopleNode = MyPeopleNode.getPeopleNode();
        // The width is the screen width divided by 1.6 and truncated. For example, a 1080 px
        // screen gives 1080 / 1.60 = 675.
        this.bubbleMaxWidth = (int) (ScreenUtils.getScreenWidth(activity) / 1.60f);
        this.checkNodes = checkNodes;
        nightMode = PinkNightThemeTool.isNight(activity);
    }

    /**
     * The node must not be null, because its uid is read at once. Both the avatar source and the
     * portrait click target follow this peer.
     */
    public void setUserNode(SnsUserNode node) {
        this.peerUserNode = node;
        this.peerUid = this.peerUserNode.getUid();
    }

    /**
     * Sets report mode. Only rows bound after this call show or hide the check icon to match.
     */
    public void isFromReport(boolean right) {
        this.fromReport = right;
    }

    public List<PrivateLetterNode> getCheckNodes() {
        return checkNodes;
    }

    /**
     * Replacing the list does not mark nodes already loaded. Marks are applied only on the next
     * setData call.
     */
    public void setCheckNodes(List<PrivateLetterNode> checkNodes) {
        this.checkNodes = checkNodes;
    }

    @Override
    public void setData(List<PrivateLetterNode> nodeList) {
        // Every incoming node whose id equals the id of any checked node gets setSelect(true).
        // Nodes that do not match keep whatever flag they already had, so this step never clears a
        // selection.
        if (this.checkNodes != null) {
            for (PrivateLetterNode privateLetterNode : checkNodes) {
                for (PrivateLetterNode pn : nodeList) {
                    // Each pair of nodes is compared, so cost grows with checkNodes size times
                    // nodeList size. If several incoming nodes share an id, all of them are
                    // marked.
                    if (privateLetterNode.getId() == pn.getId()) {
                        pn.setSelect(true);
                    }
                }
            }
        }
        // Marks are applied before the data is handed over, so the first bind already sees the
        // selected state.
        super.setData(nodeList);
    }

    /**
     * Same count as getItemCount, kept for callers that ask for getCount.
     */
    public int getCount() {
        return super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // View type 0 and any unlisted type, including the 2 that getItemViewType gives for the
        // user's own messages, get the mine layout. Type 1 gets the peer layout and type 3 the
        // notice layout.
        switch (viewType) {
            case 0:
                viewHolder = new MineViewHolder(LayoutInflater.from(activity).inflate(R.layout.chat_mine_item, null));
                break;
            case 1:
                viewHolder = new HerViewHolder(LayoutInflater.from(activity).inflate(R.layout.chat_her_item, null));
                break;
            case 3:
                viewHolder = new NoticeViewHolder(LayoutInflater.from(activity).inflate(R.layout.chat_notice_item, null));
                break;
            default:
                viewHolder = new MineViewHolder(LayoutInflater.from(activity).inflate(R.layout.chat_mine_item, null));
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to 2, the user's own layout, when the data is null or the position is past its
        // end.
        int itemViewType = 2;
        if (super.getData() != null && super.getData().size() > position) {
            PrivateLetterNode privateLetterNode = super.getData().get(position);
            // A "notice" msgType wins over the node's own type, so notices always become type 3.
            if ("notice".equals(privateLetterNode.getMsgType())) {
                itemViewType = 3;
            } else {
                // A non-zero type is returned unchanged. For example, type 1 binds as a peer row
                // and type 3 as a notice. Only type 0 is resolved by the sender's uid.
                itemViewType = privateLetterNode.getType();
                if (itemViewType == 0) {
                    // Example: if the user's uid is 100, a type-0 node with uid 100 becomes 2 (own
                    // row) and one with uid 200 becomes 1 (peer row).
                    if (privateLetterNode.getUid() == myPeopleNode.getUid()) {
                        itemViewType = 2;
                    } else {
                        itemViewType = 1;
                    }
                }
            }
        }
        return itemViewType;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The view type is computed again rather than read from the holder, so the switch below
        // and the cast inside each case rely on onCreateViewHolder having built the matching
        // holder for that type.
        int itemViewType = getItemViewType(position);
        PrivateLetterNode node = super.getData().get(position);
        LogUtil.d(logTag, "onBindViewHolder->node=" + node.toString());

        // A missing or empty msgType is treated as "text", so untyped messages still go through
        // the attachment and audio checks.
        String msgType = "";
        if (TextUtils.isEmpty(node.getMsgType())) {
            msgType = "text";
        } else {
            msgType = node.getMsgType();
        }
        MessageDataNode dataNode = node.getData();
        // tpl stays 0 when the message has no data node. A "share" message without data falls
        // back to its plain text content.
        int tpl = 0;
        if (dataNode != null) {
            tpl = dataNode.getTpl();
        }
        // Both the peer and own branches format the same timestamp. Notice rows do not show it.
        String dateStr = CalendarUtil.timestampDate(node.time);
        switch (itemViewType) {
            case 1:
                //handle entry for her
                final HerViewHolder herViewHolder = (HerViewHolder) viewHolder;
                // Without a peer node, the avatar and badge keep whatever the recycled holder
                // showed before.
                if (peerUserNode != null) {
                    GlideImageLoader.create(herViewHolder.portraitView)
                            .loadCirclePortrait(peerUserNode.getAvatar());
                    //加载抚媚娘标识
                    UserUtil.setAbilityImage(herViewHolder.abilityView, peerUserNode.getAbility_level(),
                            peerUserNode.getVerified(), peerUserNode.getIs_ability());
                }

                herViewHolder.timeView.setText(dateStr);

                //set or not visibility
                herViewHolder.singleImageView.setVisibility(View.GONE);
                // This and the neighbouring hide calls reset the holder, because RecyclerView
                // reuses holders and would otherwise keep the previous message's image, audio or
                // card visible. Each branch below shows only what it needs.
                herViewHolder.contentView.setVisibility(View.GONE);
                herViewHolder.emotionView.setVisibility(View.GONE);
                herViewHolder.audioView.setVisibility(View.GONE);
                herViewHolder.joinLayout.setVisibility(View.GONE);
                herViewHolder.shareLayout.setVisibility(View.GONE);
                herViewHolder.share1Layout.setVisibility(View.GONE);
                herViewHolder.share2Layout.setVisibility(View.GONE);
                herViewHolder.checkView.setVisibility(View.GONE);

                // Sticker and emoji sizes are set on every bind, in pixels converted from 120 dp
                // and 20 dp.
                herViewHolder.dtContentView.setStickerSize(DimensionUtil.dpToPx(context, 120));//设置贴纸大小
                herViewHolder.dtContentView.setEmojiSize(DimensionUtil.dpToPx(context, 20));//设置emoji大小
                herViewHolder.dtContentView.setUnicodeEmojiSpanSizeRatio(1.5f);//设置unicode emoji 比例
                herViewHolder.dtContentView.setVisibility(View.GONE);
                herViewHolder.dtImageView.setVisibility(View.GONE);

                // The bubble background is restored here because the image and sticker branches
                // below set it to null, and a recycled holder would otherwise keep no background.
                herViewHolder.mainMessageLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.v2_chat_her));

                // The done icon needs both the node's selected flag and report mode. In any other
                // case the plain status icon is shown.
                if (node.isSelect() && fromReport == true) {
                    herViewHolder.checkView.setImageResource(R.mipmap.home_plan_done);
                } else {
                    herViewHolder.checkView.setImageResource(R.mipmap.home_plan_status);
                }

                switch (msgType) {
                    case "text":
                        // Only text messages and tpl-0 share cards make the check icon visible.
                        // Every other kind keeps it hidden even in report mode.
                        if (fromReport == true) {
                            herViewHolder.checkView.setVisibility(View.VISIBLE);
                        }
                        List<SnsAttachment> image = node.getAttachment();
                        List<SnsAttachment> audio = node.getVoiceList();
                        // Image attachments win over voice, and only the first attachment of each
                        // list is shown.
                        if (image != null && image.size() > 0) {
                            SnsAttachment item = image.get(0);
                            // An attachment with an empty path is shown as the message text.
                            if (TextUtils.isEmpty(item.getAttachmentPath())) {
                                //只是文字
                                herViewHolder.contentView.setVisibility(View.VISIBLE);
                                herViewHolder.contentView.setSmileyText(node.getContent());
                            } else {
                                // Images and stickers are drawn without the chat bubble behind
                                // them.
                                herViewHolder.mainMessageLayout.setBackground(null);
                                // A path containing either marker is a sticker. "dtdata" is
                                // checked first, so a path that contains both is treated as a
                                // dtdata sticker.
                                if (item.getAttachmentPath().contains("dtcode") || item.getAttachmentPath().contains("dtdata")) {
                                    //是贴纸
                                    if (item.getAttachmentPath().contains("dtdata")) {
                                        // The parse expects "dtdata=" to come before "&dtid" and
                                        // "dtid=" to end the path. For example,
                                        // "s?dtdata=AB&dtid=7" gives dtData "AB" (after the
                                        // 7-character key) and dtId "7" (after the 5-character
                                        // key).
                                        String dtData = item.getAttachmentPath().substring(item.getAttachmentPath().indexOf("dtdata=") + 7, item.getAttachmentPath().indexOf("&dtid"));
                                        String dtId = item.getAttachmentPath().substring(item.getAttachmentPath().indexOf("dtid=") + 5);
                                        herViewHolder.dtImageView.setVisibility(View.VISIBLE);
                                        ValnezoStore.loadImageInto(herViewHolder.dtImageView, dtData, dtId, 240, 240);
                                    } else {
                                        // Takes everything after the 7-character "dtcode=" key.
                                        // For example, "s?dtcode=XY" gives "XY".
                                        String dtCode = item.getAttachmentPath().substring(item.getAttachmentPath().indexOf("dtcode=") + 7);
                                        herViewHolder.dtContentView.setVisibility(View.VISIBLE);
                                        herViewHolder.dtContentView.showSticker(dtCode);
                                    }
                                } else {
                                    //是图片
                                    herViewHolder.singleImageView.setVisibility(View.VISIBLE);
                                    // Any other non-empty path is treated as a picture and loaded
                                    // through setAttachmentImage.
                                    setAttachmentImage(herViewHolder.singleImageView, item);
                                }
                            }
                        } else if (audio != null && audio.size() > 0) {
                            herViewHolder.audioView.setVisibility(View.VISIBLE);
                            herViewHolder.audioView.setDataSource(audio.get(0));
                        } else {
                            herViewHolder.contentView.setVisibility(View.VISIBLE);
                            herViewHolder.contentView.setSmileyText(node.getContent());
                        }
                        break;
                    case "emotion":
                        // An emotion message with no data, or with an empty image, falls back to
                        // its text content.
                        if (dataNode != null && !ActivityLib.isEmpty(dataNode.getImage())) {
                            herViewHolder.emotionView.setVisibility(View.VISIBLE);
                            herViewHolder.emotionView.setData(dataNode);
                        } else {
                            herViewHolder.contentView.setVisibility(View.VISIBLE);
                            herViewHolder.contentView.setSmileyText(node.getContent());
                        }
                        break;
                    case "share":
                        // tpl 0 is a card with a small image that falls back to the app icon when
                        // no image is given. Any other tpl uses the share1 card with a cover
                        // image.
                        if (dataNode == null) {
                            herViewHolder.contentView.setVisibility(View.VISIBLE);
                            herViewHolder.contentView.setSmileyText(node.getContent());
                        } else if (tpl == 0) {
                            if (fromReport == true) {
                                herViewHolder.checkView.setVisibility(View.VISIBLE);
                            }
                            herViewHolder.shareLayout.setVisibility(View.VISIBLE);
                            if (ActivityLib.isEmpty(dataNode.getImage())) {
                                herViewHolder.shareImageView.setImageResource(R.mipmap.app_icon);
                            } else {
                                // The app icon is passed as the fallback image for the load.
                                GlideImageLoader.create(herViewHolder.shareImageView).loadImage(dataNode.getImage(), R.mipmap.app_icon);
                            }
                            herViewHolder.shareTitleView.setText(dataNode.getTitle());
                            herViewHolder.shareContentView.setText(dataNode.getContent());
                        } else if (tpl == 1) {
                            herViewHolder.share1Layout.setVisibility(View.VISIBLE);
                            GlideImageLoader.create(herViewHolder.share1CoverView)
                                    .loadImage(dataNode.getImage());
                            herViewHolder.share1TitleView.setText(dataNode.getTitle());
                            herViewHolder.share1ContentView.setText(dataNode.getContent());
                        } else {
                            herViewHolder.share1Layout.setVisibility(View.VISIBLE);
                            GlideImageLoader.create(herViewHolder.share1CoverView).loadImage(dataNode.getImage());
                            herViewHolder.share1TitleView.setText(dataNode.getTitle());
                            herViewHolder.share1ContentView.setText(dataNode.getContent());
                        }
                        break;
                    case "event":
                        // The join row appears only when the data carries an action. The text
                        // content is shown either way, and tapping the bubble runs that action
                        // through handleItemAction.
                        if (dataNode != null && !ActivityLib.isEmpty(dataNode.getAction())) {
                            herViewHolder.joinLayout.setVisibility(View.VISIBLE);
                        } else {
                            herViewHolder.joinLayout.setVisibility(View.GONE);
                        }
                        herViewHolder.contentView.setVisibility(View.VISIBLE);
                        herViewHolder.contentView.setSmileyText(node.getContent());
                        break;
                    // Unknown message types show their text content.
                    default:
                        herViewHolder.contentView.setVisibility(View.VISIBLE);
                        herViewHolder.contentView.setSmileyText(node.getContent());
                        break;
                }
                break;
            case 3:
                NoticeViewHolder noticeViewHolder = (NoticeViewHolder) viewHolder;
                // Notice rows show only the content, with no avatar or time.
                noticeViewHolder.noticeView.setText(node.getContent());
                break;
            case 2:
                //handle entry for mine
                MineViewHolder mineViewHolder = (MineViewHolder) viewHolder;
                // Own rows always use the signed-in user's avatar and badge, taken from
                // myPeopleNode.
                GlideImageLoader.create(mineViewHolder.portraitView).loadCirclePortrait(myPeopleNode.getAvatar());
                //加载抚媚娘标识
                UserUtil.setAbilityImage(mineViewHolder.abilityView, myPeopleNode.getAbility_level(),
                        myPeopleNode.getVerified(), myPeopleNode.getIs_ability());
                mineViewHolder.timeView.setText(dateStr);

                mineViewHolder.singleImageView.setVisibility(View.GONE);
                mineViewHolder.contentView.setVisibility(View.GONE);
                mineViewHolder.emotionView.setVisibility(View.GONE);
                mineViewHolder.audioView.setVisibility(View.GONE);
                mineViewHolder.shareLayout.setVisibility(View.GONE);
                mineViewHolder.share1Layout.setVisibility(View.GONE);
                mineViewHolder.share2Layout.setVisibility(View.GONE);

                // Hidden on every bind. No branch in this method shows it again.
                mineViewHolder.giveGiftSuccessView.setVisibility(View.GONE);
                mineViewHolder.dtContentView.setStickerSize(DimensionUtil.dpToPx(context, 120));//设置贴纸大小
                mineViewHolder.dtContentView.setEmojiSize(DimensionUtil.dpToPx(context, 20));//设置emoji大小
                mineViewHolder.dtContentView.setUnicodeEmojiSpanSizeRatio(1.5f);//设置unicode emoji 比例
                mineViewHolder.dtContentView.setVisibility(View.GONE);
                mineViewHolder.dtImageView.setVisibility(View.GONE);

                // Restored on each bind for the same reason as in the peer branch: the image,
                // sticker and emotion branches clear it.
                mineViewHolder.messageLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.v2_chat_mine));

                // The text colours for own rows change with nightMode, which applies to all four
                // text fields of the share cards as well.
                if (nightMode) {
                    mineViewHolder.contentView.setTextColor(ContextCompat.getColor(activity, R.color.new_color1_night));
                    mineViewHolder.shareTitleView.setTextColor(ContextCompat.getColor(activity, R.color.new_color1_night));
                    mineViewHolder.share1TitleView.setTextColor(ContextCompat.getColor(activity, R.color.new_color1_night));
                    mineViewHolder.share2TitleView.setTextColor(ContextCompat.getColor(activity, R.color.new_color1_night));
                    mineViewHolder.shareContentView.setTextColor(ContextCompat.getColor(activity, R.color.new_color3_night));
                    mineViewHolder.share1ContentView.setTextColor(ContextCompat.getColor(activity, R.color.new_color3_night));
                    mineViewHolder.share2ContentView.setTextColor(ContextCompat.getColor(activity, R.color.new_color3_night));
                } else {
                    mineViewHolder.contentView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    mineViewHolder.shareTitleView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    mineViewHolder.share1TitleView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    mineViewHolder.share2TitleView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    mineViewHolder.shareContentView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    mineViewHolder.share1ContentView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    mineViewHolder.share2ContentView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                }

                // The warning icon shows only when the node has a non-empty uuid and its send
                // status is FAILURE. Tapping it offers a resend.
                mineViewHolder.exclamationView.setVisibility((!TextUtils.isEmpty(node.getUuid())
                        && node.getSendStatus() == ImMessage.MsgSendStatus.FAILURE) ? View.VISIBLE : View.GONE);
                // Own rows have no "event" case, so event messages from the user fall to the
                // default and show only their text, with no join row.
                switch (msgType) {
                    case "text":
                        List<SnsAttachment> image = node.getAttachment();
                        List<SnsAttachment> audio = node.getVoiceList();
                        // Same first-attachment rules and sticker parsing as the peer branch, but
                        // own rows never show the check icon.
                        if (image != null && image.size() > 0) {
                            SnsAttachment item = image.get(0);

                            if (TextUtils.isEmpty(item.getAttachmentPath())) {
                                //只是文字
                                mineViewHolder.contentView.setVisibility(View.VISIBLE);
                                mineViewHolder.contentView.setSmileyText(node.getContent());
                            } else {
                                mineViewHolder.messageLayout.setBackground(null);
                                if (item.getAttachmentPath().contains("dtcode") || item.getAttachmentPath().contains("dtdata")) {
                                    //是贴纸
                                    if (item.getAttachmentPath().contains("dtdata")) {
                                        String dtData = item.getAttachmentPath().substring(item.getAttachmentPath().indexOf("dtdata=") + 7, item.getAttachmentPath().indexOf("&dtid"));
                                        String dtId = item.getAttachmentPath().substring(item.getAttachmentPath().indexOf("dtid=") + 5);
                                        mineViewHolder.dtImageView.setVisibility(View.VISIBLE);
                                        ValnezoStore.loadImageInto(mineViewHolder.dtImageView, dtData, dtId, 240, 240);
                                    } else {
                                        String dtCode = item.getAttachmentPath().substring(item.getAttachmentPath().indexOf("dtcode=") + 7);
                                        mineViewHolder.dtContentView.setVisibility(View.VISIBLE);
                                        mineViewHolder.dtContentView.showSticker(dtCode);
                                    }
                                } else {
                                    //是图片
                                    mineViewHolder.singleImageView.setVisibility(View.VISIBLE);
                                    setAttachmentImage(mineViewHolder.singleImageView, item);
                                }
                            }
                        } else if (audio != null && audio.size() > 0) {
                            mineViewHolder.audioView.setVisibility(View.VISIBLE);
                            mineViewHolder.audioView.setDataSource(audio.get(0));
                        } else {
                            mineViewHolder.contentView.setVisibility(View.VISIBLE);
                            mineViewHolder.contentView.setSmileyText(node.getContent());
                        }
                        break;
                    case "emotion":
                        if (dataNode != null && !ActivityLib.isEmpty(dataNode.getImage())) {
                            mineViewHolder.emotionView.setVisibility(View.VISIBLE);
                            mineViewHolder.emotionView.setData(dataNode);
                            // Unlike peer rows, an own emotion message also drops the bubble
                            // background.
                            mineViewHolder.messageLayout.setBackground(null);
                        } else {
                            mineViewHolder.contentView.setVisibility(View.VISIBLE);
                            mineViewHolder.contentView.setSmileyText(node.getContent());
                        }
                        break;
                    case "share":
                        // Without data the share falls back to text. Otherwise the tpl choice
                        // matches the peer branch, with no check icon.
                        if (dataNode == null) {
                            mineViewHolder.contentView.setVisibility(View.VISIBLE);
                            mineViewHolder.contentView.setSmileyText(node.getContent());
                        } else if (tpl == 0) {
                            mineViewHolder.shareLayout.setVisibility(View.VISIBLE);
                            if (ActivityLib.isEmpty(dataNode.getImage())) {
                                mineViewHolder.shareImageView.setImageResource(R.mipmap.app_icon);
                            } else {
                                GlideImageLoader.create(mineViewHolder.shareImageView).loadImage(dataNode.getImage(), R.mipmap.app_icon);
                            }
                            mineViewHolder.shareTitleView.setText(dataNode.getTitle());
                            mineViewHolder.shareContentView.setText(dataNode.getContent());
                        } else if (tpl == 1) {
                            mineViewHolder.share1Layout.setVisibility(View.VISIBLE);
                            GlideImageLoader.create(mineViewHolder.share1CoverView)
                                    .loadImage(dataNode.getImage());
                            mineViewHolder.share1TitleView.setText(dataNode.getTitle());
                            mineViewHolder.share1ContentView.setText(dataNode.getContent());
                        } else {
                            mineViewHolder.share1Layout.setVisibility(View.VISIBLE);
                            GlideImageLoader.create(mineViewHolder.share1CoverView).loadImage(dataNode.getImage());
                            mineViewHolder.share1TitleView.setText(dataNode.getTitle());
                            mineViewHolder.share1ContentView.setText(dataNode.getContent());
                        }
                        break;
                    default:
                        mineViewHolder.contentView.setVisibility(View.VISIBLE);
                        mineViewHolder.contentView.setSmileyText(node.getContent());
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the peer layout's sub-views once per holder and installs click handlers. The
     * handlers read fromReport, peerUid and the data list when clicked, not when the holder is
     * created, so later setter calls take effect.
     */
    class HerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout portraitLayout;
        ImageView portraitView;
        ImageView abilityView;
        TextView timeView;
        RelativeLayout mainMessageLayout;
        NormalSmileyTextView contentView;
        PlayAudioView audioView;
        SingleImageView singleImageView;
        EmotionImageView emotionView;
        RelativeLayout shareLayout;
        RoundCornerImageView shareImageView;
        TextView shareTitleView;
        TextView shareContentView;
        RelativeLayout share1Layout;
        TextView share1TitleView;
        TextView share1ContentView;
        ImageView share1CoverView;
        RelativeLayout share2Layout;
        TextView share2TitleView;
        TextView share2ContentView;
        ImageView share2CoverView;

        RelativeLayout incomeLayout;

        RelativeLayout joinLayout;

        ImageView checkView;

        DTStoreMessageView dtContentView;
        DTImageView dtImageView;

        public HerViewHolder(View itemView) {
            super(itemView);
            // Visibility of the join row is driven by the "event" case in onBindViewHolder.
            joinLayout = itemView.findViewById(R.id.rlJoin);

            portraitLayout = itemView.findViewById(R.id.rlPortrait);
            portraitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the peer's profile link built from peerUid. Report mode, or a peer
                    // that has not been set (uid 0), makes the tap do nothing.
                    if (fromReport == false && peerUid != 0) {
                        String uri = "pinksns://user/info?uid=" + peerUid;
                        ActionUtil.goActivity(uri, activity);
                    }
                }
            });
            portraitView = itemView.findViewById(R.id.ivPortrait);
            abilityView = itemView.findViewById(R.id.ivAbility);
            timeView = itemView.findViewById(R.id.tvTime);
            contentView = itemView.findViewById(R.id.tvContent);
            audioView = itemView.findViewById(R.id.playAudioView);
            singleImageView = itemView.findViewById(R.id.singleImageView);
            emotionView = itemView.findViewById(R.id.emotionImageView);

            mainMessageLayout = itemView.findViewById(R.id.rlMainMessage);
            mainMessageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked row's data index is its layout position minus one.
                    // handleItemAction checks that index against the list bounds.
                    handleItemAction(getLayoutPosition() - 1);
                }
            });

            shareLayout = itemView.findViewById(R.id.rlShare);
            shareImageView = itemView.findViewById(R.id.ivShare);
            shareTitleView = itemView.findViewById(R.id.tvShareTitle);
            shareContentView = itemView.findViewById(R.id.tvShareContent);

            share1Layout = itemView.findViewById(R.id.rlShare1);
            share1TitleView = itemView.findViewById(R.id.tvShareTitle1);
            share1ContentView = itemView.findViewById(R.id.tvShareContent1);
            share1CoverView = itemView.findViewById(R.id.ivShareCover1);
            // Title and content widths follow bubbleMaxWidth, so cards scale with the screen.
            XxtBitmapUtil.setViewWidth(share1TitleView, bubbleMaxWidth);
            XxtBitmapUtil.setViewWidth(share1ContentView, bubbleMaxWidth);
            // The cover is sized from the bubble width. For 675 px it passes 429 (675 / 1.57,
            // truncated) together with 675.
            XxtBitmapUtil.setViewLay(share1CoverView,
                    (int) (bubbleMaxWidth / 1.57f),
                    bubbleMaxWidth);

            share2Layout = itemView.findViewById(R.id.rlShare2);
            share2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated fast taps and taps in report mode are ignored before the data list
                    // is read.
                    if (PhoneUtils.isFastClick() || fromReport) {
                        return;
                    }
                    int position = getLayoutPosition() - 1;
                    PrivateLetterNode node = ChatDetailAdapter.super.getData().get(position);
                    // Shows the gift animation dialog only when the message data holds a gift
                    // node.
                    GiftNode giftNode = node.getData().getGiftNode();
                    if (giftNode != null) {
                        new ShowGiftAnimationDialog(activity, giftNode).show();
                    }
                }
            });
            share2TitleView = itemView.findViewById(R.id.tvShareTitle2);
            share2ContentView = itemView.findViewById(R.id.tvShareContent2);
            share2CoverView = itemView.findViewById(R.id.ivShareCover2);

            incomeLayout = itemView.findViewById(R.id.rlIncome);
            incomeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fromReport) {
                        return;
                    }
                    // Opens the fixed coffers URL from ApiUtil, except in report mode.
                    ActionUtil.stepToWhere(activity, ApiUtil.SMALL_COFFERS_URL, "");
                }
            });

            checkView = itemView.findViewById(R.id.ivCheck);
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts event code 20148 with the row's data index (layout position minus
                    // one), so whatever listens on the bus learns which message was tapped. The
                    // tap itself does not change the selected flag.
                    RxBus.getDefault().send(new RxBusEvent(20148, getLayoutPosition() - 1));
                }
            });
            dtContentView = itemView.findViewById(R.id.her_dt_content_message);
            dtImageView = itemView.findViewById(R.id.her_dt_image_message);
        }
    }

    /**
     * Own-message counterpart of HerViewHolder. It adds the send-failure icon with its resend
     * dialog, the gift-again row and the gift-success label, and it has no check icon or join row.
     */
    class MineViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout portraitLayout;
        ImageView portraitView;
        ImageView abilityView;
        TextView timeView;
        ImageView exclamationView;
        RelativeLayout messageLayout;
        NormalSmileyTextView contentView;
        PlayAudioView audioView;
        SingleImageView singleImageView;
        EmotionImageView emotionView;
        RelativeLayout shareLayout;
        LinearLayout mainMessageLayout;
        RoundCornerImageView shareImageView;
        TextView shareTitleView;
        TextView shareContentView;

        RelativeLayout share1Layout;
        TextView share1TitleView;
        TextView share1ContentView;
        ImageView share1CoverView;
        RelativeLayout share2Layout;
        TextView share2TitleView;
        TextView share2ContentView;
        ImageView share2CoverView;

        TextView incomeTextView;
        RelativeLayout incomeClickLayout;

        TextView giveGiftSuccessView;

        DTStoreMessageView dtContentView;
        DTImageView dtImageView;

        public MineViewHolder(View itemView) {
            super(itemView);
            portraitLayout = itemView.findViewById(R.id.rlPortrait);
            portraitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the user's own profile link unless in report mode.
                    if (fromReport == false) {
                        String uri = "pinksns://user/my_info";
                        ActionUtil.goActivity(uri, activity);
                    }
                }
            });
            exclamationView = itemView.findViewById(R.id.sns_chat_exclamation);
            // Asks for confirmation before resending. Choosing the negative option does nothing.
            exclamationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewCustomDialog.showDialog(activity, "重发该消息？", NewCustomDialog.DIALOG_TYPE.NONE, new DialogListener.DialogInterfaceListener() {
                        @Override
                        public void onPositiveListener() {
                            // Resending needs a logged-in IM connection. Otherwise the user is
                            // told it is not connected and a reconnect is started, and the message
                            // keeps its FAILURE state.
                            if (PinkImService.getInstance().loginState()) {
                                if (fromReport == false) {
                                    // The index is taken from getAdapterPosition minus one and
                                    // bounds-checked, so a row removed while the dialog was open
                                    // does nothing.
                                    int position = getAdapterPosition() - 1;
                                    if (ChatDetailAdapter.super.getData() != null && position <= ChatDetailAdapter.super.getData().size() - 1 && position >= 0) {
                                        PrivateLetterNode node = ChatDetailAdapter.super.getData().get(position);
                                        // The status is set to SENDING and the whole list is
                                        // redrawn, which hides the warning icon because the status
                                        // is no longer FAILURE. The resend starts only after that.
                                        node.setSendStatus(ImMessage.MsgSendStatus.SENDING);
                                        ChatDetailAdapter.super.getData().set(position, node);
                                        notifyDataSetChanged();
                                        MessageBuild.resendMyPrivateIM(activity, node);
                                    }
                                }
                            } else {
                                ToastUtil.makeToast(activity, "未连接");
                                PinkIM.getInstance().reConnect();
                            }
                        }

                        @Override
                        public void onNegativeListener() {

                        }
                    });
                }
            });
            portraitView = itemView.findViewById(R.id.ivPortrait);
            messageLayout = itemView.findViewById(R.id.rlMessage);
            abilityView = itemView.findViewById(R.id.ivAbility);
            timeView = itemView.findViewById(R.id.tvTime);
            contentView = itemView.findViewById(R.id.tvContent);
            audioView = itemView.findViewById(R.id.playAudioView);
            singleImageView = itemView.findViewById(R.id.singleImageView);
            emotionView = itemView.findViewById(R.id.emotionImageView);
            shareLayout = itemView.findViewById(R.id.rlShare);
            shareImageView = itemView.findViewById(R.id.ivShare);
            shareTitleView = itemView.findViewById(R.id.tvShareTitle);
            shareContentView = itemView.findViewById(R.id.tvShareContent);

            mainMessageLayout = itemView.findViewById(R.id.rlMainMessage);
            mainMessageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemAction(getLayoutPosition() - 1);
                }
            });

            share1Layout = itemView.findViewById(R.id.rlShare1);
            share1TitleView = itemView.findViewById(R.id.tvShareTitle1);
            share1ContentView = itemView.findViewById(R.id.tvShareContent1);
            share1CoverView = itemView.findViewById(R.id.ivShareCover1);
            XxtBitmapUtil.setViewWidth(share1TitleView, bubbleMaxWidth);
            XxtBitmapUtil.setViewWidth(share1ContentView, bubbleMaxWidth);
            XxtBitmapUtil.setViewLay(share1CoverView,
                    (int) (bubbleMaxWidth / 1.57f),
                    bubbleMaxWidth);

            share2Layout = itemView.findViewById(R.id.rlShare2);
            share2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PhoneUtils.isFastClick() || fromReport) {
                        return;
                    }
                    int position = getLayoutPosition() - 1;
                    PrivateLetterNode node = ChatDetailAdapter.super.getData().get(position);
                    GiftNode giftNode = node.getData().getGiftNode();
                    if (giftNode != null) {
                        new ShowGiftAnimationDialog(activity, giftNode).show();
                    }
                }
            });
            share2TitleView = itemView.findViewById(R.id.tvShareTitle2);
            share2ContentView = itemView.findViewById(R.id.tvShareContent2);
            share2CoverView = itemView.findViewById(R.id.ivShareCover2);

            incomeTextView = itemView.findViewById(R.id.tvIncome);
            incomeClickLayout = itemView.findViewById(R.id.rlIncome);
            // Fixed to the give-again string once per holder. The bind step never changes it.
            incomeTextView.setText(activity.getString(R.string.give_gift_again));
            incomeClickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fromReport) {
                        return;
                    }
                    // Posts event code 20146 with no payload for bus listeners, except in report
                    // mode.
                    RxBus.getDefault().send(new RxBusEvent(20146));
                }
            });

            giveGiftSuccessView = itemView.findViewById(R.id.tvGiveGiftSuccess);

            dtContentView = itemView.findViewById(R.id.me_dt_content_message);
            dtImageView = itemView.findViewById(R.id.me_dt_image_message);
        }
    }

    /**
     * Notice rows hold a single text view filled from the node's content.
     */
    class NoticeViewHolder extends RecyclerView.ViewHolder {
        private TextView noticeView;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            this.noticeView = (TextView) itemView.findViewById(R.id.notice);
        }
    }

    /**
     * Gives the view the activity before the path, then passes the trimmed attachment path and a
     * default host to UrlUtil.getUrl. A null node gives an empty path.
     */
    private void setAttachmentImage(SingleImageView singleImageView, SnsAttachment node) {
        singleImageView.setActivity(activity);
        String path = node != null ? UrlUtil.getUrl(node.getAttachmentPath().trim(), "http://img.chatapp.example") : "";
        singleImageView.setPath(path);
    }

    /**
     * Runs the action link stored in a message's data node. It is called from the bubble click of
     * both peer and own rows.
     */
    private void handleItemAction(int position) {
        if (fromReport) {
            return;
        }
        // Does nothing with no data or an index outside 0 to size minus 1. For example, with 3
        // messages only indexes 0, 1 and 2 go on.
        if (super.getData() == null || (position > super.getData().size() - 1) || position < 0) {
            return;
        }

        PrivateLetterNode node = super.getData().get(position);
        MessageDataNode dataNode = node.getData();
        // Messages without data, or with an empty action, are not clickable. Otherwise the action
        // goes to ActionUtil.stepToWhere with an empty extra argument.
        if (dataNode != null && !ActivityLib.isEmpty(dataNode.getAction())) {
            String action = dataNode.getAction();
            ActionUtil.stepToWhere(activity, action, "");
        }
    }
}
