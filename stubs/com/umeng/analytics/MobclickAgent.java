// Stand-in for the Umeng SDK (com.umeng), not served here: the analytics agent's scenario types.
package com.umeng.analytics;

public class MobclickAgent {

    public enum EScenarioType {
        E_DUM_NORMAL
    }
}
