/*
 * Maps only the common v2 response fields.
 */
package com.sh.gamesdk.net.model;

public class VipInfoBean extends BaseDataV2 {
}
