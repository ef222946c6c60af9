/*
 * Provides the bottom toolbar under the editor: it switches between the system keyboard, an emoji
 * keyboard and a colour panel, and launches the image picker. Both panels sit inside one shared
 * panel layout. The host activity calls setEditText, setIgnoreHeight, setCallback and
 * setDefeatColor after inflation, as the activity's initView does. Each show or hide method
 * changes its panel, the shared container and its button icon together, picking night-theme icons
 * when the night theme is on. updateSkin applies the skin to the edit bar and resets all three
 * icons.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.EmotionKeyBoard;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.kpswitch.util.KeyboardUtil;
import calnofen.xiaoxiaotu.com.advance.view.kpswitch.widget.KPSwitchPanelRelativeLayout;

public class AnonymousBottomToolsView extends LinearLayout implements View.OnClickListener, View.OnTouchListener, SkinManager.ISkinUpdate {
    private Context context;
    private ImageView iconBtn;
    private EmotionKeyBoard emotionKeyboard;
    private KPSwitchPanelRelativeLayout panelLayout;
    private EditText editText;
    private AnonymousColorPanel colorPanel;
    private ImageView colorIv;
    private ImageView photoIv;

    /**
     * Maps each view to a skin resource key for SkinResourceUtil.changeSkin.
     */
    private Map<Object, String> skinTags = new HashMap<Object, String>();
    private SkinResourceUtil skinResource;

    public AnonymousBottomToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // skinResource must exist before initViews, because initViews ends by calling updateSkin.
        skinResource = new SkinResourceUtil(context);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.anonymous_bottom_view, this);
        iconBtn = (ImageView) findViewById(R.id.icon_btn);
        colorIv = (ImageView) findViewById(R.id.color_iv);
        photoIv = (ImageView) findViewById(R.id.photo_iv);
        photoIv.setOnClickListener(this);
        panelLayout = (KPSwitchPanelRelativeLayout) findViewById(R.id.panel_rl);
        colorIv.setOnClickListener(this);
        iconBtn.setOnClickListener(this);
        emotionKeyboard = (EmotionKeyBoard) findViewById(R.id.emotion_keyboard);
        colorPanel = (AnonymousColorPanel) findViewById(R.id.anonymous_color_view);
        updateSkin();
    }

    public void setCallback(AnonymousColorPanel.ColorPanelCallback callback) {
        colorPanel.setCallback(callback);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
        // Touching the field collapses both panels. The listener returns false, so the EditText
        // still handles the touch itself, for example focus and cursor placement.
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideEmotionKeyboard();
                hideColorPanel();
                return false;
            }
        });
        emotionKeyboard.setEditText(editText);
    }

    public void setIgnoreHeight(Activity activity) {
        KeyboardUtil.attach(activity, panelLayout, null);
        panelLayout.setIgnoreRecommendHeight(true);
    }

    public void setDefeatColor(int defeatColorIndex) {
        colorPanel.updateColor(defeatColorIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_btn:
                toggleEmotionKeyboard();
                break;
            case R.id.photo_iv:
                // The keyboard is closed before the picker starts. The colour panel's callback is
                // not involved here; the chosen image reaches the host activity separately.
                KeyBoardUtils.closeKeyboard(context, editText);
                MultiSelectorUtils.selectImage(context, new ImageSelector.Builder()
                        .showCamera(true)
                        .selectedMode(0)
                        .editMode(6)
                        .build());
                break;
            case R.id.color_iv:
                toggleColorPanel();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.edit_text:
                hideEmotionKeyboard();
                break;
            default:
                break;
        }
        return false;
    }

    private void toggleEmotionKeyboard() {
        // Visibility is read before hideColorPanel runs, because hiding either panel also hides
        // the shared container. If the emoji keyboard was open, the system keyboard replaces it;
        // otherwise the system keyboard closes and the emoji keyboard shows.
        boolean visible = (emotionKeyboard.getVisibility() == View.VISIBLE);
        hideColorPanel();
        if (visible) {
            KeyBoardUtils.openKeyboard(context, editText);
            hideEmotionKeyboard();
        } else {
            KeyBoardUtils.closeKeyboard(context, editText);
            showEmotionKeyboard();
        }
    }

    private void toggleColorPanel() {
        boolean visible = (colorPanel.getVisibility() == View.VISIBLE);
        // The keyboard is closed in both branches. It is reopened only when the panel was already
        // visible, so a second tap returns to typing.
        KeyBoardUtils.closeKeyboard(context, editText);
        if (visible) {
            KeyBoardUtils.openKeyboard(context, editText);
            hideColorPanel();
        } else {
            hideEmotionKeyboard();
            showColorPanel();
        }
    }

    private void showEmotionKeyboard() {
        if (PinkNightThemeTool.isNight(context)) {
            // While a panel is open, its button shows a keyboard icon, since tapping it again goes
            // back to the system keyboard.
            iconBtn.setImageResource(R.drawable.keyboard_night_selector);
        } else {
            iconBtn.setImageResource(R.drawable.keyboard_selector);
        }
        emotionKeyboard.setVisibility(View.VISIBLE);
        panelLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmotionKeyboard() {
        if (PinkNightThemeTool.isNight(context)) {
            iconBtn.setImageResource(R.drawable.keyboard_emotion_night_selector);
        } else {
            iconBtn.setImageResource(R.drawable.keyboard_emotion_selector);
        }
        emotionKeyboard.setVisibility(View.GONE);
        // The hide methods also hide panelLayout. The toggles call the other panel's hide before a
        // show, so the container ends up visible.
        panelLayout.setVisibility(View.GONE);
    }

    private void showColorPanel() {
        if (PinkNightThemeTool.isNight(context)) {
            colorIv.setImageResource(R.drawable.keyboard_night_selector);
        } else {
            colorIv.setImageResource(R.drawable.keyboard_selector);
        }
        colorPanel.setVisibility(View.VISIBLE);
        panelLayout.setVisibility(View.VISIBLE);
    }

    private void hideColorPanel() {
        if (PinkNightThemeTool.isNight(context)) {
            colorIv.setImageResource(R.drawable.keyboard_font_color_night_selector);
        } else {
            colorIv.setImageResource(R.drawable.keyboard_font_color_selector);
        }
        colorPanel.setVisibility(View.GONE);
        panelLayout.setVisibility(View.GONE);
    }

    @Override
    public void updateSkin() {
        // put replaces the entry for the same view, so repeated skin updates do not grow the map.
        skinTags.put(findViewById(R.id.edit_layout), "write_floor_bg_sns");
        skinResource.changeSkin(skinTags);

        if (PinkNightThemeTool.isNight(context)) {
            colorIv.setImageResource(R.drawable.keyboard_font_color_night_selector);
            iconBtn.setImageResource(R.drawable.keyboard_emotion_night_selector);
            photoIv.setImageResource(R.drawable.keyboard_photo_night_selector);
        } else {
            colorIv.setImageResource(R.drawable.keyboard_font_color_selector);
            iconBtn.setImageResource(R.drawable.keyboard_emotion_selector);
            photoIv.setImageResource(R.drawable.keyboard_photo_selector);
        }
    }
}
