/*
 * No-op payment plugin that reports every payment method as supported and ignores each pay
 * request.
 */
package com.sh.sdk.imp;

import com.sh.game.sdk.ShPayParams;
import com.sh.sdk.ShPay;

/**
 * 默认空的支付接口实现
 */
@Deprecated
public class ShSimpleDefaultPay implements ShPay {
	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}

	@Override
	public void pay(ShPayParams data) {

	}

}
