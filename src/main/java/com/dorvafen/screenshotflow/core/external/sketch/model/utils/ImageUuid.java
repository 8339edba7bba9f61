package com.dorvafen.screenshotflow.core.external.sketch.model.utils;

import kotlin.text.StringsKt;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class ImageUuid {

	public static final ImageUuid INSTANCE = new ImageUuid();

	private ImageUuid() {
	}

	// 160 random bits as a hex string, brought to 40 characters
	public final String generateNew() {
		// toString(16) drops leading zeros, so the string can be shorter than 40 characters.
		String hex = new BigInteger(160, new SecureRandom()).toString(16);
		// The zeros are put back in front.
		hex = StringsKt.padStart(hex, 40, '0');
		return StringsKt.take(hex, 40);
	}
}
