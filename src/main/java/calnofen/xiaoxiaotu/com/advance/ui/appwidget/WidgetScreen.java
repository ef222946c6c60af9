/*
 * Invisible trampoline started by the widget: it waits for any pending database update, then opens
 * the activity selected by the intent's "object" code and finishes. When UpdateDBControl reports
 * that an update is needed, onCreate starts it, shows a splash layout and defers to handleMessage,
 * which continues once message 26006 or 26007 arrives. Otherwise the intent is handled at once.
 */
package calnofen.xiaoxiaotu.com.advance.ui.appwidget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.control.UpdateDBControl;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.AddAccountActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.note.AddNoteScreen;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity.KeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * 没有UI的中间activity
 * 显示闪屏，更新数据，启动activity功能
 */
public class WidgetScreen extends BaseActivity implements Handler.Callback
{
	public static final int default_code = 0;
	public static final int diary_code = 1;
	public static final int note_code = 2;
	public static final int money_code = 3;
	public static final int camara_code = 4;
	public static final int vidoe_code = 5;
	public static final int view_note_code = 6;
	public static final int audio_code = 7;

	/**
	 * Kept so onActivityResult can relaunch the same target; it stays 0 when no intent is present.
	 */
	private int target = 0;
	private String tag ="WidgetScreen";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		/******* 切换数据库未完成的话，设置闪屏并等待******/
		UpdateDBControl dbControl = new UpdateDBControl(this, handler);
		if (dbControl.isNeedUpdateDb())
		{
			dbControl.updateDB();
			setContentView(R.layout.cnt_widget_init);
		}
		else
		{
			handleIntent();
		}
	}

	
	/**
	 * intent处理函数
	 */
	private void handleIntent()
	{
		Intent intent = getIntent();
		if(intent != null)
		{
			// A missing extra gives default_code, which, like view_note_code, matches no case
			// below, so nothing is launched and this activity is not finished.
			target = intent.getIntExtra("object", default_code);
		}
		startTargetActivity(target);
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// database update finished or failed
		case 26006:
		case 26007:
			handleIntent();
			break;
		default:
			break;
		}
		// Every message, matched or not, is still passed to the superclass.
		return super.handleMessage(msg);
	}
	
	/**
	 * 筛选应该启动的activity，并启动
	 * @param object
	 */
	private void startTargetActivity(int object)
	{
		Intent targetIntent = null;
		switch (object)
		{
		case diary_code:
			targetIntent = new Intent(this, KeepDiaryActivity.class);
			break;
		case note_code:
			targetIntent = new Intent(this, AddNoteScreen.class);
			break;
		case money_code:
			targetIntent = new Intent(this, AddAccountActivity.class);
			break;
		case camara_code:
			targetIntent = new Intent();
			targetIntent.setClass(this, KeepDiaryActivity.class);
			// The camera, video and audio codes all open KeepDiaryActivity and differ only in the
			// value, 110, 112 or 111, put in both "from" and "type".
			targetIntent.putExtra("from", 110);
			targetIntent.putExtra("type", 110);
			break;
		case vidoe_code:
			targetIntent = new Intent(this, KeepDiaryActivity.class);
			targetIntent.putExtra("from", 112);
			targetIntent.putExtra("type", 112);
			break;
		case audio_code:
			targetIntent = new Intent();
			targetIntent.setClass(this, KeepDiaryActivity.class);
			targetIntent.putExtra("from", 111);
			targetIntent.putExtra("type", 111);
			break;
		default:
			break;
		}
		if(targetIntent != null)
		{
			try
			{
				startActivity(targetIntent);
				// finish runs only if startActivity returns; if it throws, the exception is
				// printed and this screen stays open.
				finish();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning false without calling the superclass skips the activity's default handling for
		// every key, including back.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		LogUtil.d("111111111111111111111111111111111111111==requestCode="+requestCode+"&&resultCode="+resultCode);
		// Any result relaunches the stored target, and finish is called here as well.
		startTargetActivity(target);
		finish();
	}
}
