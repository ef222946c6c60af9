/*
 * Swaps a DiscreteSlider's thumb image to match its selected step, one drawable per position.
 */
package calnofen.xiaoxiaotu.com.advance.ui.keyborad.helper;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.seekbar.DiscreteSlider;

public class KeyBoardViewTool {

    /**
     * Positions 0 through 5 map to thumbs in reverse name order: 0 gets font_size_six, 2 gets
     * font_size_four and 5 gets font_size_one. A null slider, or any position outside 0 to 5,
     * leaves the thumb unchanged because no case matches. Each drawable is loaded through the
     * slider's own context.
     */
    public static void switchSpaceDrawable(DiscreteSlider mSpaceSlider,int dataPosition) {
        if(mSpaceSlider != null) {
            switch (dataPosition) {
                case 0:
                    mSpaceSlider.setThumb(mSpaceSlider.getContext().getResources()
                            .getDrawable(R.drawable.font_size_six));
                    break;
                case 1:
                    mSpaceSlider.setThumb(mSpaceSlider.getContext().getResources()
                            .getDrawable(R.drawable.font_size_five));
                    break;
                case 2:
                    mSpaceSlider.setThumb(mSpaceSlider.getContext().getResources()
                            .getDrawable(R.drawable.font_size_four));
                    break;
                case 3:
                    mSpaceSlider.setThumb(mSpaceSlider.getContext().getResources()
                            .getDrawable(R.drawable.font_size_three));
                    break;
                case 4:
                    mSpaceSlider.setThumb(mSpaceSlider.getContext().getResources()
                            .getDrawable(R.drawable.font_size_two));
                    break;
                case 5:
                    mSpaceSlider.setThumb(mSpaceSlider.getContext().getResources()
                            .getDrawable(R.drawable.font_size_one));
                    break;
            }
        }
    }
}
