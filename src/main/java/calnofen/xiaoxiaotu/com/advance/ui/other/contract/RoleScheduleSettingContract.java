/*
 * Declares empty view and presenter interfaces, so implementing either adds no required methods.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

public class RoleScheduleSettingContract {
    public interface IView {

    }
    public interface IPresenter  {

    }
}
