/*
 * Contract between a presenter that asks whether the account may be cancelled and a view that gets
 * a CancelBean on success or a bare failure call.
 */
package calnofen.xiaoxiaotu.com.advance.ui.account.contract;

import calnofen.xiaoxiaotu.com.advance.ui.account.model.CancelBean;

/**
 * Describe:校验是否具有注销条件
 */


public interface CheckCancleConditionContract {

    interface IPresenter{
        /**
         * 注销校验
         */
        void getCheckCancleResult();
    }

    interface IVew{
        void checkConditionSucess(CancelBean cancelBean);
        void checkConditionFail();
    }
}
