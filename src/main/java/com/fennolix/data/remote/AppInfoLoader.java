/*
 * Lets a user switch the app credentials at runtime from a JSON file in external storage.
 * loadAppInfos parses the file into AppInfo entries and shows their easy_read labels in a
 * single-choice dialog with the current app preselected. It reports the pick or a cancel to a
 * Listener, and showAppPicker wires a pick to ApiClient.init. Any read or parse failure cancels
 * the whole load rather than skipping bad entries.
 */
package com.fennolix.data.remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.fennolix.VPFeedData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppInfoLoader {

    /**
     * Cancelling does nothing, so the existing credentials stay in effect.
     */
    public void showAppPicker(final Activity activity) {
        loadAppInfos(activity, new Listener() {
            @Override
            public void onCancel() {}
            @Override
            public void onSelected(AppInfo appInfo) {
                ApiClient.init(appInfo.getAppId(), appInfo.getSecret());
            }
        });
    }

    public void loadAppInfos(final Activity activity, final Listener listener) {

        List<AppInfo> appInfos = new ArrayList<>();

        FileInputStream inputStream = null;
        BufferedReader reader = null;
        try {
            // The file is a hidden .vp_app.json at the external storage root; a missing file
            // throws and ends in onCancel.
            File jsonFile = new File(Environment.getExternalStorageDirectory(), ".vp_app.json");
            inputStream = new FileInputStream(jsonFile);
            reader = new BufferedReader(new FileReader(jsonFile));
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }

            // Lines are joined without separators, which is harmless for JSON because newlines
            // there are only whitespace.
            JSONArray array = new JSONArray(builder.toString());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                AppInfo appInfo = new AppInfo();
                // get throws when a key is absent, and the cast throws when a value is not a
                // string, so either one aborts the load through the catch below.
                appInfo.setAppId((String) item.get("app_id"));
                appInfo.setSecret((String) item.get("secret_id"));
                appInfo.setPackageName((String) item.get("package_name"));
                appInfo.setEasyRead((String) item.get("easy_read"));
                if (appInfo.getAppId() != null && appInfo.getSecret() != null) {
                    appInfos.add(appInfo);
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onCancel();
            }
            return;
        } finally {
            if (reader != null) {
                try { reader.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            if (inputStream != null) {
                try { inputStream.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }

        if (appInfos.size() > 0) {
            String[] easyReads = new String[appInfos.size()];
            for (int i = 0; i < easyReads.length; i++) {
                easyReads[i] = appInfos.get(i).getEasyRead();
            }
            // If several entries share the current APP_ID, the last one is preselected; with no
            // match, the first entry is.
            int selected = 0;
            int index = 0;
            for (AppInfo item : appInfos) {
                if (VPFeedData.APP_ID.equals(item.appId)) {
                    selected = index;
                }
                index++;
            }
            new AlertDialog.Builder(activity)
                    .setTitle("Select app info")
                    .setSingleChoiceItems(easyReads, selected, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the tapped row, and rows match appInfos by index because
                            // easyReads was filled in the same order.
                            listener.onSelected(appInfos.get(which));
                            dialog.dismiss();
                            Toast.makeText(activity, "Your choose :"+ appInfos.get(which).easyRead, Toast.LENGTH_SHORT).show();
                        }
                    }).create().show();
        } else {
            // An empty or fully filtered file also ends in onCancel.
            listener.onCancel();
        }
    }

    /**
     * onSelected fires for a tapped dialog row; onCancel fires on a read or parse error, or when
     * no entry remains.
     */
    interface Listener {
        public void onSelected(AppInfo appInfo);
        public void onCancel();
    }

    /**
     * Inner class, so each instance holds a reference to its AppInfoLoader.
     */
    public class AppInfo {
        private String appId;
        private String secret;
        private String packageName;
        private String easyRead;

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getAppId() {
            return appId;
        }

        public String getSecret() {
            return secret;
        }

        public String getEasyRead() {
            return easyRead;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public void setEasyRead(String easyRead) {
            this.easyRead = easyRead;
        }
    }
}
