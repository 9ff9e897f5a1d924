/*
 * Carries only the inherited v2 code, message and session fields.
 */
package com.sh.gamesdk.net.model;

public class BackupDomainUrlBean extends BaseDataV2 {
}
