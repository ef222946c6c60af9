/*
 * Lists the audio files on external storage whose MIME type is audio/mpeg or audio/ext-mpeg, and
 * returns the path of the one the user taps. onCreate builds the list view and an adapter around
 * the shared songs list, then loadSongs posts queryAudioFiles through the inherited handler. The
 * query fills songs and sends MSG_LOAD_SONGS, whose handling either shows an empty placeholder or
 * refreshes the adapter. A tap ends the activity with RESULT_OK and the path under "path".
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.TimeUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.AudioOptionAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.SongNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.view.other.view.RemindTipView;

public class AudioOptionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SkinManager.ISkinUpdate {

	private ListView listView;
	private AudioOptionAdapter adapter;
	private ImageView backButton;
	//存放歌曲的容器
	private ArrayList<SongNode> songs = new ArrayList<>();
	//空数据提示
	private ViewStub emptyViewStub;
	/**
	 * Set on the first inflation of emptyViewStub; a ViewStub can be inflated only once, so
	 * showEmptyView reuses this view afterwards.
	 */
	private View emptyView;
	/**
	 * The message code queryAudioFiles sends when loading ends; handleMessage and onDestroy use
	 * the same value.
	 */
	private static final int MSG_LOAD_SONGS = 0x000001;

	private Runnable loadSongsTask = new Runnable() {
		@Override
		public void run() {
			queryAudioFiles();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_option);

		// initView must come before loadSongs, because handling the load message uses the adapter
		// and the empty-view stub that it sets up.
		initView();
		loadSongs();
		initViewData();
		updateSkin();
	}

	@Override
	public void initView() {
		super.initView();
		listView = (ListView) findViewById(R.id.audio_listview);
		backButton = (ImageView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		emptyViewStub = (ViewStub) findViewById(R.id.viewStub);

		// The adapter gets the same list that queryAudioFiles fills, so onItemClick can index
		// songs by row position.
		adapter = new AudioOptionAdapter(this, songs);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initViewData() {
		super.initViewData();

	}

	@Override
	public void initSkin() {
		super.initSkin();
		mapSkin.put(findViewById(R.id.audio_option_root), "s2_tile_big_bg_efc");
		mapSkin.put(findViewById(R.id.audio_option_top_lay), "s3_top_banner3");
		mapSkin.put(findViewById(R.id.line), "new_color6_30C");
	}

	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

	private void showEmptyView() {

		if (emptyView == null) {
			emptyView = emptyViewStub.inflate();//加载存根表示的视图
			emptyView.setVisibility(View.VISIBLE);
			findViewById(R.id.line).setVisibility(View.GONE);

			RemindTipView remindTipView = (RemindTipView)emptyView.findViewById(R.id.comment_empty_remind);

			remindTipView.setVisibility(View.VISIBLE);
			remindTipView.setTopImage(R.mipmap.no_content);
			remindTipView.setFirstLine(getResources().getString(R.string.audio_option_empty));
		}

		if (listView != null) {
			listView.setVisibility(View.GONE);
		}
	}

	private void loadSongs() {
		// Posting defers the query to when the handler runs it, rather than running it inside
		// onCreate.
		handler.post(loadSongsTask);
	}

	private void queryAudioFiles() {
		ContentResolver contentResolver = getContentResolver();
		//要查询的列
		String[] selection = {
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DATE_ADDED,
				MediaStore.Audio.Media.MIME_TYPE
		};

		// The array serves as the projection. The where clause matches MIME_TYPE (selection[4])
		// against either bound value, and no sort order is given.
		Cursor myCursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection,
				selection[4] + "=? or " + selection[4] + "=?", new String[]{ "audio/mpeg", "audio/ext-mpeg" }, null);
		if (myCursor != null && myCursor.moveToFirst()) {
			do {
				SongNode song = new SongNode();
				String name = myCursor.getString(myCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
				song.setName(name);
				// DURATION is in milliseconds; integer division by 1000 gives whole seconds, so
				// 215400 becomes 215 before formatting.
				String duration = StringUtil.getFormatTime(myCursor.getInt(myCursor.getColumnIndex(MediaStore.Audio.Media.DURATION)) / 1000);
				song.setDuration(duration);
				String path = myCursor.getString(myCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
				song.setPath(path);
				// DATE_ADDED holds seconds since the epoch, so it is multiplied by 1000L to get
				// the milliseconds that getAudioTime receives.
				String date = TimeUtils.getAudioTime(myCursor.getLong(myCursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)) * 1000L);
				song.setDate(date);
				songs.add(song);
			} while (myCursor.moveToNext());
		}
		// 关闭游标
		if (myCursor != null) {
			myCursor.close();
		}

		// Sent whether or not any row matched, so an empty result still reaches handleMessage.
		handler.sendEmptyMessage(MSG_LOAD_SONGS);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_LOAD_SONGS:
				// An empty list shows the placeholder and hides the list view; otherwise the
				// adapter is given the filled list.
				if (songs.size() == 0) {
					showEmptyView();
				} else {
					adapter.setParams(songs);
				}
				break;
		}
		// The message is still passed on to the superclass after it is handled here.
		return super.handleMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending MSG_LOAD_SONGS so it is not handled after the activity is destroyed.
		handler.removeMessages(MSG_LOAD_SONGS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used directly as an index into songs, the list handed to the adapter.
		String path = songs.get(position).getPath();
		Intent intent = new Intent();
		intent.putExtra("path", path);
		setResult(RESULT_OK, intent);
		finish();
	}
}
