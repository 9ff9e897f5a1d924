/*
 * Carries no payload beyond the v2 base fields.
 */
package com.sh.gamesdk.net.model;

public class VipRightsBean extends BaseDataV2 {
}
