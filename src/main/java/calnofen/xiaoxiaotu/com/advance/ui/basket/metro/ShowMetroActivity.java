/*
 * Shows the cached metro maps in a swipeable pager, one page per city, and lets the user save the
 * bitmap of the page on screen, refresh the list from the server, or open the list and download
 * screens. On create and on each restart it parses the JSON array under "metro_map_cache" into
 * metroNodes when the "metro_cache" flag is "1", moves to the page of the last chosen city, and
 * builds a new MapPagerAdapter. The adapter calls back through MapDetailCallBack to hand over
 * loaded bitmaps keyed by page position and to set loadState, and updateButton reads these
 * together with savedState to enable the save button. Saving runs on a worker thread and reports
 * back through handler messages, and the city on screen is written to preferences on pause and on
 * back.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.metro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.MapPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.MetroNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.MetroNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.MetroResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.CirclePageIndicator;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.HackyViewPager;

/**
 * (地铁)
 * @goto 切换地图列表按钮->onClick()->goToMapList()
 * @goto 下载更多地图按钮->onClick()->goToAddMetroMap()
 */
public class ShowMetroActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, MapPagerAdapter.MapDetailCallBack, SkinManager.ISkinUpdate
{
	/**
	 * selectCurrentCity makes one of these two layouts visible and hides the other, depending on
	 * whether metroNodes has entries.
	 */
	private RelativeLayout subwayListLayout;
	private LinearLayout nullSubwayLayout;//无地铁图
	private TextView mapTitleView;// 城市名称
	
	private HackyViewPager mapViewPager;
	private CirclePageIndicator pageIndicator;
	
	private ImageButton saveButton;//保存按钮
	private ImageView refreshButton;//刷新按钮
	private ImageView listButton;//列表按钮
	
	
	/**
	 * Index into metroNodes of the page on screen; it is also the key used in bitmapCache and
	 * savedState.
	 */
	private int currentPosition = 0;
	private String oldMetroName;//用户上次选择的地铁城市
	
	private LayoutInflater layoutInflater;
	private SharedPreferences preferences;
	
	/**
	 * Null when the flag is "1" but the cached string is empty, otherwise a list that may be
	 * empty, so readers check for null before size.
	 */
	private ArrayList<MetroNode> metroNodes;//显示的地铁图
	private MapPagerAdapter mapPagerAdapter;
	
	//位图缓存
	private HashMap<Integer, Object> bitmapCache = new HashMap<Integer, Object>();
	//已触发保存的位置
	private HashMap<Integer, Integer> savedState = new HashMap<Integer, Integer>();
	//true为加载完成，为false为加载未完成
	private boolean loadState = false;

	/**
	 * Only selectCurrentCity sets this to true and it never resets it, so a stale true would skip
	 * the fallback to page 0 and keep the old currentPosition.
	 */
	private boolean cityMatched = false;
			
	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.show_subway_null);
		
		// Must run before bindViews, which passes metroNodes to the adapter and reads oldMetroName
		// through selectCurrentCity.
		loadMetroCache();
		
		bindViews();
		// initSkin fills mapSkin with view ids and skin keys, and updateSkin applies that map.
		initSkin();
		updateSkin();
	}

	/**初始化缓存数据*/
	private void loadMetroCache()
	{
		metroNodes = new ArrayList<MetroNode>();
		preferences = OldSPUtil.getSp(ShowMetroActivity.this);
		// JSON array of the maps on show; the refresh handler in onClick writes it back after an
		// update.
		String metro_map_cache = SPTool.getString(preferences, "metro_map_cache", "metro_map_cache");
		LogUtil.d(TAG, "metro_cache=" + metro_map_cache);
		
		String METROCACHE = SPTool.getString(preferences, "metro_cache", "metro_cache");
		LogUtil.d(TAG, "metroCache=" + METROCACHE);
		
		// Any flag value other than "1" leaves metroNodes as an empty list, so the empty-state
		// layout shows.
		if ("1".equals(METROCACHE))
		{
			try
			{
				if (metro_map_cache != null && !"".equals(metro_map_cache))
				{
					JSONArray array = new JSONArray(metro_map_cache);
					int length = array.length();
	
					for (int i = 0; i < length; i++)
					{
						// Each array element becomes one pager page, in array order.
						MetroNode metroNode = new MetroNode(array.optJSONObject(i));
						metroNodes.add(metroNode);
					}
				}
				else
				{
					metroNodes = null;
				}
			}
			catch (JSONException e)
			{
				// The error is only logged; any nodes added before it stay in the list.
				e.printStackTrace();
			}
		}
		
		layoutInflater = LayoutInflater.from(ShowMetroActivity.this);
		oldMetroName = loadOldMetroName();//从本地读取用户上次选择的地铁城市名
	}	
	
	
	/**初始化view*/
	private void bindViews()
	{
		nullSubwayLayout = (LinearLayout) findViewById(R.id.when_subway_null);
		subwayListLayout = (RelativeLayout) findViewById(R.id.when_subway_list);
		
		mapTitleView = (TextView) findViewById(R.id.show_map_top_tv);
		
		// Needs mapTitleView bound first because the empty branch writes to it, and it sets
		// currentPosition before the indicator uses it below.
		selectCurrentCity();//显示用户上次选择的地铁城市（如果该城市存在在列表中）

		((TextView) findViewById(R.id.add_mapcity)).setOnClickListener(this);
		
		mapViewPager = (HackyViewPager) findViewById(R.id.mapVP);
		
		mapPagerAdapter = new MapPagerAdapter(ShowMetroActivity.this, metroNodes, layoutInflater);
		mapPagerAdapter.setMapDetailCallBack(this);
		mapViewPager.setAdapter(mapPagerAdapter);
	
		
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		pageIndicator.setViewPager(mapViewPager);
		// For example, if the last city was the third cached entry, currentPosition is 2 and the
		// pager opens on that page.
		pageIndicator.setCurrentItem(currentPosition);

		if (metroNodes!=null && metroNodes.size() != 0)
		{
			mapTitleView.setText(metroNodes.get(currentPosition).getCityName());
		}
		
		pageIndicator.setOnPageChangeListener(this);
		
		((ImageView) findViewById(R.id.show_map_back)).setOnClickListener(this);

		
		listButton = (ImageView) findViewById(R.id.btn_map_list);
		listButton.setOnClickListener(this);
		
		
		saveButton = (ImageButton) findViewById(R.id.map_save);
		refreshButton = (ImageView) findViewById(R.id.map_refresh);
		
		saveButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}
	
	/***
	 * 定位到用户上次选择的城市，不存在时为首个
	 */
	private void selectCurrentCity()
	{
		if (metroNodes!=null && metroNodes.size() != 0)
		{
			for (int i = 0; i < metroNodes.size(); i++)
			{
				// Example: with cities [A, B, C] and oldMetroName "B" the loop stops at 1; a
				// stored name of null or "D" matches nothing and the page falls back to 0.
				if (metroNodes.get(i).getCityName().equals(oldMetroName))
				{
					currentPosition = i;
					cityMatched = true;
					break;
				}
			}
			
			if(!cityMatched)
			{
				currentPosition = 0;
			}

			subwayListLayout.setVisibility(View.VISIBLE);
			nullSubwayLayout.setVisibility(View.GONE);
		}
		else
		{
			mapTitleView.setText(getString(R.string.subway_null));
			
			subwayListLayout.setVisibility(View.GONE);
			nullSubwayLayout.setVisibility(View.VISIBLE);
		}	
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		
        cityMatched = false;//再进入的时候，上次选中状态暂失，之前的选择已经无效
		// Positions may point to different cities once the list is reloaded, so caches keyed by
		// position are dropped.
		bitmapCache.clear();
		savedState.clear();
		
		oldMetroName = loadOldMetroName();
		
		metroNodes = new ArrayList<MetroNode>();
		preferences = OldSPUtil.getSp(ShowMetroActivity.this);
		
		String metro_map_cache = SPTool.getString(preferences, "metro_map_cache", "metro_map_cache");
		LogUtil.d(TAG, "metro_cache=" + metro_map_cache);
		
		
		String METROCACHE = SPTool.getString(preferences, "metro_cache", "metro_cache");
		if ("1".equals(METROCACHE))
		{
			// In this case metroNodes becomes null and the method returns before the adapter is
			// rebuilt, so the old adapter stays attached behind the hidden list layout.
			if("".equals(metro_map_cache) || metro_map_cache==null)
			{
				metroNodes = null;
				LogUtil.d(TAG, "为空");
				selectCurrentCity();
				return;
			}
			
			try
			{
				JSONArray array = new JSONArray(metro_map_cache);
				int length = array.length();
				// A zero-length array also returns early, with metroNodes left as an empty list.
				if(0==length)
				{
					//地铁图为空
					selectCurrentCity();
					return;
				}

				for (int i = 0; i < length; i++)
				{
					MetroNode metroNode = new MetroNode(array.optJSONObject(i));
					metroNodes.add(metroNode);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		selectCurrentCity();//重新定位当前城市
		// Clears the old adapter's page views before the new adapter is attached.
		mapViewPager.removeAllViews();
		
		mapPagerAdapter = new MapPagerAdapter(ShowMetroActivity.this, metroNodes, layoutInflater);
		mapPagerAdapter.setMapDetailCallBack(this);
		mapViewPager.setAdapter(mapPagerAdapter);
		pageIndicator.setViewPager(mapViewPager);
		pageIndicator.setCurrentItem(currentPosition);
		
		LogUtil.d(TAG, "currentPosition=" + currentPosition);

		// The check uses size greater than currentPosition, so a reused position past the end of a
		// shorter list is not read.
		if (metroNodes!=null && metroNodes.size() > currentPosition)
		{
			mapTitleView.setText(metroNodes.get(currentPosition).getCityName());
		}
	}

	
	public void updateButton()
	{
		// Example: loadState true and no entry for position 2 gives an enabled, unselected button;
		// once put(2, 1) runs, the same page shows disabled and selected.
		if (savedState.get(currentPosition) == null && loadState)
		{
			// 未保存
			saveButton.setEnabled(true);
			saveButton.setSelected(false);
		}
		else
		{
			// 保存完成
			saveButton.setEnabled(false);
			saveButton.setSelected(true);
		}

	}

	/**资源释放*/
	private void releaseResources()
	{
		LogUtil.d(TAG, "destroy");
		
		if (bitmapCache != null)
		{
			bitmapCache.clear();
		}
		
		savedState.clear();
		bitmapCache.clear();
	}
	
	/**
	 * handleMessage
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// 5179 and 5180 are posted by saveBitmapTask on success and failure; every message
			// also goes on to the base class.
			case 5179:

				// 保存地图成功
				ToastUtil.makeToast(ShowMetroActivity.this, getResources().getString(R.string.save_map_successful));
				break;

			case 5180:

				// 保存地图失败
				ToastUtil.makeToast(ShowMetroActivity.this, getResources().getString(R.string.save_map_fail));
				break;

			case 5200:

				// 该地图已是最新
				ToastUtil.makeToast(ShowMetroActivity.this, getResources().getString(R.string.metro_map_is_Newest));
				break;

			default:
				break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onClick(View v)
	{
		
		switch (v.getId())
		{
			// 添加地铁图
			case R.id.add_mapcity:
				goToAddMetroMap();
				break;
				
			case R.id.btn_map_list://切换地图按钮
				goToMapList();
				break;
			
			//返回按钮
			case R.id.show_map_back:
				finish();
				break;
				
			//保存
			case R.id.map_save:
				
				// The node's save flag is set by saveBitmapTask after a successful write, so a
				// second save of that city shows a toast instead.
				if(metroNodes.get(currentPosition).getIsSave())
				{
					ToastUtil.makeToast(ShowMetroActivity.this, getResources().getString(R.string.metro_map_is_save));
				}
				else
				{
					new Thread(saveBitmapTask).start();
					// Marked before the thread finishes, so the button disables at once and stays
					// disabled for this page even if the write fails.
					savedState.put(currentPosition, 1);
					updateButton();
				}
				
				break;
				
				//刷新
			case R.id.map_refresh:
				
				HttpClient.getInstance().enqueue(CommonBuild.getMetroList(true), new MetroResponseHandler(ShowMetroActivity.this)
				{
					@Override
					public void onSuccess(HttpResponse response)
					{
						super.onSuccess(response);
						
						// When no version is stored, the default string is returned and compared
						// below.
						String oldVersion = preferences.getString("metro_list_version", "metro_list_version");
						MetroNodes metroNodesVO = (MetroNodes) response.getObject();
						
						if (metroNodesVO.getVersion() != null && metroNodesVO.getVersion().equals(oldVersion))
						{
							ToastUtil.makeToast(ShowMetroActivity.this, ShowMetroActivity.this.getResources().getString(R.string.metro_map_is_Newest));
						}
						else if (!TextUtils.isEmpty(metroNodesVO.getVersion()) && metroNodesVO.getVersion().compareTo(oldVersion) > 0)
						{
							// The new list holds every city. Each shown city takes its new entry, and
							// the saved maps and the pager follow, so the update is kept.
							JSONArray cachedMaps = new JSONArray();
							for (int i = 0; metroNodes != null && i < metroNodes.size(); i++)
							{
								for (MetroNode newNode : metroNodesVO.getMetroNodes())
								{
									// There is no break, so if a name repeats in the new list the
									// last match wins; a city missing from the new list keeps its
									// old node.
									if (newNode.getCityName().equals(metroNodes.get(i).getCityName()))
									{
										metroNodes.set(i, newNode);
									}
								}
								cachedMaps.put(metroNodes.get(i).toJsonObject());
							}
							SPTool.saveString(preferences, "metro_map_cache", "metro_map_cache", cachedMaps.toString());
							// Old bitmaps and save marks belong to the replaced nodes, so both are
							// cleared before the pager is rebuilt on the same position.
							bitmapCache.clear();
							savedState.clear();
							mapPagerAdapter = new MapPagerAdapter(ShowMetroActivity.this, metroNodes, layoutInflater);
							mapPagerAdapter.setMapDetailCallBack(ShowMetroActivity.this);
							mapViewPager.setAdapter(mapPagerAdapter);
							pageIndicator.setViewPager(mapViewPager);
							pageIndicator.setCurrentItem(currentPosition);
							// The new version is stored only in this branch, after the maps cache
							// has been rewritten.
							SPTool.saveString(preferences, "metro_list_version", "metro_list_version", metroNodesVO.getVersion());
						}
					}
				});		
				
				break;
				
			default:
				break;
		}
		
	}
	
	/**
	 * @goto 切换地图列表->startActivity(ShowMapActivity)
	 */
	private void goToMapList()
	{
		// Taps are ignored while no map is cached.
		if (metroNodes!=null && metroNodes.size() != 0)
		{
			startActivity(new Intent(ShowMetroActivity.this, ShowMapActivity.class));
		}
	}//goToMapList结束	
	
	
	 /**
	 * @goto 添加地铁图按钮->startActivity(AddMetroDownLoadActivity)
	 */
	private void goToAddMetroMap()
	{
		Intent intent = new Intent(this, AddMetroDownLoadActivity.class);
		startActivity(intent);
	}//goToAddMetroMap结束
	

	@Override
	public void onPageSelected(int position)
	{
		// Set before updateButton, which reads savedState by currentPosition.
		currentPosition = position;
		updateButton();
		mapTitleView.setText(metroNodes.get(currentPosition).getCityName());
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		
	}
	
	
	@Override
	public void initSkin()
	{
		super.initSkin();
		mapSkin.put(R.id.show_map_toplayout, "s3_top_banner3");
		mapSkin.put(R.id.map_show_layout, "s2_tile_big_bg_efc");
	}
	
	@Override
	public void updateSkin()
	{
		skinResourceUtil.changeSkin(mapSkin);
	}
	
	/**
	 * @goto 保存最后一次使用的城市名
	 */
	private void saveOldMetroName()
	{
		SharedPreferences sp = null;
		try
		{
			sp = OldSPUtil.getServceSp(ShowMetroActivity.this);
			// Writes the name of the city on screen to the "common" preferences, where
			// loadOldMetroName reads it.
			SPTool.saveString(sp, "common", "old_metro_name", metroNodes.get(currentPosition).getCityName());
		}
		catch(Exception e)
		{
			// If the node lookup throws, for example on a null or empty list, the stored name is
			// overwritten with an empty string instead of keeping the previous one.
			SPTool.saveString(sp, "common", "old_metro_name", "");
		}
	}
	
	/**
	 * @goto 获取用户上次选择的地铁城市名
	 */
	private String loadOldMetroName()
	{
		// Stays null if reading the preferences throws; selectCurrentCity then matches no city.
		String metroname = null;
		
		try
		{
			SharedPreferences sp = OldSPUtil.getServceSp(ShowMetroActivity.this);
			metroname = SPTool.getString(sp, "common", "old_metro_name");
		}
		catch (Exception e)
		{
		}
		
		return metroname;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				saveOldMetroName();
				finish();
				return true;

			default:
				break;
		}
		
		// Back stores the city name before finishing, and onPause stores it again. Other keys get
		// the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Runs whenever the screen leaves the foreground, including when the list or download
		// screen opens, so the name is stored before onRestart reads it back.
		saveOldMetroName();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		releaseResources();
	}

	
	/**
	 * @goto 存储保存图片的HashMap bitmap
	 */
	@Override
	public void AddBitMap(int path, Bitmap bitMap)
	{
		// The int key is used as a page position, since saveBitmapTask looks it up with
		// currentPosition.
		bitmapCache.put(path, bitMap);
	}//AddBitMap()结束

	/**
	 * @goto 设置SaveBtn状态
	 */
	@Override
	public void setSaveBtnSelected(boolean arg)
	{
		saveButton.setSelected(arg);
	}//setSaveBtnSelected()结束
	
	@Override
	public void setSaveBtnEnabled(boolean arg)
	{
		saveButton.setEnabled(arg);
	}//setSaveBtnEnabled()结束
	
	/**
	 * @goto 设置loadstate状态，开关
	 */
	@Override
	public void setLoadstate(boolean firstLoad)
	{
		// Read by updateButton; the save button enables only once the adapter reports the map as
		// loaded.
		loadState = firstLoad;
	}//setLoadstate()结束
	
	/**
	 * @goto 保存当前位置bitmap的线程
	 */
	private Runnable saveBitmapTask = new Runnable()
	{
		public void run()
		{
			// With no bitmap reported yet nothing is saved and no message is sent, though the page
			// is already marked in savedState.
			if (bitmapCache != null && bitmapCache.size() > 0)
			{
				// Runs on the worker thread and writes the bitmap cached for the page on screen
				// through XxtBitmapUtil; the result picks the message code.
				boolean isSave = XxtBitmapUtil.saveBitmap((Bitmap) bitmapCache.get(currentPosition), ShowMetroActivity.this);

				Message msg = handler.obtainMessage();

				if (isSave)
				{
					msg.what = 5179;
					// Sets the node's save flag so later taps on this city only show a toast.
					metroNodes.get(currentPosition).setIsSave(true);
				}
				else
				{
					msg.what = 5180;
				}

				// The message is handled in handleMessage, which shows the matching toast.
				handler.sendMessage(msg);
			}
		}//run结束
	};//saveBitmapTask结束

}
