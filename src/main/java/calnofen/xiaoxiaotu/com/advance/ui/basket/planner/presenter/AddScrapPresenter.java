/*
 * Downloads resources for the add-scrap screen and reports results to its view. For a font,
 * downloadFont saves the id in fontId and starts the download. downloadHandler then hands the file
 * to DownFontManagerAsyncTask, which posts a result code to handler; handler registers the font
 * and notifies the view. For a scrap JSON zip, the download is unzipped into a uniquely named
 * file, and that file's path is passed to the view.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.AddScrapContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtZip;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.task.DownFontManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class AddScrapPresenter implements AddScrapContract.IPresenter {
    private AddScrapContract.IView view;
    private Context context;
    private DownResponseHandler downloadHandler;
    /**
     * Shared between downloadFont and handler; a second downloadFont before the first finishes
     * overwrites it, so both results use the later id.
     */
    private int fontId;

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds the presenter, and that thread must have one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5137: {
                    // Registers the font with FontUtil before the view is told, so the view can
                    // use it straight away.
                    FontUtil.addSingerFont(context, fontId);
                    view.downloadFontSuccess(fontId);
                    break;
                }
                case 5138:
                    view.downloadFontFail();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    public AddScrapPresenter(Context context, AddScrapContract.IView view) {
        this.context = context;
        this.view = view;
        // Builds the handler in the constructor so downloadFont works right after construction.
        initDownloadHandler();
    }

    private void initDownloadHandler() {
        downloadHandler = new DownResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                new DownFontManagerAsyncTask(context, handler, fontId).execute(response.getObject().toString());
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                view.downloadFontFail();
            }
        };
    }

    @Override
    public void downloadFont(int position) {
        fontId = position;
        // The position is used both as the font id for later registration and as the request
        // parameter, with the resource type "fonts".
        HttpClient.getInstance().download(PlannerBuild.getPlannerResList(position, "fonts"), downloadHandler);
    }

    @Override
    public void downScrapJsonZip(String jsonUrl) {
        // When offline, shows a toast and returns without calling the view, so the view gets no
        // success or failure callback.
        if (!NetUtils.isConnected(context)) {
            ToastUtil.makeToast(context, R.string.sns_offline);
            return;
        }

        // jsonUrl is a path appended to a fixed base address.
        HttpClient.getInstance().download(PlannerBuild.downloadScrapJsonZip("https://img.cdn.example" + jsonUrl), new DownResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {

                super.onSuccess(response);

                String zipFile = response.getObject().toString();
                XxtZip zip = new XxtZip(2049);

                // A random UUID file name keeps repeated downloads from overwriting each other in
                // the planner JSON folder.
                String jsonFile = SystemUtil.getPlannerJsonFolder() + IOLib.UUID() + ".json";
                zip.unZip3(zipFile, jsonFile);

                // Success is judged by whether the output file exists, since the result of unZip3
                // isn't checked.
                if (FileUtil.doesExisted(jsonFile)) {
                    view.downScrapJsonSuccess(jsonFile);
                } else {
                    ToastUtil.makeToast(context, context.getString(R.string.pink_download_failed));
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {

                super.onFailure(statusCode, responseNode);
                ToastUtil.makeToast(context, context.getString(R.string.pink_download_failed));
            }
        });
    }
}
