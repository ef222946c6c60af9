/*
 * Turns DanMuNode records into DanMuModel items and routes them to registered danmaku parent
 * views: type-0 nodes go to one parent and all other nodes go to a second. addDanMu first sets a
 * node's sizes from its bid, then builds a model. The model's avatar, badge and location icons
 * come from a shared LruCache, or are loaded by Glide and written into the model when ready.
 * Parents must be registered with add before addDanMu is called, and release ends use of the
 * helper. The last detached record is saved and read back through SpUtils.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.LruCache;

import com.anbetter.danmuku.model.DanMuModel;
import com.anbetter.danmuku.model.utils.DimensionUtil;
import com.anbetter.danmuku.view.IDanMuParent;
import com.anbetter.danmuku.view.OnDanMuTouchCallBackListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.DanMuNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.DanMuRecord;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.utils.ImageSdkFilterUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public final class DanMuHelper {

    /**
     * Holds the application context, so the helper keeps no activity alive; release sets it to
     * null.
     */
    private Context context;
    /**
     * Weak references let registered parents be collected. Registration order matters: addDanMu
     * uses index 0 for type-0 nodes and index 1 for the rest.
     */
    private ArrayList<WeakReference<IDanMuParent>> parentRefs;
    /**
     * One cache is shared by all models, keyed by avatar URL or by one of the fixed keys below, so
     * each decorative icon is decoded once.
     */
    private LruCache<String, Bitmap> bitmapCache;
    private final String vipBitmapKey = "vipBitmap";
    private final String fmBitmapKey = "fmBitmap";
    private final String locationBitmapKey = "locationBitmap";
    private final String defaultBitmapKey = "defaultBitmap";
    /**
     * Uid of the logged-in user, read once at construction; nodes with this uid get a stroked
     * avatar.
     */
    private int currentUid;
    /**
     * Receives the node whose model was touched.
     */
    private NetCallbacks.ResultCallback<DanMuNode> resultCallback;

    public DanMuHelper(Context context, NetCallbacks.ResultCallback<DanMuNode> resultCallback) {
        this.context = context.getApplicationContext();
        parentRefs = new ArrayList<>();
        currentUid = MyPeopleNode.getPeopleNode().getUid();
        this.resultCallback = resultCallback;
        initBitmapCache();
    }

    /**
     * Sizes the cache in bytes, so a 256 MB heap limit gives 32 MB. sizeOf counts each entry by
     * its pixel bytes, so eviction compares like units.
     */
    private void initBitmapCache() {
        // 获取最大的运行内存
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // 设置图片缓存⼤大⼩小为运⾏行行内存的1/8
        int cacheSize = maxMemory / 8;
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // 重写此方法来衡量每张图的大小,默认返回图片数量
                return calculateSize(key, bitmap);
            }

            protected int calculateSize(String key, Bitmap bitmap) {
                // Bytes of pixel data; for example, 336 row bytes times 84 rows is 28224.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    /**
     * Empties the bitmap cache on the shared thread pool rather than the caller's thread. Parents
     * and context are left alone; release handles those.
     */
    public void onDanmuDestroy() {
        ImageSdkFilterUtils.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (bitmapCache != null) {
                    bitmapCache.evictAll();
                }
            }
        });
    }

    /**
     * Releases every parent that is still alive, then drops the list and the context. After this,
     * add and addDanMu skip their work because parentRefs is null.
     */
    public void release() {
        if (parentRefs != null) {
            for (WeakReference<IDanMuParent> parentRef : parentRefs) {
                if (parentRef != null) {
                    IDanMuParent parent = parentRef.get();
                    if (parent != null) {
                        parent.release();
                    }
                }
            }
            parentRefs.clear();
            parentRefs = null;
        }
        context = null;
    }

    public void add(IDanMuParent parent) {
        if (parent != null) {
            // Any danmaku already on the parent are cleared before it is tracked.
            parent.clear();
        }
        if (parentRefs != null) {
            // A null parent is still stored as a reference, so the index slots that addDanMu reads
            // stay in place.
            parentRefs.add(new WeakReference<>(parent));
        }
    }

    /**
     * 增加一个弹幕
     *
     * @param danMuNode
     */
    public void addDanMu(DanMuNode danMuNode) {
        // Needs at least two registered parents, because index 1 is read for every node before the
        // type is checked; type 0 then switches to index 0.
        if (parentRefs != null) {
            WeakReference<IDanMuParent> parentRef = parentRefs.get(1);
            if (danMuNode.getDanmuType() == 0) {
                parentRef = parentRefs.get(0);
            }
            // Style must be applied before the model is built, because buildDanMuModel reads the
            // sizes and bid set here.
            applyStyleByBid(danMuNode);
            DanMuModel model = buildDanMuModel(danMuNode);
            // The model is added only if its parent has not been collected; otherwise it is
            // dropped.
            if (parentRef != null && model != null && parentRef.get() != null) {
                parentRef.get().add(model);
            }
        }
    }

    /**
     * 不同的bid对应不同的样式
     *
     * @param danMuNode
     * @return
     */
    private DanMuNode applyStyleByBid(DanMuNode danMuNode) {
        // Sizes are in dp or sp, converted to pixels later in buildDanMuModel. Returns the same
        // node after changing it, or null for null input.
        if (danMuNode == null) {
            return null;
        }
        // Bids 1 and 2 share the same sizes. Bid 3 enlarges text, location and avatar and shrinks
        // margins. Bid 100 keeps whatever location size the node already had.
        switch (danMuNode.getBid()) {
            case 1://默认
                danMuNode.setTextSize(14);
                danMuNode.setLocationSize(10);
                danMuNode.setAvatarMarginLeft(10);
                danMuNode.setAvatarSize(28);
                danMuNode.setMarginLeft(31);
                break;
            case 2://会员
                danMuNode.setTextSize(14);
                danMuNode.setLocationSize(10);
                danMuNode.setAvatarMarginLeft(10);
                danMuNode.setAvatarSize(28);
                danMuNode.setMarginLeft(31);
                break;
            case 3://大字体
                danMuNode.setTextSize(20);
                danMuNode.setLocationSize(16);
                danMuNode.setAvatarMarginLeft(4);
                danMuNode.setAvatarSize(40);
                danMuNode.setMarginLeft(21);
                break;
            case 100://FM
                danMuNode.setTextSize(14);
                danMuNode.setAvatarMarginLeft(10);
                danMuNode.setAvatarSize(28);
                danMuNode.setMarginLeft(31);
                break;
            default:
                // Unknown bids are rewritten to 1, so buildDanMuModel only sees 1, 2, 3 or 100;
                // for example, bid 7 is styled and drawn as the default.
                danMuNode.setBid(1);
                danMuNode.setTextSize(14);
                danMuNode.setLocationSize(10);
                danMuNode.setAvatarMarginLeft(10);
                danMuNode.setAvatarSize(28);
                danMuNode.setMarginLeft(31);
                break;
        }
        return danMuNode;
    }

    /**
     * Returns at once, possibly with avatar and icons not yet set. Each Glide callback later
     * writes its bitmap into this same model, so the image appears once loading finishes. Requires
     * a non-null context.
     */
    private DanMuModel buildDanMuModel(DanMuNode danMuNode) {
        DanMuModel model = new DanMuModel();
        model.setNodeId(danMuNode.getId());
        model.setDisplayType(1);
        model.setPriority(50);
        // Pixel values depend on screen density; for example, 20 dp at density 3 is 60 px.
        model.textBackgroundRadius = DimensionUtil.dpToPx(context, 20);
        model.marginLeft = DimensionUtil.dpToPx(context, danMuNode.getMarginLeft());
        model.avatarMarginLeft = DimensionUtil.dpToPx(context, danMuNode.getAvatarMarginLeft());
        if (danMuNode.getUid() == currentUid) {
            model.avatarStrokes = true; //是否显示弹幕描边
        } else {
            model.avatarStrokes = false; //是否显示弹幕描边
        }
        // The stroke colour is set on every model; only avatarStrokes decides whether the stroke
        // is drawn.
        model.avatarStrokesColor = context.getResources().getColor(R.color.money_pay); //弹幕描边颜色
        int avatarSize = DimensionUtil.dpToPx(context, danMuNode.getAvatarSize());
        model.avatarWidth = avatarSize; //头像宽
        model.avatarHeight = avatarSize; //头像高
        String avatar = danMuNode.getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            Bitmap bitmap = bitmapCache.get(avatar);
            // On a cache miss, the round default portrait is shown at once, then replaced by the
            // loaded avatar or the error image. Either result is cached under the URL, so later
            // danmaku with the same avatar skip the load.
            if (bitmap == null) {
                RequestOptions options = new RequestOptions()
                        .override(avatarSize, avatarSize)
                        .error(R.drawable.sns_round_portrait)
                        .placeholder(R.drawable.sns_round_portrait);

                Drawable drawable = context.getResources().getDrawable(R.drawable.sns_round_portrait);
                Bitmap defaultBtimap = CircleDarwableTransform.transform(drawable);
                if (defaultBtimap != null) {
                    model.avatar = defaultBtimap; //头像
                }

                Glide.with(context).load(avatar).apply(options).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        Bitmap bitmap = CircleDarwableTransform.transform(drawable);
                        if (bitmap != null) {
                            // Cache writes happen in the Glide callback, so two nodes with the
                            // same uncached URL can both start loads; the later put replaces the
                            // earlier one.
                            bitmapCache.put(avatar, bitmap);
                            model.avatar = bitmap; //头像
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Bitmap bitmap = CircleDarwableTransform.transform(errorDrawable);
                        if (bitmap != null) {
                            bitmapCache.put(avatar, bitmap);
                            model.avatar = bitmap; //头像
                        }
                    }
                });
            } else {
                model.avatar = bitmap;
            }
        } else {
            /**
             * 容错处理,没有头像时使用默认头像
             */
            Bitmap bitmap = bitmapCache.get(defaultBitmapKey);
            if (bitmap == null) {
                RequestOptions options = new RequestOptions()
                        .override(avatarSize, avatarSize);

                Glide.with(context).load(R.drawable.sns_round_portrait).apply(options).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        Bitmap bitmap = CircleDarwableTransform.transform(drawable);
                        if (bitmap != null) {
                            bitmapCache.put(defaultBitmapKey, bitmap);
                            model.avatar = bitmap; //头像
                        }
                    }
                });
            } else {
                model.avatar = bitmap;
            }
        }


        // The badge frame is 48 dp, larger than the 28 or 40 dp avatar it surrounds.
        int avatarLimitSize = DimensionUtil.dpToPx(context, 48);
        model.avatarLimitWidth = avatarLimitSize;
        model.avatarLimitHeight = avatarLimitSize;
        // Only bids 2 and 100 get a badge, each from its own cached image; bids 1 and 3 leave
        // avatarLimit unset.
        if (danMuNode.getBid() == 2) {//会员

            Bitmap bitmap = bitmapCache.get(vipBitmapKey);
            if (bitmap == null) {
                RequestOptions options = new RequestOptions()
                        .override(avatarLimitSize, avatarLimitSize);

                Glide.with(context).load(R.drawable.danmu_avatar_limit).apply(options).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        Bitmap bitmap = CircleDarwableTransform.transform(drawable);
                        if (bitmap != null) {
                            bitmapCache.put(vipBitmapKey, bitmap);
                            model.avatarLimit = bitmap; //头像装饰
                        }
                    }
                });
            } else {
                model.avatarLimit = bitmap;
            }
        } else if (danMuNode.getBid() == 100) {//FM弹幕
            Bitmap bitmap = bitmapCache.get(fmBitmapKey);
            if (bitmap == null) {
                RequestOptions options = new RequestOptions()
                        .override(avatarLimitSize, avatarLimitSize);

                Glide.with(context).load(R.drawable.danmu_fm_anchor_avater).apply(options).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        Bitmap bitmap = CircleDarwableTransform.transform(drawable);
                        if (bitmap != null) {
                            bitmapCache.put(fmBitmapKey, bitmap);
                            model.avatarLimit = bitmap; //头像装饰
                        }
                    }
                });
            } else {
                model.avatarLimit = bitmap;
            }
        }


        // FM danmaku (bid 100) get no location icon. Others get a square icon sized by
        // locationSize: 10 dp for default and 16 dp for large text.
        if (danMuNode.getBid() != 100) {
            int locationWidth = DimensionUtil.dpToPx(context, danMuNode.getLocationSize());
            model.locationIconWidth = locationWidth; //位置图标宽
            model.locationIconHeight = locationWidth; //位置图标高
            // One cache key serves every icon size: once the icon is loaded at one size, later
            // nodes reuse that bitmap, while locationIconWidth still follows each node's own size.
            Bitmap bitmap = bitmapCache.get(locationBitmapKey);
            if (bitmap == null) {
                RequestOptions options = new RequestOptions()
                        .override(locationWidth, locationWidth);

                Glide.with(context).load(R.drawable.early_sign_loaction_icon).apply(options).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        Bitmap bitmap = CircleDarwableTransform.transform(drawable);
                        if (bitmap != null) {
                            bitmapCache.put(locationBitmapKey, bitmap);
                            model.locationIcon = bitmap; //位置图标
                        }
                    }
                });
            } else {
                model.locationIcon = bitmap;
            }
        } else {
            model.locationIcon = null; //位置图标
        }


        //弹幕内容
        String content = danMuNode.getContent();
        // Text size is converted from sp, so it follows the user's font scale as well as screen
        // density.
        model.textSize = DimensionUtil.spToPx(context, danMuNode.getTextSize());
        model.textColor = ContextCompat.getColor(context, R.color.white); //内容文字
        model.textMarginLeft = DimensionUtil.dpToPx(context, 5);
        model.text = content; //弹幕内容

        //地址文本
        model.locationTextSize = DimensionUtil.spToPx(context, danMuNode.getLocationSize());
        model.locationTextColor = ContextCompat.getColor(context, R.color.white);
        // The city is used only when geo exists and has a non-empty city; otherwise an empty
        // string is set rather than null.
        if (danMuNode.getGeo() != null && !TextUtils.isEmpty(danMuNode.getGeo().getCity())) {
            model.locationText = danMuNode.getGeo().getCity(); //地址文本
        } else {
            model.locationText = ""; //地址文本
        }

        // Unknown bids were rewritten to 1, so the final else runs only for bid 3. It gets the
        // same rounded background as the default, but 34 dp tall to fit the larger text.
        if (danMuNode.getBid() == 1) {//默认类型
            model.textBackground = ContextCompat.getDrawable(context, R.drawable.corners_danmu);
            model.textBackgroundHeight = DimensionUtil.dpToPx(context, 24);
        } else if (danMuNode.getBid() == 2) {//会员类型
            model.textBackground = ContextCompat.getDrawable(context, R.drawable.danmu_vip_bg);
            model.textBackgroundHeight = DimensionUtil.dpToPx(context, 24);
        } else if (danMuNode.getBid() == 100) {//FM类型
            model.textBackground = ContextCompat.getDrawable(context, R.drawable.danmu_fm_anchor_bg);
            model.textBackgroundHeight = DimensionUtil.dpToPx(context, 24);
        } else {
            model.textBackground = ContextCompat.getDrawable(context, R.drawable.corners_danmu);
            model.textBackgroundHeight = DimensionUtil.dpToPx(context, 34);
        }

        model.textBackgroundMarginLeft = DimensionUtil.dpToPx(context, 3);
        model.textBackgroundPaddingRight = DimensionUtil.dpToPx(context, 15);
        model.enableTouch(true);
        // The listener captures the original node, so the callback reports the node's data rather
        // than the model.
        model.setOnTouchCallBackListener(new OnDanMuTouchCallBackListener() {
            @Override
            public void callBack(DanMuModel danMuModel) {
                if (resultCallback != null) {
                    resultCallback.report(danMuNode);
                }
            }
        });
        return model;
    }

    //记录上一次detach的弹幕存本地
    public void saveLastDetachDanmuNode(DanMuRecord danMuRecord) {
        // Stored under the same preferences file and key that getLastDetachDanmuNode reads; each
        // save replaces the previous record.
        SpUtils.setObjectSP("content_form", "last_detach_danmu_node", danMuRecord);
    }

    public DanMuRecord getLastDetachDanmuNode() {
        DanMuRecord danMuRecord = SpUtils.getObjectSP("content_form", "last_detach_danmu_node", DanMuRecord.class);
        return danMuRecord;
    }
}
