/*
 * Completion callback reporting whether an operation succeeded, with its error.
 */
package com.fennolix;

public interface IVPRecordCallback {
    void done(boolean isSuccess,Throwable e);
}
