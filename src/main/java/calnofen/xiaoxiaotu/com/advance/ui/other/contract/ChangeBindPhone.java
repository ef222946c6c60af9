/*
 * Phone rebinding contract: the presenter sends the old and new numbers, both verification codes,
 * a password and a safe code, and a failure returns an int code plus a ResponseNode. The nested
 * interfaces are implicitly public and static.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;

public interface ChangeBindPhone {

	interface IView {

		void changePhoneSuccess (Boolean isSuccess);

		void changePhoneFail (int code, ResponseNode result);
	}

	interface IPresenter {
		void changeBindPhone (String newPhone, String oldPhone, String newVerificationCode, String oldVerificationCode,
				String password, String safeCode);
	}
}
