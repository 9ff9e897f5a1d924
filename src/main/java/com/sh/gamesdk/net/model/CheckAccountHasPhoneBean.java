/*
 * Only the inherited v2 response fields are mapped here.
 */
package com.sh.gamesdk.net.model;

public class CheckAccountHasPhoneBean extends BaseDataV2 {
}
