/*
 * Shows a payment dialog for one dress item through data binding: the binding receives the item
 * details and the full pay-way list, and records which pay channel the user has tapped. The
 * channel rows and the pay button get listeners only when the layoutChannels container is found
 * with exactly three children. Pressing pay checks that a channel was chosen and reports the
 * choice in a toast.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.view;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.common.model.PayWay;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.DressDetilBean;
import calnofen.xiaoxiaotu.com.advance.util.pay.PayUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.databinding.DialogCustomTablePaymentBinding;

public class CustomTablePaymentDialog extends Dialog implements View.OnClickListener {

    private LayoutInflater inflater;
    private PaymentCallback callback;
    /**
     * 当前装扮详情
     */
    private DressDetilBean dressDetilBean;

    /**
     * view数据绑定
     */
    private DialogCustomTablePaymentBinding binding;

    /**
     * 支付渠道数据
     */
    private List<PayWay> payWays;

    public CustomTablePaymentDialog(Context context, DressDetilBean dressDetilBean, PaymentCallback cb) {
        super(context, R.style.sns_custom_dialog);
        this.inflater = LayoutInflater.from(super.getContext());

        this.dressDetilBean = dressDetilBean;

        this.callback = cb;

        // Fetched once per dialog and handed to the binding in initContainerView.
        this.payWays = PayUtils.getAllPayWays();

        setContentView(initContainerView());
        // Touches outside the window are ignored, but the back key still cancels the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }


    public View initContainerView() {

        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_custom_table_payment, null, false);

        View mView = binding.getRoot();

        binding.setDressDetilBean(dressDetilBean);

        binding.setPayWays(payWays);

        LinearLayout layoutChannels = (LinearLayout) mView.findViewById(R.id.layoutChannels);
        // With any other child count, or no container, neither the channel rows nor layoutPay get
        // a listener, so nothing can be selected or paid.
        if (null != layoutChannels && layoutChannels.getChildCount() == 3) {

            int childCount = layoutChannels.getChildCount();

            //支付宝的位置
            View view0 = layoutChannels.getChildAt(0);
            view0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each row writes its channel into the binding, replacing any earlier choice,
                    // so only the last tapped channel stays checked; the layout order of the three
                    // children must match ALIPAY, WEIXIN_PAY, QQ_PAY.
                    binding.setCheckedPayChannel(EnumConst.PayChannel.ALIPAY);

                }
            });

            //微信的位置
            View view1 = layoutChannels.getChildAt(1);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    binding.setCheckedPayChannel(EnumConst.PayChannel.WEIXIN_PAY);

                }
            });

            //QQ钱包的位置
            View view2 = layoutChannels.getChildAt(2);
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    binding.setCheckedPayChannel(EnumConst.PayChannel.QQ_PAY);

                }
            });


            binding.layoutPay.setOnClickListener(this);
        }
        return mView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivContent:

                dismiss();

                break;

            case R.id.layoutPay:


                // Null means no row has been tapped yet, so pressing pay right after opening shows
                // the prompt; otherwise the toast shows the enum constant's name, such as ALIPAY.
                if (binding.getCheckedPayChannel() == null) {

                    ToastUtil.makeTipToast(getContext(), "请选择支付方式");

                } else {

                    ToastUtil.makeTipToast(getContext(), "支付方式:" + binding.getCheckedPayChannel().name());
                }

                break;
        }
    }


    public interface PaymentCallback {
        void wxPay();

        void alipay();

        void qqPay();
    }
}
