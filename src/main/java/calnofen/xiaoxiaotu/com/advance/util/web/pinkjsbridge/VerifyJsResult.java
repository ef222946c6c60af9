/*
 * Result of a JS API verification: whether it succeeded, whether the page is whitelisted, and
 * which methods it covers.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge;

import java.util.ArrayList;
import java.util.List;

public class VerifyJsResult {
    /**
     * Both flags start false and verifyMethods starts as an empty list, so a fresh result never
     * returns null methods unless setVerifyMethods is given null.
     */
    private boolean inWhiteList = false;
    private boolean success;
    private List<String> verifyMethods = new ArrayList<String>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<String> getVerifyMethods() {
        return verifyMethods;
    }

    public void setVerifyMethods(List<String> verifyMethods) {
        this.verifyMethods = verifyMethods;
    }

    public boolean isInWhiteList() {
        return inWhiteList;
    }

    public void setInWhiteList(boolean inWhiteList) {
        this.inWhiteList = inWhiteList;
    }

    @Override
    public String toString() {
        return "VerifyJsResult{" +
                "inWhiteList=" + inWhiteList +
                ", success=" + success +
                ", verifyMethods=" + verifyMethods +
                '}';
    }
}
