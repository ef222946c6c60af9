/*
 * Backs a list of emoji packages in which row 0 is a header text and each later row shows one
 * package's cover, name and delete button. getView builds each package row in code, keeps its
 * child views in a PackageViewHolder tag and rebinds them when the row is reused. A delete tap
 * goes through DeleteClickListener to DeletePackageTask on a worker thread. The result comes back
 * through PackageDeleteHandler, which removes the package, refreshes the list and dismisses the
 * shared progress dialog. A tap on the row opens the package detail screen through
 * PackageDetailClickListener.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.manager.EmojiDao;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

import java.util.List;

public final class EmojiPackageListAdapter extends BaseAdapter {
    /**
     * PackageDeleteHandler binds to the Looper of the thread that builds this adapter, and it
     * updates views, so the adapter must be built on the main thread.
     */
    Handler handler = new PackageDeleteHandler(this);
    /**
     * These fields are package-private because DeleteClickListener, DeletePackageTask,
     * PackageDeleteHandler and PackageDetailClickListener read them directly.
     */
    Context context;
    EmojiDao emojiManager;
    List<EmojiPackage> packages;
    ProgressDialog progressDialog;

    /**
     * Holds one package row's child views so a recycled row can be rebound without searching its
     * children.
     */
    final class PackageViewHolder {
        Button deleteButton;
        TextView divider;
        ImageView imageView;
        RelativeLayout itemLayout;
        TextView nameView;

        private PackageViewHolder() {
        }
    }

    public EmojiPackageListAdapter(List<EmojiPackage> packages, Context context) {
        this.context = context;
        this.packages = packages;
        this.emojiManager = EmojiDao.getInstance();
        // One dialog serves every deletion: DeleteClickListener shows it, PackageDeleteHandler
        // dismisses it, and touches outside it do not close it.
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(ResourceHelper.getLocalizedString("bqmm_delete_package_text", StringResources.ResourceKeys.deletePackageText, new Object[0]));
        this.progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Replaces the list reference rather than its contents and then redraws; later deletions
     * remove entries from the list passed in here.
     */
    public final void setPackages(List<EmojiPackage> packages) {
        this.packages = packages;
        notifyDataSetChanged();
    }

    @Override
    public final int getViewTypeCount() {
        // Two view types, header and package row, so the list never hands a package row to
        // position 0 or the header TextView to a package position.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public final int getCount() {
        // One row more than the package count for the header; an empty package list still gives 1
        // row, which shows the empty-list text.
        return this.packages.size() + 1;
    }

    @Override
    public final Object getItem(int position) {
        // Indexes packages directly, so the argument is a package index; getView subtracts 1 from
        // the row before calling this.
        return this.packages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            TextView hint;
            // The instanceof check means only a TextView is reused as the header; any other view
            // gets a fresh one.
            if (convertView == null || !(convertView instanceof TextView)) {
                hint = new TextView(this.context);
                hint.setPadding(0, Math.round(DensityUtil.dpToPx(20.0f)), 0, Math.round(DensityUtil.dpToPx(10.0f)));
                hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
                hint.setTextColor(-4408132);
            } else {
                hint = (TextView) convertView;
            }
            if (this.packages.size() == 0) {
                hint.setText(StringResources.ResourceKeys.emptyPackageListText);
            } else {
                hint.setText(StringResources.ResourceKeys.packageListTitle);
            }
            return hint;
        }
        // Shifts past the header, so list row 3 shows packages.get(2); the listeners below receive
        // this shifted index.
        position--;
        EmojiPackage emojiPackage = (EmojiPackage) getItem(position);
        PackageViewHolder holder;
        if (convertView == null) {
            holder = new PackageViewHolder();
            RelativeLayout layout = new RelativeLayout(this.context);
            layout.setBackgroundColor(Color.WHITE);
            layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.itemLayout = layout;
            LinearLayout rowLayout = new LinearLayout(this.context);
            rowLayout.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams rowLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Aligned to both parent sides, so the row spans the full width.
            rowLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rowLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rowLp.addRule(RelativeLayout.CENTER_VERTICAL);
            rowLayout.setLayoutParams(rowLp);
            ImageView imageView = new ImageView(this.context);
            // The cover is 50 dp square with 5 dp above and below it; the same 5 dp is the name's
            // margin on every side.
            int imageSize = Math.round(DensityUtil.dpToPx(50.0f));
            int margin = Math.round(DensityUtil.dpToPx(5.0f));
            LinearLayout.LayoutParams imageViewLp = new LinearLayout.LayoutParams(imageSize, imageSize);
            imageViewLp.setMargins(0, margin, 0, margin);
            imageView.setLayoutParams(imageViewLp);
            holder.imageView = imageView;
            rowLayout.addView(imageView);
            TextView nameView = new TextView(this.context);
            nameView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
            nameView.setTextColor(-13619152);
            nameView.setSingleLine(true);
            nameView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Weight 1 lets the name fill the width left over by the fixed-size cover and button;
            // the text stays on one line and is cut with an ellipsis.
            layoutParams.weight = 1.0f;
            layoutParams.setMargins(margin, margin, margin, margin);
            nameView.setLayoutParams(layoutParams);
            holder.nameView = nameView;
            rowLayout.addView(nameView);
            Button deleteButton = new Button(this.context);
            deleteButton.setText(StringResources.ResourceKeys.deleteButtonText);
            deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            deleteButton.setPadding(0, 0, 0, 0);
            deleteButton.setTextColor(ResourceHelper.getColor2("bqmm_delete_button_text_color", -636599));
            deleteButton.setBackgroundColor(ResourceHelper.getColor2("bqmm_delete_button_background_color", Color.WHITE));
            int cornerRadius = Math.round(DensityUtil.dpToPx(8.0f));
            // The disabled and enabled backgrounds are transparent rounded rectangles with a 1 px
            // border; the pressed and focused background is a plain fill with no radius and no
            // border.
            GradientDrawable disabledDrawable = new GradientDrawable();
            disabledDrawable.setColor(Color.TRANSPARENT);
            disabledDrawable.setCornerRadius((float) cornerRadius);
            GradientDrawable pressedDrawable = new GradientDrawable();
            pressedDrawable.setColor(1714664933);
            GradientDrawable enabledDrawable = new GradientDrawable();
            enabledDrawable.setColor(Color.TRANSPARENT);
            enabledDrawable.setCornerRadius((float) cornerRadius);
            disabledDrawable.setStroke(1, ResourceHelper.getColor2("bqmm_delete_button_border_color", -4408132));
            enabledDrawable.setStroke(1, ResourceHelper.getColor2("bqmm_delete_button_border_color", -4408132));
            StateListDrawable selector = new StateListDrawable();
            // Only the first matching state applies, so this order gives disabled, then focused,
            // then pressed, then enabled.
            selector.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
            selector.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
            selector.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            selector.addState(new int[]{android.R.attr.state_enabled}, enabledDrawable);
            deleteButton.setBackgroundDrawable(selector);
            deleteButton.setGravity(Gravity.CENTER);
            // The button has a fixed size of 65 by 35 dp, converted to pixels.
            deleteButton.setLayoutParams(new LinearLayout.LayoutParams(Math.round(DensityUtil.dpToPx(65.0f)), Math.round(DensityUtil.dpToPx(35.0f))));
            holder.deleteButton = deleteButton;
            rowLayout.addView(deleteButton);
            layout.addView(rowLayout);
            TextView divider = new TextView(this.context);
            RelativeLayout.LayoutParams dividerLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            dividerLayoutLp.addRule(RelativeLayout.BELOW, imageView.getId());
            divider.setBackgroundColor(-4408132);
            divider.setLayoutParams(dividerLayoutLp);
            holder.divider = divider;
            layout.addView(divider);
            // The holder is stored as the row's tag so the else branch can read it back; the view
            // type split ensures only package rows reach that branch.
            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (PackageViewHolder) convertView.getTag();
        }
        // Rebound on every call because a reused row may hold another package; the placeholder
        // shows while the cover loads.
        ImageLoader2.with(holder.imageView).placeholder("bqmm_ui_image_bg").load(emojiPackage.getCover());
        // With a null name the text view keeps whatever text it had before.
        if (emojiPackage.getName() != null) {
            holder.nameView.setText(emojiPackage.getName());
        }
        // New listeners are set on each bind so they carry this row's package index and package
        // object rather than those from the view's earlier use.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
        holder.itemLayout.setOnClickListener(new PackageDetailClickListener(this, emojiPackage));
        // no divider under the last package
        if (position == this.packages.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
