/*
 * Builds one shared MultiTypeHandler when the class first loads. It first calls
 * ScreenHelper.ensureInitialized, then passes the Facebook SDK application context and 23.
 * PurchaseInfo only groups an amount, a currency and extra parameters.
 */
package app.analytics2;

import app.di.MultiTypeHandler;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashSet;

import app.internal.ScreenHelper;

public final class PurchaseLogger {
    public static final MultiTypeHandler logger;

    static {
        HashSet<LoggingBehavior> loggingBehaviors = FacebookSdk.loggingBehaviors;
        ScreenHelper.ensureInitialized();
        Context context = FacebookSdk.applicationContext;
        logger = new MultiTypeHandler(context, 23);
    }

    public static final class PurchaseInfo {
        public BigDecimal amount;
        public Currency currency;
        public Bundle parameters;
    }

}
