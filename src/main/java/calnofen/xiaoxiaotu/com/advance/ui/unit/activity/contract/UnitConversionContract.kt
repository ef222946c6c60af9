/*
 * Pairs an empty view interface with a presenter that runs exchange-rate and weight conversions
 * over a set of CustomUnitEditText fields.
 */
package calnofen.xiaoxiaotu.com.advance.ui.unit.activity.contract

import calnofen.xiaoxiaotu.com.advance.ui.unit.activity.presenter.UnitConversionPresenter
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomUnitEditText

class UnitConversionContract {

    interface IView {
    }

    /**
     * Both methods take the fields as varargs, so the caller decides how many inputs take part.
     */
    interface IPresenter {
        /**
         * 计算汇率
         */
        fun calculateExchange(vararg editText: CustomUnitEditText)

        /**
         * 计算重量
         */
        fun calculateWeight(calculateType: UnitConversionPresenter.CALCULATE_TYPE, vararg editTexts: CustomUnitEditText)
    }
}
