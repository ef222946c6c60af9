/*
 * Builds a colour row for the paint screen: a photo-picker button above a single-row GridView of
 * 27 swatches, where the first cell opens a full colour chooser. init runs initColors,
 * initPhotoView and initGridView in that order, because the grid needs the pixel column width and
 * the adapter from the first and the layout container inflated by the second. Tapping a preset
 * turns its entry in text_color_array into a colour and sends it through TextStyleCallback, then
 * marks that node selected so the adapter redraws. The context must be an AddPaintScreen, and
 * setColorChoose must be called before any tap.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.paint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.ColorChooseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.paint.AddPaintScreen;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.TextColorAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.TextStyleCallback;
import calnofen.xiaoxiaotu.com.advance.util.common.TypeCastUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

/***
 * 画笔设置页面  为多种颜色供选择
 *
 */

public class PaintColorView extends LinearLayout implements View.OnClickListener
{
    private Context context;
    private String tag = "TextStyleView";
    private ImageView selectPhotoView;
    private TextStyleCallback callback;

    private String[] colorNames;
    private int[] colorResIds;

    /**
     * Starts as a dp value and is overwritten with pixels in initColors, so that conversion must
     * happen only once.
     */
    private int columnWidth = 56;
    private GridView gridView;

    private List<TagNode> tagNodes;

    private TextColorAdapter adapter;
    /**
     * Colour handed to ColorChooseActivity as its starting value. The host changes it through
     * setCustomColor.
     */
    private int customColor = Color.GREEN;
    /**
     * A value of 1 hides the photo background row and relabels the colour text. It is read from
     * XML only in the two-argument constructor, so the other constructors leave it at 0 and keep
     * the full layout.
     */
    private int displayMode;

    public PaintColorView(Context context)
    {
        super(context);
        this.context = context;
        init();
    }

    public PaintColorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        TypedArray styles = getContext().obtainStyledAttributes(attrs, R.styleable.PaintColorView);
        // Index 0 is the first attribute of R.styleable.PaintColorView. Its default of 0 keeps the
        // photo row visible.
        displayMode = styles.getInteger(0, 0);
        styles.recycle();
        init();

    }

    @SuppressLint("NewApi")
    public PaintColorView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init()
    {
        initColors();
        initPhotoView();
        initGridView();
    }

    private void initColors()
    {
        columnWidth = DensityUtils.dp2px(context, columnWidth);

        // Slot 0 is the custom-colour swatch and the rest are presets. colorNames has no entry for
        // slot 0, so the swatch at position i uses colorNames[i - 1].
        colorResIds = new int[]{
                R.drawable.custom_color, R.drawable.color1, R.drawable.color2,
                R.drawable.color3, R.drawable.color4, R.drawable.color5,
                R.drawable.color6, R.drawable.color7, R.drawable.color8,
                R.drawable.color9, R.drawable.color10, R.drawable.color11,
                R.drawable.color12, R.drawable.color13, R.drawable.color14,
                R.drawable.color15, R.drawable.color16, R.drawable.color17,
                R.drawable.color18, R.drawable.color19, R.drawable.color20,
                R.drawable.color21, R.drawable.color22, R.drawable.color23,
                R.drawable.color24, R.drawable.color25, R.drawable.color26
        };

        colorNames = context.getResources().getStringArray(R.array.text_color_array);
        tagNodes = new ArrayList<>();
        // One TagNode per swatch holds its drawable id and a selection flag, which
        // TextColorAdapter renders.
        for (int i = 0; i < colorResIds.length; i++)
        {
            TagNode tag = new TagNode();
            tag.setIndexId(colorResIds[i]);
            tagNodes.add(tag);
        }

        adapter = new TextColorAdapter(context, tagNodes);
    }

    private void initPhotoView()
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.paint_color_view, this);

        selectPhotoView = (ImageView) view.findViewById(R.id.select_photo);

        RelativeLayout colorBgLayout = (RelativeLayout) findViewById(R.id.select_photo_bg_lay);
        TextView colorValueTx = (TextView) findViewById(R.id.text_color_value);

        if (displayMode == 1)
        {
            colorBgLayout.setVisibility(View.GONE);
            colorValueTx.setText(context.getString(R.string.dialog_color));
        }

        selectPhotoView.setOnClickListener(this);
    }

    private void initGridView()
    {
        gridView = new GridView(context);
        gridView.setColumnWidth(columnWidth);
        // Setting the column count equal to the swatch count forces every swatch into one row.
        gridView.setNumColumns(colorResIds.length);
        gridView.setSelector(new ColorDrawable(/* transparent */0));
        gridView.setGravity(Gravity.CENTER);

        // For example, if dp2px turns 56 dp into 112 px, the grid is 27 × 112 = 3024 px wide, plus
        // a 16 dp left margin.
        int width = (colorResIds.length) * columnWidth;

        LayoutParams params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);

        params.setMargins(DensityUtils.dp2px(context, 16.0F), 0, 0, 0);

        gridView.setLayoutParams(params);

        gridView.setAdapter(adapter);

        LinearLayout colorLayout = (LinearLayout) findViewById(R.id.text_color_lay);
        colorLayout.addView(gridView);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The colour is reported before the highlight moves. Position 0 is also
                // highlighted, even though it only opens the chooser.
                selectColor(position);
                updateSelection(position);
            }
        });

    }

    public void setColorChoose(TextStyleCallback callback)
    {
        this.callback = callback;
    }

    private void selectColor(int position)
    {
        if (position == 0)
        {
            openColorChooser();
        } else
        {
            // The name string is parsed to an int, split into RGB parts and rebuilt with
            // Color.rgb, which always yields a fully opaque colour.
            int main = TypeCastUtil.rgb2Hex(colorNames[position - 1]);
            int[] temp = ColorUtil.RGBColor(main);
            int color = Color.rgb(temp[0], temp[1], temp[2]);
            callback.textColorCallback(color);
        }
    }

    /**
     * Opens ColorChooseActivity starting from customColor. Because of the cast, the context must
     * be AddPaintScreen, whose onActivityResult receives the choice under request code 36001.
     */
    private void openColorChooser()
    {
        Intent intent = new Intent();
        intent.putExtra("color", customColor);
        intent.setClass(context, ColorChooseActivity.class);
        ((AddPaintScreen) context).startActivityForResult(intent, 36001);
    }

    public void setCustomColor(int customColor)
    {
        this.customColor = customColor;
    }

    /**
     * Walks every node so that only the tapped one stays selected; tapping 3, for example, clears
     * whichever was selected before. notifyDataSetChanged then redraws the whole grid.
     */
    private void updateSelection(int id)
    {
        for (int i = 0; i < tagNodes.size(); i++)
        {
            TagNode tag = tagNodes.get(i);
            if (i == id)
            {
                tag.setSelected(true);

            } else
            {
                tag.setSelected(false);
            }
            tagNodes.set(i, tag);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Opens the image selector with editMode 2. The chosen image is not handled anywhere
            // in this class.
            case R.id.select_photo:
                // 选择背景图片
                ImageSelector imageSelector = new ImageSelector.Builder()
                        .editMode(2).build();

                MultiSelectorUtils.selectImage(context, imageSelector);
                break;
        }

    }
}
