/*
 * Serializable holder for today's horoscope as three strings: the fortune text, the sign and an
 * action string, with no logic beyond getters and setters.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model;

import java.io.Serializable;

/**
 * 今日星座运势
 */
public class Astrology implements Serializable {
    private String fortune;
    private String astrology;
    private String action;

    public String getFortune() {
        return fortune;
    }

    public void setFortune(String fortune) {
        this.fortune = fortune;
    }

    public String getAstrology() {
        return astrology;
    }

    public void setAstrology(String astrology) {
        this.astrology = astrology;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
