/*
 * Accepts only regular files ending in ".dtlog", the suffix EventLogStore gives its log files, so
 * commitEvents parses sequence numbers only from log file names.
 */
package com.valnezo.core.eventlog;

import java.io.File;
import java.io.FileFilter;

final class LogFileFilter implements FileFilter {
	
	private EventLogStore store;
	
	LogFileFilter(EventLogStore store) {
		this.store = store;
	}

	@Override
	public final boolean accept(File file) {
		return file.isFile() && file.getName().endsWith(".dtlog");
	}
}
