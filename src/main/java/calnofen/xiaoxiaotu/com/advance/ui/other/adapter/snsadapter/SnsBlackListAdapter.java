/*
 * Lists blocked users in a RecyclerView: each BlackNode's SnsUserNode is shown with avatar,
 * nickname and VIP mark, signature, ability badge and a remove button. Pressing remove opens a
 * confirmation dialog, and its positive button passes the row position to RelieveListener, which
 * does the unblocking. The raw data list is expected to hold BlackNode items, set through setList.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.BlackNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.RelieveListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class SnsBlackListAdapter extends RecyclerView.Adapter<SnsBlackListAdapter.BlackViewHolder>{

	private List data;
	private Context context;

	private RelieveListener relieveListener;

	public SnsBlackListAdapter(Context context){
		this.context = context;
	}

	public void setList(List list) {
		this.data = list;
	}

	public void setRelieveListener(RelieveListener listener){
		this.relieveListener = listener;
	}

	@Override
	public int getItemCount() {
		return data == null ? 0 : data.size();
	}

	/**
	 * Only checks the upper bound, and assumes data is set.
	 */
	public Object getItem(int position) {
		if (position < data.size()) {
			return data.get(position);
		}
		return null;
	}


	@Override
	public BlackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.sns_item_people_black, parent, false);
		BlackViewHolder holder = new BlackViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(BlackViewHolder holder, final int position) {
		// Cast assumes the list holds BlackNode items.
		BlackNode blackNode = (BlackNode) data.get(position);
		if (blackNode != null) {
			SnsUserNode node = blackNode.getSnsUserNode();
			holder.removeButton.setVisibility(View.VISIBLE);
			// StringUtil.getNickName shapes the raw nickname before UserUtil sets the text and VIP
			// icons.
			String name =  StringUtil.getNickName(node.getNickname());
			UserUtil.showNickname(context, holder.nickname, name, node.getIs_vip(), holder.vipIcon,node.getIs_year_vip());
			// An empty signature shows the default "no signature" string instead of blank text.
			if(ActivityLib.isEmpty(node.getSignature())) {
				holder.sign.setText(context.getString(R.string.sq_ui_sign_no));			
			} else {
				holder.sign.setText(node.getSignature());			
			}
			GlideImageLoader.create(holder.portrait).loadCirclePortrait(node.getAvatar());
			// Verified users take precedence and get level 999; otherwise is_ability 0 hides the
			// badge and 1 shows it at the user's level. The casts need context to be a
			// BaseActivity.
			if(node.getVerified() != 0){
				holder.abilityIcon.setVisibility(View.VISIBLE);
				((BaseActivity)context).setAbilityImage(holder.abilityIcon, 999);
			}else if(node.getIs_ability() == 0){
				holder.abilityIcon.setVisibility(View.GONE);
			}else if (1 == node.getIs_ability()) {
				holder.abilityIcon.setVisibility(View.VISIBLE);
				((BaseActivity)context).setAbilityImage(holder.abilityIcon, node.getAbility_level());
			}
			// The node is kept in the tag so the click handler reads the node from the latest
			// bind.
			holder.removeButton.setTag(blackNode);
			
			holder.removeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final BlackNode blackNode = (BlackNode) v.getTag();
					// The position is the one captured at bind time and is what the listener
					// receives.
					showRelieveDialog(blackNode, position);
				}
			});
		}
	}



	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only the positive button acts; cancelling does nothing and the row stays.
	 */
	private void showRelieveDialog(final BlackNode node, final int position) {

		NewCustomDialog.showDialog(context, R.string.sq_relase_black_her, R.string.sq_relase_black_her_msg, NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogInterfaceListener() {
			@Override
			public void onPositiveListener() {
				relieveListener.onRelieveListener(position);
			}

			@Override
			public void onNegativeListener() {

			}
		});
	}

	/**
	 * Looks up the row's views once when the holder is created so binding does not search for them
	 * again.
	 */
	class BlackViewHolder extends RecyclerView.ViewHolder{
		ImageView portrait;
		ImageView abilityIcon;
		TextView nickname;
		TextView sign;
		Button removeButton;
		ImageView vipIcon;
		public BlackViewHolder(View view) {
			super(view);
			portrait = (ImageView)view.findViewById(R.id.sns_portrait);
			abilityIcon = (ImageView)view.findViewById(R.id.sns_ability);
			nickname = (TextView)view.findViewById(R.id.sns_nickname);
			sign = (TextView)view.findViewById(R.id.sns_sign);
			removeButton = (Button)view.findViewById(R.id.snspeople_black_remove_btn);
			vipIcon = (ImageView)view.findViewById(R.id.vip_iv);
		}
	}
}
