package com.syrelia.playerfree.util;

/**
 * Premium status. The app sells nothing, so no purchase can be made and every user is unpaid.
 */
public class PremiumManager {

    private static final PremiumManager instance = new PremiumManager();

    public static PremiumManager getInstance() {
        return instance;
    }

    public boolean isPremium() {
        return false;
    }
}
