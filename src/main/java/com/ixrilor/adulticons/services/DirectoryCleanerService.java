package com.ixrilor.adulticons.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class DirectoryCleanerService extends IntentService {
    private static final String ACTION_CLEAN = "com.ixrilor.adulticons.services.action.ACTION_CLEAN";



    /**
     * Starts this service to empty the temporary directory. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionClean(Context context) {
        Intent intent = new Intent(context, DirectoryCleanerService.class);
        intent.setAction(ACTION_CLEAN);

        context.startService(intent);
    }


    public DirectoryCleanerService() {
        super("DirectoryCleanService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with any other action are ignored.
            if (ACTION_CLEAN.equals(action)) {
                handleActionClean();
            }
        }
    }


    private void handleActionClean() {
        File sdCard = new File(Environment.getExternalStorageDirectory()+"/JAYIcons/.temp");

        // only if the temporary directory exists
        if (sdCard.exists()) {
            // listFiles returns null when the path cannot be listed as a directory, and nothing is
            // deleted then.
            File[] files = sdCard.listFiles();
            if (files == null) {
                return;
            }
            for (File theFile: files) {
                // Deletes only direct children. Deleting a non-empty subdirectory fails, and the
                // result is ignored.
                theFile.delete();
            }
        }
    }


}
