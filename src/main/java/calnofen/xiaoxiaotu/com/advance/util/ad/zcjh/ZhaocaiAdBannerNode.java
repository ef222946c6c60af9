/*
 * Mirrors a banner response, whose banner key holds the single ZhaocaiAdNode that getAd converts.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.zcjh;

import java.io.Serializable;

public class ZhaocaiAdBannerNode implements Serializable {

    private ZhaocaiAdNode banner;

    public ZhaocaiAdNode getBanner() {
        return banner;
    }

    public void setBanner(ZhaocaiAdNode banner) {
        this.banner = banner;
    }

}
