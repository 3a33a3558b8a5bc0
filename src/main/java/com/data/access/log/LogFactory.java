/*
 * Wraps a java.util.logging Logger named after the given class in an anonymous Log adapter,
 * mapping each level method onto the matching level. Each call builds a new adapter, but
 * java.util.logging shares one logger per name.
 */
package com.data.access.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands out a Log backed by java.util.logging: debug is FINE, trace FINER, warn WARNING and error
 * SEVERE.
 */
public class LogFactory {

	public static Log getLog(Class<?> clazz) {
		final Logger logger = Logger.getLogger(clazz.getName());
		return new Log() {
			@Override
			public boolean isDebugEnabled() {
				return logger.isLoggable(Level.FINE);
			}

			@Override
			public boolean isTraceEnabled() {
				return logger.isLoggable(Level.FINER);
			}

			@Override
			public void error(String s, Throwable e) {
				logger.log(Level.SEVERE, s, e);
			}

			@Override
			public void error(String s) {
				logger.severe(s);
			}

			@Override
			public void debug(String s) {
				logger.fine(s);
			}

			@Override
			public void trace(String s) {
				logger.finer(s);
			}

			@Override
			public void warn(String s) {
				logger.warning(s);
			}
		};
	}
}
