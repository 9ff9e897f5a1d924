/*
 * Has no fields and carries no data of its own.
 */
package com.sh.gamesdk.net.model;

public class AntiOauthContent {
}
