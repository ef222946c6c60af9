package calnofen.xiaoxiaotu.com.advance.ui.basket.money.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.basket.money.adapter.TypeSelectorAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.wheelview.widget.WheelView;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;

/**
 * 记账分类的滚轮选择器
 */
public class TypeSelector extends FrameLayout {

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int index, Object object);
    }

    private WheelView<AccountTypeNode> wheelView;
    private List<AccountTypeNode> accountTypeNodes;

    public TypeSelector(Context context) {
        this(context, null);
    }

    public TypeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheelView = new WheelView<AccountTypeNode>(context);
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelSize(5);
        addView(wheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnWheelItemSelectedListener(final OnWheelItemSelectedListener listener) {
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<AccountTypeNode>() {
            @Override
            public void onItemSelected(int position, AccountTypeNode node) {
                if (listener != null) {
                    listener.onItemSelected(position, node);
                }
            }
        });
    }

    /**
     * @param moneyType 收入或支出，决定用哪组图标
     * @param selected  当前选中分类的 identifier，找不到时选第一项
     */
    public void setWheelData(List<AccountTypeNode> typeNodes, int moneyType, String selected) {
        accountTypeNodes = typeNodes;
        wheelView.setWheelAdapter(new TypeSelectorAdapter(getContext(), moneyType));
        wheelView.setWheelData(typeNodes);
        int selection = 0;
        for (int i = 0; typeNodes != null && i < typeNodes.size(); i++) {
            if (typeNodes.get(i).getIdentifier() != null && typeNodes.get(i).getIdentifier().equals(selected)) {
                selection = i;
                break;
            }
        }
        wheelView.setSelection(selection);
    }

    public List<AccountTypeNode> getAccountTypeNodes() {
        return accountTypeNodes;
    }
}
