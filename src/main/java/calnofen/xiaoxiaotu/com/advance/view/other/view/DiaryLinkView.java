/*
 * Shows a clickable link row: setLinkNode puts the node's title into the title TextView, and a tap
 * on the link_rl container passes the node's action to ActionUtil.stepToWhere. setLinkNode must be
 * called before the row can be tapped, because onClick reads the stored node's action.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LinkNode;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class DiaryLinkView extends RelativeLayout implements View.OnClickListener
{

	private Context context;
	private TextView titleView;
	
	public SkinResourceUtil skinResourceUtil;
	public Map<Object, String> mapSkin = new HashMap<Object, String>();	
	private LinkNode linkNode;

	public DiaryLinkView(Context context) 
	{
		this(context,null);
	}
	
	public DiaryLinkView(Context context, AttributeSet attrs) 
	{
		this(context,attrs,0);
	}
	
	public DiaryLinkView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	
		initView();
	}
	
	private void initView()
	{
		skinResourceUtil = new SkinResourceUtil(context);
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.diary_link_view, this);
		titleView = (TextView) findViewById(R.id.title_tv);
		findViewById(R.id.link_rl).setOnClickListener(this);
	}
	
	public void setLinkNode(LinkNode linkNode)
	{
		this.linkNode = linkNode;
		// Requires a non-null node, since its title is read at once.
		titleView.setText(linkNode.getTitle());
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.link_rl:
			// Passes the stored node's action with an empty string as the third argument.
			ActionUtil.stepToWhere(context, linkNode.getAction(), "");
			break;
		}

	}
}
