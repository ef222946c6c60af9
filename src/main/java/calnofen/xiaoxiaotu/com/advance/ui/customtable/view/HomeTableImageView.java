/*
 * A table item view that paints one of several stored images as its background. The image is
 * chosen at layout time from the location type, the item type, a love-open flag and which side of
 * a fixed horizontal line the view's centre falls on. Bitmaps are loaded from storage by path and
 * kept in an LruCache that callers pass in through setOrginalBitmapMap, which must happen before
 * the first layout. Clicks are forwarded to the parent HomeTableLayout, except for light and
 * curtain items.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.View;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.ItemImageBean;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

public class HomeTableImageView extends RelativeLayout {
    private int locationtype;
    private ItemImageBean itemImg;
    private Context context;
    private int viewWidth, viewHeight;
    private int lightCentre;
    private boolean isOpenLove;
    private String itemType;
    /**
     * A bitmap cache keyed by image path; it is supplied from outside and not created here.
     */
    private LruCache<String, Bitmap> orginalBitmapMap;

    public ItemImageBean getItemImg() {
        return itemImg;
    }

    public void setItemImg(ItemImageBean itemImg) {
        this.itemImg = itemImg;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public boolean isOpenLove() {
        return isOpenLove;
    }

    public void setOpenLove(boolean isOpenLove) {
        this.isOpenLove = isOpenLove;
    }

    public int getLocationtype() {
        return locationtype;
    }

    public void setLocationtype(int locationtype) {
        this.locationtype = locationtype;
    }

    /**
     * itemType is set before init so that the click decision below sees the real type.
     */
    public HomeTableImageView(@NonNull Context context, String itemType) {
        super(context);
        this.context = context;
        this.itemType = itemType;
        init(context);
    }

    public HomeTableImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * itemType is still null at this point, so init treats the view as clickable.
     */
    public HomeTableImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        // Only items other than light and curtain get a listener. The cast inside it requires this
        // view to sit directly in a HomeTableLayout.
        if (itemNoClickEvent(itemType)) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeTableLayout homeTableLayout = (HomeTableLayout) getParent();
                    homeTableLayout.itemClickEvent(itemType);
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // 133dp in pixels marks the split between left-facing and right-facing images; at a
        // density of 2 it is 266px.
        lightCentre = DensityUtils.dp2px(context, 133);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // itemType must be non-null whenever itemImg is set, because it is compared with equals.
        // Location type 0 uses the love images or the wall image; any other type picks a side from
        // the view's centre.
        if (itemImg != null) {
            if (locationtype == 0) {
                if (itemType.equals("love")) {
                    if (isOpenLove) {
                        setForSDImageView(itemImg.getItemImgOpenLeft());
                    } else {
                        setForSDImageView(itemImg.getItemImgLeft());
                    }
                } else {
                    setForSDImageView(itemImg.getItemImgWall());
                }
            } else {
                if (itemType.equals("secret")) {
                    if (isOpenLove) {
                        // The centre is the left edge plus half the measured width. A view 80px
                        // wide with its left edge at 100px has its centre at 140px, which is below
                        // 266px, so it takes the left image.
                        if (getLeft() + (viewWidth / 2) >= lightCentre) {
                            setForSDImageView(itemImg.getItemImgOpenRight());
                        } else {
                            setForSDImageView(itemImg.getItemImgOpenLeft());
                        }
                    } else {
                        if (getLeft() + (viewWidth / 2) >= lightCentre) {
                            setForSDImageView(itemImg.getItemImgRight());
                        } else {
                            setForSDImageView(itemImg.getItemImgLeft());
                        }
                    }
                } else {
                    // On the right side, a missing path falls back to the left image and then to
                    // the wall image.
                    if (getLeft() + (viewWidth / 2) >= lightCentre) {// 右边
                        String itemImgRight = itemImg.getItemImgRight();
                        if (itemImgRight == null) {
                            itemImgRight = itemImg.getItemImgLeft();
                        }
                        if (itemImgRight == null) {
                            itemImgRight = itemImg.getItemImgWall();
                        }
                        setForSDImageView(itemImgRight);
                    } else {// 左边
                        // On the left side, a missing path falls back to the wall image only.
                        String itemImgLeft = itemImg.getItemImgLeft();
                        if (itemImgLeft == null) {
                            itemImgLeft = itemImg.getItemImgWall();
                        }
                        setForSDImageView(itemImgLeft);
                    }
                }
            }
        }
    }

    /**
     * Checks the cache first. On a miss it loads the file and caches it only if loading succeeded,
     * so a failed load leaves the background unchanged and is retried on the next layout. A null
     * path does nothing.
     */
    private void setForSDImageView(String url) {
        if (url != null) {
            Bitmap bitmap = orginalBitmapMap.get(url);
            if (bitmap == null) {
                bitmap = XxtBitmapUtil.getBitmapFromSD(url);
                if (bitmap != null) {
                    setBackgroundDrawable(new BitmapDrawable(bitmap));
                    orginalBitmapMap.put(url, bitmap);
                }
            } else {
                setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }
    }

    public void setOrginalBitmapMap(LruCache<String, Bitmap> orginalBitmapMap) {
        this.orginalBitmapMap = orginalBitmapMap;
    }

    /**
     * Returns true for every type except light and curtain, null included.
     */
    public boolean itemNoClickEvent(String itemType) {
        if (!"light".equals(itemType) && !"curtain".equals(itemType)) {
            return true;
        }
        return false;
    }

}
