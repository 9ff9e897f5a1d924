/*
 * Checks the saved-account list that auto-login reads. addLoginInfoToSDCard stores the latest
 * account name and, only when the flag is true, its password in the values read by
 * ShUtils.getStringKeyForValue. It keeps one entry per name, newest first. Deleting an account, or
 * saving without the flag, leaves the stored password empty.
 */
package com.sh.gamesdk.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sh.gamesdk.net.model.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginInfoUtilsTest {

    @Test
    public void savedAccountIsReadBackForAutoLogin() {
        Context context = RuntimeEnvironment.getApplication();
        LoginInfoUtils.addLoginInfoToSDCard(context, "alice", "pw1", true);
        LoginInfoUtils.addLoginInfoToSDCard(context, "bob", "pw2", true);
        // The account added last becomes the one auto-login reads.
        assertEquals("bob", ShUtils.getStringKeyForValue(context, Constants.SH_ACCOUNT));
        assertEquals("pw2", ShUtils.getStringKeyForValue(context, Constants.SH_PASSWORD));

        // logging in again moves the account to the top without a duplicate
        LoginInfoUtils.addLoginInfoToSDCard(context, "alice", "pw1b", true);
        List<LoginInfo> accounts = LoginInfoUtils.getLoginInfoFromSDCard(context);
        // Re-adding alice replaces her entry, so two entries remain rather than three.
        assertEquals(2, accounts.size());
        assertEquals("alice", accounts.get(0).getU());
        assertEquals("pw1b", accounts.get(0).getP());
        assertEquals("bob", accounts.get(1).getU());
    }

    @Test
    public void deletedOrUnsavedAccountDoesNotAutoLogin() {
        Context context = RuntimeEnvironment.getApplication();
        LoginInfoUtils.addLoginInfoToSDCard(context, "carol", "pw3", false);
        assertEquals("carol", ShUtils.getStringKeyForValue(context, Constants.SH_ACCOUNT));
        // With the flag false the name is kept but the stored password is empty.
        assertEquals("", ShUtils.getStringKeyForValue(context, Constants.SH_PASSWORD));

        LoginInfoUtils.addLoginInfoToSDCard(context, "dave", "pw4", true);
        LoginInfoUtils.delAccountFormSDCard(context, "dave");
        assertEquals("", ShUtils.getStringKeyForValue(context, Constants.SH_PASSWORD));
        // Only carol's entry is left once dave is deleted.
        assertEquals(1, LoginInfoUtils.getLoginInfoFromSDCard(context).size());
    }
}
