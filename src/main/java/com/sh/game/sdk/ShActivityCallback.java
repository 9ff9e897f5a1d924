package com.sh.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * @See Activity回调给SDK
 */
@Deprecated
public interface ShActivityCallback {

	/**
	 * onActivityResult
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	void onActivityResult(int requestCode,int resultCode,Intent data);

	/**
	 * onStart
	 */
	void onStart();

	/**
	 * onRestart
	 */
	void onRestart();

	/**
	 * onResume
	 */
	void onResume();

	/**
	 * onWindowFocusChanged
	 * @param hasFocus
	 */
	void onWindowFocusChanged(boolean hasFocus);

	/**
	 * onPause
	 */
	void onPause();

	/**
	 * onBackPressed
	 */
	void onBackPressed();

	/**
	 * onStop
	 */
	void onStop();

	/**
	 * onConfigurationChanged
	 * @param newConfig
	 */
	void onConfigurationChanged(Configuration newConfig);

	/**
	 * onSaveInstanceState
	 * @param savedInstanceState
	 */
	void onSaveInstanceState(Bundle savedInstanceState);

	/**
	 * onNewIntent
	 * @param intent
	 */
	void onNewIntent(Intent intent);

	/**
	 * onDestroy
	 */
	void onDestroy();

	/**
	 * onRequestPermissionsResult
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	/**
	 * onCreate
	 * @param savedInstanceState
	 */
	@Deprecated
	void onCreate(Bundle savedInstanceState);
}
