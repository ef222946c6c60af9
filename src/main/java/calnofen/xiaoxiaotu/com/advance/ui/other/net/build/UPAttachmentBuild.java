/*
 * Builds a bodiless download request for an attachment path, choosing the host by mType: 0 or 5
 * use the image host and any other value the media host, while local is carried as ex_object.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class UPAttachmentBuild {
    public static HttpRequest downloadFile(String path,String local,int mType){
        String file = (mType==0||mType==5)? "http://img.app.example"+path:"http://media.app.example"+path;
        return new HttpRequest.Builder().
                request(HttpClient.getRequest(file))
                .ex_object(local)
                .build();
    }
}
