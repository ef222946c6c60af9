/*
 * Shows a row of guest users in a RecyclerView that is inflated into this RelativeLayout. Item
 * sizes, text sizes and the name colour all come from XML attributes. The constructor reads the
 * attributes first, then inflates and positions the list, then builds the adapter, so every
 * dimension is ready before any row is bound. setGuestData gives the list to the adapter and shows
 * or hides the whole view through updateGuestUi. A click on a row is passed to the registered
 * OnGuestClickListener with that row's UserInfo.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.UserInfo;

/**
 * 嘉宾布局
 */
public class FmRadioGuestLayout extends RelativeLayout {

    private Context context;

    //嘉宾的布局
    private RecyclerView guestRecyclerView;
    private CommonAdapter adapter;
    private List<UserInfo> guests;

    private OnGuestClickListener guestClickListener;

    /**
     * Text colour for the guest name; it falls back to white when the attribute is missing.
     */
    private int nameColor;

    /**
     * These pixel sizes are always replaced in readAttributes, which supplies its own fallbacks,
     * so the zero initialisers are never used for layout.
     */
    private int leftMargin = 0;
    private int guestItemHeight = 0;
    private int guestLayoutWidth = 0;
    private int guestLayoutHeight = 0;
    private int guestAvatarSize = 0;
    private int guestBgSize = 0;
    private int guestTypeWidth = 0;
    private int guestTypeHeight = 0;
    private float guestTypeTextSize = 0;
    private float guestNameTextSize = 0;
    /**
     * When true the list is centred in this layout and leftMargin is ignored.
     */
    private boolean centered = false;

    public FmRadioGuestLayout(Context context) {
        this(context,null);
    }

    public FmRadioGuestLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * All constructors end here. readAttributes must run before init because initRecyclerView
     * reads centered and leftMargin, and bindGuest later reads the sizes.
     */
    public FmRadioGuestLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        readAttributes(attrs);
        init();
    }

    private void readAttributes(AttributeSet attrs) {
        int color = Color.parseColor("#FFFFFF");

        // Values are read by raw index into R.styleable.FmRadioGuestLayout rather than by the
        // generated index constants, so each index must match that styleable's attribute order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FmRadioGuestLayout);
        try {
            centered = typedArray.getBoolean(0,false);
            // getDimension returns the default unchanged, so these fallbacks act as raw pixels,
            // not dp. The int cast then drops any fraction.
            leftMargin = (int) typedArray.getDimension(1, 21);
            guestItemHeight = (int) typedArray.getDimension(2, 63);
            guestLayoutWidth = (int) typedArray.getDimension(3, 83);
            guestLayoutHeight = (int) typedArray.getDimension(4, 82);
            guestAvatarSize = (int) typedArray.getDimension(5, 50);
            guestBgSize = (int) typedArray.getDimension(6, 56);
            guestTypeWidth = (int) typedArray.getDimension(7, 48);
            guestTypeHeight = (int) typedArray.getDimension(8, 16);
            guestTypeTextSize = typedArray.getDimension(9, 9);
            guestNameTextSize = typedArray.getDimension(10, 11);
            nameColor = typedArray.getColor(11, color);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            typedArray.recycle();
        }
    }

    private void init() {
        initRecyclerView();//初始化嘉宾的RecyclerView
        initAdapter();
    }

    private void initRecyclerView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's views directly to this view, so
        // root is this layout itself.
        View root = inflater.inflate(R.layout.fm_radio_guest_view, this);
        guestRecyclerView = (RecyclerView) root.findViewById(R.id.guestRecycleView);

        if (centered){
            // The cast relies on the RecyclerView sitting directly inside a RelativeLayout in
            // fm_radio_guest_view.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) guestRecyclerView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            guestRecyclerView.setLayoutParams(layoutParams);
        }else {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) guestRecyclerView.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            guestRecyclerView.setLayoutParams(layoutParams);
        }
    }

    private void initAdapter() {
        // The adapter starts with no data. convert casts each item to UserInfo and hands it to the
        // outer bindGuest, so any list given to setGuestData must hold only UserInfo objects.
        adapter = new CommonAdapter(getContext(),R.layout.fm_radio_guest_item, null) {
            @Override
            protected void convert(BaseViewHolder helper, Object item, int position) {
                bindGuest(helper, (UserInfo) item, position);
            }

            protected void bindGuest(BaseViewHolder helper, UserInfo item, int position) {
                FmRadioGuestLayout.this.bindGuest(helper,item,position);
            }
        };
        guestRecyclerView.setAdapter(adapter);
        BaseViewHolder.setRecycleManager(context,guestRecyclerView,2);
        adapter.setNewData(null);
    }

    /**
     * Rows are recycled, so every bind applies the attribute sizes again before filling in the
     * avatar, the title badge and the name.
     */
    private void bindGuest(BaseViewHolder helper, final UserInfo item, int position) {

        helper.setViewLay(R.id.llGuestLayout,guestLayoutWidth,guestLayoutHeight);
        helper.setViewHeightLay(R.id.rlGuest,guestItemHeight);
        helper.setViewLay(R.id.ivGuest,guestAvatarSize);
        helper.setViewLay(R.id.ivGuestBg,guestBgSize);
        helper.setViewLay(R.id.llGuestType,guestTypeWidth,guestTypeHeight);
        helper.setTextSizePx(R.id.tvGuestType,guestTypeTextSize);
        helper.setTextSizePx(R.id.tvGuestName,guestNameTextSize);
        helper.setImageCirclePortraitWithUrl(R.id.ivGuest,item.getAvatar(),R.drawable.sns_round_portrait);//嘉宾头像
        helper.setText(R.id.tvGuestType,item.getGuest_title());//嘉宾身份
        helper.setText(R.id.tvGuestName,item.getNickname());//嘉宾姓名
        helper.setTextColor(R.id.tvGuestName,nameColor);
        // Example: guest_color 3 gives the blue badge. Values 0, 5 or anything else outside 1 to 4
        // fall back to pink, the same as 1.
        if (item.getGuest_color() == 1) {//嘉宾身份对应的背景颜色
            helper.setBackgroundRes(R.id.llGuestType,R.drawable.fm_radio_guest_bag_pink);
        } else if (item.getGuest_color() == 2) {
            helper.setBackgroundRes(R.id.llGuestType,R.drawable.fm_radio_guest_bag_purple);
        } else if (item.getGuest_color() == 3) {
            helper.setBackgroundRes(R.id.llGuestType,R.drawable.fm_radio_guest_bag_blue);
        } else if (item.getGuest_color() == 4) {
            helper.setBackgroundRes(R.id.llGuestType,R.drawable.fm_radio_guest_bag_orange);
        } else {
            helper.setBackgroundRes(R.id.llGuestType,R.drawable.fm_radio_guest_bag_pink);
        }
        // The listener field is read at click time, so a listener set after the rows are bound
        // still receives clicks. item is the captured UserInfo of this row.
        helper.setOnClickListener(R.id.llGuestLayout, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guestClickListener != null){
                    guestClickListener.onGuestItemClick(item);
                }
            }
        });
    }

    /**
     * A null or empty list is stored but not passed to the adapter, so the adapter keeps its
     * previous rows; updateGuestUi(true) then hides the whole view for that case.
     */
    public void setGuestData(List<UserInfo> guests){
        this.guests = guests;
        if (guests != null && guests.size() > 0){
            adapter.setNewData(guests);
        }
        updateGuestUi(true);
    }

    /**
     * 根据判断更新嘉宾视图的Ui
     *
     * @param show 显示或者隐藏
     */
    public void updateGuestUi(boolean show){
        // With show true, the view is visible only if the last list given to setGuestData has at
        // least one guest. With show false it is hidden whatever the data.
        if (show){
            if (guests != null && guests.size() != 0){
                //有嘉宾时显示视图
                setVisibility(View.VISIBLE);
            }else {
                //没有嘉宾时隐藏视图
                setVisibility(View.GONE);
            }
        }else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Passing null stops click forwarding, because the click handler checks for null.
     */
    public void setOnGuestClickListener(OnGuestClickListener guestClickListener) {
        this.guestClickListener = guestClickListener;
    }

    public interface OnGuestClickListener{
        void onGuestItemClick(UserInfo userInfo);
    }
}
