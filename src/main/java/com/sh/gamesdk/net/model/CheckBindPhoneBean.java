/*
 * Declares no fields beyond what the v2 base provides.
 */
package com.sh.gamesdk.net.model;

public class CheckBindPhoneBean extends BaseDataV2 {
}
