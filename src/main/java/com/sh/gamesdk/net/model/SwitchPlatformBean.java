/*
 * Nothing beyond the inherited v2 response fields is mapped.
 */
package com.sh.gamesdk.net.model;

public class SwitchPlatformBean extends BaseDataV2 {
}
