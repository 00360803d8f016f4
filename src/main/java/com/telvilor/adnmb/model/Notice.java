package com.telvilor.adnmb.model;

/**
 * The forum's notice document (nmb-notice.json). Nothing reads its fields, so none are declared:
 * Gson skips every key of the response.
 */
public class Notice {
}
