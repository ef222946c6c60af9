/*
 * Gives each thread its own SimpleDateFormat for yyyy-MM-dd HH:mm:ss, built on first get.
 */
package com.ixdetec.baseframe.util;

import java.text.SimpleDateFormat;

final class DateTimeFormatHolder extends ThreadLocal
{
	@Override
	protected final Object initialValue()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
}
