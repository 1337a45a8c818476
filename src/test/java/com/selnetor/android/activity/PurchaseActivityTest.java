package com.selnetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.selnetor.android.app.R;
import com.selnetor.billing.BillingItemInfo;
import com.selnetor.billing.BillingManager;
import com.selnetor.util.StaticVars;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 16: PurchaseActivity connects billing (no Play Store here: unavailable) and shows purchase results. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    @After
    public void tearDown() {
        BillingManager.getInstance().clearCallback();
        BillingManager.getInstance().release();
        StaticVars.clearBillingItemInfoList();
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void billingAnswersUnavailableAndPurchaseResultIsShown() {
        BillingItemInfo item = new BillingItemInfo();
        item.setIndex(1);
        item.setSku("selnetor_membership_3m");
        item.setTitle("3개월 이용권");
        StaticVars.clearBillingItemInfoList();
        StaticVars.addBillingItemInfo(item);

        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(BillingManager.getInstance().isConnected());
        assertEquals(activity.getString(R.string.dialog_billing_failed_connect), latestDialogMessage());
        RecyclerView list = activity.findViewById(R.id.purchase_list_view);
        assertEquals(0, list.getAdapter().getItemCount());

        BillingManager.getInstance().onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.dialog_billing_canceled), latestDialogMessage());

        activity.findViewById(R.id.purchase_btn_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
