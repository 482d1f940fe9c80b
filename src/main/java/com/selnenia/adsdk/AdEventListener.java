package com.selnenia.adsdk;

/**
 * Handed to the SDK's ad views by whoever asks for an ad.
 */
public interface AdEventListener {
}
