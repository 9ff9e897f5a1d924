/*
 * Lazily created holder for the payment plugin of type PLUGIN_TYPE_PAY, forwarding support checks
 * and pay requests to it.
 */
package com.sh.sdk.plugin;

import com.sh.game.sdk.ShConstants;
import com.sh.game.sdk.ShPayParams;
import com.sh.sdk.ShPluginFactory;
import com.sh.sdk.imp.ShSimpleDefaultPay;

/**
 * 充值SDK相关接口
 */
@Deprecated
public class ShPay {
	private static ShPay instance;
	private com.sh.sdk.ShPay payPlugin;

	private ShPay() {
	}

	public static ShPay getInstance() {
		if (instance == null) {
			instance = new ShPay();
		}
		return instance;
	}

	public void init() {
		payPlugin = (com.sh.sdk.ShPay) ShPluginFactory.getInstance().initPlugin(ShConstants.PLUGIN_TYPE_PAY);
		if (payPlugin == null) {
			// Without a plugin, ShSimpleDefaultPay is used, so every method counts as supported
			// and pay does nothing.
			payPlugin = new ShSimpleDefaultPay();
		}
	}

	public boolean isSupport(String payMethod) {
		// Before init, payPlugin is null, so this returns false and pay ignores the request.
		return payPlugin == null ? false : payPlugin.isSupportMethod(payMethod);
	}

	public void pay(ShPayParams data) {
		if (payPlugin != null) {
			payPlugin.pay(data);
		}
	}
}
