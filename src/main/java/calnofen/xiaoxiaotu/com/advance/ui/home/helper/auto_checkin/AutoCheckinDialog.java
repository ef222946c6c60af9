/*
 * Shows a non-cancellable dialog with the result of an automatic daily check-in. The constructor
 * builds the whole view once through initContainerView, which binds the check-in result, computes
 * three progress-bar weights from the check-in count, picks an award icon on milestone counts and
 * adds one clickable banner per advert. The same dialog acts as click listener for the close and
 * award-detail buttons. The award list it opens is captured during view construction, so it is
 * only available on a milestone day.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.helper.auto_checkin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.AwardDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.AutoCheckinAd;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.AutoCheckinResponse;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.databinding.DialogAutoCheckinBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemAutoCheckinAdBinding;

public class AutoCheckinDialog extends Dialog implements View.OnClickListener {
    /**
     * Used for inflation, event logging and starting the award-detail screen, which happens only
     * when it is an Activity.
     */
    private Context context;
    private LayoutInflater inflater;
    private AutoCheckinResponse response;
    /**
     * Stays null unless the count is exactly 7, 11, 19 or 28 and the response carries award info.
     */
    private ArrayList<CardAward> awardList;

    public AutoCheckinDialog(Context context, AutoCheckinResponse response) {
        super(context, R.style.sns_custom_dialog);
        this.context = context;
        this.response = response;
        inflater = LayoutInflater.from(context);
        View containerView = initContainerView();
        setContentView(containerView);
        // Both flags are off, so the dialog closes only through the close button, the award-detail
        // button or an advert click.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public View initContainerView() {
        DialogAutoCheckinBinding binding = DataBindingUtil.inflate(inflater, R.layout.dialog_auto_checkin, null, false);
        binding.setCheckinResult(response.getCheckinResult());
        int checkinNum = response.getCheckinResult().getCheckinNum();
        // Progress segment weights between the milestones 7, 11, 19 and 28
        int weight1 = 0, weight2 = 0, weight3 = 0;
        // Each segment fills from 0 to 10 across its milestone gap, for example a count of 15
        // gives weight1 10, weight2 round(4 * 10 / 8) = 5 and weight3 0, while any count below 7
        // leaves all three at 0.
        if (checkinNum >= 28) {
            weight1 = weight2 = weight3 = 10;
        } else if (checkinNum >= 19) {
            weight1 = weight2 = 10;
            weight3 = Math.round((checkinNum - 19) * 10f / 9);
        } else if (checkinNum >= 11) {
            weight1 = 10;
            weight2 = Math.round((checkinNum - 11) * 10f / 8);
        } else if (checkinNum >= 7) {
            // A count of 9 gives round(2 * 10 / 4) = 5, half of the first segment.
            weight1 = Math.round((checkinNum - 7) * 10f / 4);
        }
        binding.setCheckinNum(checkinNum);
        binding.setWeight1(weight1);
        binding.setWeight2(weight2);
        binding.setWeight3(weight3);

        binding.ivCancel.setOnClickListener(this);
        binding.ivAwardDetail.setOnClickListener(this);

        // The extend and award-info checks avoid a null dereference when the server omits them on
        // a milestone day.
        if ((checkinNum == 7 || checkinNum == 11 || checkinNum == 19 || checkinNum == 28)
                && response.getCheckinResult().getExtend() != null
                && response.getCheckinResult().getExtend().getAwardInfo() != null) {
            awardList = response.getCheckinResult().getExtend().getAwardInfo().getList();
        }
        if (checkinNum == 7) {
            binding.ivAward.setImageResource(R.mipmap.icon_award1);
        } else if (checkinNum == 11) {
            binding.ivAward.setImageResource(R.mipmap.icon_award2);
        } else if (checkinNum == 19) {
            binding.ivAward.setImageResource(R.mipmap.icon_award3);
        } else if (checkinNum == 28) {
            binding.ivAward.setImageResource(R.mipmap.icon_award4);
        } else {
            // Clearing the drawable keeps non-milestone days from showing any award icon.
            binding.ivAward.setImageDrawable(null);
        }

        if (Util.listIsValid(response.getAdvertList())) {
            List<AutoCheckinAd> ads = response.getAdvertList();
            // Every banner is added at a fixed 270 by 65 dp, converted to pixels for the current
            // screen density.
            int width = DisplayUtils.dip2px(context, 270);
            int height = DisplayUtils.dip2px(context, 65);
            int index = 1;
            for (AutoCheckinAd ad : ads) {
                final ItemAutoCheckinAdBinding adBinding = DataBindingUtil.inflate(inflater, R.layout.item_auto_checkin_ad, null, false);
                adBinding.setAd(ad);
                GlideImageLoader.create(adBinding.ivAd).loadImage(ad.getImage(), R.mipmap.icon_auto_checkin_ad_default);
                // A 1-based copy of the loop index, so the first banner logs a suffix of 1 and the
                // second of 2.
                final int position = index;
                adBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PinkClickEvent.onEvent(context, context.getString(R.string.home_checkin_banner) + "_" + position);
                        ActionUtil.stepToWhere(context, ad.getAction(), "");
                        // The dialog closes after handing the advert's action to ActionUtil.
                        dismiss();
                    }
                });
                binding.layoutAds.addView(adBinding.getRoot(), width, height);
                index++;
            }
        }
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCancel:
                PinkClickEvent.onEvent(context, context.getString(R.string.home_checkin_close));
                dismiss();
                break;
            case R.id.ivAwardDetail:
                PinkClickEvent.onEvent(context, context.getString(R.string.home_checkin_gift_bag_btn));
                // An award list that is null or fails Util.listIsValid shows an empty-gift-bag
                // toast and leaves the dialog open.
                if (Util.listIsValid(awardList)) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        Intent mIntent = new Intent(activity, AwardDetailActivity.class);
                        mIntent.putExtra("cardAwards", awardList);
                        activity.startActivity(mIntent);
                    }
                    // Runs even when the context is not an Activity and no screen was started.
                    dismiss();
                } else {
                    ToastUtil.makeToast(context, "咦，礼包空空如也~");
                }
                break;
        }
    }
}
