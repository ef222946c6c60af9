/*
 * Account-book card that lists up to three money records from one record group, shows how many
 * more there are, gives income and expense totals, and shows at most one attached image. setNode
 * stores the type list, the group and the image height, splits the types into income and expense
 * lists, and calls bindAccountRows. bindAccountRows fills the rows, then uses computeTotals for
 * the totals and bindImages for the picture. A tap on the card opens ShowAccountScreen with the
 * group's date, so setNode must run before any tap.
 */
package calnofen.xiaoxiaotu.com.advance.view.home.playbackroom;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.ShowAccountScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.UnionMoneyNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

/**
 * 首页和回忆小屋的账本的View
 */

public class PlayBackRoomAccountView extends RelativeLayout implements View.OnClickListener {

    /**
     * Row-two and row-three views; bindAccountRows shows or hides their layouts by record count.
     */
    public RelativeLayout home_money_lay2;
    public TextView money_content2;
    public TextView money_price2;
    public RelativeLayout home_money_lay3;
    public TextView money_content3;
    public TextView money_price3;
    public RelativeLayout home_money_content_lay;
    public TextView money_content;
    public TextView money_price;
    public TextView home_money_in_total;
    public TextView home_money_pay_total;
    public View line; //三条流水记录下面的分割线
    public RelativeLayout more_record_rl;//更多记录的入口
    public TextView more_record_tv;

    private Context context;
    /**
     * Default type names and icons, reloaded on each bindAccountRows call. A record with no type
     * reads index 6 for income and index 22 for expense.
     */
    private String[] expenseContents, incomeContents;
    private int[] incomeIcons, expenseIcons;
    private ImageView typeIcon1, typeIcon2, typeIcon3;
    private LinearLayout imageContainer; // 帐本图片的容器
    /**
     * Group from setNode. Every element of its list must be an AccountBookNode, because
     * bindAccountRows and computeTotals cast them.
     */
    private UnionMoneyNode moneyNode;
    /**
     * Height given to the attached image view by bindImages.
     */
    private int imageHeight;
    /**
     * Type lists filtered from setNode's argument; when a list is null, typed records of that kind
     * get no name or icon lookup.
     */
    private ArrayList<AccountTypeNode> expenseTypes, incomeTypes;

    /**
     * The shorter constructors chain to the three-argument one, so initView runs once per
     * instance.
     */
    public PlayBackRoomAccountView(Context context) {
        this(context, null);
    }

    public PlayBackRoomAccountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBackRoomAccountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Looks up every row, total and image view once; later binding changes only their content and
     * visibility.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.playback_room_account_view, this);
        money_content = (TextView) view.findViewById(R.id.homeMoneyContent);
        money_price = (TextView) view.findViewById(R.id.homeMoneyPrice);
        home_money_lay2 = (RelativeLayout) view.findViewById(R.id.homeMoneyContentLay2);
        // Only the outer layout gets this listener, and onClick reacts to its id.
        findViewById(R.id.rlPlayBackRoomAccount).setOnClickListener(this);

        home_money_lay3 = (RelativeLayout) view.findViewById(R.id.homeMoneyContentLay3);
        money_content2 = (TextView) view.findViewById(R.id.homeMoneyContent2);
        money_price2 = (TextView) view.findViewById(R.id.homeMoneyPrice2);
        money_content3 = (TextView) view.findViewById(R.id.homeMoneyContent3);
        money_price3 = (TextView) view.findViewById(R.id.homeMoneyPrice3);

        home_money_in_total = (TextView) view.findViewById(R.id.homeMoneyInTotalTv);
        home_money_pay_total = (TextView) view.findViewById(R.id.homeMoneyPayTotalTv);
        line = view.findViewById(R.id.line3);
        more_record_rl = (RelativeLayout) view.findViewById(R.id.moreRecordRl);
        more_record_tv = (TextView) view.findViewById(R.id.moreRecordTv);
        home_money_content_lay = (RelativeLayout) view.findViewById(R.id.homeMoneyContentLay);

        typeIcon1 = (ImageView) findViewById(R.id.homeMoneyType);
        typeIcon2 = (ImageView) findViewById(R.id.homeMoneyType2);
        typeIcon3 = (ImageView) findViewById(R.id.homeMoneyType3);
        imageContainer = (LinearLayout) findViewById(R.id.llImage);
    }

    /**
     * incomeTypes first holds the full list. When types is non-null, the entries TypeUtil returns
     * for 1 become the income list and those for 0 the expense list. When types is null,
     * incomeTypes becomes null and expenseTypes keeps its earlier value.
     */
    public void setNode(ArrayList<AccountTypeNode> types, UnionMoneyNode moneyNode, int imageHeight) {
        this.incomeTypes = types;
        this.moneyNode = moneyNode;
        this.imageHeight = imageHeight;
        if (types != null) {
            incomeTypes = TypeUtil.getTypeNodes(types, 1);
            expenseTypes = TypeUtil.getTypeNodes(types, 0);
        }
        bindAccountRows();
    }

    // 绑定帐本流水记录
    private void bindAccountRows() {
        // With no records the method returns before touching any view, so rows, totals and image
        // from an earlier binding stay on screen. moneyNode must be non-null here.
        if (moneyNode.getList() == null || moneyNode.getList().size() == 0) {
            return;
        }
        incomeIcons = ImgResArray.getIncomeTypeIcon();
        expenseIcons = ImgResArray.getCostTypeIcon();
        expenseContents = context.getResources().getStringArray(R.array.pay_content);
        incomeContents = context.getResources().getStringArray(R.array.income_content);
        int children = moneyNode.getList().size();
        // Reset on every call, so a group that drops below four records shows the divider again
        // and hides the more-records entry.
        line.setVisibility(VISIBLE);
        more_record_rl.setVisibility(GONE);

        AccountBookNode accountBookNode;
        int moneyType;
        float number;
        float price;
        String type;

        // Row one is always filled here. Rows two and three are hidden first and reopened by the
        // later blocks, so two records show rows one and two only.
        if (children > 0) {
            home_money_lay2.setVisibility(GONE);
            home_money_lay3.setVisibility(GONE);
            accountBookNode = (AccountBookNode) moneyNode.getList().get(0);
            moneyType = accountBookNode.getMoney_type();
            number = accountBookNode.getNumber();
            price = accountBookNode.getPrice();
            type = accountBookNode.getType();
            // The amount is number times price with two decimals in the default locale: number 2
            // and price 3.5 give "+7.00" in the income color. An untyped record gets the default
            // name and icon. A typed record takes its name and icon from the first type with an
            // equal identifier; if none matches, the row keeps its earlier text and icon.
            if (AccountBookNode.MONEY_IN == moneyType) {
                money_price.setText("+" + String.format("%.2f", number * price));
                money_price.setTextColor(ContextCompat.getColor(context, R.color.money_get));
                if (ActivityLib.isEmpty(accountBookNode.getType())) {
                    money_content.setText(incomeContents[6]);
                    typeIcon1.setImageResource(incomeIcons[6]);
                } else if (incomeTypes != null) {
                    for (AccountTypeNode node : incomeTypes) {
                        if (node.getIdentifier().equals(type)) {
                            money_content.setText(node.getTypeName());
                            // An icon index beyond the icon array leaves the old icon in place
                            // rather than throwing.
                            if (node.getTypeIcon() < incomeIcons.length) {
                                typeIcon1.setImageResource(incomeIcons[node.getTypeIcon()]);
                            }
                            break;
                        }
                    }
                }
            } else {
                // Any money type other than MONEY_IN is shown as an expense, with a minus sign and
                // the pay color.
                money_price.setText("-" + String.format("%.2f", number * price));
                money_price.setTextColor(ContextCompat.getColor(context, R.color.money_pay));
                if (ActivityLib.isEmpty(accountBookNode.getType())) {
                    money_content.setText(expenseContents[22]);
                    typeIcon1.setImageResource(expenseIcons[22]);
                } else if (expenseTypes != null) {
                    for (AccountTypeNode node : expenseTypes) {
                        if (node.getIdentifier().equals(type)) {
                            if (node.getTypeIcon() < expenseIcons.length) {
                                typeIcon1.setImageResource(expenseIcons[node.getTypeIcon()]);
                            }
                            money_content.setText(node.getTypeName());
                            break;
                        }
                    }
                }
            }
        }
        // Same binding as row one, applied to the second record.
        if (children > 1) {
            home_money_lay2.setVisibility(VISIBLE);
            home_money_lay3.setVisibility(GONE);
            accountBookNode = (AccountBookNode) moneyNode.getList().get(1);
            moneyType = accountBookNode.getMoney_type();
            number = accountBookNode.getNumber();
            price = accountBookNode.getPrice();
            type = accountBookNode.getType();
            if (AccountBookNode.MONEY_IN == moneyType) {
                money_price2.setText("+" + String.format("%.2f", number * price));
                money_price2.setTextColor(ContextCompat.getColor(context, R.color.money_get));
                if (ActivityLib.isEmpty(accountBookNode.getType())) {
                    money_content2.setText(incomeContents[6]);
                    typeIcon2.setImageResource(incomeIcons[6]);
                } else if (incomeTypes != null) {
                    for (AccountTypeNode node : incomeTypes) {
                        if (node.getIdentifier().equals(type)) {
                            if (node.getTypeIcon() < incomeIcons.length) {
                                typeIcon2.setImageResource(incomeIcons[node.getTypeIcon()]);
                            }
                            money_content2.setText(node.getTypeName());
                            break;
                        }
                    }
                }
            } else {
                money_price2.setText("-" + String.format("%.2f", number * price));
                money_price2.setTextColor(ContextCompat.getColor(context, R.color.money_pay));
                if (ActivityLib.isEmpty(accountBookNode.getType())) {
                    money_content2.setText(expenseContents[22]);
                    typeIcon2.setImageResource(expenseIcons[22]);
                } else if (expenseTypes != null) {
                    for (AccountTypeNode node : expenseTypes) {
                        if (node.getIdentifier().equals(type)) {
                            if (node.getTypeIcon() < expenseIcons.length) {
                                typeIcon2.setImageResource(expenseIcons[node.getTypeIcon()]);
                            }
                            money_content2.setText(node.getTypeName());
                            break;
                        }
                    }
                }
            }
        }
        // Same binding applied to the third record; reaching here shows all three rows.
        if (children > 2) {
            home_money_lay3.setVisibility(VISIBLE);
            accountBookNode = (AccountBookNode) moneyNode.getList().get(2);
            moneyType = accountBookNode.getMoney_type();
            number = accountBookNode.getNumber();
            price = accountBookNode.getPrice();
            type = accountBookNode.getType();
            if (AccountBookNode.MONEY_IN == moneyType) {
                money_price3.setText("+" + String.format("%.2f", number * price));
                money_price3.setTextColor(ContextCompat.getColor(context, R.color.money_get));
                if (ActivityLib.isEmpty(accountBookNode.getType())) {
                    money_content3.setText(incomeContents[6]);
                    typeIcon3.setImageResource(incomeIcons[6]);
                } else if (incomeTypes != null) {
                    for (AccountTypeNode node : incomeTypes) {
                        if (node.getIdentifier().equals(type)) {
                            if (node.getTypeIcon() < incomeIcons.length) {
                                typeIcon3.setImageResource(incomeIcons[node.getTypeIcon()]);
                            }
                            money_content3.setText(node.getTypeName());
                            break;
                        }
                    }
                }
            } else {
                money_price3.setText("-" + String.format("%.2f", number * price));
                money_price3.setTextColor(ContextCompat.getColor(context, R.color.money_pay));
                if (ActivityLib.isEmpty(accountBookNode.getType())) {
                    money_content3.setText(expenseContents[22]);
                    typeIcon3.setImageResource(expenseIcons[22]);
                } else if (expenseTypes != null) {
                    for (AccountTypeNode node : expenseTypes) {
                        if (node.getIdentifier().equals(type)) {
                            if (node.getTypeIcon() < expenseIcons.length) {
                                typeIcon3.setImageResource(expenseIcons[node.getTypeIcon()]);
                            }
                            money_content3.setText(node.getTypeName());
                            break;
                        }
                    }
                }
            }
        }
        // With more than three records, the divider gives way to an entry that counts the records
        // not shown; five records give 2.
        if (children > 3) {
            line.setVisibility(GONE);
            more_record_rl.setVisibility(VISIBLE);
            more_record_tv.setText(context.getString(R.string.have_more_record, children - 3));
        }
        //计算收支总金额
        float[] totalAmount = computeTotals(moneyNode);
        // The totals cover every record in the group, not only the three shown.
        home_money_in_total.setText(context.getResources().getString(R.string.ui_money_type_in_col) + String.format("%.2f",
                totalAmount[0]));
        home_money_pay_total.setText(context.getResources().getString(R.string.ui_money_type_out_col) + String.format
                ("%.2f", totalAmount[1]));
        // Reached only after the non-empty check, so an empty group leaves the old image in place.
        bindImages();
    }

    /*绑定帐本图片*/
    private void bindImages() {
        // Shows the first attachment of the first record that has one, then stops. removeAllViews
        // runs first so repeated binding does not stack images. The container is set GONE for each
        // skipped record and VISIBLE once one is found, so it ends hidden when no record has an
        // image.
        if (moneyNode.getList() == null) {
            return;
        }
        imageContainer.removeAllViews();
        for (MainNode node : moneyNode.getList()) {
            if (node.getAttachments() == null) {
                imageContainer.setVisibility(GONE);
                continue;
            }
            if (node.getAttachments().getAttachments() == null) {
                imageContainer.setVisibility(GONE);
                continue;
            }
            // An empty attachment list is skipped like a missing one.
            if (node.getAttachments().getAttachments().isEmpty() || node.getAttachments().getAttachments().get(0) == null) {
                imageContainer.setVisibility(GONE);
                continue;
            }
            imageContainer.setVisibility(VISIBLE);
            Attachment attachment = node.getAttachments().getAttachments().get(0);
            // The local file is used when it exists; otherwise the server path is appended as is
            // to the fixed image host.
            String url = FileUtil.doesExisted(attachment.getPath()) ? attachment.getPath() : "http://img.journal" +
                    ".example" + attachment.getServerPath();
            View imageview = LayoutInflater.from(context).inflate(R.layout.playback_room_image_item, null);
            RoundCornerImageView image = (RoundCornerImageView) imageview.findViewById(R.id.mImage);
            // Each image view takes the height passed to setNode.
            XxtBitmapUtil.setViewHeight(image, imageHeight);
            GlideImageLoader.create(image).loadImageNoPlaceholder(url);
            imageContainer.addView(imageview);
            break;
        }
    }

    /*计算总金额*/
    private float[] computeTotals(UnionMoneyNode unionMoneyNode) {
        // Returns two floats, income at index 0 and expense at index 1. Every list element is cast
        // to AccountBookNode, and any type other than MONEY_IN counts as expense. An income of 10
        // × 1.5 and an expense of 1 × 2.5 give [15.0, 2.5]. The list must be non-null; it is
        // called only after the non-empty check.
        float totalIn = 0.0f;
        float totalOut = 0.0f;
        for (MainNode node : unionMoneyNode.getList()) {
            int moneyType = ((AccountBookNode) node).getMoney_type();
            float number = ((AccountBookNode) node).getNumber();
            float price = ((AccountBookNode) node).getPrice();
            if (AccountBookNode.MONEY_IN == moneyType)
            //计算总收入金额
            {
                // Each record is rounded to two decimals before it is added, so the total matches
                // the sum of the amounts shown, e.g. 0.333 + 0.333 gives 0.66, not 0.67.
                // Locale.US keeps the "." decimal separator that parseFloat expects.
                totalIn += Float.parseFloat(String.format(Locale.US, "%.2f", price * number));
            } else
            //计算总支出
            {
                totalOut += Float.parseFloat(String.format(Locale.US, "%.2f", price * number));
            }
        }
        float[] amount = new float[2];
        amount[0] = totalIn;
        amount[1] = totalOut;
        return amount;
    }

    @Override
    public void onClick(View v) {
        // Sends the group's date_ymd as the int extra "object". moneyNode must already be set by
        // setNode, or reading its date throws.
        switch (v.getId()) {
            case R.id.rlPlayBackRoomAccount:
                PinkClickEvent.onEvent(context, "home_item_money");
                int dateYmd = moneyNode.getDate_ymd();
                Intent i = new Intent(context, ShowAccountScreen.class);
                i.putExtra("object", dateYmd);
                context.startActivity(i);
                break;
        }
    }
}
