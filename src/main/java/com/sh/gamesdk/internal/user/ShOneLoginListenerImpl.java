package com.sh.gamesdk.internal.user;

import com.sh.gamesdk.onelogin.AbstractTwOneLoginListener;

/**
 * 一键登录授权监听器
 */
public class ShOneLoginListenerImpl extends AbstractTwOneLoginListener {
}
