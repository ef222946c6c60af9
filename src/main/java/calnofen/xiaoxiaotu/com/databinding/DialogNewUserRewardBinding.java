/*
 * Binds a dialog layout to three inputs (a selected day number, a current day number and a
 * NewUserReward) and pushes them into seven day cells, a top image, a title and a status area.
 * Each setter stores its value, ORs one bit into pendingBits under the object lock and asks the
 * base class to rebind. executeBindings later takes and clears those bits and refreshes only the
 * view groups whose inputs changed. The constructor maps the inflated tree into fields and marks
 * everything dirty, so the first pass fills every view; instances come from the static inflate and
 * bind factories, which check the root view's tag.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.new_user_reward.NewUserReward;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.CommonBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter;

public class DialogNewUserRewardBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps layout ids to slots in the array that mapBindings returns, for views the constructor
     * needs but that carry no binding expressions.
     */
    private static final SparseIntArray viewIndexMap;

    static {
        includedLayouts = null;
        viewIndexMap = new SparseIntArray();
        // These four views take slots 24 to 27, after the 24 bound views in slots 0 to 23, which
        // is why the array size passed to mapBindings is 28.
        viewIndexMap.put(R.id.rlWarpContent, 24);
        viewIndexMap.put(R.id.rlBody, 25);
        viewIndexMap.put(R.id.ivTomorrow, 26);
        viewIndexMap.put(R.id.ivClose, 27);
    }

    public final ImageView imageView;
    public final ImageView ivClose;
    public final ImageView ivHand;
    public final ImageView ivTomorrow;
    public final LinearLayout llDays;
    /**
     * Dirty bits: 0x1 currentSelectedDay, 0x2 current, 0x4 userReward, 0x8 rebind everything. The
     * -1 start value is replaced by invalidateAll in the constructor.
     */
    private long pendingBits = -1L;
    public final LinearLayout rlBody;
    public final RelativeLayout rlDay1;
    public final RelativeLayout rlDay2;
    public final RelativeLayout rlDay3;
    public final RelativeLayout rlDay4;
    public final RelativeLayout rlDay5;
    public final RelativeLayout rlDay6;
    public final RelativeLayout rlDay7;
    public final RelativeLayout rlWarpContent;
    /**
     * Slot 0, the root of the inflated layout; it is kept private because no caller needs it
     * beyond the binding's root view.
     */
    private final LinearLayout rootLayout;
    public final ImageView topImage;
    public final TextView tvDay1;
    public final TextView tvDay2;
    public final TextView tvDay3;
    public final TextView tvDay4;
    public final TextView tvDay5;
    public final TextView tvDay6;
    public final TextView tvDay7;
    public final TextView tvDesc;
    public final TextView tvRemark;
    public final TextView tvStatus;
    /**
     * Shown and hidden together with ivHand, both driven by whether the reward status is 1.
     */
    private final TextView tvStatusHint;

    public final TextView tvTitle;

    /**
     * Values 1 to 7 highlight the matching day cell and colour its text; any other value leaves
     * every cell unselected.
     */
    private int currentSelectedDay;

    /**
     * Values 1 to 7 swap that day's label for the current-day string; 0 hides the whole llDays row
     * and shows the fail image instead of the title image.
     */
    private int current;

    /**
     * May be null, in which case the status and text views get default values in executeBindings.
     */
    private NewUserReward userReward;

    public DialogNewUserRewardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills a 28-slot array with the views of the tree, so each field below is a cast of a
        // fixed slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 28, includedLayouts, viewIndexMap);
        this.imageView = (ImageView) bindings[19];
        // Clearing the tag of every view that mapBindings located by tag keeps those tags from
        // showing up if the views are inspected later; the four views found only by id (ivClose,
        // ivTomorrow, rlBody, rlWarpContent) are left alone.
        this.imageView.setTag(null);
        this.ivClose = (ImageView) bindings[27];
        this.ivHand = (ImageView) bindings[23];
        this.ivHand.setTag(null);
        this.ivTomorrow = (ImageView) bindings[26];
        this.llDays = (LinearLayout) bindings[2];
        this.llDays.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvStatusHint = (TextView) bindings[22];
        this.tvStatusHint.setTag(null);
        this.rlBody = (LinearLayout) bindings[25];
        this.rlDay1 = (RelativeLayout) bindings[3];
        this.rlDay1.setTag(null);
        this.rlDay2 = (RelativeLayout) bindings[5];
        this.rlDay2.setTag(null);
        this.rlDay3 = (RelativeLayout) bindings[7];
        this.rlDay3.setTag(null);
        this.rlDay4 = (RelativeLayout) bindings[9];
        this.rlDay4.setTag(null);
        this.rlDay5 = (RelativeLayout) bindings[11];
        this.rlDay5.setTag(null);
        this.rlDay6 = (RelativeLayout) bindings[13];
        this.rlDay6.setTag(null);
        this.rlDay7 = (RelativeLayout) bindings[15];
        this.rlDay7.setTag(null);
        this.rlWarpContent = (RelativeLayout) bindings[24];
        this.topImage = (ImageView) bindings[1];
        this.topImage.setTag(null);
        this.tvDay1 = (TextView) bindings[4];
        this.tvDay1.setTag(null);
        this.tvDay2 = (TextView) bindings[6];
        this.tvDay2.setTag(null);
        this.tvDay3 = (TextView) bindings[8];
        this.tvDay3.setTag(null);
        this.tvDay4 = (TextView) bindings[10];
        this.tvDay4.setTag(null);
        this.tvDay5 = (TextView) bindings[12];
        this.tvDay5.setTag(null);
        this.tvDay6 = (TextView) bindings[14];
        this.tvDay6.setTag(null);
        this.tvDay7 = (TextView) bindings[16];
        this.tvDay7.setTag(null);
        this.tvDesc = (TextView) bindings[18];
        this.tvDesc.setTag(null);
        this.tvRemark = (TextView) bindings[20];
        this.tvRemark.setTag(null);
        this.tvStatus = (TextView) bindings[21];
        this.tvStatus.setTag(null);
        this.tvTitle = (TextView) bindings[17];
        this.tvTitle.setTag(null);
        // Links the root view back to this binding so DataBindingUtil can find it from the view.
        setRootTag(root);
        // invalidate all bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than ORing is enough here, because 0x8 falls inside each of the
            // three masks 0x9, 0xa and 0xc that executeBindings tests, so every view group is
            // refreshed.
            pendingBits = 0x8L;
        }
        // Schedules executeBindings instead of running it now, so several setter calls made in a
        // row lead to a single pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit, including the 0x8 full-rebind bit, counts as pending work.
            if (pendingBits != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 21:
                // The Integer cast is unboxed to int, so passing null throws a
                // NullPointerException and passing another type throws a ClassCastException.
                setCurrentSelectedDay((Integer) variable);
                break;
            case 19:
                setCurrent((Integer) variable);
                break;
            case 89:
                setUserReward((NewUserReward) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setCurrentSelectedDay(int currentSelectedDay) {
        // The field is written before the lock is taken; executeBindings reads the field after
        // clearing the bits, so it sees this value in a later pass if not in the current one.
        this.currentSelectedDay = currentSelectedDay;
        synchronized (this) {
            pendingBits |= 0x1L;
        }
        // The same id that setVariable matches is passed on to property-change listeners.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    public int getCurrentSelectedDay() {
        return currentSelectedDay;
    }

    public void setCurrent(int current) {
        this.current = current;
        synchronized (this) {
            pendingBits |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public int getCurrent() {
        return current;
    }

    public void setUserReward(NewUserReward userReward) {
        this.userReward = userReward;
        synchronized (this) {
            pendingBits |= 0x4L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }

    public NewUserReward getUserReward() {
        return userReward;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the bits under the lock means a setter call that arrives during
            // this pass sets fresh bits and causes another pass rather than being lost.
            dirtyFlags = pendingBits;
            pendingBits = 0;
        }
        // Inputs are read into locals once, so the whole pass works from one set of values even if
        // a setter runs meanwhile.
        int currentSelectedDay = this.currentSelectedDay;

        int colorFromResource = 0;
        int colorFromResource1 = 0;
        int drawableLeft = 0;
        int colorFromResource2 = 0;
        int colorFromResource3 = 0;
        int colorFromResource4 = 0;
        int current = this.current;
        boolean currentSelectedDay5 = false;
        boolean currentSelectedDay6 = false;
        boolean currentSelectedDay7 = false;
        int colorFromResource5 = 0;
        String desc = null;
        String content = null;
        int statusColor = 0;
        String day7 = null;
        String day4 = null;
        String day1 = null;
        int statusVisibility = 0;
        String statusString = null;
        String day6 = null;
        boolean currentSelectedDay4 = false;
        String day3 = null;
        String day2 = null;
        int colorFromResource6 = 0;
        String day5 = null;

        Drawable drawable = null;
        String title = null;
        String image = null;
        int visibility = 0;
        int imgRes = 0;
        int status = 0;

        NewUserReward userReward = this.userReward;
        boolean currentSelectedDay1 = false;
        boolean currentSelectedDay2 = false;
        boolean currentSelectedDay3 = false;

        // All seven comparisons are computed up front; only one can be true, and none is when the
        // selected day is outside 1 to 7.
        boolean day = currentSelectedDay == 5;
        boolean day6Selected = currentSelectedDay == 6;
        boolean day7Selected = currentSelectedDay == 7;
        boolean day1Selected = currentSelectedDay == 1;
        boolean day2Selected = currentSelectedDay == 2;
        boolean day3Selected = currentSelectedDay == 3;
        boolean day4Selected = currentSelectedDay == 4;

        // 0x9 matches a change to currentSelectedDay (0x1) or a full rebind (0x8). Inside this
        // block each comparison only ORs extra branch bits into the local copy.
        if ((dirtyFlags & 0x9L) != 0) {


            if ((dirtyFlags & 0x9L) != 0) {
                if (day) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }


            if ((dirtyFlags & 0x9L) != 0) {
                if (day6Selected) {
                    dirtyFlags |= 0x80000000L;
                } else {
                    dirtyFlags |= 0x40000000L;
                }
            }


            if ((dirtyFlags & 0x9L) != 0) {
                if (day7Selected) {
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x4000000L;
                }
            }


            if ((dirtyFlags & 0x9L) != 0) {
                if (day1Selected) {
                    dirtyFlags |= 0x2000000L;
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                    dirtyFlags |= 0x400000000L;
                }
            }


            if ((dirtyFlags & 0x9L) != 0) {
                if (day2Selected) {
                    dirtyFlags |= 0x8000000000L;
                } else {
                    dirtyFlags |= 0x4000000000L;
                }
            }


            if ((dirtyFlags & 0x9L) != 0) {
                if (day3Selected) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }


            if ((dirtyFlags & 0x9L) != 0) {
                if (day4Selected) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // Each day's text colour is resolved against its own TextView's resources: the
            // selected colour for the chosen day, the unselected colour for the other six.
            colorFromResource = DynamicUtil.getColorFromResource(tvDay5, day ? R.color.user_reward_day_selected : R.color.user_reward_day_unselected);
            colorFromResource3 = DynamicUtil.getColorFromResource(tvDay6, day6Selected ? R.color.user_reward_day_selected : R.color.user_reward_day_unselected);
            colorFromResource5 = DynamicUtil.getColorFromResource(tvDay7, day7Selected ? R.color.user_reward_day_selected : R.color.user_reward_day_unselected);
            colorFromResource2 = DynamicUtil.getColorFromResource(tvDay1, day1Selected ? R.color.user_reward_day_selected : R.color.user_reward_day_unselected);
            // Only day 1 gives the title a left icon; 0 is passed for every other day, and the
            // same adapter call is made with it.
            drawableLeft = day1Selected ? R.drawable.info_vip : 0;
            colorFromResource4 = DynamicUtil.getColorFromResource(tvDay2, day2Selected ? R.color.user_reward_day_selected : R.color.user_reward_day_unselected);
            colorFromResource6 = DynamicUtil.getColorFromResource(tvDay3, day3Selected ? R.color.user_reward_day_selected : R.color.user_reward_day_unselected);
            colorFromResource1 = DynamicUtil.getColorFromResource(tvDay4, day4Selected ? R.color.user_reward_day_selected : R.color.user_reward_day_unselected);
        }
        // 0xa matches a change to current (0x2) or a full rebind. For example, after setCurrent(3)
        // the local flags are 0x2: 0x2 & 0xa is nonzero, while 0x2 & 0x9 and 0x2 & 0xc are both 0,
        // so only this block and its apply step run.
        if ((dirtyFlags & 0xaL) != 0) {
            // The local names do not match the days they test: currentSelectedDay4 is true for day
            // 7, 5 for day 6, 6 for day 5, 7 for day 4, 1 for day 3, 2 for day 2 and 3 for day 1,
            // and each drives the label of the day it tests.
            currentSelectedDay4 = current == 7;
            currentSelectedDay5 = current == 6;
            currentSelectedDay6 = current == 5;
            currentSelectedDay7 = current == 4;
            currentSelectedDay1 = current == 3;
            currentSelectedDay2 = current == 2;
            currentSelectedDay3 = current == 1;

            // 0 counts as having no current day; any other value, including ones outside 1 to 7,
            // counts as having one.
            boolean hasCurrent = current != 0;
            if ((dirtyFlags & 0xaL) != 0) {
                if (currentSelectedDay4) {
                    dirtyFlags |= 0x2000000000L;
                } else {
                    dirtyFlags |= 0x1000000000L;
                }
            }

            if ((dirtyFlags & 0xaL) != 0) {
                if (currentSelectedDay5) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }

            if ((dirtyFlags & 0xaL) != 0) {
                if (currentSelectedDay6) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }

            if ((dirtyFlags & 0xaL) != 0) {
                if (currentSelectedDay7) {
                    dirtyFlags |= 0x20000000000L;
                } else {
                    dirtyFlags |= 0x10000000000L;
                }
            }

            if ((dirtyFlags & 0xaL) != 0) {
                if (currentSelectedDay1) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }

            if ((dirtyFlags & 0xaL) != 0) {
                if (currentSelectedDay2) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }

            if ((dirtyFlags & 0xaL) != 0) {
                if (currentSelectedDay3) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
            if ((dirtyFlags & 0xaL) != 0) {
                if (hasCurrent) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x200000000L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x100000000L;
                }
            }

            // With current equal to 3, only day3 gets the current-day string and the other six
            // keep their fixed day labels.
            day7 = currentSelectedDay4 ? tvDay7.getResources().getString(R.string.new_user_reward_is_current_day) : tvDay7.getResources().getString(R.string.new_user_reward_is_day7);
            day6 = currentSelectedDay5 ? tvDay6.getResources().getString(R.string.new_user_reward_is_current_day) : tvDay6.getResources().getString(R.string.new_user_reward_is_day6);
            day5 = currentSelectedDay6 ? tvDay5.getResources().getString(R.string.new_user_reward_is_current_day) : tvDay5.getResources().getString(R.string.new_user_reward_is_day5);
            day4 = currentSelectedDay7 ? tvDay4.getResources().getString(R.string.new_user_reward_is_current_day) : tvDay4.getResources().getString(R.string.new_user_reward_is_day4);
            day3 = currentSelectedDay1 ? tvDay3.getResources().getString(R.string.new_user_reward_is_current_day) : tvDay3.getResources().getString(R.string.new_user_reward_is_day3);
            day2 = currentSelectedDay2 ? tvDay2.getResources().getString(R.string.new_user_reward_is_current_day) : tvDay2.getResources().getString(R.string.new_user_reward_is_day2);
            day1 = currentSelectedDay3 ? tvDay1.getResources().getString(R.string.new_user_reward_is_current_day) : tvDay1.getResources().getString(R.string.new_user_reward_is_day1);
            // The top image and the visibility of the days row both follow hasCurrent, so with
            // current 0 the fail image shows and the row is removed from layout.
            imgRes = hasCurrent ? R.mipmap.icon_new_user_reward_title : R.mipmap.icon_new_user_reward_fail;
            visibility = hasCurrent ? View.VISIBLE : View.GONE;

        }
        // 0xc matches a change to userReward (0x4) or a full rebind.
        if ((dirtyFlags & 0xcL) != 0) {
            // A null reward leaves the defaults: null texts and image, colour 0 and status 0,
            // which gives the non-used background and a hidden hand and hint.
            if (userReward != null) {
                statusString = userReward.getStatusString();
                statusColor = userReward.getStatusColor();
                content = userReward.getContent();
                image = userReward.getImage();
                status = userReward.getStatus();
                title = userReward.getTitle();
                desc = userReward.getDesc();
            }


            // Status 2 picks the reward_not_get_bg background and status 1 shows the hand and
            // hint; any other status, 0 included, takes the opposite branch of both.
            boolean used = status == 2;
            boolean get = status == 1;

            if ((dirtyFlags & 0xcL) != 0) {
                if (used) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }

            if ((dirtyFlags & 0xcL) != 0) {
                if (get) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            // The drawable is fetched with tvStatus's resources and then applied as tvStatus's
            // background.
            drawable = used ? DynamicUtil.getDrawableFromResource(tvStatus, R.drawable.reward_not_get_bg) : DynamicUtil.getDrawableFromResource(tvStatus, R.drawable.icon_new_user_reward_use);
            statusVisibility = get ? View.VISIBLE : View.GONE;

        }


        // Applies the reward values computed above. image and imgRes go through the project's own
        // ImageViewBindingAdapter, which loads from a URL string or a resource id respectively.
        if ((dirtyFlags & 0xcL) != 0) {
            ImageViewBindingAdapter.loadNetworkImage(imageView, image);
            ivHand.setVisibility(statusVisibility);
            tvStatusHint.setVisibility(statusVisibility);
            TextViewBindingAdapter.setText(tvDesc, desc);
            TextViewBindingAdapter.setText(tvRemark, content);
            // The project's TextViewBindingAdapter is named in full here, because the framework
            // class of the same name is the one imported.
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.TextViewBindingAdapter.setTextColor(tvStatus, statusColor);
            ViewBindingAdapter.setBackground(tvStatus, drawable);
            TextViewBindingAdapter.setText(tvStatus, statusString);
            TextViewBindingAdapter.setText(tvTitle, title);
        }
        // Applies the labels, the row visibility and the top image worked out from current.
        if ((dirtyFlags & 0xaL) != 0) {
            llDays.setVisibility(visibility);
            ImageViewBindingAdapter.loadLocalImage(topImage, imgRes);
            TextViewBindingAdapter.setText(tvDay1, day1);
            TextViewBindingAdapter.setText(tvDay2, day2);
            TextViewBindingAdapter.setText(tvDay3, day3);
            TextViewBindingAdapter.setText(tvDay4, day4);
            TextViewBindingAdapter.setText(tvDay5, day5);
            TextViewBindingAdapter.setText(tvDay6, day6);
            TextViewBindingAdapter.setText(tvDay7, day7);
        }
        // Applies the selection state and colours worked out from currentSelectedDay. rlDay5 uses
        // the local named day, which holds the day-5 comparison.
        if ((dirtyFlags & 0x9L) != 0) {
            CommonBindingAdapter.setSelected(rlDay1, day1Selected);
            CommonBindingAdapter.setSelected(rlDay2, day2Selected);
            CommonBindingAdapter.setSelected(rlDay3, day3Selected);
            CommonBindingAdapter.setSelected(rlDay4, day4Selected);
            CommonBindingAdapter.setSelected(rlDay5, day);
            CommonBindingAdapter.setSelected(rlDay6, day6Selected);
            CommonBindingAdapter.setSelected(rlDay7, day7Selected);

            tvDay1.setTextColor(colorFromResource2);
            tvDay2.setTextColor(colorFromResource4);
            tvDay3.setTextColor(colorFromResource6);
            tvDay4.setTextColor(colorFromResource1);
            tvDay5.setTextColor(colorFromResource);
            tvDay6.setTextColor(colorFromResource3);
            tvDay7.setTextColor(colorFromResource5);

            // The title's left icon follows currentSelectedDay, not the reward, so it is refreshed
            // in this block and not in the reward block.
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.TextViewBindingAdapter.setDrawableLeft(tvTitle, drawableLeft);
        }
    }

    /**
     * Uses the default DataBindingComponent. DataBindingUtil inflates
     * R.layout.dialog_new_user_reward into root, attaching to it only when attachToRoot is true.
     */
    public static DialogNewUserRewardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogNewUserRewardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogNewUserRewardBinding>inflate(inflater, R.layout.dialog_new_user_reward, root, attachToRoot, bindingComponent);
    }

    public static DialogNewUserRewardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static DialogNewUserRewardBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, then goes through bind, so the same tag check
        // applies.
        return bind(inflater.inflate(R.layout.dialog_new_user_reward, null, false), bindingComponent);
    }

    public static DialogNewUserRewardBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogNewUserRewardBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag is a string with this form: "layout/dialog_new_user_reward_0".
        final Object tag = view.getTag();
        // The root view's tag must equal the layout's expected tag string; any other tag,
        // including null, throws before a binding is built.
        if (!"layout/dialog_new_user_reward_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        // The constructor maps the views and calls invalidateAll, so the new binding starts with
        // every group pending.
        return new DialogNewUserRewardBinding(bindingComponent, view);
    }

}
