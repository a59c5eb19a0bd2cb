// Stand-in for the Google API client's GoogleAccountCredential, not served here: there is no Google sign-in on this host.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import java.io.IOException;

/**
 * Keeps the account picked in the account chooser. With no sign-in service to ask, the OAuth token
 * it hands out is the account name itself; the local server's YouTube stand-in reads the bearer
 * token as the signed-in account.
 */
public class GoogleAccountCredential {

    private String accountName;

    public void setSelectedAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getSelectedAccountName() {
        return accountName;
    }

    /**
     * Throws while no account is selected.
     */
    public String getToken() throws IOException {
        if (accountName == null) {
            throw new IOException("no account selected");
        }
        return accountName;
    }
}
