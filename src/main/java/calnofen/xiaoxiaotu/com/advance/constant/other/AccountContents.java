/*
 * Declares five string constants and two distinct int codes; all are compile-time constants, so
 * reading classes get them copied in, and the ints can serve as switch case labels.
 */
package calnofen.xiaoxiaotu.com.advance.constant.other;

public class AccountContents {
	public static final String CHECK_RESULT_FENFENID = "fenfenid";
	public static final String CHECK_RESULT_SIGNATURE = "signature";
	public static final String CHECK_RESULT_MOBILE = "mobile";
	public static final String CHECK_RESULT_FORBID = "forbid";
	
	public static final int GET_DATA_SUCESS = 1002;
	public static final int GET_DATA_FAILE = 1003;
	
	public static final String PHONEACCOUNT = "phoneAccount";
}
