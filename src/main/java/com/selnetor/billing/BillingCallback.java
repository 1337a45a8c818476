/*
 * Base for named billing listeners. Two callbacks are equal when their names match, which lets
 * BillingManager's callback list reject duplicates and remove entries by name.
 */
package com.selnetor.billing;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public abstract class BillingCallback implements OnBillingProcListener {
    public String name;

    public BillingCallback(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj == null)
            return super.equals(obj);

        if(obj instanceof BillingCallback) {
            return TextUtils.equals(this.name, ((BillingCallback) obj).getName());
        }
        return super.equals(obj);
    }

    public String getName() {
        return name;
    }
}
