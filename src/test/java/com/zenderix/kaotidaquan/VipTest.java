/*
 * Covers the floating VIP entry, VIP state taken from the server, token expiry and buying in
 * VipActivity. login(...) registers a user under token-1 in server.users, marks it paid if asked,
 * and saves the token through SPUtils. From then on, the server answers VIP status and order
 * requests for that token. Tests read the outcome from SPUtils preferences, the floating view and
 * server.incomes.
 */
package com.zenderix.kaotidaquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.view.FloatingWindow.CFloatingView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VipTest extends AppHarness {

    /**
     * Looks only at the direct children of the content view and returns null when none is a
     * CFloatingView, which the tests use to assert there is no entry.
     */
    private static CFloatingView floating(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof CFloatingView) {
                return (CFloatingView) content.getChildAt(i);
            }
        }
        return null;
    }

    private void login(boolean paid) {
        // The user must be in server.users before setPaid, since setPaid looks the token up there.
        server.users.put("token-1", new JsonObject());
        if (paid) {
            server.setPaid("token-1");
        }
        SPUtils.setParam("token", "token-1");
    }

    @Test
    public void floatingEntryOpensTheVipOfferButNotOnTheVipScreen() {
        floating(main()).performClick();
        Intent offer = nextStarted();
        assertEquals(VipActivity.class.getName(), offer.getComponent().getClassName());
        // The default of true means the extra must be present and explicitly false.
        assertFalse(offer.getBooleanExtra("isShow", true));
        assertNull(floating(open(offer)));
    }

    @Test
    public void aPaidUserIsStoredAsVipAndLosesTheFloatingEntry() {
        login(true);
        Activity main = main();
        waitUntil(() -> (boolean) SPUtils.getParam("isVip", false));
        assertNull(floating(main));
        assertEquals("token-1", SPUtils.getParam("token", ""));
    }

    /**
     * An unpaid user gets endTime "" (0 characters), so the stored isVip true is expected to stay;
     * a paid one gets a "yyyy-MM-dd HH:mm:ss" time of 19 characters.
     */
    @Test
    public void vipStatusIsOnlyTakenFromAnEndTimeLongerThanTenCharacters() {
        login(false);
        SPUtils.setParam("isVip", true);
        Activity main = main();
        settle();
        assertTrue((boolean) SPUtils.getParam("isVip", false));
        assertNotNull(floating(main));
    }

    @Test
    public void anExpiredTokenIsClearedAndVipDropped() {
        // "expired" is not a key in server.users, so the server answers its requests with code
        // 401; the token is expected to become empty and isVip false.
        SPUtils.setParam("token", "expired");
        SPUtils.setParam("isVip", true);
        main();
        waitUntil(() -> "".equals(SPUtils.getParam("token", "")) && !(boolean) SPUtils.getParam("isVip", true));
    }

    @Test
    public void buyingAnswersUnpaidUnlessPaidThenUploadsTheVipIncome() {
        login(false);
        VipActivity vip = open(new Intent(RuntimeEnvironment.getApplication(), VipActivity.class));
        View buy = vip.findViewById(R.id.btn_buy);
        // Unpaid, the order answer carries status 0, so after settle() the screen must still be
        // open with no income uploaded.
        buy.performClick();
        settle();
        assertFalse(vip.isFinishing());
        assertEquals(0, server.incomes.size());

        // Once paid, the same button is expected to finish the screen, set isVip and upload one
        // vip income of 29.9.
        server.setPaid("token-1");
        buy.performClick();
        waitUntil(vip::isFinishing);
        assertTrue((boolean) SPUtils.getParam("isVip", false));
        waitUntil(() -> server.incomes.size() == 1);
        assertEquals("vip", server.incomes.get(0).get("adType").getAsString());
        assertEquals(29.9, server.incomes.get(0).get("money").getAsDouble(), 0);
    }
}
