/*
 * Both paths reach BackendServer's checksum handler, whose /generateChecksum context matches by
 * prefix.
 */
package com.app.appoaholic.speakenglish.app.API;

public class APIConstants {
    public static final String GENERATE_CHECKSUM_PRODUCTION = "generateChecksum";
    public static final String GENERATE_CHECKSUM_STAG = "generateChecksumStaging";
}
