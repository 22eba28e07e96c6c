/*
 * Reports each crypto failure to analytics at most once per process, keyed by operation plus a
 * coarse error category; failures while reporting are swallowed.
 */
package com.razorpay;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.AEADBadTagException;

import org.json.JSONException;

final class CryptoErrorReporter {
	private static final Set<String> reportedErrors = Collections.synchronizedSet(new HashSet<String>());

	private CryptoErrorReporter() {}

	static void report(String operation, Exception exception) {
		String code = operation + ':' + errorCode(exception);
		// Set.add returns false on repeats, so "decrypt:invalid_format" is sent only the first
		// time.
		if (!reportedErrors.add(code)) return;
		try {
			AnalyticsUtil.reportError("SdkCrypto", "S2", code);
		} catch (Exception ignored) {
		}
	}

	private static String errorCode(Exception exception) {
		if (exception instanceof AEADBadTagException) return "authentication_failed";
		if (exception instanceof JSONException || exception instanceof IllegalArgumentException) {
			return "invalid_format";
		}
		return "crypto_unavailable";
	}
}
