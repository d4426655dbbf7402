// Stand-in for the update checker library's store choice, which is not served here.
package com.rampo.updatechecker.store;

public enum Store {
    GOOGLE_PLAY
}
