/*
 * Hands content to other apps with ACTION_VIEW intents. Local files go through
 * FileUtil.getUriForFile with a wildcard MIME type and a read grant, web addresses are parsed as a
 * Uri, and every launch goes through start, which catches ActivityNotFoundException when no app
 * can handle the intent.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;

/**
 * 交给其他应用打开：图片、视频、网页
 */
public class XxtOpenIntent {

    private Context context;

    public XxtOpenIntent(Context context) {
        this.context = context;
    }

    public void viewPhoto(String path) {
        openFile(path, "image/*");
    }

    public void playVideo(String path) {
        openFile(path, "video/*");
    }

    public void openWebpage(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void openFile(String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtil.getUriForFile(context, new File(path)), type);
        // Grants the receiving app read access to the returned URI for this launch.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent);
    }

    private void start(Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
