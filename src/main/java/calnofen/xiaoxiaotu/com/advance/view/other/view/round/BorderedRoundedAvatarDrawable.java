/*
 * Draws a round avatar inside a ring. First a stroked circle is drawn in the border's color with
 * the border's round width as stroke. Then the bitmap, through the parent's shader paint, is drawn
 * as a filled circle inside that ring. When a color resource was given, a thin outer circle
 * follows in that color. Every size comes from the intrinsic width and the border's round width;
 * the current bounds are not used.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.round;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;

public class BorderedRoundedAvatarDrawable extends RoundedAvatarDrawable {

	private final AvatarBorder border;

    /**
     * A color resource id resolved through the application context at draw time; 0, the default
     * when the two-argument constructor is used, means no outer circle.
     */
    private int borderColor;

	public BorderedRoundedAvatarDrawable(AvatarBorder border, Bitmap bitmap) {
		super(bitmap);
		this.border = border;
	}


    public BorderedRoundedAvatarDrawable(AvatarBorder border, Bitmap bitmap,int borderColor) {
        super(bitmap);
        this.border = border;
        this.borderColor=borderColor;
    }

	@Override
	public void draw(Canvas canvas) {
		float roundBitmapRadius = border.getRoundWidth();
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(border.getColor());
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundBitmapRadius);
		
		// Despite its name this is the image radius: with width 100 and stroke 5 it is (100 - 10)
		// / 2 = 45, so the centre is 50,50, the ring radius is 46 and the image radius is 45.
		int bitmapHeight = (getIntrinsicWidth() - ((int) roundBitmapRadius * 2)) / 2;
		canvas.drawCircle(roundBitmapRadius + bitmapHeight, roundBitmapRadius + bitmapHeight, roundBitmapRadius + bitmapHeight - 4.0f, paint);
		canvas.drawCircle(roundBitmapRadius + bitmapHeight, roundBitmapRadius + bitmapHeight, bitmapHeight, getPaint());



        if(borderColor!=0){
            Paint borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            // The value is read as a resource id, so passing a packed color value instead of an id
            // fails to resolve.
            borderPaint.setColor(FApplication.appContext.getResources().getColor(borderColor));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2.2f);
            canvas.drawCircle(bitmapHeight + roundBitmapRadius, roundBitmapRadius + bitmapHeight, bitmapHeight+roundBitmapRadius -0.5f, borderPaint);
        }

	}
}
