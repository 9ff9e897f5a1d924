package com.sh.gamesdk.dialog;

import com.sh.gamesdk.internal.pay.dialog.PayDialog;

/**
 * 新支付方式（已废弃，ShControlCenter.newPay）：与PayDialog相同的支付弹窗，参数同为"TWPayParams"
 */
@Deprecated
public class ShPayNewDialog extends PayDialog {
}
