package com.ixrilor.adulticons;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.InAppBillingStandIn;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.solovyev.android.checkout.ProductTypes;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does Android's part and no more, for the start and the tests: binds the Play billing stand-in,
 * runs each service the app starts as Android runs an IntentService, and opens each activity the
 * app starts.
 */
public class AppHost {
    public static final String SKU = "com.sampleco.uae.emoticons.";

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<String> buyRequests = new CopyOnWriteArrayList<String>();
    public final InAppBillingStandIn billing = new InAppBillingStandIn() {
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            buyRequests.add(sku.substring(SKU.length()));
            return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
        }
    };
    public final List<String> servicesRun = new ArrayList<String>();
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    /**
     * Serves every declared sku but those left out: "all" $4.99, "alldisc" $2.99, a category $0.99.
     */
    public AppHost(String... skusLeftOut) {
        // ImageLoader keeps the configuration of the first application in this JVM
        ImageLoader.getInstance().destroy();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        for (String id : CheckoutApplication.get().getProducts().getSkuIds(ProductTypes.IN_APP)) {
            String name = id.substring(SKU.length());
            if (!Arrays.asList(skusLeftOut).contains(name)) {
                String price = name.equals("all") ? "$4.99" : name.equals("alldisc") ? "$2.99" : "$0.99";
                billing.addSku(id, "Unlock " + name, price, "The " + name + " pack");
            }
        }
        // as on a device: unbinding does not call onServiceDisconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
    }

    public <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Opens the activity the app started last, or gives null when it started none.
     */
    @SuppressWarnings("unchecked")
    public Activity follow() throws ClassNotFoundException {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        return launch((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /**
     * Lets the main thread, the background threads and the started services run until the
     * condition holds; fails after thirty seconds.
     */
    @SuppressWarnings("unchecked")
    public void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // the main thread's clock moves on as the real one does
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                if (service.getComponent() == null) {
                    continue; // the billing service's bind
                }
                String name = service.getComponent().getClassName();
                servicesRun.add(name.substring(name.lastIndexOf('.') + 1));
                Robolectric.buildIntentService((Class<? extends IntentService>) Class.forName(name), service)
                        .create().handleIntent();
            }
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    public void destroyAll() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        controllers.clear();
    }
}
