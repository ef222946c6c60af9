/*
 * Holds six integer settings, each starting at 1, so any setting that is never set keeps the value
 * 1. Plain getters and setters read and write them.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

public class ToutiaoAdLimit {

    private int home = 1;
    private int punch = 1;
    private int secret = 1;
    private int td = 1;
    private int tf = 1;
    private int tt = 1;

    public int getHome() {
        return home;
    }

    public void setHome(int home) {
        this.home = home;
    }

    public int getPunch() {
        return punch;
    }

    public void setPunch(int punch) {
        this.punch = punch;
    }

    public int getSecret() {
        return secret;
    }

    public void setSecret(int secret) {
        this.secret = secret;
    }

    public int getTd() {
        return td;
    }

    public void setTd(int td) {
        this.td = td;
    }

    public int getTf() {
        return tf;
    }

    public void setTf(int tf) {
        this.tf = tf;
    }

    public int getTt() {
        return tt;
    }

    public void setTt(int tt) {
        this.tt = tt;
    }

    /**
     * Lists all six values by name. A fresh instance prints ToutiaoAdLimit{home=1, punch=1,
     * secret=1, td=1, tf=1, tt=1}.
     */
    @Override
    public String toString() {
        return "ToutiaoAdLimit{" +
                "home=" + home +
                ", punch=" + punch +
                ", secret=" + secret +
                ", td=" + td +
                ", tf=" + tf +
                ", tt=" + tt +
                '}';
    }
}
