/*
 * Lists LocalDiaryNode entries through DiaryListItemView rows and supports a multi-select edit
 * mode. The selection lives in a SparseArray keyed by each node's _id; onBindViewHolder reads it
 * to tick checkboxes, selectAll fills it, and callers can read or replace it. setEditing switches
 * the mode and hides or shows the create button, but it does not refresh the rows. Checkbox
 * visibility therefore changes only after the caller notifies the adapter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.diary.ShowDiaryScreenActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.view.diary.DiaryListItemView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;

public class ShowDiaryAdapter extends RecyclerView.Adapter implements PlayAudioView.LocalAudioLostListener {

    private Context context;
    private ArrayList<LocalDiaryNode> nodes;
    private String keyStr;
    private ViewDiaryAdapter.localAudioLostListener audioLostListener;
    private boolean isEditing;
    /**
     * Keyed by _id rather than position, so a selection stays with its diary when the list is
     * reordered or reloaded.
     */
    private SparseArray<LocalDiaryNode> checkedNodes = new SparseArray<LocalDiaryNode>();

    public ShowDiaryAdapter(Context context) {
        this.context = context;
    }

    public void setNodes(ArrayList<LocalDiaryNode> nodes) {
        this.nodes = nodes;
        notifyDataSetChanged();
    }

    public void setKeyStr(String keyStr) {
        this.keyStr = keyStr;
    }

    public void setLocalAudioLostListener(ViewDiaryAdapter.localAudioLostListener audioLostListener) {
        this.audioLostListener = audioLostListener;
    }

    @Override
    public ShowDiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.diary_list_item, null);
        ShowDiaryViewHolder holder = new ShowDiaryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShowDiaryViewHolder diaryView = (ShowDiaryViewHolder) holder;

        LocalDiaryNode node = nodes.get(position);

        // keyStr goes to the item view along with the node. setKeyStr does not notify, so a change
        // shows only on rebind.
        diaryView.itemView.setNode(node, keyStr);

        diaryView.checkBox.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        // indexOfKey returns a negative value when the id is absent. The box is set explicitly
        // both ways to clear any state left by a recycled holder.
        if (checkedNodes.indexOfKey(node.get_id()) >= 0) {
            diaryView.checkBox.setChecked(true);
        } else {
            diaryView.checkBox.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return nodes != null && nodes.size() > 0 ? nodes.size() : 0;
    }

    @Override
    public void audioLost(int localAudioId) {
        this.audioLostListener.audioLostAdapter(localAudioId);
    }

    public SparseArray<LocalDiaryNode> getCheckedDiaryNodes() {
        // Returns the same array the adapter reads, not a copy, so changes made by the caller show
        // up on the next bind.
        return checkedNodes;
    }

    public void setCheckedDiaryNodes(SparseArray<LocalDiaryNode> checkedDiaryNodes) {
        this.checkedNodes = checkedDiaryNodes;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setEditing(boolean mAdapterEditing) {
        this.isEditing = mAdapterEditing;
        // The create button is toggled only when the context is a ShowDiaryScreenActivity; other
        // hosts just get the flag.
        if (context instanceof ShowDiaryScreenActivity) {
            if(isEditing)
                ((ShowDiaryScreenActivity)context).findViewById(R.id.ivCreate).setVisibility(View.GONE);
            else
                ((ShowDiaryScreenActivity)context).findViewById(R.id.ivCreate).setVisibility(View.VISIBLE);
        }
    }

    public void selectAll() {
        if (isEditing()) {
            if (nodes != null) {
                int size = 0;
                for (LocalDiaryNode node : nodes) {
                    // Does nothing outside edit mode. append stores each node under its _id and
                    // replaces an id that is already present, so selecting all twice adds no
                    // duplicates.
                    checkedNodes.append(node.get_id(), node);
                    size++;
                }
                notifyDataSetChanged();
            }
        }
    }

    public ArrayList<LocalDiaryNode> getmNodes() {
        return nodes;
    }

    class ShowDiaryViewHolder extends RecyclerView.ViewHolder{

        DiaryListItemView itemView;
        CheckBox checkBox;

        ShowDiaryViewHolder(View view) {
            super(view);

            itemView = (DiaryListItemView) view.findViewById(R.id.mDiaryListItemView);
            checkBox = (CheckBox) view.findViewById(R.id.checkboxDiary);
        }
    }
}
