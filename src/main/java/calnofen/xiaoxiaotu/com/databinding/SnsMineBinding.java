/*
 * Binds the sns_mine layout to one MineCard variable, which it passes on to the included
 * mine_card_row_view binding (layoutIm) rather than to any of its own views. The constructor
 * splits the inflated tree into 47 slots and keeps each slot in a typed field. Setting the card, a
 * change reported by the include, or invalidateAll each raise a bit in mDirtyFlags and ask for a
 * rebind. executeBindings later takes and clears those bits under the lock, pushes the card into
 * the include when needed, and then flushes the include. The static inflate and bind methods are
 * the entry points, and bind refuses a root that lacks the sns_mine layout tag.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class SnsMineBinding extends ViewDataBinding  {

    /**
     * Records that slot 1 (mboundView1) holds one included layout, mine_card_row_view, placed in
     * slot 2; mapBindings uses this to build the nested binding later stored in layoutIm.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 47 is the total slot count and must equal the count passed to mapBindings in the
        // constructor, since slots run from 0 to 46.
        sIncludes = new ViewDataBinding.IncludedLayouts(47);
        sIncludes.setIncludes(1, 
            new String[] {"mine_card_row_view"},
            new int[] {2},
            new int[] {calnofen.xiaoxiaotu.com.R.layout.mine_card_row_view});
        // Maps the resource id of each view with no binding expression to its slot, 3 through 46;
        // the constructor casts every slot to its field's type, so a view of another type in the
        // layout fails with a ClassCastException.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.sns_toplayout, 3);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.tvTitle, 4);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.ivSetting, 5);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.tvTest, 6);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.scrollView, 7);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.rlMinebg, 8);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.layoutUserinfo, 9);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.layoutUserPortrait, 10);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.ivUserPortrait, 11);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.ivAbility, 12);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.llUserName, 13);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.tvUserName, 14);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.tvSignin, 15);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.llAbility, 16);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.ivIsAbility, 17);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.tvUserId, 18);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.layoutUserinfoTabs, 19);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.layoutFollow, 20);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.ivFollow, 21);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.tvFollowNum, 22);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.tvFollow, 23);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.layoutFans, 24);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.ivFans, 25);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.tvFansNum, 26);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.tvFans, 27);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.rlPinkDiamond, 28);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.ivPinkDiamond, 29);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.tvPinkDiamondNum, 30);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.layoutCoin, 31);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.ivPinkCoin, 32);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.tvCoinNum, 33);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.llVip, 34);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.tvIsVip, 35);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.tvVipEndTime, 36);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.layoutAd, 37);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.ivAd, 38);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.layoutRowOne, 39);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.getcoin_ivIcon, 40);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.getcoin_tvTitle, 41);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.getcoin_tvNewMark, 42);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.getcoin_ivArrow, 43);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.layoutCardGroups, 44);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.line6, 45);
        sViewsWithIds.put(calnofen.xiaoxiaotu.com.R.id.ivHomeGift, 46);
    }
    // views
    public final android.widget.ImageView getcoinIvArrow;
    public final android.widget.ImageView getcoinIvIcon;
    public final android.widget.TextView getcoinTvNewMark;
    public final android.widget.TextView getcoinTvTitle;
    public final android.widget.ImageView ivAbility;
    public final calnofen.xiaoxiaotu.com.advance.view.ad.MoveCoordinateImageView ivAd;
    public final android.widget.ImageView ivFans;
    public final android.widget.ImageView ivFollow;
    public final android.widget.ImageView ivHomeGift;
    public final android.widget.ImageView ivIsAbility;
    public final android.widget.ImageView ivPinkCoin;
    public final android.widget.ImageView ivPinkDiamond;
    public final android.widget.ImageView ivSetting;
    public final android.widget.ImageView ivUserPortrait;
    public final android.widget.RelativeLayout layoutAd;
    public final android.widget.LinearLayout layoutCardGroups;
    public final android.widget.RelativeLayout layoutCoin;
    public final android.widget.RelativeLayout layoutFans;
    public final android.widget.RelativeLayout layoutFollow;
    /**
     * Nested binding for the included card row; it is the only observed local field (id 0), so its
     * changes come back through onFieldChange.
     */
    public final calnofen.xiaoxiaotu.com.databinding.MineCardRowViewBinding layoutIm;
    public final android.widget.RelativeLayout layoutRowOne;
    public final android.widget.RelativeLayout layoutUserPortrait;
    public final android.widget.LinearLayout layoutUserinfo;
    public final android.widget.LinearLayout layoutUserinfoTabs;
    public final android.view.View line6;
    public final android.widget.LinearLayout llAbility;
    public final android.widget.LinearLayout llUserName;
    public final android.widget.LinearLayout llVip;
    /**
     * Container of the include, slot 1; kept private because it is reached only through its
     * binding tag, not an id.
     */
    private final android.widget.LinearLayout mboundView1;
    public final android.widget.RelativeLayout rlMinebg;
    public final android.widget.RelativeLayout rlPinkDiamond;
    public final calnofen.xiaoxiaotu.com.advance.view.FFScrollView scrollView;
    public final android.widget.RelativeLayout snsMainLay;
    public final android.widget.RelativeLayout snsToplayout;
    public final android.widget.TextView tvCoinNum;
    public final android.widget.TextView tvFans;
    public final android.widget.TextView tvFansNum;
    public final android.widget.TextView tvFollow;
    public final android.widget.TextView tvFollowNum;
    public final android.widget.TextView tvIsVip;
    public final android.widget.TextView tvPinkDiamondNum;
    public final android.widget.TextView tvSignin;
    public final android.widget.TextView tvTest;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvUserId;
    public final android.widget.TextView tvUserName;
    public final android.widget.TextView tvVipEndTime;
    // variables
    private calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCard mImMineCard;
    /**
     * Bit set guarded by synchronized(this): 0x1 means the include reported a change, 0x2 means
     * the card was set, and 0x8 asks for a full rebind; it starts at -1 so every bit counts as
     * pending until the constructor's invalidateAll resets it.
     */
    private long mDirtyFlags = -1L;

    public SnsMineBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of local fields this binding observes; id 0 is layoutIm.
        super(bindingComponent, root, 1);
        // Walks the root once and fills the array by slot number, using the include table and the
        // id table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds);
        this.getcoinIvArrow = (android.widget.ImageView) bindings[43];
        this.getcoinIvIcon = (android.widget.ImageView) bindings[40];
        this.getcoinTvNewMark = (android.widget.TextView) bindings[42];
        this.getcoinTvTitle = (android.widget.TextView) bindings[41];
        this.ivAbility = (android.widget.ImageView) bindings[12];
        this.ivAd = (calnofen.xiaoxiaotu.com.advance.view.ad.MoveCoordinateImageView) bindings[38];
        this.ivFans = (android.widget.ImageView) bindings[25];
        this.ivFollow = (android.widget.ImageView) bindings[21];
        this.ivHomeGift = (android.widget.ImageView) bindings[46];
        this.ivIsAbility = (android.widget.ImageView) bindings[17];
        this.ivPinkCoin = (android.widget.ImageView) bindings[32];
        this.ivPinkDiamond = (android.widget.ImageView) bindings[29];
        this.ivSetting = (android.widget.ImageView) bindings[5];
        this.ivUserPortrait = (android.widget.ImageView) bindings[11];
        this.layoutAd = (android.widget.RelativeLayout) bindings[37];
        this.layoutCardGroups = (android.widget.LinearLayout) bindings[44];
        this.layoutCoin = (android.widget.RelativeLayout) bindings[31];
        this.layoutFans = (android.widget.RelativeLayout) bindings[24];
        this.layoutFollow = (android.widget.RelativeLayout) bindings[20];
        this.layoutIm = (calnofen.xiaoxiaotu.com.databinding.MineCardRowViewBinding) bindings[2];
        this.layoutRowOne = (android.widget.RelativeLayout) bindings[39];
        this.layoutUserPortrait = (android.widget.RelativeLayout) bindings[10];
        this.layoutUserinfo = (android.widget.LinearLayout) bindings[9];
        this.layoutUserinfoTabs = (android.widget.LinearLayout) bindings[19];
        this.line6 = (android.view.View) bindings[45];
        this.llAbility = (android.widget.LinearLayout) bindings[16];
        this.llUserName = (android.widget.LinearLayout) bindings[13];
        this.llVip = (android.widget.LinearLayout) bindings[34];
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        // Slots 0 and 1 were found by their binding tags; those tags are cleared once the views
        // are held in fields.
        this.mboundView1.setTag(null);
        this.rlMinebg = (android.widget.RelativeLayout) bindings[8];
        this.rlPinkDiamond = (android.widget.RelativeLayout) bindings[28];
        this.scrollView = (calnofen.xiaoxiaotu.com.advance.view.FFScrollView) bindings[7];
        this.snsMainLay = (android.widget.RelativeLayout) bindings[0];
        this.snsMainLay.setTag(null);
        this.snsToplayout = (android.widget.RelativeLayout) bindings[3];
        this.tvCoinNum = (android.widget.TextView) bindings[33];
        this.tvFans = (android.widget.TextView) bindings[27];
        this.tvFansNum = (android.widget.TextView) bindings[26];
        this.tvFollow = (android.widget.TextView) bindings[23];
        this.tvFollowNum = (android.widget.TextView) bindings[22];
        this.tvIsVip = (android.widget.TextView) bindings[35];
        this.tvPinkDiamondNum = (android.widget.TextView) bindings[30];
        this.tvSignin = (android.widget.TextView) bindings[15];
        this.tvTest = (android.widget.TextView) bindings[6];
        this.tvTitle = (android.widget.TextView) bindings[4];
        this.tvUserId = (android.widget.TextView) bindings[18];
        this.tvUserName = (android.widget.TextView) bindings[14];
        this.tvVipEndTime = (android.widget.TextView) bindings[36];
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets only the full-rebind bit and schedules the first binding pass, so the card and the
        // include are bound even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, dropping earlier bits; that is enough because
                // executeBindings tests 0x8 in the same mask as 0x2.
                mDirtyFlags = 0x8L;
        }
        // The include has its own flags, so it must be invalidated as well or its views would keep
        // stale values.
        layoutIm.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work is reported if this binding has bits set, or failing that if the
            // include still has its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutIm.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 36 is the card's variable id, the same id announced by notifyPropertyChanged in
            // setImMineCard; any other value passed here must be a MineCard or the cast throws.
            case 36:
                setImMineCard((calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCard) variable);
                break;
            case 55:
                // the node variable is accepted but not bound
                break;
            // Returning false tells the caller this layout does not use that variable id.
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setMyNode(calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode MyNode) {
    }
    public calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode getMyNode() {
        return null;
    }
    /**
     * Stores the card outside the lock, then sets 0x2 so the next pass pushes it into the include;
     * passing null is allowed and is forwarded to the include as is.
     */
    public void setImMineCard(calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCard ImMineCard) {
        this.mImMineCard = ImMineCard;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells property listeners of id 36 that the card changed, before the rebind is requested.
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    public calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCard getImMineCard() {
        return mImMineCard;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is layoutIm, the only one registered by the constructor; other ids return
        // false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutIm((calnofen.xiaoxiaotu.com.databinding.MineCardRowViewBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 stands for any change in the include; it sets 0x1 and returns true to request a
     * rebind, while other field ids are ignored.
     */
    private boolean onChangeLayoutIm(calnofen.xiaoxiaotu.com.databinding.MineCardRowViewBinding LayoutIm, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a setter called during this pass sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCard imMineCard = mImMineCard;
        // The mask 0xa covers bits 0x8 and 0x2; for example, after setImMineCard the flags are 0x2
        // and 0x2 & 0xa = 0x2, so the card is pushed, whereas a change reported only by the
        // include gives 0x1 & 0xa = 0 and skips the push.
        if ((dirtyFlags & 0xaL) != 0) {
            layoutIm.setMineCard(imMineCard);
        }
        // Always runs so the include's pending updates are applied in this same pass, even when
        // the card was not pushed.
        layoutIm.executePendingBindings();
    }

    /**
     * Uses the default binding component; the view is attached to root only when attachToRoot is
     * true.
     */
    public static SnsMineBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates sns_mine and returns the binding it builds for the layout.
     */
    public static SnsMineBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<SnsMineBinding>inflate(inflater, calnofen.xiaoxiaotu.com.R.layout.sns_mine, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and the default component.
     */
    public static SnsMineBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent, so layout parameters from a parent are not applied, then binds
     * the new root.
     */
    public static SnsMineBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(calnofen.xiaoxiaotu.com.R.layout.sns_mine, null, false), bindingComponent);
    }
    /**
     * Binds an already inflated view using the default component.
     */
    public static SnsMineBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Builds a new binding on each call; calling it twice on the same view maps the tree again.
     */
    public static SnsMineBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag of the sns_mine layout; any other view, including one with
        // no tag, throws a RuntimeException showing the tag found.
        if (!"layout/sns_mine_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SnsMineBinding(bindingComponent, view);
    }
}
