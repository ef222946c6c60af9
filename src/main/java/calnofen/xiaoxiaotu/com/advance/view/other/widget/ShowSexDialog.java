/*
 * Dialog that offers two radio buttons, each with a title and label from string resources. It
 * forwards checked-state changes and clicks to the listeners passed into the five-argument
 * constructor. Before showing, it maps each view to a skin key name and applies them all through
 * SkinResourceUtil.changeSkin.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class ShowSexDialog extends Dialog {
    Context context;
    private RadioButton girlButton, boyButton;
    View.OnClickListener girlClickListener;
    View.OnClickListener boyClickListener;
    CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public ShowSexDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The only constructor that stores listeners and creates skinResourceUtil, both of which
     * onCreate uses.
     */
    public ShowSexDialog(Context context, int theme, View.OnClickListener girlClickListener,
                         View.OnClickListener boyClickListener, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        super(context, theme);
        this.context = context;
        this.girlClickListener = girlClickListener;
        this.boyClickListener = boyClickListener;
        this.checkedChangeListener = checkedChangeListener;
        skinResourceUtil = new SkinResourceUtil(context);
    }

    /**
     * Maps views to skin key names. It is filled in onCreate and handed to changeSkin as one
     * batch.
     */
    private Map<Object, String> skinTags = new HashMap<Object, String>();
    private SkinResourceUtil skinResourceUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_showsex_dialog);

        TextView title = (TextView) findViewById(R.id.sns_showsex_dialog_title);
        title.setText(R.string.sq_ui_profile_sex);
        girlButton = (RadioButton) findViewById(R.id.sns_showsex_dialog_button1);
        boyButton = (RadioButton) findViewById(R.id.sns_showsex_dialog_button2);
        girlButton.setText(R.string.sq_ui_profile_gender_girl);
        boyButton.setText(R.string.sq_ui_profile_gender_boy);
        girlButton.setText(R.string.sq_ui_profile_gender_girl);
        boyButton.setText(R.string.sq_ui_profile_gender_boy);
        // Both buttons share one checked-change listener but get separate click listeners, so the
        // caller tells them apart by which click listener fires.
        girlButton.setOnCheckedChangeListener(checkedChangeListener);
        boyButton.setOnCheckedChangeListener(checkedChangeListener);
        girlButton.setOnClickListener(girlClickListener);
        boyButton.setOnClickListener(boyClickListener);

        skinTags.put(findViewById(R.id.sns_showsex_dialog_lay), "sns_home_bg");
        skinTags.put(title, "new_color6");
        skinTags.put(findViewById(R.id.line), "new_color6C");
        skinTags.put(girlButton, "new_color2C");
        skinTags.put(boyButton, "new_color2C");
        skinResourceUtil.changeSkin(skinTags);


    }


}
