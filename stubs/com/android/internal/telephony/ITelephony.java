// Declares the platform's hidden telephony interface with the one method the app calls; at run
// time the platform's own interface is used. See README.
package com.android.internal.telephony;

public interface ITelephony {
    boolean endCall();
}
