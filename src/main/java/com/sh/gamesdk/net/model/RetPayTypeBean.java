/*
 * v1 response that maps only ret and msg.
 */
package com.sh.gamesdk.net.model;

public class RetPayTypeBean extends BaseData {
}
