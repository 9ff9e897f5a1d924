/*
 * Forms the game-facing entry point, and most methods simply pass their call on to ShConnectSDK's
 * shared instance. Each call is fetched fresh, so this class stores nothing beyond its own
 * singleton. Most methods first log the calling thread's name. Methods that take an Activity
 * return early with an error log when it is null, and no callback fires in that case. Login,
 * logout and exit are moved onto the UI thread; login also runs only when the network is
 * available. The other calls run on the caller's thread, and setLoginForResultListern alone goes
 * to ShSDK.
 */
package com.sh.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.sh.game.sdk.ShPayParams;
import com.sh.game.sdk.ShUserExtraData;
import com.sh.gamesdk.callback.AuthenticationCallBack;
import com.sh.gamesdk.callback.LoginForResultListern;
import com.sh.gamesdk.internal.annotation.Removal;
import com.sh.gamesdk.net.model.AuthenticationBean;
import com.sh.gamesdk.utils.CommonFunctionUtils;
import com.sh.gamesdk.utils.LogUtil;
import com.sh.sdk.ShSDK;
import com.sh.sdk.ShSDKAgreementCallBack;
import com.sh.sdk.ShSDKCallBack;
import com.sh.sdk.connect.ShConnectSDK;

public final class ShAPI implements OpenAPI {
	/** 竖屏 */
	public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
	/** 横屏 */
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
	/** 自动 */
	public static final int SCREEN_ORIENTATION_AUTO = 2;
	
	/**
	 * Typed as OpenAPI, so callers see only the interface methods.
	 */
	private static OpenAPI mInstance = null;
	
	private ShAPI(){}
	/**
	 *
	 * @return API接口工具类
	 */
	public static OpenAPI getInstance(){
		// Built on the first call and reused afterwards, so every caller shares one object.
		if(mInstance == null) {
			mInstance = new ShAPI();
		}
		return mInstance;
	}
	@Override
	public void setScreenOrientation(int screenOrientation) {
		LogUtil.i("TWAPI -- setScreenOrientation   thread = " + Thread.currentThread().getName());
		// The value is passed on unchanged and is not checked against the SCREEN_ORIENTATION_
		// values 0, 1 and 2 above.
		ShConnectSDK.getInstance().setScreenOrientation(screenOrientation);
	}
	@Override
	public void showAgreement(Activity activity, final ShSDKAgreementCallBack callBack) {
		LogUtil.i("TWAPI -- showAgreement   thread = " + Thread.currentThread().getName());
		// With a null activity the method only logs and returns, so callBack is never called.
		if(activity == null){
			Log.e("shenghong", "initSDK: activity is null");
			return;
		}
		ShConnectSDK.getInstance().showAgreement(activity,callBack);
	}

	@Override
	public void initSDK(Activity activity, Bundle extras, ShSDKCallBack cb) {
		LogUtil.i("TWAPI -- initSDK   thread = " + Thread.currentThread().getName());
		// Returning here means cb never hears back, so a caller waiting on cb for the init result
		// gets nothing.
		if(activity == null){
			Log.e("shenghong", "initSDK: activity is null");
			return;
		}
		ShConnectSDK.getInstance().initSDK(activity, extras, cb);
    }

    @Override
    public void login(Activity activity) {
    	LogUtil.i("TWAPI -- login   thread = " + Thread.currentThread().getName());
		if(activity == null){
			Log.e("shenghong", "login: activity is null");
			return;
		}
		// When no network is available the method ends silently, with no log and no callback, so
		// the game gets no login result.
		if (CommonFunctionUtils.isNetWorkAvailable(activity)) {
			// runOnUiThread runs the task at once if the caller is already on the UI thread, and
			// otherwise queues it there. Either way sdkLogin always runs on the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ShConnectSDK.getInstance().sdkLogin(activity);
				}
			});
		}
    }

    @Override
    public void submitExtendData(Activity activity, ShUserExtraData extraData) {
    	LogUtil.i("TWAPI -- submitExtendData   thread = " + Thread.currentThread().getName());
		if(activity == null){
			Log.e("shenghong", "submitExtendData: activity is null");
			return;
		}
        // extraData is passed on without a null check.
        ShConnectSDK.getInstance().submitExtendData(activity,extraData);
    }
    @Override
    public void payV2(Activity activity, ShPayParams data) {
    	LogUtil.i("TWAPI -- payV2   thread = " + Thread.currentThread().getName());
		if(activity == null){
			Log.e("shenghong", "pay: activity is null");
			return;
		}
        // Unlike login, payment is not moved to the UI thread and is not gated on network state.
        // data is forwarded as given.
        ShConnectSDK.getInstance().sdkPayV2(activity, data);
    }

	@Override
    public void logout(Activity activity) {
    	LogUtil.i("TWAPI -- logout   thread = " + Thread.currentThread().getName());
		if(activity == null){
			Log.e("shenghong", "logout: activity is null");
			return;
		}
		// Logout is queued onto the UI thread, so it may finish after this method has already
		// returned.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ShConnectSDK.getInstance().sdkLogout(activity);
			}
		});
    }

    @Override
    public void exit(Activity activity) {
    	LogUtil.i("TWAPI -- exit  thread = " + Thread.currentThread().getName());
		if(activity == null){
			Log.e("shenghong", "exit: activity is null");
			return;
		}
		// Exit also runs on the UI thread, like logout, and any result comes later through
		// ShConnectSDK.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ShConnectSDK.getInstance().sdkExit(activity);
			}
		});
    }

	@Override
	public void deleteAccount(Activity activity) {
		LogUtil.i("TWAPI -- deleteAccount  thread = " + Thread.currentThread().getName());
		if(activity == null){
			Log.e("shenghong", "exit: activity is null");
			return;
		}
		// Unlike logout and exit, account deletion runs directly on the caller's thread.
		ShConnectSDK.getInstance().sdkDeleteAccount(activity);
	}

	@Override
	public String getAgreement() {
		LogUtil.i("TWAPI -- getAgreement  thread = " + Thread.currentThread().getName());
		// Needs no Activity and skips the null checks, returning whatever ShConnectSDK provides.
		return ShConnectSDK.getInstance().getAgreement();
	}

	@Override
	public void showAgreementDialog() {
		LogUtil.i("TWAPI -- showAgreementDialog  thread = " + Thread.currentThread().getName());
		ShConnectSDK.getInstance().showAgreementDialog();
	}

	@Override
	public void startGameCenter() {
		// This method and the next three forward their calls without logging anything, so they
		// leave no trace in the log.
		ShConnectSDK.getInstance().startGameCenter();
	}

	@Override
	public void extraChanged(int event, String token, Bundle data) {
		ShConnectSDK.getInstance().extraChanged(event,token,data);
	}

	@Override
	public void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack) {
		ShConnectSDK.getInstance().setAuthenticationCallBack(authenticationCallBack);
	}

	@Override
	public AuthenticationBean getAuthenticationBean() {
		return ShConnectSDK.getInstance().getAuthenticationBean();
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		// Each lifecycle method below logs and forwards its arguments unchanged to the
		// ShConnectSDK method of the same name. Nothing here hooks into the Activity, so the
		// events arrive only when the host calls these methods.
		LogUtil.i("TWAPI -- onNewIntent");
		ShConnectSDK.getInstance().onNewIntent(newIntent);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i("TWAPI -- onActivityResult");
		ShConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onRestart() {
		LogUtil.i("TWAPI -- onRestart");
		ShConnectSDK.getInstance().onRestart();
	}
	@Override
	public void onStart() {
		LogUtil.i("TWAPI -- onStart");
		ShConnectSDK.getInstance().onStart();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// This is the only lifecycle method that forwards without logging first.
		ShConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	@Override
	public void onResume() {
		LogUtil.i("TWAPI -- onResume");
		ShConnectSDK.getInstance().onResume();
	}
	@Override
	public void onPause() {
		LogUtil.i("TWAPI -- onPause");
		ShConnectSDK.getInstance().onPause();
	}
	@Override
	public void onStop() {
		LogUtil.i("TWAPI -- onStop");
		ShConnectSDK.getInstance().onStop();
	}

	@Override
	public void onDestroy() {
		LogUtil.i("TWAPI -- onDestroy");
		ShConnectSDK.getInstance().onDestroy();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogUtil.i("TWAPI -- onConfigurationChanged");
		ShConnectSDK.getInstance().onConfigurationChanged(newConfig);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		LogUtil.i("TWAPI -- onSaveInstanceState");
		ShConnectSDK.getInstance().onSaveInstanceState(outState);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		LogUtil.i("TWAPI -- onWindowFocusChanged");
		ShConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
	}

	@Removal
	@Deprecated
	@Override
	public void setLoginForResultListern(LoginForResultListern loginForResultListener) {
		// This is the only method routed to ShSDK rather than ShConnectSDK, so the listener is
		// stored on a different singleton.
		ShSDK.getInstance().setLoginForResultListern(loginForResultListener);
	}
}
