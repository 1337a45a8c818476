/*
 * Stand-in hook for the Play billing service under Robolectric: a shadow over the billing library's
 * BillingClient.Builder.build() (com.android.billingclient:billing 4.0.0), registered in robolectric.properties
 * "shadows=". The library's own client binds the Play Store app, which the host does not have (and Robolectric cannot
 * instrument that client's code), so build() hands out the stand-in PlayBillingService, with the builder's context and
 * purchases listener. Only build() is shadowed; the builder's other calls run as they are.
 */
package standin.billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Field;

@Implements(BillingClient.Builder.class)
public class ShadowBillingClientBuilder {
    @RealObject
    private BillingClient.Builder builder;

    @Implementation
    protected BillingClient build() {
        return new PlayBillingService(field(Context.class), field(PurchasesUpdatedListener.class));
    }

    // The builder keeps what newBuilder and setListener were given in fields of those types.
    private <T> T field(Class<T> type) {
        try {
            for (Field field : BillingClient.Builder.class.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    return type.cast(field.get(builder));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("BillingClient.Builder has no " + type.getSimpleName());
    }
}
