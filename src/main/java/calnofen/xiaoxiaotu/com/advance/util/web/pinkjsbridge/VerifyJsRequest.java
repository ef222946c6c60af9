/*
 * Converts a server-supplied verification request into one that carries the signature as
 * jsAuthSign.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge;

public class VerifyJsRequest extends VerifyJsCommonRequest{
    private String jsAuthSign;

    public VerifyJsRequest(VerifyJsRequestFromServer from) {
        // A null source leaves every field null instead of throwing.
        if (from != null) {
            super.setAppId(from.getAppId());
            super.setHost(from.getHost());
            super.setJsApiList(from.getJsApiList());
            super.setTimestamp(from.getTimestamp());
            jsAuthSign = from.getSignature();
        }
    }

    public String getJsauthsign() {
        return jsAuthSign;
    }

    public void setJsauthsign(String jsauthsign) {
        this.jsAuthSign = jsauthsign;
    }
}
