// Stand-in for the Google API client's GoogleAccountCredential, not served here: there is no Google sign-in on this host.
package com.google.api.client.googleapis.extensions.android.gms.auth;

/**
 * No Google account can be signed in: a chosen name is not kept, so no account is selected.
 */
public class GoogleAccountCredential {

    public void setSelectedAccountName(String accountName) {
    }

    public String getSelectedAccountName() {
        return null;
    }
}
