/*
 * Holds the native ad markup that arrives as a JSON string in a bid's adm field. BidNode parses
 * that string into this class and reads the link URL, the click trackers, the first asset's image
 * URL and the impression trackers. The nested classes mirror the JSON nesting, and each member is
 * a plain getter or setter.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.bid.node;

import java.util.List;

public class BidAdmNode {
  private String ver;
  private LinkBean link;
  private List<AssetsBean> assets;
  /**
   * Impression tracker URLs, which BidNode appends after nurl and iurl in the display report list.
   */
  private List<String> imptrackers;

  public String getVer() {
    return ver;
  }

  public void setVer(String ver) {
    this.ver = ver;
  }

  public LinkBean getLink() {
    return link;
  }

  public void setLink(LinkBean link) {
    this.link = link;
  }

  public List<AssetsBean> getAssets() {
    return assets;
  }

  public void setAssets(List<AssetsBean> assets) {
    this.assets = assets;
  }

  public List<String> getImptrackers() {
    return imptrackers;
  }

  public void setImptrackers(List<String> imptrackers) {
    this.imptrackers = imptrackers;
  }

  /**
   * Click target of the ad: url becomes the standard node's click URL, and clicktrackers become
   * its click report URLs.
   */
  public static class LinkBean {
    private String url;
    private List<String> clicktrackers;

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public List<String> getClicktrackers() {
      return clicktrackers;
    }

    public void setClicktrackers(List<String> clicktrackers) {
      this.clicktrackers = clicktrackers;
    }
  }

  /**
   * One creative element of the markup; BidNode reads only the img of the first asset in the list.
   */
  public static class AssetsBean {
    private int id;
    private TitleBean title;
    private ImgBean img;

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public TitleBean getTitle() {
      return title;
    }

    public void setTitle(TitleBean title) {
      this.title = title;
    }

    public ImgBean getImg() {
      return img;
    }

    public void setImg(ImgBean img) {
      this.img = img;
    }

    public static class TitleBean {
      private String text;

      public String getText() {
        return text;
      }

      public void setText(String text) {
        this.text = text;
      }
    }

    public static class ImgBean {
      private String url;

      public String getUrl() {
        return url;
      }

      public void setUrl(String url) {
        this.url = url;
      }
    }
  }
}
