/*
 * Response type with only the common v2 fields; it maps no payload.
 */
package com.sh.gamesdk.net.model;

public class AccountFilterBean extends BaseDataV2 {
}
