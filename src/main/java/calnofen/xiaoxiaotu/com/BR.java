/*
 * Holds a fixed table of public int constants, one per name, that other code can use as compact
 * numeric keys instead of strings. The values run from 0 to 96 with no gaps or repeats, so any of
 * them can index an array of 97 slots. Apart from _all at 0, the names follow character-code
 * order, where capitals sort before lower case, which is why NoteName comes before ad.
 */
package calnofen.xiaoxiaotu.com;

/**
 * Carries only static final int fields, with no methods or instance state. Each is a compile-time
 * constant, so the Java compiler copies its value into any code that reads it, and a changed
 * number here only reaches callers that are recompiled.
 */
public class BR {
  /**
   * Zero is held by _all, which sits ahead of the sorted names, so every other constant is at
   * least 1.
   */
  public static final int _all = 0;
  /**
   * NoteName gets 1 because its capital N sorts before every lower-case initial below.
   */
  public static final int NoteName = 1;
  public static final int ad = 2;
  public static final int answerNode = 3;
  public static final int artilceTextStyle = 4;
  public static final int artilceToolType = 5;
  public static final int award = 6;
  public static final int card = 7;
  public static final int cardAward = 8;
  public static final int checkedPayChannel = 9;
  public static final int checkinNum = 10;
  public static final int checkinResult = 11;
  public static final int coinCenterUrl = 12;
  public static final int coinProductsFinalPrice = 13;
  public static final int coinProductsPrice = 14;
  public static final int content = 15;
  public static final int count = 16;
  public static final int coverPath = 17;
  public static final int currArtilceTextStyle = 18;
  public static final int current = 19;
  public static final int currentMensesType = 20;
  public static final int currentSelectedDay = 21;
  public static final int dateline = 22;
  public static final int dialog = 23;
  public static final int dressDetilBean = 24;
  public static final int entranceNode = 25;
  public static final int fMRadioInfo = 26;
  public static final int feed = 27;
  public static final int filterMode = 28;
  public static final int filterModes = 29;
  public static final int flag = 30;
  public static final int followTimeLine = 31;
  public static final int forecastNode = 32;
  public static final int guideContent = 33;
  public static final int hasExpireTimeData = 34;
  public static final int hasSelected = 35;
  public static final int imMineCard = 36;
  public static final int imageUrl = 37;
  public static final int isDeletedMode = 38;
  public static final int isEditing = 39;
  public static final int isEnd = 40;
  public static final int isNight = 41;
  public static final int isSeiyu = 42;
  public static final int isShowHistory = 43;
  public static final int isSvip = 44;
  public static final int jewelProductsFinalPrice = 45;
  public static final int jewelProductsPrice = 46;
  public static final int loadSuccessShow = 47;
  /**
   * The underscored name still sorts by character code: "mat" comes after loadSuccessShow and
   * before memorialDay because a precedes e.
   */
  public static final int mat_open_svip_remark = 48;
  public static final int memorialDay = 49;
  public static final int memoryBg = 50;
  public static final int memoryTag = 51;
  public static final int mensesActivity = 52;
  public static final int mensesArticle = 53;
  public static final int mineCard = 54;
  public static final int myNode = 55;
  public static final int myPinkCoinsCount = 56;
  public static final int myPinkDiamond = 57;
  public static final int myPinkJewelCount = 58;
  public static final int name = 59;
  public static final int news = 60;
  public static final int node = 61;
  public static final int note = 62;
  public static final int noteCover = 63;
  public static final int noticeNode = 64;
  public static final int overdue = 65;
  public static final int own = 66;
  public static final int payWay = 67;
  public static final int payWays = 68;
  public static final int photoPath = 69;
  public static final int position = 70;
  public static final int priceModel = 71;
  public static final int priceSource = 72;
  public static final int productsFinalPrice = 73;
  public static final int productsPrice = 74;
  public static final int recColumnArticles = 75;
  public static final int recommendBean = 76;
  public static final int recommendNode = 77;
  public static final int shareItem = 78;
  public static final int showPrice = 79;
  public static final int showTvQA = 80;
  public static final int snsNode = 81;
  public static final int textStyle = 82;
  public static final int textStyles = 83;
  public static final int title = 84;
  public static final int topicBanner = 85;
  public static final int type = 86;
  public static final int url = 87;
  public static final int useJewel = 88;
  public static final int userReward = 89;
  public static final int using = 90;
  public static final int validCardAwards = 91;
  public static final int vipInfo = 92;
  public static final int weatherNode = 93;
  /**
   * The three numbered names sort by their trailing digit, giving 94, 95 and 96.
   */
  public static final int weight1 = 94;
  public static final int weight2 = 95;
  /**
   * This is the highest value, so the table holds 97 constants in all.
   */
  public static final int weight3 = 96;
}
