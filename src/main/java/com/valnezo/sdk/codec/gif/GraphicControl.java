/*
 * Holds the fields parsed from a GIF graphic control extension and maps its 3-bit disposal code to
 * an enum.
 */
package com.valnezo.sdk.codec.gif;

public final class GraphicControl {
	public enum DisposalMethod {
		NOT_SPECIFIED(0x00),
		DO_NOT_DISPOSE(0x01),
		RESTORE_TO_BACKGROUND_COLOR(0x02),
		RESTORE_TO_PREVIOUS(0x03);

		public static DisposalMethod[] valuesCopy() {
			return DisposalMethod.values().clone();
		}

		private int code;

		private DisposalMethod(int code) {
			this.code = code;
		}

		public final int getCode() {
			return code;
		}

		/**
		 * Codes 4 to 7, which the GIF format reserves, fall back to NOT_SPECIFIED, as does any
		 * other value.
		 */
		public static DisposalMethod fromCode(int code) {
			DisposalMethod method;
			switch (code) {
				case 0:
					method = NOT_SPECIFIED;
					break;
				case 1:
					method = DO_NOT_DISPOSE;
					break;
				case 2:
					method = RESTORE_TO_BACKGROUND_COLOR;
					break;
				case 3:
					method = RESTORE_TO_PREVIOUS;
					break;
				default:
					method = NOT_SPECIFIED;
			}
			return method;
		}
	}

	public boolean userInput;
	public int delayTime;
	/**
	 * -1 means no transparent color.
	 */
	public int transparentIndex;
	public DisposalMethod disposal;
}
