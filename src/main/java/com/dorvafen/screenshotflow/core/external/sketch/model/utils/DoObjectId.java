/*
 * Generates ids as random UUID strings upper-cased with Locale.ROOT, so the hex letters stay A-F
 * whatever the device locale.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.utils;

import java.util.Locale;
import java.util.UUID;

public final class DoObjectId {

	public static final DoObjectId INSTANCE = new DoObjectId();

	private DoObjectId() {
	}

	public static String generateNew() {
		String uuid = UUID.randomUUID().toString();
		return uuid.toUpperCase(Locale.ROOT);
	}
}
