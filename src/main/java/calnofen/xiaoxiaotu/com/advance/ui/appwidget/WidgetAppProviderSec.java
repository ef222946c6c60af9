/*
 * Gives the home-screen widget's five buttons click actions that all open WidgetScreen. Each
 * button's intent carries a distinct WidgetScreen code in the "object" extra, which WidgetScreen
 * reads to pick the screen to launch, and the same code is used as the PendingIntent request code.
 * One RemoteViews instance is cached in a static field and applied to every widget id passed in.
 */
package calnofen.xiaoxiaotu.com.advance.ui.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import calnofen.xiaoxiaotu.com.R;

public class WidgetAppProviderSec extends AppWidgetProvider
{
	/**
	 * Created on the first update and reused by later ones while the process lives, so the click
	 * bindings are reapplied to the same object each time.
	 */
	private static RemoteViews remoteViews = null;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds)
	{

		if (remoteViews == null)
		{
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.home_widget_app);
		}
		// diary
		Intent cameraIntent = new Intent(context, WidgetScreen.class);
		// Despite its name, this intent carries diary_code and is bound to the diary button.
		cameraIntent.putExtra("object", WidgetScreen.diary_code);
		// PendingIntent matching ignores extras, so the distinct request code is what keeps the
		// five intents from collapsing into one PendingIntent that shares a single code.
		PendingIntent cameraPendingIntent = PendingIntent.getActivity(context,
				WidgetScreen.diary_code, cameraIntent, 0);

		remoteViews.setOnClickPendingIntent(R.id.home_fullwidget_diary,
				cameraPendingIntent);
		
		// photo
		Intent photoIntent = new Intent();
		photoIntent.setClass(context, WidgetScreen.class);
		photoIntent.putExtra("object", WidgetScreen.camara_code);
		PendingIntent photoPendingIntent = PendingIntent.getActivity(context,
				WidgetScreen.camara_code, photoIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.home_fullwidget_photo, photoPendingIntent);
		
		// audio
		Intent audioIntent = new Intent(context, WidgetScreen.class);
		audioIntent.putExtra("object", WidgetScreen.audio_code);
		PendingIntent audioPendingIntent = PendingIntent
				.getActivity(context, WidgetScreen.audio_code, audioIntent, 0);

		remoteViews.setOnClickPendingIntent(R.id.home_fullwidget_audio,
				audioPendingIntent);

		// note
		Intent accountIntent = new Intent(context, WidgetScreen.class);
		accountIntent.putExtra("object", WidgetScreen.note_code);
		PendingIntent accountPendingIntent = PendingIntent.getActivity(context,
				WidgetScreen.note_code, accountIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.home_fullwidget_note,
				accountPendingIntent);
		
		// money
		Intent moneyIntent = new Intent(context, WidgetScreen.class);
		moneyIntent.putExtra("object", WidgetScreen.money_code);
		PendingIntent moneyPendingIntent = PendingIntent.getActivity(context,
				WidgetScreen.money_code, moneyIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.home_fullwidget_money,
				moneyPendingIntent);

		// One call pushes the same views to every widget instance being updated.
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);

	}
}
