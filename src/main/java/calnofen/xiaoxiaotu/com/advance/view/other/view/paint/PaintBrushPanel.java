/*
 * Inflates a brush-settings panel with a thickness slider, an alpha slider, an opacity bar and
 * emboss and blur checkboxes, and forwards the user's changes to a PaintBrushStyleCallback. The
 * panel listens to the thickness SeekBar and both checkboxes itself, while an anonymous listener
 * handles alpha. Every constructor ends in init, which inflates the layout before any view is
 * looked up. setPaintBrushCallback must be called before the user touches a control, because every
 * handler calls styleCallback without a check.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.paint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.PaintBrushStyleCallback;
import calnofen.xiaoxiaotu.com.advance.view.other.view.holocolorpicker.OpacityBar;

/***
 * 画笔样式模板
 *
 */
public class PaintBrushPanel extends LinearLayout implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener
{

    private String tag = PaintBrushPanel.class.getSimpleName();

    private Context context;
    private SeekBar thicknessSeekBar;
    private SeekBar alphaSeekBar;

    /**
     * Last thickness read from the slider. Once a progress change arrives it is at least 1, and it
     * is sent only when a drag starts or ends.
     */
    private int thickness;
    private int alpha;
    private PaintBrushStyleCallback styleCallback;

    private RelativeLayout rubberLayout;
    private OpacityBar alphaBar;

    private CheckBox embossCheckBox;
    private CheckBox blurCheckBox;

    public PaintBrushPanel(Context context)
    {
        super(context);
        this.context = context;
        init();
    }

    public PaintBrushPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }

    @SuppressLint("NewApi")
    public PaintBrushPanel(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init()
    {
        initViews();
    }

    private void initViews()
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this panel as root attaches the layout's children to it, which is what
        // lets the findViewById calls below find them.
        inflater.inflate(R.layout.paint_brush_view, this);

        rubberLayout = (RelativeLayout) findViewById(R.id.brush_state_lay);

        thicknessSeekBar = (SeekBar) findViewById(R.id.brush_thickness_seekbar);
        alphaSeekBar = (SeekBar) findViewById(R.id.brush_alpha_seekbar);

        alphaBar = (OpacityBar) findViewById(R.id.brush_alpha_bar);

        thicknessSeekBar.setOnSeekBarChangeListener(this);
        // Alpha is pushed on every progress step, so the brush follows the drag live. Thickness,
        // by contrast, is reported only at the start and end of a touch.
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                styleCallback.brushAlphaCallback(alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                styleCallback.brushAlphaCallback(alpha);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                alpha = progress;
                // A progress of 0 is raised to 1, so 0 becomes 1 while 37 stays 37. The callback
                // never receives 0 from a drag.
                alpha = alpha == 0 ? 1 : alpha;

                styleCallback.brushAlphaCallback(alpha);
            }
        });

        embossCheckBox = (CheckBox) findViewById(R.id.add_paint_brush_emboss_cbox);
        blurCheckBox = (CheckBox) findViewById(R.id.add_paint_brush_blur_cbox);

        embossCheckBox.setOnCheckedChangeListener(this);
        blurCheckBox.setOnCheckedChangeListener(this);
    }

    public void setColor(int color)
    {
        alphaBar.setColor(color);
    }

    /**
     * Passing true removes the rubberLayout row with GONE, so it takes no space. Passing false
     * shows it again.
     */
    public void setRubberView(boolean isInvisible)
    {
        if (isInvisible)
        {
            rubberLayout.setVisibility(View.GONE);
        } else
        {
            rubberLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setPaintBrushCallback(PaintBrushStyleCallback callback)
    {
        styleCallback = callback;
    }

    /**
     * Only stores the value. The callback sees it when a drag starts or stops, so positions in
     * between are never reported.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        thickness = progress;
        thickness = thickness == 0 ? 1 : thickness;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        styleCallback.brushThicknessCallback(thickness);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        styleCallback.brushThicknessCallback(thickness);
    }

    /**
     * Keeps emboss and blur mutually exclusive. Checking emboss while blur is on calls
     * blurCheckBox.setChecked(false), which re-enters this method at once, so
     * brushBlurCallback(false) is sent before brushEmbossCallback(true).
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch (buttonView.getId())
        {
            case R.id.add_paint_brush_emboss_cbox:
                if (isChecked)
                {
                    blurCheckBox.setChecked(false);
                    styleCallback.brushEmbossCallback(true);

                } else
                {
                    styleCallback.brushEmbossCallback(false);
                }

                break;
            case R.id.add_paint_brush_blur_cbox:
                if (isChecked)
                {
                    embossCheckBox.setChecked(false);
                    styleCallback.brushBlurCallback(true);
                } else
                {
                    styleCallback.brushBlurCallback(false);
                }

                break;
        }
    }
}
