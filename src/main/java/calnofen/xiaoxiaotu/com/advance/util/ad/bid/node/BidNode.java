/*
 * Represents the top-level bid response parsed from the HTTP reply and adapts it into an
 * AdStdNode. createAdStdNode uses only the first bid of the first seatbid. It parses that bid's
 * adm string as a BidAdmNode and copies the click URL, the first image URL, the display report
 * URLs and the click report URLs into the standard node. The advertiser type is always bid and the
 * click action is always TEXT.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.bid.node;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNodeInterface;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;

public class BidNode implements AdStdNodeInterface {
  private String id;
  private String cur;
  private List<SeatbidBean> seatbid;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getCur() {
    return cur;
  }

  public void setCur(String cur) {
    this.cur = cur;
  }

  public List<SeatbidBean> getSeatbid() {
    return seatbid;
  }

  public void setSeatbid(List<SeatbidBean> seatbid) {
    this.seatbid = seatbid;
  }

  @Override
  public AdStdNode createAdStdNode(String position) {
    AdStdNode stdNode;
    // Returns null when seatbid is missing or empty, which makes getAd report failure. A seatbid
    // whose bid list is empty also yields null.
    if (getSeatbid() == null || getSeatbid().size() == 0)
      stdNode = null;
    else {
      stdNode = new AdStdNode();
      stdNode.setPosition(position);
      stdNode.setAdvertiserType(getAdvertiserType());
      stdNode.setAdClickActionType(getAdClickActionType());
      // Any exception inside this block, such as a failed adm parse, is only printed, and the
      // partly filled stdNode is still returned rather than null.
      try {
        // adm 为嵌入的一个结构体
        if (Util.listIsValid(getSeatbid().get(0).getBid())) {
          SeatbidBean.BidBean bidBean = getSeatbid().get(0).getBid().get(0);
          // adm holds JSON inside a string field, so it needs a second parse; the admNode null
          // checks below leave the click and image URLs unset when that parse gives null.
          BidAdmNode admNode = PinkJSON.parseObject(bidBean.getAdm(), BidAdmNode.class);
          if (admNode != null && admNode.getLink() != null)
            stdNode.setClickUrl(admNode.getLink().getUrl());
          if (admNode != null && Util.listIsValid(admNode.getAssets()) && admNode.getAssets().get(0) != null && admNode.getAssets().get(0).getImg() != null)
            stdNode.setAdImgUrl(admNode.getAssets().get(0).getImg().getUrl());
          // 展示上报
          List<String> list = new ArrayList<>();
          // nurl and iurl are added even when they are null, so the list can hold null entries.
          // The order is nurl, iurl, then the impression trackers; for example, two trackers give
          // a list of four.
          if (bidBean != null) {
            String nurl = bidBean.getNurl();// win notice url
            String iurl = bidBean.getIurl();// image url
            list.add(nurl);
            list.add(iurl);
          }
          if (admNode != null) {
            List<String> imptrackers = admNode.getImptrackers();
            if (Util.listIsValid(imptrackers))
              list.addAll(imptrackers);// imptracker url
          }
          stdNode.setDisplayReportUrls(list);
          // 点击上报
          if (admNode != null && admNode.getLink() != null)
            stdNode.setClickReportUrls(admNode.getLink().getClicktrackers());
        } else {
          stdNode = null;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return stdNode;
  }

  @Override
  public EnumConst.AdvertiserType getAdvertiserType() {
    return EnumConst.AdvertiserType.bid;
  }

  @Override
  public AdEnumConst.AdClickActionType getAdClickActionType() {
    return AdEnumConst.AdClickActionType.TEXT;
  }

  /**
   * Bids from one seat; createAdStdNode looks only at the first seatbid and its first BidBean.
   */
  public static class SeatbidBean {
    private String seat;
    private List<BidBean> bid;

    public String getSeat() {
      return seat;
    }

    public void setSeat(String seat) {
      this.seat = seat;
    }

    public List<BidBean> getBid() {
      return bid;
    }

    public void setBid(List<BidBean> bid) {
      this.bid = bid;
    }

    /**
     * A single bid. price is kept as a string, and createAdStdNode reads only nurl, iurl and adm
     * from it.
     */
    public static class BidBean {
      private String id;
      private String impid;
      private String price;
      private String nurl;
      private String adm;
      private String adid;
      private String iurl;
      private String crid;
      private List<String> cat;

      public String getId() {
        return id;
      }

      public void setId(String id) {
        this.id = id;
      }

      public String getImpid() {
        return impid;
      }

      public void setImpid(String impid) {
        this.impid = impid;
      }

      public String getPrice() {
        return price;
      }

      public void setPrice(String price) {
        this.price = price;
      }

      public String getNurl() {
        return nurl;
      }

      public void setNurl(String nurl) {
        this.nurl = nurl;
      }

      public String getAdm() {
        return adm;
      }

      public void setAdm(String adm) {
        this.adm = adm;
      }

      public String getAdid() {
        return adid;
      }

      public void setAdid(String adid) {
        this.adid = adid;
      }

      public String getIurl() {
        return iurl;
      }

      public void setIurl(String iurl) {
        this.iurl = iurl;
      }

      public String getCrid() {
        return crid;
      }

      public void setCrid(String crid) {
        this.crid = crid;
      }

      public List<String> getCat() {
        return cat;
      }

      public void setCat(List<String> cat) {
        this.cat = cat;
      }
    }
  }
}
