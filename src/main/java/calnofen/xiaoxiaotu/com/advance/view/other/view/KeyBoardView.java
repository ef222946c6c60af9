/*
 * Implements a numeric keypad with two-operand addition and subtraction, reporting the typed
 * expression to a NumClickListener as text. onClick sends each key to appendInput, which fills the
 * first operand, sets the operator or fills the second operand, and refreshDisplay pushes the
 * joined expression to numClick. Pressing an operator relabels OK as '=', and onClickOk then
 * evaluates through BigDecimalUtil, stores the result as the new first operand and restores the
 * label. With its original label OK calls oNokClick instead. An operator pressed with both
 * operands filled evaluates the pair first, so input chains left to right.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.math.BigDecimalUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class KeyBoardView extends LinearLayout implements View.OnClickListener {

    public interface NumClickListener {
        void oNokClick();

        void numClick(String result);
    }

    public NumClickListener numClickListener;

    /**
     * Operands hold mixed token types (Integer digits, Character result digits, String '.', '0' or
     * '0.00'); every check compares toString() values, so the mix behaves alike.
     */
    private List<Object> firstOperand = new ArrayList<Object>();
    private List<Object> secondOperand = new ArrayList<Object>();
    private String operator;
    private Button okButton;
    /**
     * The OK key's own label, restored after an evaluation; while the key reads '=' it evaluates
     * instead of confirming.
     */
    private CharSequence okText;
    /**
     * Limits typed decimals and is also the scale passed to subtraction.
     */
    private static final int DECIMAL_PLACES = 2;
    /**
     * Caps the token count of an operand with no dot; a dot may still be added past it.
     */
    private static final int MAX_DIGITS = 8;
    /**
     * Seeds the first operand when an operator is pressed on empty input, then is set to null so
     * it is used once.
     */
    private String initValue;

    private LinearLayout keyHeightLayout;

    private Context context;

    private Map<Object, String> skinViews = new HashMap<>();

    private SkinResourceUtil skinUtil;

    public KeyBoardView(Context context) {
        super(context, null);
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setNumClickListener(NumClickListener numClickListener) {
        this.numClickListener = numClickListener;
    }

    public void setInitVaule(String initValue) {
        this.initValue = initValue;
    }

    private void init(Context context) {

        this.context = context;
        skinUtil = new SkinResourceUtil(context);

        View view = View.inflate(context, R.layout.view_keyboard, null);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        addView(view);

        view.findViewById(R.id.keyboard_num_1).setOnClickListener(this);
        view.findViewById(R.id.keyboard_num_2).setOnClickListener(this);
        view.findViewById(R.id.keyboard_num_3).setOnClickListener(this);
        view.findViewById(R.id.keyboard_num_4).setOnClickListener(this);
        view.findViewById(R.id.keyboard_num_5).setOnClickListener(this);
        view.findViewById(R.id.keyboard_num_6).setOnClickListener(this);
        view.findViewById(R.id.keyboard_num_7).setOnClickListener(this);
        view.findViewById(R.id.keyboard_num_8).setOnClickListener(this);
        view.findViewById(R.id.keyboard_num_9).setOnClickListener(this);
        view.findViewById(R.id.keyboard_num_0).setOnClickListener(this);
        view.findViewById(R.id.keyboard_num_x).setOnClickListener(this);
        okButton = (Button) view.findViewById(R.id.keyboard_num_ok);
        okText = okButton.getText();
        okButton.setOnClickListener(this);
        view.findViewById(R.id.keyboard_num_dian).setOnClickListener(this);
        view.findViewById(R.id.keyboard_add).setOnClickListener(this);
        view.findViewById(R.id.keyboard_sub).setOnClickListener(this);

        keyHeightLayout = (LinearLayout) view.findViewById(R.id.key_height);
        // Each row is a fifth of three quarters of the screen width and the block holds four rows:
        // with integer division a 1080-pixel screen gives 1080/4*3/5 = 162 per row, 648 in all.
        int buttonHeight = (ScreenUtils.getScreenWidth(context) / 4 * 3) / 5;
        LinearLayout.LayoutParams buttonparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight * 4);
        keyHeightLayout.setLayoutParams(buttonparams);

        skinViews.put(view.findViewById(R.id.key_height), "rectangle_center_selector");
        skinUtil.changeSkin(skinViews);
    }

    @Override
    public void onClick(View v) {
        // Keys do nothing until a listener is set, since refreshDisplay calls it without a null
        // check.
        if (numClickListener == null)
            return;

        switch (v.getId()) {

            case R.id.keyboard_num_1:
                appendInput(1);
                break;

            case R.id.keyboard_num_2:
                appendInput(2);
                break;

            case R.id.keyboard_num_3:
                appendInput(3);
                break;

            case R.id.keyboard_add:
                PinkClickEvent.onEvent(context, "keyboard_add");
                appendInput("+");
                break;

            case R.id.keyboard_num_4:
                appendInput(4);
                break;

            case R.id.keyboard_num_5:
                appendInput(5);
                break;

            case R.id.keyboard_num_6:
                appendInput(6);
                break;

            case R.id.keyboard_sub:
                PinkClickEvent.onEvent(context, "keyboard_sub");
                appendInput("-");
                break;

            case R.id.keyboard_num_7:
                appendInput(7);
                break;

            case R.id.keyboard_num_8:
                appendInput(8);
                break;

            case R.id.keyboard_num_9:
                appendInput(9);
                break;

            case R.id.keyboard_num_dian:
                appendInput(".");
                break;

            case R.id.keyboard_num_0:
                appendInput(0);
                break;

            case R.id.keyboard_num_x:


                // Deleting undoes the latest entry first: a second-operand token, then the
                // operator, then a first-operand token.
                if (secondOperand.size() != 0) {
                    removeLast(secondOperand);
                } else {
                    if (!TextUtils.isEmpty(operator)) {
                        operator = "";
                        okButton.setText("=");
                    } else {
                        removeLast(firstOperand);
                    }
                }
                refreshDisplay();
                break;

            case R.id.keyboard_num_ok:
                onClickOk();
                break;

            default:
                break;
        }
    }


    public void onClickOk() {
        LogUtil.d("mList->=" + firstOperand);
        LogUtil.d("mList2->=" + secondOperand);
        LogUtil.d("mListoperator->=" + operator);
        // The label, not the operator field, decides whether OK evaluates or confirms.
        if (okButton.getText().toString().equals("=")) {

            String first = listToString(firstOperand);
            String second = listToString(secondOperand);
            // Evaluation needs both operands; otherwise only the operator is dropped and the label
            // restored below.
            if (!"".equals(first) && !"".equals(second)) {
                firstOperand.clear();
                secondOperand.clear();
                if ("+".equals(operator)) {
                    first = BigDecimalUtil.addSpit(first, second);
                } else
                    first = BigDecimalUtil.sub(first, second, DECIMAL_PLACES) + "";

                // A zero result is stored as the single token "0", which the display reports as an
                // empty string.
                if (Float.parseFloat(first) == 0) {
                    firstOperand.add("0");
                } else {
                    // Non-zero results are cut or padded to two decimals and split into characters
                    // so later keys can extend or delete them one at a time: a result of 15.5
                    // becomes 1, 5, '.', 5, 0.
                    char[] results = formatDecimal("" + first).toCharArray();
                    for (char c : results) {
                        firstOperand.add(c);
                    }
                }
            }
            operator = "";
            okButton.setText(okText);
            refreshDisplay();

        } else {
            numClickListener.oNokClick();
        }
    }


    private void appendInput(Object i) {
        // Operator keys are ignored while the first operand is a lone '-' token.
        if (i.toString().equals("+") || i.toString().equals("-")) {
            if (firstOperand.size() == 1 && firstOperand.get(0).toString().equals("-")) {
                return;
            }

            okButton.setText("=");
            // On the first operator an empty first operand takes initValue's characters, or '0'
            // when there are none, so the expression always has a left side.
            if (TextUtils.isEmpty(operator)) {
                operator = i.toString();
                if (firstOperand.size() == 0) {
                    if (TextUtils.isEmpty(initValue)) {
                        firstOperand.add("0");
                    } else {
                        for (char c : initValue.toCharArray()) {
                            firstOperand.add(c);
                        }
                        initValue = null;
                    }
                }
            } else {
                // Before any second operand, another operator replaces the pending one: '+' then
                // '-' leaves '-'.
                if (secondOperand.size() == 0) {
                    operator = i.toString();
                } else {
                    // With both operands present the pending operation runs now and its result
                    // becomes the left side of the new operator.
                    String first = listToString(firstOperand);
                    String second = listToString(secondOperand);
                    if (!"".equals(first) && !"".equals(second)) {
                        firstOperand.clear();
                        secondOperand.clear();
                        if (operator.equals("+")) {
                            first = BigDecimalUtil.addSpit(first, second);
                        } else {
                            first = BigDecimalUtil.sub(first, second, DECIMAL_PLACES) + "";
                        }
                        if (Float.parseFloat(first) == 0) {
                            // Here a zero is stored as '0.00', which refreshDisplay shows because
                            // an operator follows it.
                            firstOperand.add("0.00");
                        } else {
                            char[] results = formatDecimal("" + first).toCharArray();
                            for (char c : results) {
                                firstOperand.add(c);
                            }
                        }
                        operator = i.toString();
                    }
                }
            }

        } else {

            // Digits and the dot go to the second operand once an operator is set.
            if (TextUtils.isEmpty(operator)) {
                addToList(i, firstOperand);
            } else {
                addToList(i, secondOperand);
            }
        }
        refreshDisplay();
    }

    private void refreshDisplay() {
        StringBuffer sb = new StringBuffer("");

        if (firstOperand.size() != 0) {
            for (Object s : firstOperand) {
                sb.append(s.toString());
            }
        }

        if (!TextUtils.isEmpty(operator)) {
            sb.append(operator);

            if (secondOperand.size() != 0) {
                for (Object s : secondOperand) {
                    sb.append(s.toString());
                }
            }
        }

        LogUtil.d("sb.toString()->=" + sb.toString());
        // Empty input, and a lone '0' token with no operator, are both reported as an empty
        // string.
        if (TextUtils.isEmpty(sb.toString())
                || (TextUtils.isEmpty(operator) && firstOperand.size() == 1 && firstOperand.get(0).toString().equals("0"))) {
            numClickListener.numClick("");
        } else {
            numClickListener.numClick(sb.toString());
        }
    }

    private void addToList(Object i, List<Object> list) {
        int len = list.size();
        boolean containDot = false;
        int dotIndex = 0;

        // The loop ends with the index of the last dot; tokens after it are decimal places.
        for (int a = 0; a < list.size(); a++) {
            if (list.get(a).toString().equals(".")) {
                containDot = true;
                dotIndex = a;
            }
        }
        if (containDot && i.toString().equals(".")) {
            return;
        }

        if (containDot) {
            // Tokens 1, 2, '.', 5, 0 give 5 - 2 - 1 = 2 decimals, which meets DECIMAL_PLACES, so a
            // further digit is refused.
            if (len - dotIndex - 1 >= DECIMAL_PLACES) {
                return;
            }
        }

        // Without a dot, eight tokens stop further digits, but a dot can still start the decimals.
        if (!containDot && list.size() >= MAX_DIGITS && !i.toString().equals(".")) {
            return;
        }

        // A dot cannot follow a lone '-' token.
        if (list.size() == 1 && list.get(0).toString().equals("-") && i.toString().equals(".")) {
            return;
        }

        list.add(i);
    }

    private String listToString(List<Object> list) {
        String string;
        // Empty yields '' for the callers' emptiness checks; a leading dot gets a 0 and a trailing
        // dot two zeros, so '.5' becomes '0.5' and '3.' becomes '3.00'.
        if (list.size() == 0) {
            string = "";
        } else {
            StringBuffer sb = new StringBuffer();
            for (Object o : list) {
                sb.append(o);
            }
            string = sb.toString();
            if (string.startsWith(".")) {
                string = "0" + string;
            }
            if (string.endsWith(".")) {
                string += "00";
            }
        }

        return string;
    }

    private void removeLast(List<Object> list) {
        if (list.size() != 0) {
            list.remove(list.size() - 1);
        }
    }

    private String formatDecimal(String results) {
        if (results.contains(".")) {
            int dianIndex = results.lastIndexOf(".");
            //超过两位小数时截断
            String xiaoshu = results.substring(dianIndex);
            // The substring includes the dot, so a length over 3 means more than two decimals,
            // which are cut without rounding: '7.125' becomes '7.12'.
            if (xiaoshu.length() > 3) {
                results = results.substring(0, dianIndex + 3);
            }

            LogUtil.d("results 1->=" + results);
            // Pads to exactly two decimals, e.g. '15.5' to '15.50'; strings without a dot pass
            // through unchanged.
            while (results.length() - dianIndex < 3) {
                results += "0";
            }
            LogUtil.d("results 2->=" + results);
        }
        return results;
    }

    public void clearAllInput() {

        // Only the operand lists are replaced; operator, OK label and initValue keep their values,
        // and refreshDisplay needs a listener already set.
        firstOperand = new ArrayList<>();
        secondOperand = new ArrayList<>();
        refreshDisplay();
    }
}
