/*
 * Maps nothing beyond the common v2 code, message and session fields.
 */
package com.sh.gamesdk.net.model;

public class BoxSymbolBean extends BaseDataV2 {
}
