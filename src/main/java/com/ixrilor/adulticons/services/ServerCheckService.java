package com.ixrilor.adulticons.services;

import android.app.IntentService;
import android.content.Intent;

import com.ixrilor.adulticons.JAYApplication;
import com.ixrilor.adulticons.server.sync.JAYDataHandler;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class ServerCheckService extends IntentService {
    private static final String ACTION_QUERY_SERVER = "com.ixrilor.adulticons.services.action.ACTION_QUERY_SERVER";

    private static final String EXTRA_PARAM1 = "com.ixrilor.adulticons.services.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.ixrilor.adulticons.services.extra.PARAM2";

    /**
     * Starts this service to query the server for categories. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionQueryServer() {
        // Uses the application context, so callers need no Context;
        // JAYApplication.applicationContext must be set before this is called.
        Intent intent = new Intent(JAYApplication.applicationContext, ServerCheckService.class);
        intent.setAction(ACTION_QUERY_SERVER);
        JAYApplication.applicationContext.startService(intent);
    }

    public ServerCheckService() {
        super("ServerCheckService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_QUERY_SERVER.equals(action)) {
                handleActionQueryServer();
            }
        }
    }

    /**
     * Updates the categories in the background thread; broadcasts a failure
     * if the update throws.
     */
    private void handleActionQueryServer() {
        // Only failures are broadcast, as "load_complete" with type 2; a successful update sends
        // nothing from here.
        Intent intent = getIntent();

        try {
            updateCategories();
        } catch (Exception ex) {
            intent.putExtra("type", 2);
            sendBroadcast(intent);
        }
    }

    private static Intent getIntent() {
        return new Intent("load_complete");
    }

    private void updateCategories()
    {
        JAYDataHandler dh = new JAYDataHandler(getApplicationContext());
        dh.getCategories();


    }


}
