/*
 * Lists the group chats stored locally, read through GroupChatMessageHelper, and opens the detail
 * screen for the one tapped. The list is rebuilt in onResume and whenever refresh is called, so
 * returning to the screen shows current data. An empty-state layout replaces the list when no
 * groups are found.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.common.helper.GroupChatMessageHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.GroupChatMessageAdapter;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.sns.SnsGroupChatDetailActivity;

/**
 * 群聊消息
 *
 */
public class SnsGroupChatMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        OnListener, SkinManager.ISkinUpdate {
  private String tag = "SnsGroupChatMessageActivity";
  private ListView listView;
  private GroupChatMessageAdapter adapter;
  private ArrayList<GroupChatNode> chatNodes;
  private GroupChatMessageHelper messageHelper;
  private RelativeLayout emptyLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sns_groupchatmessage);
    initView();
    updateSkin();
  }

  @Override
  protected void onResume() {
    // Runs on every resume, after onCreate's initView, so the views and adapter already exist; a
    // new helper and query are made each time.
    initViewData();
    super.onResume();
    // Pauses image loading while the list scrolls or flings.
    listView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderManager.getInstance().getImageLoader(), true, true));
  }

  @Override
  public void initView() {
    listView = (ListView) findViewById(R.id.gcm_listView);
    listView.setOnItemClickListener(this);
    adapter = new GroupChatMessageAdapter(this);
    emptyLayout = (RelativeLayout) findViewById(R.id.gc_messageempty_lay);
  }

  @Override
  public void initViewData() {
    emptyLayout.setVisibility(View.GONE);
    messageHelper = new GroupChatMessageHelper(this);
    chatNodes = messageHelper.findGroupChatNodes();
    // A null or empty result shows the empty layout instead of the list.
    if (null != chatNodes && chatNodes.size() > 0) {
      emptyLayout.setVisibility(View.GONE);
        } else {
      emptyLayout.setVisibility(View.VISIBLE);
    }
    // The adapter gets the same list that onItemClick indexes, so positions match.
    adapter.setData(chatNodes);
    listView.setAdapter(adapter);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position indexes chatNodes, which is the adapter's data set by the last initViewData.
    ActionUtil.goActivity(chatNodes.get(position), SnsGroupChatDetailActivity.class, this);
  }

  @Override
  public void refresh(int eventId) {
    // Any refresh event id reloads the list from the helper.
    initViewData();
  }

  @Override
  public void refresh(RefreshNode refreshNode) {
  }

  @Override
  public void finishListener(int eventId) {
  }

  @Override
  public void updateSkin() {
    // Applies the tiled background to the root layout under the current skin.
    mapSkin.put(findViewById(R.id.sns_group_chat_message_lay), "s2_tile_big_bg_efc");
    skinResourceUtil.changeSkin(mapSkin);
  }

}
