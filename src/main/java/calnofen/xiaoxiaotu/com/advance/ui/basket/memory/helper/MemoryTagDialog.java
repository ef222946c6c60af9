/*
 * Shows a bottom-anchored dialog with the default memory tags in a five-column grid. Tapping a tag
 * passes it to the result callback and closes the dialog. The constructor builds the grid through
 * initContainerView. Because the adapter and the click listener read the same tag list, a clicked
 * position always maps to the tag drawn there.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.memory.helper;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.model.MemoryTag;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.adapter.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * @description 记录标签弹出窗口
 */
public class MemoryTagDialog extends Dialog {
    /**
     * May be null; a tap then only dismisses the dialog.
     */
    private NetCallbacks.ResultCallback<MemoryTag> resultCallback = null;
    private RecyclerView tagRecyclerView;

    public MemoryTagDialog(Context context, NetCallbacks.ResultCallback<MemoryTag> resultCallback) {
        super(context, R.style.sns_custom_dialog);
        this.resultCallback = resultCallback;
        final View contentView = initContainerView();
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        // The window is configured after setContentView: full width, a fixed 210dp height,
        // anchored to the bottom.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(
                getContext(), 210.0F));
    }


    public View initContainerView() {
        View contentView = LayoutInflater.from(MemoryTagDialog.super.getContext())
                .inflate(R.layout.dialog_memory_tag, null);
        this.tagRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerViewTags);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        this.tagRecyclerView.setLayoutManager(layoutManager);
        this.tagRecyclerView.addItemDecoration(new SpaceItemDecoration(getContext(), false, 2, 17, 17, 17, 17));
        // Declared final so both anonymous classes capture this one list and agree on positions.
        final List<MemoryTag> tags = MemoryDayHelper.createDefaultMemoryTags(getContext());
        CommonAdapter myAdapter = new CommonAdapter(getContext(),R.layout.item_single_imageview ,tags) {

            @Override
            protected void convert(BaseViewHolder viewHolder, Object item, int position) {
                MemoryTag memoryTag= (MemoryTag)item;
                bindTagView(viewHolder,memoryTag,position);
            }

            protected void bindTagView(BaseViewHolder viewHolder, MemoryTag memoryTag, int position) {
                // The item layout's root is cast directly, so it must be an ImageView.
                ImageView imageView = (ImageView) viewHolder.getConvertView();
                // Reads from the captured list by position rather than the item argument; both
                // give the same entry because the adapter was built on that list.
                MemoryTag param = tags.get(position);
                imageView.setImageResource(param.getDrawableResId());
                imageView.setTag(param);
            };
        };
        this.tagRecyclerView.setAdapter(myAdapter);
        // Taps are handled through a touch listener on the RecyclerView instead of per-item click
        // handlers; long presses do nothing.
        this.tagRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(),new RecyclerItemClickListener.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                MemoryTag param = tags.get(position);
                if (MemoryTagDialog.this.resultCallback != null) {
                    MemoryTagDialog.this.resultCallback.report(param);
                }
                // Dismisses whether or not a callback was supplied.
                MemoryTagDialog.this.dismiss();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        return contentView;
    }
}
