/*
 * Placeholder type that declares no fields or methods.
 */
package com.sh.gamesdk.model.vo;

public class Marquee {
}
