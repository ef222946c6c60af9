/*
 * Animates six star child views as a scroll progress changes, as a PlanetScrollEvent receiver.
 * onFinishInflate looks the stars up by id, and onLayout records their screen positions and posts
 * initStarOffsets, which turns those positions into per-star travel distances. The offsets are
 * only computed until the first onDraw has run. onPlanetScroll moves each star by its offset times
 * a clamped progress and fades and shrinks the stars in three groups at different speeds.
 * onResetPlanetScroll puts every star back to full alpha, scale one and no translation. The star
 * children with the listed ids must exist before the first layout.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.planet;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.TimerTask;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;

public class PlanetScrollLayout extends RelativeLayout implements PlanetScrollEvent {
    private Context context;

    private RelativeLayout star1Layout;
    private RelativeLayout star2Layout;
    private RelativeLayout star3Layout;
    private RelativeLayout star4Layout;
    private RelativeLayout star5Layout;
    private RelativeLayout star6Layout;

    /**
     * Set by onDraw; once it is true, initStarOffsets no longer changes the offsets, so later
     * layouts keep the first values.
     */
    private boolean drawn = false;

    /**
     * Per-star travel distances in pixels, index 0 horizontal and index 1 vertical;
     * initStarOffsets fills them and onPlanetScroll scales them by progress.
     */
    private float[] star1Offset = new float[2];
    private float[] star2Offset = new float[2];
    private float[] star3Offset = new float[2];
    private float[] star4Offset = new float[2];
    private float[] star5Offset = new float[2];
    private float[] star6Offset = new float[2];

    /**
     * Screen coordinates of each star from getLocationOnScreen, with x at index 0 and y at index
     * 1; initStarOffsets reads them.
     */
    private int[] star1Location = new int[2];
    private int[] star2Location = new int[2];
    private int[] star3Location = new int[2];
    private int[] star4Location = new int[2];
    private int[] star5Location = new int[2];
    private int[] star6Location = new int[2];

    public PlanetScrollLayout(Context context) {
        this(context, null);
    }

    public PlanetScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlanetScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Read after super.onLayout, so the positions reflect the children's bounds from this
        // layout pass.
        star1Layout.getLocationOnScreen(star1Location);
        star2Layout.getLocationOnScreen(star2Location);
        star3Layout.getLocationOnScreen(star3Location);
        star4Layout.getLocationOnScreen(star4Location);
        star5Layout.getLocationOnScreen(star5Location);
        star6Layout.getLocationOnScreen(star6Location);
        // The TimerTask is only used as a Runnable here; post runs it later on the UI thread,
        // after this layout pass has stored the locations it needs.
        this.post(new TimerTask() {
            @Override
            public void run() {
                initStarOffsets();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawn = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        star1Layout = (RelativeLayout) findViewById(R.id.rlStar1);
        star2Layout = (RelativeLayout) findViewById(R.id.rlStar2);
        star3Layout = (RelativeLayout) findViewById(R.id.rlStar3);
        star4Layout = (RelativeLayout) findViewById(R.id.rlStar4);
        star5Layout = (RelativeLayout) findViewById(R.id.rlStar5);
        star6Layout = (RelativeLayout) findViewById(R.id.rlStar6);
    }

    private void initStarOffsets() {
        if (!drawn) {
            // Every distance below takes this ScreenUtils.getScreenWidth value in sixths, thirds
            // and twelfths, mixed with dp sizes converted to pixels through DensityUtils.
            int screenHeight = ScreenUtils.getScreenWidth(context);

            // STAR1 OFFSETS
            star1Offset[0] = star1Location[0] - ((screenHeight / 6 + screenHeight / 12) - DensityUtils.dp2px(context, 74)) - 80;
            star1Offset[1] = DensityUtils.dp2px(context, 79) - (screenHeight / 12) - 50;

            // STAR2 OFFSETS
            star2Offset[0] = star2Location[0] - ((screenHeight / 3 + screenHeight / 12) - (screenHeight - DensityUtils.dp2px(context, 79))) + 300;
            star2Offset[1] = DensityUtils.dp2px(context, 69) - (screenHeight / 12);

            // STAR3 OFFSETS
            star3Offset[0] = 100;
            star3Offset[1] = star3Location[1] - (DensityUtils.dp2px(context, 300) - (screenHeight / 12));

            // STAR4 OFFSETS
            star4Offset[0] = 450;
            star4Offset[1] = star4Location[1] - (DensityUtils.dp2px(context, 450) - (screenHeight / 12));

            // STAR5 OFFSETS
            star5Offset[0] = 350;
            star5Offset[1] = star5Location[1] - (DensityUtils.dp2px(context, 450) - (screenHeight / 12));

            // STAR6 OFFSETS
            star6Offset[0] = 400;
            star6Offset[1] = star6Location[1] - (DensityUtils.dp2px(context, 450) - (screenHeight / 12));
        }

    }

    @Override
    public void onPlanetScroll(float progress) {
        // Stars reach their full offset once progress is 2/3; for example, progress 0.4 gives 0.6
        // of each offset, and anything above 2/3 is clamped to 1.
        float translationProgress = clamp(progress * 1.5f);
        // The signs set the direction: for positive offsets, stars 1 and 2 move left and down, and
        // stars 3 to 6 move right and up.
        star1Layout.setTranslationX(-star1Offset[0] * translationProgress);
        star1Layout.setTranslationY(star1Offset[1] * translationProgress);

        star2Layout.setTranslationX(-star2Offset[0] * translationProgress);
        star2Layout.setTranslationY(star2Offset[1] * translationProgress);

        star3Layout.setTranslationX(star3Offset[0] * translationProgress);
        star3Layout.setTranslationY(-star3Offset[1] * translationProgress);

        star4Layout.setTranslationX(star4Offset[0] * translationProgress);
        star4Layout.setTranslationY(-star4Offset[1] * translationProgress);

        star5Layout.setTranslationX(star5Offset[0] * translationProgress);
        star5Layout.setTranslationY(-star5Offset[1] * translationProgress);

        star6Layout.setTranslationX(star6Offset[0] * translationProgress);
        star6Layout.setTranslationY(-star6Offset[1] * translationProgress);

        // There are three fade groups. Stars 1 and 2 reach alpha and scale 0 by progress 0.2, star
        // 3 by about 0.33, and stars 4 to 6 by about 0.67. At progress 0.4 the first two groups
        // are gone and stars 4 to 6 sit at 0.4 alpha and scale.
        float progress1 = clamp(progress * 5);
        star1Layout.setAlpha(1 - progress1);
        star1Layout.setScaleX(1 - progress1);
        star1Layout.setScaleY(1 - progress1);

        star2Layout.setAlpha(1 - progress1);
        star2Layout.setScaleX(1 - progress1);
        star2Layout.setScaleY(1 - progress1);

        float progress2 = clamp(progress * 3);

        star3Layout.setAlpha(1 - progress2);
        star3Layout.setScaleX(1 - progress2);
        star3Layout.setScaleY(1 - progress2);

        float progress3 = clamp(progress * 1.5f);

        star4Layout.setAlpha(1 - progress3);
        star4Layout.setScaleX(1 - progress3);
        star4Layout.setScaleY(1 - progress3);

        star5Layout.setAlpha(1 - progress3);
        star5Layout.setScaleX(1 - progress3);
        star5Layout.setScaleY(1 - progress3);

        star6Layout.setAlpha(1 - progress3);
        star6Layout.setScaleX(1 - progress3);
        star6Layout.setScaleY(1 - progress3);

    }

    @Override
    public void onResetPlanetScroll() {
        star1Layout.setAlpha(1f);
        star2Layout.setAlpha(1f);
        star3Layout.setAlpha(1f);
        star4Layout.setAlpha(1f);
        star5Layout.setAlpha(1f);
        star6Layout.setAlpha(1f);

        star1Layout.setTranslationX(0.0f);
        star1Layout.setTranslationY(0.0f);

        star2Layout.setTranslationX(0.0f);
        star2Layout.setTranslationY(0.0f);

        star3Layout.setTranslationX(0.0f);
        star3Layout.setTranslationY(0.0f);

        star4Layout.setTranslationX(0.0f);
        star4Layout.setTranslationY(0.0f);

        star5Layout.setTranslationX(0.0f);
        star5Layout.setTranslationY(0.0f);

        star6Layout.setTranslationX(0.0f);
        star6Layout.setTranslationY(0.0f);

        star1Layout.setScaleX(1f);
        star1Layout.setScaleY(1f);

        star2Layout.setScaleX(1f);
        star2Layout.setScaleY(1f);

        star3Layout.setScaleX(1f);
        star3Layout.setScaleY(1f);

        star4Layout.setScaleX(1f);
        star4Layout.setScaleY(1f);

        star5Layout.setScaleX(1f);
        star5Layout.setScaleY(1f);

        star6Layout.setScaleX(1f);
        star6Layout.setScaleY(1f);
    }

    /**
     * Limits value to 0..1; for example, 1.5 becomes 1 and -0.2 becomes 0.
     */
    public static float clamp(float value) {
        final float min = 0.0f;
        final float max = 1.0f;
        return Math.max(Math.min(value, max), min);
    }
}
