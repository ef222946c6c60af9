/*
 * Binds MineCard rows, each with a count chosen by card id, and turns "reviews" cards into
 * clickable banner images parsed from the card's JSON extra. The constructor stores the draft
 * count and reads the diary, like and comment totals through setMyPeopleNode. It also records
 * where the draft, comment, like and diary cards sit in the list. Getters expose those positions
 * and the draft count. onBindViewHolder reads the stored totals, so new values from the setters
 * appear only when a row is bound again. A row click hands the card to MineManager.mineCardClick
 * and redraws that row.
 */
package calnofen.xiaoxiaotu.com.advance.ui.userinfo.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCard;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCardReviewExtra;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCardReviewExtras;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.presenter.MineManager;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.databinding.MineCardRowViewBinding;

public class MineCardRowAdapter extends BaseAdapter<MineCard> {
    /**
     * Totals read from the MyPeopleNode; the diary total includes secret diaries.
     */
    private int diaryTimes = 0;
    private int likeTimes = 0;
    private int commentTimes = 0;
    private int allDraftCount = 0;
    /**
     * Each position stays -1 when no card with that id is in the list.
     */
    private int draftPosition = -1;
    private int diaryPosition = -1;
    private int likePosition = -1;
    private int commentPosition = -1;
    private MyPeopleNode peopleNode;
    /**
     * Screen size read once at construction; addExtraViews uses element 0 to size banners.
     */
    private int[] screenSize;

    // Records the positions of the draft, comment, like and diary cards.
    public MineCardRowAdapter(Context context, List<MineCard> mList, int allDraftCount, MyPeopleNode peopleNode) {
        super(context, mList);
        this.screenSize = ScreenUtils.getScreenWidthHeight(context);
        this.allDraftCount = allDraftCount;
        // Runs after allDraftCount is stored, so a null node resets the draft count just passed in
        // to 0.
        setMyPeopleNode(peopleNode);
        // Null entries and other ids are skipped; if an id repeats, the last index wins.
        if (Util.listIsValid(mList)) {
            for (int i = 0, size = mList.size(); i < size; i++) {
                MineCard card = mList.get(i);
                if (card != null) {
                    if ("drafts".equals(card.getId())) {
                        draftPosition = i;
                    } else if ("usercomment".equals(card.getId())) {
                        commentPosition = i;
                    } else if ("userlike".equals(card.getId())) {
                        likePosition = i;
                    } else if ("userdiary".equals(card.getId())) {
                        diaryPosition = i;
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MineCardRowViewBinding itemView = DataBindingUtil.inflate(inflater, R.layout.mine_card_row_view, parent, false);
        CardViewHolder cardViewHolder = new CardViewHolder(itemView);
        return cardViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        final MineCard card = getItem(position);
        cardViewHolder.itemBinding.setMineCard(card);
        // Cleared on every bind so a recycled holder that showed review banners doesn't keep them
        // for another card.
        cardViewHolder.itemBinding.layoutExtras.setVisibility(View.GONE);
        // -1 means no count is shown
        int count = -1;
        // A card with an empty id skips the switch and keeps count -1.
        if (!TextUtils.isEmpty(card.getId())) {
            switch (card.getId()) {
                case "drafts":
                    count = allDraftCount;
                    break;
                case "userdiary":
                    count = diaryTimes;
                    break;
                case "userlike":
                    count = likeTimes;
                    break;
                case "usercomment":
                    count = commentTimes;
                    break;
                case "reviews":
                    if (!TextUtils.isEmpty(card.getExtra())) {
                        try {
                            // Malformed JSON lands in the catch, and the row is then shown without
                            // banners.
                            MineCardReviewExtras reviewExtras = JSON.parseObject(card.getExtra(), MineCardReviewExtras.class);
                            if (reviewExtras != null && Util.listIsValid(reviewExtras.getList())) {
                                // Old banners are removed before new ones are added, so rebinding
                                // the same holder doesn't stack duplicates.
                                cardViewHolder.itemBinding.layoutExtras.removeAllViews();
                                cardViewHolder.itemBinding.layoutExtras.setVisibility(View.VISIBLE);
                                addExtraViews(context, cardViewHolder.itemBinding.layoutExtras, reviewExtras.getList());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // falls through: reviews show no count
                default:
                    // Also reached from "reviews", so review cards never show a count.
                    count = -1;
                    break;
            }
        }
        // The layout decides how a value of -1 is displayed.
        cardViewHolder.itemBinding.setCount(count);
        cardViewHolder.itemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineManager.mineCardClick(context, card);
                // Rebinds the row so counts or banners are read again after the click.
                notifyItemChanged(position);
            }
        });
    }

    public int getDraftPosition() {
        return draftPosition;
    }

    public void setDraftPosition(int draftPosition) {
        this.draftPosition = draftPosition;
    }

    public int getAllDraftCount() {
        return allDraftCount;
    }

    public void setAllDraftCount(int allDraftCount) {
        this.allDraftCount = allDraftCount;
    }

    public int getDiaryPosition() {
        return diaryPosition;
    }

    public int getLikePosition() {
        return likePosition;
    }

    public int getCommentPosition() {
        return commentPosition;
    }

    /**
     * Only updates fields; nothing is notified, so visible rows change only when they are next
     * bound.
     */
    public void setMyPeopleNode(MyPeopleNode peopleNode) {
        this.peopleNode = peopleNode;
        if (this.peopleNode != null) {
            // For example, 12 public diaries plus 3 secret diaries give 15.
            this.diaryTimes = peopleNode.getDiaryTimes() + peopleNode.getSecretDiaryTimes();
            this.commentTimes = peopleNode.getCommentTimes();
            this.likeTimes = peopleNode.getLikeTimes();
        } else {
            this.diaryTimes = 0;
            this.commentTimes = 0;
            this.likeTimes = 0;
            // Only the null branch touches the draft count; a non-null node leaves it as it was.
            this.allDraftCount = 0;
        }
    }

    /**
     * Each extra that has both an image and an action becomes a full-width ImageView. Extras
     * missing either are skipped.
     */
    private void addExtraViews(@NotNull final Context context, @NotNull LinearLayout layoutExtras, @NotNull List<MineCardReviewExtra> extras) {
        final int padding = DisplayUtils.dip2px(context, 16.0f);
        final int gap = DisplayUtils.dip2px(context, 10.0f);
        final int len = extras.size();
        for (int i = 0; i < len; i++) {
            final MineCardReviewExtra extra = extras.get(i);
            if (extra != null) {
                if (!TextUtils.isEmpty(extra.getImage()) && !TextUtils.isEmpty(extra.getAction())) {
                    ImageView imageView = new ImageView(context);
                    layoutExtras.addView(imageView);
                    GlideImageLoader.create(imageView).loadImage(extra.getImage());
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click records the extra's event and then opens its action.
                            PinkClickEvent.onEvent(context, extra.getEvent());
                            ActionUtil.stepToWhere(context, extra.getAction(), "");
                        }
                    });
                    // The height is 40% of the screen width, so a width of 1080 gives a 432-pixel
                    // banner.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(screenSize[0] / 2.5f));
                    // 16dp margin on each side and a 10dp gap below every banner except the one at
                    // the last list index.
                    layoutParams.setMargins(padding, 0, padding, i == len - 1 ? 0 : gap);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public so onBindViewHolder can reach the binding directly without a getter.
         */
        public MineCardRowViewBinding itemBinding;

        public CardViewHolder(MineCardRowViewBinding itemBinding) {
            super(itemBinding.getRoot());
            this.itemBinding = itemBinding;
        }

    }
}
