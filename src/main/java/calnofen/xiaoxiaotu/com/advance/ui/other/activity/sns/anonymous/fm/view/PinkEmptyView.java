/*
 * Shows a placeholder with an icon, title, description and action button for two cases: a request
 * that succeeded with no data, and a request that failed. setEmptyView is the main entry point.
 * With a non-empty list it hides the container. Otherwise it copies either the XML-configured
 * empty-state texts or the network error strings into the current fields and calls bindViews to
 * render them. The button passes clicks to the PinkEmptyRefresh listener unless
 * PhoneUtils.isFastClick returns true. The setters only store values.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;

/**
 * 空数据或者网络异常的自定义View
 */
public class PinkEmptyView<T> extends LinearLayout implements View.OnClickListener {

    private Context context;

    private RelativeLayout emptyContainer;//整个布局的容器
    private ImageView iconView;//图标
    private TextView titleView;//提示语
    private TextView contentView;//内容说明
    private Button actionButton;//操作按钮

    /**
     * Current values rendered by bindViews. setEmptyView replaces them, with empty data, from the
     * empty-state fields or the error strings.
     */
    private String title;
    private String contentText;
    private String buttonText;
    private int iconBackground;

    /**
     * Empty-state values from XML attributes or the setEmpty setters. They are copied into the
     * current fields when a request succeeded with no data.
     */
    private String emptyTitle;
    private String emptyContentText;
    private String emptyButtonText;
    private int emptyIconBackground;

    //网络请求是否成功，如果只有异常情况下的Ui则用不到这里
    private boolean netSuccess;

    //网络请求无网络情况下的按钮是否显示
    private boolean showNoNetButton;
    //网络请求成功无数据情况下的按钮是否显示
    private boolean showNetButton;

    //刷新接口，用于获取异常数据之后，重新加载
    private PinkEmptyRefresh refreshListener;

    public PinkEmptyView(Context context) {
        this(context,null);
    }

    public PinkEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * readAttributes fills only the empty-state fields, so the bindViews call here runs with the
     * current fields unset. The title and content are hidden, setBackgroundResource(0) clears the
     * icon, and because netSuccess is false the button follows showNoNetButton.
     */
    public PinkEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        readAttributes(attrs);
        initViews();
        bindViews();
    }

    private void readAttributes(AttributeSet attrs) {
        // Attributes are read by raw index, so each index must match the order of
        // R.styleable.PinkEmptyView. getString returns null for a missing text. The fallbacks are:
        // no button after success, a button after failure, and the network_anomaly icon.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PinkEmptyView);
        try {
            emptyTitle = typedArray.getString(1);
            emptyContentText = typedArray.getString(2);
            emptyButtonText = typedArray.getString(0);
            showNetButton = typedArray.getBoolean(10, false);
            showNoNetButton = typedArray.getBoolean(11, true);
            emptyIconBackground = typedArray.getResourceId(9, R.mipmap.network_anomaly);
        } finally {
            typedArray.recycle();
        }
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.pink_empty_view, this);

        emptyContainer = (RelativeLayout) root.findViewById(R.id.rlPinkEmptyView);
        iconView = (ImageView) findViewById(R.id.ivPinkEmpty);
        titleView = (TextView) findViewById(R.id.tvTitlePinkEmpty);
        contentView = (TextView) findViewById(R.id.tvContentPinkEmpty);
        actionButton = (Button) findViewById(R.id.btnPinkEmpty);
        actionButton.setOnClickListener(this);
    }

    /**
     * An empty title or content hides its view. Button visibility follows showNetButton after
     * success and showNoNetButton after failure. An empty buttonText keeps whatever text the
     * button already has.
     */
    private void bindViews() {
        iconView.setBackgroundResource(iconBackground);
        if (TextUtils.isEmpty(title)){
            titleView.setVisibility(GONE);
        }else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(contentText)){
            contentView.setVisibility(GONE);
        }else {
            contentView.setVisibility(VISIBLE);
            contentView.setText(contentText);
        }

        if (netSuccess){
            if (showNetButton){
                if (!TextUtils.isEmpty(buttonText)){
                    actionButton.setText(buttonText);
                }
                actionButton.setVisibility(VISIBLE);
            }else {
                actionButton.setVisibility(GONE);
            }
        }else {
            if (showNoNetButton){
                if (!TextUtils.isEmpty(buttonText)){
                    actionButton.setText(buttonText);
                }
                actionButton.setVisibility(VISIBLE);
            }else {
                actionButton.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the action button is handled; other ids fall through to the default case.
        switch (v.getId()) {
            case R.id.btnPinkEmpty:
                if (!PhoneUtils.isFastClick()) {
                    if (refreshListener != null){
                        refreshListener.pinkRefresh();
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setOnRefreshListener(PinkEmptyRefresh listener){
        this.refreshListener = listener;
    }

    /**
     * 空数据或者网络异常提示
     *
     * @param data 数据 list,是否有数据的判定
     * @param netSuccess 网络请求是否成功
     */
    public void setEmptyView(List<T> data, boolean netSuccess){
        // netSuccess is stored even when data is present. Example: empty data with netSuccess
        // false loads error_network, error_network_tip, try_refresh and the network_anomaly icon,
        // and lets showNoNetButton decide the button. Values set earlier through setTextTitle and
        // similar setters are overwritten here.
        this.netSuccess = netSuccess;
        if (data!= null && data.size() > 0){
            emptyContainer.setVisibility(GONE);
        }else {
            if (data == null || data.size() == 0){
                emptyContainer.setVisibility(VISIBLE);
                if (netSuccess){
                    title = emptyTitle;
                    contentText = emptyContentText;
                    buttonText = emptyButtonText;
                    iconBackground = emptyIconBackground;
                }else {
                    title = context.getResources().getString(R.string.error_network);
                    contentText = context.getResources().getString(R.string.error_network_tip);
                    buttonText = context.getResources().getString(R.string.try_refresh);
                    iconBackground = R.mipmap.network_anomaly;
                }
            }
            bindViews();
        }
    }

    public void cleanEmptyView(){
        // Only the container is hidden; the texts and flags keep their values for the next
        // setEmptyView.
        if (emptyContainer != null){
            emptyContainer.setVisibility(GONE);
        }
    }

    /**
     * 当前图标背景的设置
     * @param iconBackground int
     */
    public void setIconBackground(int iconBackground) {
        // Only stored; setEmptyView replaces it before its next render.
        this.iconBackground = iconBackground;
    }

    /**
     * 空数据情况下图标的背景的设置
     * @param emptyIconBackground int
     */
    public void setEmptyIconBackground(int emptyIconBackground) {
        // Used the next time setEmptyView receives empty data with netSuccess true.
        this.emptyIconBackground = emptyIconBackground;
    }

    /**
     * 当前提示语的设置
     * @param title String
     */
    public void setTextTitle(String title) {
        // Only stored; setEmptyView replaces it before its next render.
        this.title = title;
    }

    /**
     * 当前按钮文字说明的设置
     * @param buttonText String
     */
    public void setTextButton(String buttonText) {
        // Only stored; setEmptyView replaces it before its next render.
        this.buttonText = buttonText;
    }

    /**
     * 当前说明的内容的设置
     * @param contentText String
     */
    public void setTextContent(String contentText) {
        // Only stored; setEmptyView replaces it before its next render.
        this.contentText = contentText;
    }

    /**
     * 空数据提示语的设置
     * @param emptyTitle String
     */
    public void setEmptyTextTitle(String emptyTitle) {
        // Shown the next time setEmptyView receives empty data with netSuccess true.
        this.emptyTitle = emptyTitle;
    }

    /**
     * 空数据按钮文字说明的设置
     * @param emptyButtonText String
     */
    public void setEmptyTextButton(String emptyButtonText) {
        // Shown the next time setEmptyView receives empty data with netSuccess true.
        this.emptyButtonText = emptyButtonText;
    }

    /**
     * 空数据说明内容的设置
     * @param emptyContentText String
     */
    public void setEmptyTextContent(String emptyContentText) {
        // Shown the next time setEmptyView receives empty data with netSuccess true.
        this.emptyContentText = emptyContentText;
    }

    /**
     * 网络请求是否成功
     * @param netSuccess boolean
     */
    public void setNetSuccess(boolean netSuccess) {
        // Only stored; setEmptyView overwrites it with its own argument.
        this.netSuccess = netSuccess;
    }

    /**
     * 网络成功无数据情况下按钮是否显示
     * @param showNetButton boolean
     */
    public void setShowNetButton(boolean showNetButton) {
        // Read by bindViews on the next setEmptyView call that receives empty data after a
        // successful request.
        this.showNetButton = showNetButton;
    }

    /**
     * 无网络情况下按钮是否显示
     * @param showNoNetButton boolean
     */
    public void setShowNoNetButton(boolean showNoNetButton) {
        // Read by bindViews on the next setEmptyView call that receives empty data after a failed
        // request, and by the bindViews run in the constructor.
        this.showNoNetButton = showNoNetButton;
    }

    public interface PinkEmptyRefresh{
        void pinkRefresh();
    }
}
