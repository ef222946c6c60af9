/*
 * A clickable image view that cycles through three camera flash modes (auto, on, off) and shows a
 * matching icon for each. Its only state is one index into two parallel arrays, flashModes and
 * flashLampIcons. A tap advances the index, and setDefaultFlashMode jumps it to a named mode; both
 * paths update the icon and then notify the registered listener, while getCurrFlashMode reads the
 * same index. Registering the listener before calling setDefaultFlashMode lets the listener see
 * the initial mode.
 */
package calnofen.xiaoxiaotu.com.advance.view.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;

/**
 * 用来选择闪光灯模式
 *
 */
@SuppressLint("AppCompatCustomView")
public class CameraFlashImageView extends ImageView {
    /**
     * Order matters: these positions must line up with flashLampIcons, because one index selects
     * both the mode string and its icon.
     */
    public static final String[] flashModes = {
        Camera.Parameters.FLASH_MODE_AUTO,
        Camera.Parameters.FLASH_MODE_ON,
        Camera.Parameters.FLASH_MODE_OFF
    };
    private int[] flashLampIcons = {
            R.drawable.auto_flash_lamp,
            R.drawable.open_flash_lamp,
            R.drawable.flash_lamp};

    /**
     * Shared index into flashModes and flashLampIcons; it stays in 0..2 because it is only set by
     * modulo on the array length or by indexOf on flashModes.
     */
    private int flashModeIndex = 0;
    private OnFlashModeChangedListener flashModeListener ;

    public CameraFlashImageView(Context context) {
        super(context);
        init();
    }

    public CameraFlashImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraFlashImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor; resets to index 0 (auto) with its icon and makes any tap on the
     * view advance the mode.
     */
    private void init(){
        flashModeIndex = 0;
        this.setImageResource(flashLampIcons[flashModeIndex]);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFlashMode();
            }
        });
    }

    private void switchFlashMode(){
        int lampModeNums = flashModes.length;
        // Pre-increment then modulo wraps around: from index 2 (off), ++ gives 3 and 3 % 3 is 0,
        // back to auto.
        flashModeIndex = (++flashModeIndex) % lampModeNums;
        this.setImageResource(flashLampIcons[flashModeIndex]);
        if(flashModeListener!=null){
            flashModeListener.OnFlashModeChanged(flashModes[flashModeIndex]);
        }

    }

    public String  getCurrFlashMode(){
        // Range check that falls back to the first mode (auto) if the index is ever outside the
        // array.
        if(flashModeIndex>=0&&flashModeIndex<flashModes.length){
            return flashModes[flashModeIndex];
        }else{
            return flashModes[0];
        }
    }

    public void setDefaultFlashMode(String flashMode){
        List<String> modes = Arrays.asList(flashModes);
        // Null, empty or unknown strings are ignored, leaving index, icon and listener untouched;
        // indexOf matches with String.equals, so case must match exactly.
        if(!TextUtils.isEmpty(flashMode)){
            final int index = modes.indexOf(flashMode);
            if(index!=-1){//includes
                flashModeIndex = index;
                this.setImageResource(flashLampIcons[flashModeIndex]);
                if(flashModeListener!=null){
                    flashModeListener.OnFlashModeChanged(flashModes[flashModeIndex]);
                }
            }
        }
    }

    /**
     * Only one listener is held; a later call replaces it and null turns notification off.
     */
    public void setOnFlashModeChangedListener(
            OnFlashModeChangedListener flashModeListener){
        this.flashModeListener = flashModeListener;
    }
    public interface OnFlashModeChangedListener{
        void OnFlashModeChanged(String flashMode);
    }
}
