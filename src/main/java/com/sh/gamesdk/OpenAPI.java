package com.sh.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sh.game.sdk.ShPayParams;
import com.sh.game.sdk.ShUserExtraData;
import com.sh.gamesdk.callback.AuthenticationCallBack;
import com.sh.gamesdk.callback.LoginForResultListern;
import com.sh.gamesdk.internal.annotation.Removal;
import com.sh.gamesdk.net.model.AuthenticationBean;
import com.sh.sdk.ShSDKAgreementCallBack;
import com.sh.sdk.ShSDKCallBack;

/**
 * @See API接口
 */
public interface OpenAPI {

	/** 初始化SDK */
	void initSDK(Activity activity, Bundle bundle, ShSDKCallBack listener);

	/** 登陆接口 */
	void login(Activity activity);

	/** 上传游戏角色信息接口 */
	void submitExtendData(Activity activity, ShUserExtraData extraData);
	/** 游戏支付接口 */
	void payV2(Activity activity, ShPayParams data);

	/** 注销接口 */
	void logout(Activity activity);

	/** 查询隐私协议 **/
	void showAgreement(Activity activity, ShSDKAgreementCallBack callBack);

	/** 退出接口 */
	void exit(Activity activity);
	/** 删除账号接口 */
	void deleteAccount(Activity activity);

	/** 获取隐私协议 */
	String getAgreement();
	/** 显示隐私协议 **/
	void showAgreementDialog();

	/** 进入游戏中心 */
	void startGameCenter();
	/** 报备用户信息变更 */
	void extraChanged(int event, String token, Bundle data);

	/** 设置认证回调 */
	void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack);
	/** 获取认证回复参数 */
	AuthenticationBean getAuthenticationBean();


	/**
	 * The lifecycle and result hooks from here down match ShActivityCallback, except that
	 * onBackPressed and onCreate are not included. For setScreenOrientation, ShAPI defines 0 as
	 * portrait, 1 as landscape and 2 as auto. Each hook in ShAPI passes its arguments straight to
	 * ShConnectSDK, so any check on them happens there or nowhere.
	 */
	void onNewIntent(Intent newIntent);
	/**
	 * onActivityResult
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * onRestart
	 */
	void onRestart();

	/**
	 * onStart
	 */
	void onStart();

	/**
	 * onRequestPermissionsResult
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	/**
	 * onResume
	 */
	void onResume();

	/**
	 * onPause
	 */
	void onPause();

	/**
	 * onStop
	 */
	void onStop();

	/**
	 * onDestroy
	 */
	void onDestroy();

	/**
	 * onConfigurationChanged
	 * @param newConfig
	 */
	void onConfigurationChanged(Configuration newConfig);

	/**
	 * onSaveInstanceState
	 * @param outState
	 */
	void onSaveInstanceState(Bundle outState);

	/**
	 * onWindowFocusChanged
	 * @param hasFocus
	 */
	void onWindowFocusChanged(boolean hasFocus);

	/**
	 * 设置横竖屏
	 * @param screenOrientation
	 */
	public void setScreenOrientation(int screenOrientation);

	/**
	 * setLoginForResultListern
	 * @param loginForResultListener
	 */
	@Removal
	@Deprecated
	void setLoginForResultListern(LoginForResultListern loginForResultListener);

}
