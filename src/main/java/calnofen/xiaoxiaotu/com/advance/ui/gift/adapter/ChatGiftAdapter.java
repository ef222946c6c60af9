/*
 * Shows gifts in a grid and runs the send flow toward a chat partner. A tap compares the gift's
 * jewel price with the balance set through setMineJewel; a higher price opens a dialog leading to
 * the jewel payment page, otherwise a confirmation dialog opens with this adapter as its callback.
 * chooseGift sends one of that gift to herUid over HTTP and, on success, posts an RxBus event
 * carrying the cost. The sending flag blocks new taps from the first tap until the request ends,
 * cancel is called or the balance check fails.
 */
package calnofen.xiaoxiaotu.com.advance.ui.gift.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.gift.bean.GiftNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GiftBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.chat.ShowGiveGiftDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class ChatGiftAdapter extends RecyclerView.Adapter<ChatGiftAdapter.GiftViewHolder> implements ShowGiveGiftDialog.GiveGiftCallBack{

    private Context context;
    private List<GiftNode> gifts;
    private int itemWidth;
    private int itemImageSize;
    /**
     * Balance that prices are checked against; it stays 0 until setMineJewel is called, so any
     * gift priced above 0 is refused before then.
     */
    private float mineJewel;
    private int herUid;
    private boolean sending;

    public ChatGiftAdapter(Context context) {
        this.context = context;
        // Four items per row across the screen width minus 32dp: a 1080px screen at density 3
        // gives (1080 - 96) / 4 = 246px per item.
        itemWidth = (int) ((ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context , 32f)) / 4f);
        // Image side scales with screen width at 40/375, so a 1080px screen gives 115px.
        itemImageSize = (int) (ScreenUtils.getScreenWidth(context) * 40 / 375f);
    }

    /**
     * Stores the given list as is; nothing here notifies the adapter, so callers must do so after
     * replacing it.
     */
    public void setParams(List<GiftNode> node) {
        gifts = node;
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_gift_item, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        GiftNode node = gifts.get(position);
        GlideImageLoader.create(holder.giftImage).loadImage(node.getPreview());
        holder.nameText.setText(node.getName());
        // The price is shown as the raw string and parsed as a float only on tap, so it must hold
        // a number.
        holder.jewelText.setText(node.getJewel());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return gifts == null ? 0 : gifts.size();
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {

        TextView jewelText;
        TextView nameText;
        ImageView giftImage;
        RelativeLayout itemLayout;

        public GiftViewHolder(View itemView) {
            super(itemView);
            jewelText = (TextView) itemView.findViewById(R.id.tvJewel);
            nameText = (TextView) itemView.findViewById(R.id.tvGiftName);
            giftImage = (ImageView) itemView.findViewById(R.id.ivGift);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rlItem);
            XxtBitmapUtil.setViewWidth(itemLayout, itemWidth);
            XxtBitmapUtil.setViewLay(giftImage, itemImageSize);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while a send is in progress, so a quick second tap cannot
                    // open a second dialog or send twice.
                    if (!sending) {
                        sending = true;
                        final GiftNode node = gifts.get(getLayoutPosition() - 1);
                        // The price must parse as a float; a price equal to the balance is
                        // allowed.
                        if (Float.parseFloat(node.getJewel()) > mineJewel) {
                            // Cleared at once because no send follows this branch.
                            sending = false;
                            NewCustomDialog.showSingleDialog(context, context.getString(R.string.jewel_not_enough), NewCustomDialog.DIALOG_TYPE.FAILIURE, new DialogListener.DialogSingleListener() {
                                @Override
                                public void onPositiveListener() {
                                    ActionUtil.stepToWhere(context, ApiUtil.PAY_JEWEL_URL, "");
                                }
                            }, context.getString(R.string.jewel_pay));
                        } else {
                            // sending stays true until chooseGift's request finishes or cancel is
                            // called.
                            new ShowGiveGiftDialog(context, node, ChatGiftAdapter.this).show();
                        }
                    }
                }
            });
        }
    }

    public void setMineJewel(float mineJewel) {
        this.mineJewel = mineJewel;
    }

    public void setHerUid(int herUid) {
        this.herUid = herUid;
    }

    @Override
    public void chooseGift(GiftNode node) {
        giveGift(node);
    }

    @Override
    public void cancel() {
        sending = false;
    }

    private void giveGift(final GiftNode node) {
        // Sends a quantity of 1 to herUid, which is 0 unless setHerUid was called first.
        HttpClient.getInstance().enqueue(GiftBuild.giveGift(herUid, node.getGift_id(), 1), new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ToastUtil.makeToast(context, context.getString(R.string.give_gift_success));
                // The cost sent with the event is the price truncated to an int, e.g. "12.5" gives
                // 12.
                int token = (int) Float.parseFloat(node.getJewel());
                RxBus.getDefault().send(new RxBusEvent(20147, token));
                // Both outcomes clear sending so the grid accepts taps again.
                sending = false;
            }

            @Override
            public void onFailure(int code, ResponseNode response) {
                super.onFailure(code, response);
                sending = false;
            }
        });
    }
}
