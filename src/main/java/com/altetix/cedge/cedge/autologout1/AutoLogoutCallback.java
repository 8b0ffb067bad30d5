/*
 * Single-method contract through which MyApp1's inactivity timer triggers an activity's logout.
 */
package com.altetix.cedge.cedge.autologout1;

interface AutoLogoutCallback {
    void logout();
}
