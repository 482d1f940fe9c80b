package com.selnenia.adsdk.model;

/**
 * The base of the SDK's response parsers.
 */
public class BaseParser {
}
