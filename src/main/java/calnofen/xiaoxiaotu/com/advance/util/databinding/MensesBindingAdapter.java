/*
 * Binding adapters for the menses calendar. mensesTypeIcon shows an icon for each
 * CalendarPicker.MENSES_TYPE in three groups: period, lower-fertility days, and high-fertility and
 * ovulation days. mensesTypeBg first reduces the type through CalendarPicker.convertMensesType and
 * colours the cell from the simplified result. loveMeasures shows a description from the
 * love_measure string array for values 1 to 4, or a "more" background for values below 1.
 */
package calnofen.xiaoxiaotu.com.advance.util.databinding;

import android.databinding.BindingAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker;

public class MensesBindingAdapter {

    private final static String mensesTag = "menses";


    /**
     * Types in none of the three groups hit the default and leave the current image in place, so a
     * recycled view can keep an earlier icon.
     */
    @BindingAdapter("mensesTypeIcon")
    public static void setMensesTypeIcon(ImageView imageView, CalendarPicker.MENSES_TYPE type) {
        try {
            // NONE is treated like null: the icon is cleared rather than left empty-handed by the
            // switch.
            if (type == null || type == CalendarPicker.MENSES_TYPE.NONE) {
                imageView.setImageDrawable(null);
            } else {
                switch (type) {
                    case PERIOD_START:
                        case PERIOD:
                            case PERIOD_END:  //月经期
                        imageView.setImageResource(R.mipmap.menses_period);
                        break;
                    case LOW_FERTILITY_BEFORE:
                        case LOW_FERTILITY_AFTER: //排卵期上下
                        // Both days before and after ovulation share the luteal icon.
                        imageView.setImageResource(R.mipmap.luteal_phase);
                        break;
                    case HIGH_FERTILITY_BEFORE:
                        case HIGH_FERTILITY_AFTER:
                            case OVIPOSIT: //排卵期
                        imageView.setImageResource(R.mipmap.ovulatory_period);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @BindingAdapter("mensesTypeBg")
    public static void setMensesTypeBackground(ImageView imageView, CalendarPicker.MENSES_TYPE type) {
        try {
            // Only null clears the image here; NONE is not special-cased and goes through
            // convertMensesType like any other type.
            if (type == null) {
                imageView.setImageDrawable(null);
            } else {
                CalendarPicker.SimpleMensesType simpleMensesType = CalendarPicker.convertMensesType(type, false);
                // Simplified types not listed, such as any without a colour, keep the previous
                // image.
                switch (simpleMensesType) {
                    case MENSES_PERIOD:
                        case FORCAST_MENSES_PERIOD: //月经期
                        imageView.setImageResource(R.mipmap.red_background);
                        break;
                    case SAFETY_PERIOD: //安全期
                        imageView.setImageResource(R.mipmap.green_background);
                        break;
                    case OVULATORY_PERIOD:
                        case OVULATORY_DAY: //排卵期上下
                        imageView.setImageResource(R.mipmap.purple_background);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Values below 1 clear the text and show the "more" background; values 1 to 4 clear the
     * background and show descs[value - 1], so 3 shows descs[2]; values above 4 clear the
     * background but keep the old text.
     */
    @BindingAdapter("loveMeasures")
    public static void setLoveMeasuresDesc(TextView textView, final int loveMeasure) {
        if (loveMeasure < 1) {
            textView.setText("");
            textView.setBackgroundResource(R.drawable.menses_calendar_love_more);
        } else {
            // The string array is only read for values of 1 or more, so the "more" case needs no
            // resources.
            String[] descs = textView.getContext().getResources().getStringArray(R.array.love_measure);
            textView.setBackgroundResource(0);
            switch (loveMeasure) {
                case 1:
                    // The catch covers an ArrayIndexOutOfBoundsException when the love_measure
                    // array has fewer entries than the value.
                    try {
                        textView.setText(descs[loveMeasure - 1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        textView.setText(descs[loveMeasure - 1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        textView.setText(descs[loveMeasure - 1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        textView.setText(descs[loveMeasure - 1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
