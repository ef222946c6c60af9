/*
 * Renders a shareable long image: a scaled header picture, the given text wrapped by StaticLayout,
 * an optional collage of photos, and a scaled footer, stacked vertically on a white canvas one
 * screen wide. ToShareImage does all the work. It saves the result as a PNG and keeps both the
 * path and the bitmap in fields, which the two getters read afterwards, so they return null until
 * it has run with non-empty text. The collage helper sizes its tiles from screenWidth, which
 * ToShareImage sets before calling it.
 */
package calnofen.xiaoxiaotu.com.advance.view.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class ShareImage
{
	private Context context;
	private Bitmap shareBitmap;
	private String imagePath;
	/**
	 * Screen width in pixels, set at the start of ToShareImage; it stays 0 if nothing has set it,
	 * and createImageCollage would then size its tiles to zero.
	 */
	private int screenWidth;

	public ShareImage(Context context)
	{
		super();
		this.context = context;
	}

	/**
	 * 将日记文字以及图片转化成长图，保存后记录此图片的路径
	 */
	public void ToShareImage(String str,ArrayList<String>bitmaps)
	{
		if (!TextUtils.isEmpty(str))
		{
			screenWidth = ScreenUtils.getScreenWidth(context);
			// All sizes scale from a 720-pixel-wide design. On a 1080 screen the text size becomes
			// 33, the vertical gap 54 and the side margin 24. The margins use integer division, so
			// on a 1000 screen 16*1000/720 gives 22.
			float contentTextSize = 22 *screenWidth/ 720f; // 按照720的屏幕规格算文字大小
			float upMarginAll = 36 * screenWidth /720;
			int sideMargin = 16 * screenWidth / 720;

			TextPaint textPaint = new TextPaint();
			// 新建画笔对象
			textPaint.setAntiAlias(true);
			textPaint.setColor(context.getResources().getColor(R.color.timeline_shared__txt_color));
			textPaint.setTypeface(Typeface.DEFAULT);
			textPaint.setTextSize(DensityUtils.dp2px(context, contentTextSize));

			// The wrap width plus the x offset of sideMargin used when drawing add up to the full
			// screen width.
			StaticLayout myStaticLayout = new StaticLayout(str,// 文字内容
					textPaint, screenWidth - sideMargin, Layout.Alignment.ALIGN_NORMAL, 1.0F,
					0.0F, // setSpacingAdd的值根据自己需要设定
					false); // includepad字体的最高

			Bitmap vpBitmap = null;
			// The collage is optional: when paths is null or the cache cannot be built, vpBitmap
			// stays null and the layout below leaves out its slot and one gap.
			try
			{
				vpBitmap = createImageCollage(bitmaps);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			// 根据文字对象StaticLayout创建Bitmap
			Bitmap textBitmap = Bitmap.createBitmap(myStaticLayout.getWidth(),
					myStaticLayout.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas textCanvas = new Canvas(textBitmap);
			myStaticLayout.draw(textCanvas);

			Bitmap vpBitmapFooterTemp = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_image_bottom);
			Bitmap vpBitmapTemp = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_image_top);
			// 底部画图
			Bitmap vpBitmapFooter = Bitmap.createScaledBitmap(vpBitmapFooterTemp, screenWidth, screenWidth * 128 / 720, false);

			Bitmap vpBitmap1 = Bitmap.createScaledBitmap(vpBitmapTemp,  screenWidth, screenWidth * 128 / 720, false);
			Log.d("分享文字内容图片的width", vpBitmapFooter.getWidth() + "");

			// Height is header + text + footer plus two gaps, or, with a collage, its height plus
			// three gaps. At 720 wide with 400 px of text and no collage this is 128+400+128+72 =
			// 728.
			float resultHeight=0;
			if (vpBitmap==null)
			{
				resultHeight = (vpBitmap1.getHeight() + myStaticLayout.getHeight() + vpBitmapFooter.getHeight() +  upMarginAll*2);
			}else {
				resultHeight = (vpBitmap1.getHeight() + myStaticLayout.getHeight() + vpBitmapFooter.getHeight() + vpBitmap.getHeight() +  upMarginAll * 3);
			}

			// Height is capped at 4096 px; the draw offsets below are still computed from the
			// uncapped parts.
			if(resultHeight>4096){
				resultHeight=4096;
			}
			// 最终图片
			Bitmap resultBitmap = Bitmap.createBitmap(screenWidth, (int) resultHeight, Bitmap.Config.ARGB_8888); // 此bitmap消费太大,处理不当很容易造成OOM
			Canvas resultCanvas = new Canvas(resultBitmap);
			Paint photoPaint = new Paint();
			photoPaint.setAntiAlias(true);
			photoPaint.setColor(Color.WHITE);
			// Fills the canvas white first so that the transparent areas of the text bitmap and
			// the gaps come out white.
			Rect bigRect = new Rect();
			bigRect.set(0, 0,
					4096, (int) resultHeight);
			resultCanvas.drawRect(bigRect, photoPaint);
			resultCanvas.drawBitmap(vpBitmap1, 0, 0, photoPaint);
			LogUtil.d("顶部图片的高度",""+vpBitmap1.getHeight());

			// Text starts one gap below the header.
			resultCanvas.drawBitmap(textBitmap, sideMargin, vpBitmap1.getHeight() + upMarginAll, photoPaint);
			Log.d("分享出去的图片", resultBitmap.getHeight() + "");

			// Collage and footer sit one gap below the text; with a collage the footer moves down
			// by its height plus a third gap.
			if (vpBitmap == null)
			{
				resultCanvas.drawBitmap(vpBitmapFooter, 0, vpBitmap1.getHeight() + textBitmap.getHeight()+upMarginAll*2, photoPaint);
			}
			else
			{
				resultCanvas.drawBitmap(vpBitmap, 0,
						vpBitmap1.getHeight() + textBitmap.getHeight()+upMarginAll*2, photoPaint);
				resultCanvas.drawBitmap(vpBitmapFooter, 0,
						vpBitmap1.getHeight() + textBitmap.getHeight() + upMarginAll * 3 + vpBitmap.getHeight(), photoPaint);
			}
			// The millisecond timestamp in the name keeps each call from overwriting an earlier
			// image.
			imagePath = SystemUtil.getImageFolder() + "share_diary_image"
					+ System.currentTimeMillis() + ".png";
			XxtBitmapUtil.saveBitmapToSD(resultBitmap, imagePath);
			// Kept for getShareBitmap; it is the same bitmap just written to imagePath.
			shareBitmap = resultBitmap;
		}
	}

	public String getShareImagePath()
	{
		return imagePath;
	}

	public Bitmap getShareBitmap()
	{
		return shareBitmap;
	}

	/**
	 * Fills the ImageViews of the inflated share_image layout with decoded photos and renders the
	 * whole view into its drawing cache bitmap, returning null when paths is null or no cache is
	 * produced.
	 */
	private Bitmap createImageCollage(ArrayList<String> paths) throws InterruptedException
	{
		if (null == paths)
		{

			return null;
		}

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View shareImage = layoutInflater.inflate(R.layout.share_image, null, false);
		LinearLayout shareImageLay = (LinearLayout) shareImage.findViewById(R.id.share_image_lay);
		Log.d("=====", "linearLayout的子view个数=" + shareImageLay.getChildCount());

		// Walks each LinearLayout row of the container and each child in it, assigning paths in
		// list order; count advances only when a slot receives a picture, so slots past the end of
		// the list keep their inflated state.
		int count = 0;
		for (int i = 0; i < shareImageLay.getChildCount(); i++)
		{

			if (shareImageLay.getChildAt(i) instanceof LinearLayout) {

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.topMargin = 6;
				LinearLayout layout = (LinearLayout) shareImageLay.getChildAt(i);
				layout.setLayoutParams(layoutParams);
				for (int j = 0; j < layout.getChildCount(); j++) {
					if (count >= paths.size()||TextUtils.isEmpty(paths.get(count))) {
						continue;
					}
					// Square tiles of 232/720 of the screen width, e.g. 348 px on a 1080 screen,
					// with 6 px left and top margins.
					LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
							232 * screenWidth / 720, 232 * screenWidth / 720);
					layoutParams1.leftMargin = 6;
					layoutParams1.topMargin = 6;
					layout.getChildAt(j).setLayoutParams(layoutParams1);
					ImageView imageView = (ImageView) layout.getChildAt(j);
					imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(count)));
					count++;
				}

			}
		}
		// Unspecified specs let the detached view take its wrap-content size, and the layout call
		// must follow so the drawing cache gets a non-zero size.
		shareImage.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		shareImage.layout(0, 0, shareImage.getMeasuredWidth(), shareImage.getMeasuredHeight());
		shareImage.buildDrawingCache();

		Bitmap bitmap = shareImage.getDrawingCache();
		LogUtil.d("bitmap 为空" + (bitmap == null));
		if (bitmap == null)
		{
			return null;
		}
		// Draws the view once more onto the cache bitmap before returning it.
		Canvas canvas = new Canvas(bitmap);
		shareImage.draw(canvas);
		return bitmap;
	}
}
