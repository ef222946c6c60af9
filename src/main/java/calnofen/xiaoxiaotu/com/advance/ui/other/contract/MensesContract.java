package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import android.widget.DatePicker;

/**
 * MVP contract for setting up period tracking.
 */
public class MensesContract {

	public interface MensesInitIView {

		/**
		 * Passes the picker so the view reads the chosen start date.
		 */
		void selectMensesStartSucess (DatePicker datePicker);

		void selectPeroidDaysSucess (int selectDays);

		/**
		 * selectCycle is the chosen cycle length.
		 */
		void selectPeroidCycleSucess (int selectCycle);
	}

	public interface MensesInitIPrenster {

		void onSelectMensesStart ();

		void onSelectPeroidDays ();

		void onSelectPeroidCycle ();

		/**
		 * Saves the chosen start date, period days and cycle length.
		 */
		void onClickSaveSetting ();

		void selectAllRecord ();
	}
}
