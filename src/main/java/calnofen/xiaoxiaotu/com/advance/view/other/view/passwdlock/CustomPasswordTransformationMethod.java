/*
 * Masks the text of a password field by showing a heart in place of every character, whatever was
 * typed. The masked sequence keeps the real length, and its slices stay masked as well.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.passwdlock;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class CustomPasswordTransformationMethod extends PasswordTransformationMethod {

	String password;
	
	public CustomPasswordTransformationMethod(String str) {
		super();
		this.password = str;
	}

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		return new MaskedCharSequence(source);
	}

	class MaskedCharSequence implements CharSequence {
		private CharSequence source;
		public MaskedCharSequence(CharSequence source) {
			this.source = source;
		}
		@Override
		public int length() {
			// Using the real length keeps one heart at each index of a typed character.
			return source.length(); 
		}
		@Override
		public char charAt(int index) {
			return '❤';
		}
		@Override
		public CharSequence subSequence(int start, int end) {
			// Returns the slice masked as hearts, like charAt.
			return new MaskedCharSequence(source.subSequence(start, end)); 
		}
	}
}
