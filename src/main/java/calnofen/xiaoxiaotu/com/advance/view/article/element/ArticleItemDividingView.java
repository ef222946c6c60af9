/*
 * Draws a thin horizontal rule between article blocks: a full-width TextView 0.5dp high with 10dp
 * margins above and below, filled with the divider color. It adds "<hr/>" to the HTML, nothing to
 * the count, and returns the divider model created at init.
 */
package calnofen.xiaoxiaotu.com.advance.view.article.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils;
import calnofen.xiaoxiaotu.com.advance.view.article.helper.inter.ArticleViewInterface;
import calnofen.xiaoxiaotu.com.advance.view.article.helper.model.ArticleItemDivider;

public class ArticleItemDividingView extends TextView implements ArticleViewInterface {

    private TextView label;
    private ArticleItemDivider divider;

    public ArticleItemDividingView(Context context) {
        super(context);
        initView();
    }

    public ArticleItemDividingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        divider = new ArticleItemDivider();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(getContext(), 0.5f));
        // dip2px converts the margins to pixels, so the gap stays the same on screens of any
        // density.
        layoutParams.setMargins(0, DisplayUtils.dip2px(getContext(), 10), 0, DisplayUtils.dip2px(getContext(), 10));
        setLayoutParams(layoutParams);
        setBackgroundColor(getContext().getResources().getColor(R.color.article_divider_color));
    }

    @Override
    public String createHtml() {
        return "<hr/>";
    }

    @Override
    public int count() {
        // A divider holds no text, so it adds nothing to the article's character count.
        return 0;
    }

    @Override
    public void close() {
        // A view not yet attached has a null parent, and then close does nothing.
        ViewGroup parent = (ViewGroup)this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    public ArticleItemDivider createModel() {
        return divider;
    }
}
