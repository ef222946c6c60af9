/*
 * Creates one rain, snow or star particle with a random size, position and opacity, plus a bitmap
 * scaled to that size that is taken from the shared cache when one exists. FlakeView keeps these
 * particles and moves them each frame.
 */
package calnofen.xiaoxiaotu.com.advance.util.weather_animator.simple.rain;

import android.graphics.Bitmap;

import java.util.HashMap;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;

public class Flake {
    /**
     * Static and keyed by width and flake type, so a bitmap scaled for one width and type is reused
     * for later flakes of that width and type, whatever rawBitmap they pass.
     */
    static HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
    int size;
    int height;
    float x, y;
    float fallSpeed;
    float rotation;
    float rotationSpeed;
    Bitmap bitmap;
    int alpha;

    static Flake create(float maxX, float maxY, Bitmap rawBitmap, EnumConst.FlakeType type) {
        Flake flake = new Flake();
        if (type == EnumConst.FlakeType.RAIN) {
            // Rain is 5 to 9 px wide, the other types 15 to 29 px.
            flake.size = (int) (5 + (float) Math.random() * 5);
        } else {
            flake.size = (int) (15 + (float) Math.random() * 15);
        }
        // Height keeps the raw bitmap's aspect ratio: a 20 x 60 bitmap at size 6 gives 18.
        flake.height = (int) ((float) rawBitmap.getHeight() / rawBitmap.getWidth() * flake.size);
        flake.x = (float) Math.random() * (maxX - flake.size);
        if (type == EnumConst.FlakeType.STAR) {
            // Stars start between height and height + maxY; other flakes start at height minus a
            // random part of maxY, at or above the top.
            flake.y = flake.height + (float) Math.random() * maxY;
        } else {
            flake.y = 0 - (-flake.height + (float) Math.random() * maxY);
        }
        flake.fallSpeed = 150;
        if (type == EnumConst.FlakeType.STAR) {
            flake.alpha = (int) (Math.random() * 255);
        } else {
            flake.alpha = (int) (Math.random() * 130) + 125;
        }
        flake.rotation = 0;
        flake.rotationSpeed = 0;
        // With n flake types, size s and ordinal o map to s * n + o; since o < n, no two pairs
        // share a key.
        int cacheKey = flake.size * EnumConst.FlakeType.values().length + type.ordinal();
        flake.bitmap = bitmapCache.get(cacheKey);
        if (flake.bitmap == null) {
            flake.bitmap = Bitmap.createScaledBitmap(rawBitmap, flake.size, flake.height, true);
            bitmapCache.put(cacheKey, flake.bitmap);
        }
        return flake;
    }
}
