/*
 * Verification request as received from the server, adding its signature.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge;

public class VerifyJsRequestFromServer extends VerifyJsCommonRequest {
    private String signature;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

}
