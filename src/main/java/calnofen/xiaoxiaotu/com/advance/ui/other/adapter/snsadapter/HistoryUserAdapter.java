/*
 * Lists previously used accounts in a list view, each row with a round avatar, the account name
 * and a remove button. Tapping remove reports the row position to the listener set via
 * setRemoveHistoryAccountListener. The adapter leaves removing the entry and refreshing to that
 * listener. Rows are recycled through a holder kept in the view's tag, and the list comes from
 * setList.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.HistoryAccountNode;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.RemoveHistoryAccountListener;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class HistoryUserAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<HistoryAccountNode> accounts;
    private RemoveHistoryAccountListener removeListener;
    private SkinResourceUtil skinResourceUtil;
    /**
     * Every newly inflated row adds its layout here, and the whole map is reskinned.
     */
    private HashMap<Object, String> skinTags = new HashMap<>();

    public HistoryUserAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        skinResourceUtil = new SkinResourceUtil(context);
    }

    public void setList(List<HistoryAccountNode> accounts) {
        // Keeps the caller's list reference, so the caller must notify the adapter after changing
        // it.
        this.accounts = accounts;
    }

    public void setRemoveHistoryAccountListener(RemoveHistoryAccountListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public int getCount() {
        return accounts != null ? accounts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HistoryViewHolder hisViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.his_account_item, null);
            hisViewHolder = new HistoryViewHolder();
            hisViewHolder.avatarView = (ImageView) convertView.findViewById(R.id.user_avatar);
            hisViewHolder.accountView = (TextView) convertView.findViewById(R.id.user_account);
            hisViewHolder.removeView = (ImageView) convertView.findViewById(R.id.remove_account_btn);

            convertView.setTag(hisViewHolder);

            skinTags.put(convertView.findViewById(R.id.his_user_lay), "rectangle_center_selector");
            skinResourceUtil.changeSkin(skinTags);
            convertView.setTag(hisViewHolder);
        } else {
            hisViewHolder = (HistoryViewHolder) convertView.getTag();
        }
        HistoryAccountNode account = accounts.get(position);
        // Avatar, name and remove action are set only for a non-null account.
        if (account != null) {
            GlideImageLoader.create(hisViewHolder.avatarView).loadCirclePortrait(account.getAvatar());
            hisViewHolder.accountView.setText(account.getAccount());
            // A fresh listener replaces the old one on each bind, so a recycled row reports its
            // current position.
            hisViewHolder.removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, a remove tap does nothing.
                    if (removeListener != null) {
                        removeListener.onRemoveHisAccountListener(position);
                    }
                }
            });
        }

        return convertView;
    }

    class HistoryViewHolder {
        ImageView avatarView;
        TextView accountView;
        ImageView removeView;
    }
}
