/*
 * Loads alarm voice resources from per-voice folders under SystemUtil.getNewAlarmFolder(), each
 * holding audio.mp3, cover.png, mycover.png and data.json, and reports them through
 * LoadVoiceCallBack. When a requested folder or the root is missing, it writes every file of the
 * alarmclock assets into the root on DefaultThreadPool, unzips and deletes each, and repeats the
 * request once all have succeeded. Loaded beans are cached in a static map keyed by folder name,
 * and the singleton's voiceName and pendingCopyCount fields carry state from a request into its
 * copy callbacks. Static helpers delete the root and build or seed per-clock folders under
 * .alarm_new/.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.help;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmResourceBean;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmResourceDataBean;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.ZipUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileStreamUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;

public class AlarmClockTool
{
	/**
	 * loadVoiceSuccess gets an AlarmResourceBean from getVoiceByName but a List<Object> of beans
	 * from getVoiceList, so cast to match the call made.
	 */
	public interface LoadVoiceCallBack
	{
		void loadVoiceFailure();

		void loadVoiceSuccess(Object object);
	}

	/**
	 * Shared by all callers; loadLocalVoice adds usable beans and evicts unusable ones, and
	 * getVoiceByName answers from here without touching disk.
	 */
	private static HashMap<Object, AlarmResourceBean> voiceBeanCache = new HashMap<>();

	/**
	 * Built by the first getInstance call with that call's Context; later calls return it and
	 * ignore their Context.
	 */
	private static AlarmClockTool newInstance = null;
	private Context context;
	private String logTag = "AlarmClockTool";
	/**
	 * Kept on the instance so the copy callback can retry with the same name; a later request
	 * overwrites it.
	 */
	private String voiceName = "";
	private String coverFileName = "/cover.png";
	private String audioFileName = "/audio.mp3";
	private String dataFileName = "/data.json";
	private String myCoverFileName = "/mycover.png";
	public String defalutVoiceName = "Fly";
	/**
	 * Asset files still to be written and unzipped: set by copyAssetsToSd, decremented per
	 * finished file, and success is reported when it reaches zero.
	 */
	private int pendingCopyCount = 0;
	private AlarmResourceBean emptyVoiceBean = new AlarmResourceBean();

	public static AlarmClockTool getInstance(Context context)
	{
		if (newInstance == null)
		{
			newInstance = new AlarmClockTool(context);
		}
		return newInstance;
	}

	public void getVoiceBean(String voiceName, LoadVoiceCallBack callback)
	{
		// An empty name fails here, whereas getVoiceByName would fall back to defalutVoiceName.
		if (TextUtils.isEmpty(voiceName))
		{
			callback.loadVoiceFailure();
		} else
			getVoiceByName(voiceName, callback);
	}

	public String getVoiceBgPath(String voiceName)
	{
		// No existence check; e.g. name "Fly" gives the root followed directly by "Fly/cover.png".
		return TextUtils.isEmpty(voiceName) ? "" : SystemUtil.getNewAlarmFolder() + voiceName + coverFileName;
	}

	public void getVoiceByName(String voiceName, final LoadVoiceCallBack callBack)
	{
		// Order of lookup: cache, then disk folder, then copying assets and retrying.
		this.voiceName = TextUtils.isEmpty(voiceName) ? defalutVoiceName : voiceName;
		if(voiceBeanCache.containsKey(this.voiceName))
			callBack.loadVoiceSuccess(voiceBeanCache.get(this.voiceName));
		else
		{
			String voicePath = SystemUtil.getNewAlarmFolder() + this.voiceName;
			// A folder that exists but yields no usable bean reports failure; loadLocalVoice has
			// already evicted it from the cache.
			if (new File(voicePath).exists())
			{
				LogUtil.d(logTag, "files[i]->=" + this.voiceName);
				AlarmResourceBean bean = loadLocalVoice(this.voiceName);
				if(null != bean)
					callBack.loadVoiceSuccess(bean);
				else
					callBack.loadVoiceFailure();
			} else
			{
				// The retry after copying calls back into this method; if the copy succeeds but
				// the folder still does not exist, it reports failure.
				copyAssetsToSd(new FileStreamUtil.FileStreamCallBack()
				{
					@Override
					public void onSuccess()
					{
						if (voiceExists(AlarmClockTool.this.voiceName))
							getVoiceByName(AlarmClockTool.this.voiceName, callBack);
						else
							callBack.loadVoiceFailure();
					}

					@Override
					public void onFailure()
					{
						LogUtil.d(logTag, "copyAssetToSD->=asset->复制到SD卡出错");
						callBack.loadVoiceFailure();
					}
				});
			}
		}
	}
	public void getVoiceList(final LoadVoiceCallBack callBack)
	{
		LogUtil.d(logTag, "--------------------------------------------getVoiceList");

		String mRoot = SystemUtil.getNewAlarmFolder();
		List<Object> beans = new ArrayList<>();
		File file = new File(mRoot);
		if (file.exists())
		{
			// list() can return null on an I/O error; null and empty both report failure rather
			// than an empty success.
			String[] files = file.list();
			if (null != files && files.length > 0)
			{
				for (int i = 0; i < files.length; i++)
				{
					File fileData = new File(file.getParent() + "/" + files[i]);
					AlarmResourceBean voiceBean = new AlarmResourceBean();
					LogUtil.d(logTag, "files[i]->=" + files[i]);
					// Each root entry is taken as a voice name and unusable ones are skipped, so
					// the list may be shorter than the folder's entry count.
					voiceBean = loadLocalVoice(files[i]);
					if (null != voiceBean)
						beans.add(voiceBean);
				}
				callBack.loadVoiceSuccess(beans);
			} else
			{
				LogUtil.d(logTag, "getVoiceList->加载声优资源出错");
				callBack.loadVoiceFailure();
			}
		} else
		{
			copyAssetsToSd(new FileStreamUtil.FileStreamCallBack()
			{
				@Override
				public void onSuccess()
				{
					getVoiceList(callBack);
				}

				@Override
				public void onFailure()
				{
					LogUtil.d(logTag, "copyAssetToSD->=asset->复制到SD卡出错");
					callBack.loadVoiceFailure();
				}
			});
		}
	}

	private AlarmResourceBean loadLocalVoice(String voiceName)
	{
		LogUtil.d(logTag, "--------------------------------------------getSDVoiceToBean");

		AlarmResourceBean bean = new AlarmResourceBean();
		AlarmResourceDataBean dataBean = new AlarmResourceDataBean();
		if (bean.isLocal())
		{
			bean.setAudio(SystemUtil.getNewAlarmFolder() + voiceName + audioFileName);
			bean.setMyCover(SystemUtil.getNewAlarmFolder() + voiceName + myCoverFileName);
			bean.setCover(SystemUtil.getNewAlarmFolder() + voiceName + coverFileName);
			String dataFilePath = SystemUtil.getNewAlarmFolder() + voiceName + dataFileName;
			String json = FileUtil.getFileValue(new File(dataFilePath));
			// A missing or empty data.json keeps the default AlarmResourceDataBean instead of
			// parsing.
			dataBean = TextUtils.isEmpty(json) ? dataBean : PinkJSON.parseObject(json, AlarmResourceDataBean.class);
			bean.setData(dataBean);
			// isUseAble decides both the return and the cache: usable beans are cached, others
			// evicted and null returned.
			if(bean.isUseAble())
				voiceBeanCache.put(voiceName, bean);
			else
			{
				voiceBeanCache.remove(voiceName);
				bean = null;
			}
		}else
		{
			voiceBeanCache.remove(voiceName);
			bean = null;
		}
		return bean;
	}

	private AlarmClockTool(Context context)
	{
		this.context = context;
	}

	private boolean voiceExists(String voiceName)
	{
		String voicePath = SystemUtil.getNewAlarmFolder() + voiceName;
		File file = new File(voicePath);
		return file.exists();
	}

	/**
	 * 复制assets中的文件到SD卡
	 * 
	 * @param callBack
	 */
	private void copyAssetsToSd(FileStreamUtil.FileStreamCallBack callBack)
	{
		String[] files = null;
		try
		{
			// An exception while listing reports failure before the folder or counter is touched.
			files = context.getAssets().list("alarmclock");
		} catch (Exception e)
		{
			e.printStackTrace();
			callBack.onFailure();
			return;
		}
		File file = new File(SystemUtil.getNewAlarmFolder());
		// mkdir makes only the last level, so the root's parent must already exist.
		if (!file.exists())
			file.mkdir();

		LogUtil.d(logTag, "--------------------------------------------11");

		// Set to the full total before any write starts; e.g. three assets need three unzips
		// before onSuccess. A file that fails to open is never decremented, so onSuccess is then
		// not reached.
		pendingCopyCount = files.length;
		if (null != files && files.length > 0)
		{
			for (int i = 0; i < files.length; i++)
			{
				File fileData = new File(file, files[i]);
				InputStream assetInputStream = null;
				try
				{
					assetInputStream = context.getResources().getAssets().open("alarmclock" + "/" + files[i]);
				} catch (Exception e)
				{
					e.printStackTrace();
					callBack.onFailure();
				}
				if (null != assetInputStream)
				{
					writeStreamAsync(assetInputStream, fileData, callBack);
				}
			}
		} else
		{
			LogUtil.d(logTag, "copyAssetToSD->=asset->复制到SD卡出错");
			callBack.onFailure();
		}

	}

	private void writeStreamAsync(final InputStream inputStream, final File file, final FileStreamUtil.FileStreamCallBack callBack)
	{
		DefaultThreadPool.getInstance().execute(new Runnable()
		{
			@Override
			public void run()
			{
				// 写入后解压，所有文件处理完后回调成功
				FileStreamUtil.writeStreamToFile(inputStream, file, new FileStreamUtil.FileStreamCallBack()
				{
					@Override
					public void onSuccess()
					{
						try
						{
							// Unzips beside the written file, then deletes it so only the
							// extracted contents remain.
							ZipUtil.unzip(file.getAbsolutePath() , file.getParent());
							file.delete();
							pendingCopyCount--;
							if(pendingCopyCount <= 0)
								callBack.onSuccess();
						}catch (Exception e)
						{
							e.printStackTrace();
							// An unzip error reports failure and skips the decrement, so this
							// batch never reaches onSuccess.
							callBack.onFailure();
						}
					}
					@Override
					public void onFailure()
					{
						callBack.onFailure();
					}
				});
			}
		});
	}
	/**
	 * 递归删除文件夹
	 * 
	 */
	public static void deleteDir()
	{

		// Removes the root recursively, then the path formed by appending ".zip" to the root, if
		// present.
		String mRoot = SystemUtil.getNewAlarmFolder();
		if (FileUtil.doesExisted(mRoot))
			deleteDirWihtFile(new File(mRoot));

		String zipDir = mRoot + ".zip";
		if(FileUtil.doesExisted(zipDir))
			new File(zipDir).delete();
	}

	/**
	 * 删除目录（文件夹）以及目录下的文件
	 * 
	 * @param dir
	 *            被删除目录的文件路径
	 */
	public static void deleteDirWihtFile(File dir)
	{
		// Null, missing, non-directory and empty directories return untouched, so an empty
		// directory is not deleted.
		if (dir == null || !dir.exists() || !dir.isDirectory())
			return;

		if (dir.listFiles() == null || dir.listFiles().length == 0)
			return;

		// Contents go first because dir.delete() succeeds only on an empty directory; its result
		// is not checked.
		for (File file : dir.listFiles())
		{
			if (file.isFile())
				file.delete(); // 删除所有文件
			else if (file.isDirectory())
				deleteDirWihtFile(file); // 递规的方式删除文件夹
		}
		dir.delete();// 删除目录本身
	}
	/**
	 * 判断该声优是否存在
	 */
	public static boolean doesSeiyuExisted(String path)
	{
		return FileUtil.doesExisted(path);
	}

	/**
	 * Builds app root + ".alarm_new/" + clockId + "/" and creates missing parents; e.g. clockId
	 * "12" yields <app root>.alarm_new/12/.
	 */
	public static String getAlarmFolder(String clockId)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(SystemUtil.getAppRoot());
		sb.append(".alarm_new/");
		sb.append(clockId + "/");
		String mRoot = sb.toString();

		File file = new File(mRoot);
		if (!file.exists())
		{
			file.mkdirs();
		}
		return mRoot;
	}

	/**
	 * Same folder as the one-argument form, plus data.json with title, name, id and current millis
	 * as downloadTime, written only if absent so an earlier file is kept.
	 */
	public static String getAlarmFolder(String clockId, AlarmResourceDataBean alarmResourceDataBean)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(SystemUtil.getAppRoot());
		sb.append(".alarm_new/");
		sb.append(clockId + "/");
		String mRoot = sb.toString();

		File file = new File(mRoot);
		if (!file.exists())
		{
			file.mkdirs();
		}
		//写入data.json
		try
		{
			String filepath = mRoot + "data.json";
			if(!FileUtil.doesExisted(filepath))
			{
				File meta = new File(filepath);
				JSONObject json = new JSONObject();
				json.put("title", alarmResourceDataBean.getTitle());
				json.put("name", alarmResourceDataBean.getName());
				json.put("id", alarmResourceDataBean.getId());
				json.put("downloadTime", System.currentTimeMillis());
				FileUtil.saveFileValue(meta, json.toString());
			}
		} catch (Exception e)
		{
			// JSON or write errors are printed and swallowed; the folder path is returned either
			// way.
			e.printStackTrace();
		}
		return mRoot;
	}
}
