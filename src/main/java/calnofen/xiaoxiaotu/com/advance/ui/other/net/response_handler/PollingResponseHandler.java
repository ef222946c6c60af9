/*
 * Handles a polling reply by building a PushNode from it, scheduling the next poll after the
 * node's step time in seconds, and requesting file-size data when the node's file_size differs
 * from the value stored under setting/version. Each PollingRequestTask enqueues a new request with
 * a fresh PollingResponseHandler. Polling therefore runs as a chain of handlers, one for each
 * reply.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.PushNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class PollingResponseHandler extends BaseResponseHandler {

	private ScheduledExecutorService scheduler;

	public PollingResponseHandler(Context context) {
		// Holds the application context, because the chain of polls can outlive the screen that
		// started it.
		super(context.getApplicationContext());
	}

	@Override
	public void sendSuccessMessage(HttpResponse response) throws Exception {
		JSONObject json = new JSONObject(response.getResult());
		if (json != null) {
			PushNode node = new PushNode(json, context);
			// A step time of zero or less ends the chain, because no further poll is scheduled.
			if (node.getStepTime() > 0) {
				getScheduledExecutorService().schedule(new PollingRequestTask(), node.getStepTime(), TimeUnit.SECONDS);
			}

			String file_size = SPUtil.getString("setting", "version", context);
			// The request is skipped when the node has no file_size or when it equals the stored
			// value, e.g. stored "3" and reply "3".
			if (!ActivityLib.isEmpty(node.getFile_size()) && !node.getFile_size().equals(file_size))
				HttpClient.getInstance().enqueue(CommonBuild.getFileSize(), new FileSizeResponseHandler(context));
		}
	}

	public ScheduledExecutorService getScheduledExecutorService() {
		// An earlier scheduler is stopped with shutdownNow before a new single-thread one replaces
		// it, so this handler keeps at most one pending poll.
		if (scheduler != null) {
			scheduler.shutdownNow();
		}
		scheduler = Executors.newSingleThreadScheduledExecutor();
		return scheduler;
	}

	class PollingRequestTask implements Runnable {

		@Override
		public void run() {
			HttpClient.getInstance().enqueue(CommonBuild.getPollingMessage(), new PollingResponseHandler(context));
			scheduler.shutdown();

		}
	}

}
