/*
 * Shared constants: default daily reminder hour and a volatile cross-thread flag.
 */
package calnofen.xiaoxiaotu.com.advance.backstage.service;

public class BackupTool {

	public static final int initDailyHour = 20;
	public static volatile boolean canExcute = true;

}
