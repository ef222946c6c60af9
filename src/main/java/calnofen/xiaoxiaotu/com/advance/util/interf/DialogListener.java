/*
 * Groups one callback interface per kind of dialog. Each interface except DialogSingleListener
 * pairs a positive handler with a negative handler. The positive handler carries whatever the
 * dialog collected: text, pickers, ints or a double.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

public interface DialogListener {

	/**
	 * The only variant with a third, neutral-button callback.
	 */
	interface DialogJSInterfaceListener {
		void onPositiveListener();

		void onNegativeListener();

		void onNeutralListener();
	}

	interface DialogJSInputInterfaceListener {
		void onPositiveListener(String str);

		void onNegativeListener();
	}

	interface DialogInterfaceListener {
		void onPositiveListener();

		void onNegativeListener();
	}

	interface DialogDateListener {
		void onPositiveListener(DatePicker datePicker, int where);

		void onNegativeListener();
	}

	interface DialogDateTimeListener {
		void onPositiveListener(DatePicker datePicker, TimePicker timePicker);

		void onNegativeListener();
	}

	interface DialogTimeListener {
		void onPositiveListener(TimePicker timePicker);

		void onNegativeListener();
	}

	/**
	 * Passes the picker plus the no_remind View itself, leaving the implementer to read that
	 * view's state.
	 */
	interface DialogRoleTimeListener {
		void onPositiveListener(TimePicker timePicker, View no_remind);

		void onNegativeListener();
	}

	interface DialogMenseRemindListener {
		void onPositiveListener(int values, int time, int cycles_interval);

		void onNegativeListener();
	}

	interface DialogNumberListener {
		void onPositiveListener(int number);

		void onNegativeListener();
	}

	interface DialogRulerListener {
		void onPositiveListener(double number);
		void onNegativeListener();
	}

	/**
	 * Has no negative callback, so a dialog using it can report only the positive choice.
	 */
	interface DialogSingleListener {
		void onPositiveListener();

	}
	
	/**
	 * Overloads onPositiveListener with and without an int pay; implementers must supply both
	 * bodies.
	 */
	interface DialogPaymentListener{
		void onPositiveListener();
		void onPositiveListener(int pay);
		void onNegativeListener();
	}
}
