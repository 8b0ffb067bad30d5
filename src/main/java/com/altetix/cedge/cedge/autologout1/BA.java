/*
 * Base activity that enforces an inactivity session timeout for its subclasses. Each onCreate
 * registers the activity as the application's logout callback and starts the MyApp1 timer, and
 * every user interaction restarts that timer. onPause and onResume store formatted timestamps in
 * AppPreferences, and on resume the gap between them is checked against the session time in
 * minutes. A flag left by a timer that fired in the background also forces logout on resume.
 * logout then starts LA or SSS depending on stored user data, unless OstaService2 reports itself
 * initialized.
 */
package com.altetix.cedge.cedge.autologout1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.activity.SSS;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.LocaleHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.OstaService2;

public class BA extends AppCompatActivity implements AutoLogoutCallback {
    private Context context;
    SharedPreferences prefs;

    /**
     * Callers pass the resume time first and the pause time second, so diff below is resume minus
     * pause.
     */
    private void checkSessionExpired(String time, String time1) {
        long sessionTimeoutSec=AppPreferences.getSessionTime(context)*60L;

        String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        Date d1 = null,d2 = null;
        try {
            // If either string does not fit the yyyy-MM-dd HH:mm:ss pattern, ParseException is
            // swallowed and no logout happens.
            d1 = sdf.parse(time1);
            d2 = sdf.parse(time);
            long diff = d2.getTime() - d1.getTime();
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);
            // total elapsed time between the two timestamps, in seconds
            long totSeconds = diffDays>0?((diffDays*24*60)+(diffHours*60)+diffMinutes):
                    ((diffHours>0?(diffHours*60)+diffMinutes:(diffMinutes+0)));
            // The expression above counts whole minutes, and this line and the next turn it into
            // seconds. Example: a gap of 2 h 5 min 10 s gives 125 minutes, then 7500, then 7510.
            totSeconds*=60;
            totSeconds+=diffSeconds;
            // A resume time earlier than the pause time makes the components negative, which also
            // logs out.
            if (diffDays<0||diffHours<0||diffMinutes<0||diffSeconds<0)
                logout();
            else if(totSeconds >= sessionTimeoutSec){
                logout();
            }
        } catch (ParseException e) {}
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        prefs = newBase.getSharedPreferences("Locale Preference", Context.MODE_PRIVATE);
        String lang =  prefs.getString("Saved Locale", "");
        // The saved language code, empty when never stored, is applied to the base context here,
        // before onCreate inflates any resources.
        super.attachBaseContext(LocaleHelper.setLocale(newBase, lang));
    }

    /**
     * Registers this activity as the application's only logout callback, replacing any earlier
     * one, then restarts the countdown from the full session time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context must be set before the calls below and before logout, which uses it for
        // preferences and intents.
        context = this;

//      START THE TIMEOUT COUNTER
        ((MyApp1) getApplication()).setAutoLogoutCallback(this);

        ((MyApp1) getApplication()).scheduleLogoutTimer(context);

    }


    @Override
    protected void onPause() {
        // The pause time is written on every pause, including moves between BA activities, and is
        // compared with the next resume time.
        String timeStamp= DateUtils.formatTimestamp("logout");
        AppPreferences.setPauseTime(context,timeStamp);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        String timeStamp=DateUtils.formatTimestamp("logout");
        AppPreferences.setResumeTime(context,timeStamp);

        // A nonzero stored timestamp means the timer fired while the app was in the background.
        // Clearing it first keeps the next resume from logging out again.
        if (AppPreferences.getCurrentTimestamp(context)>0) {
            AppPreferences.setCurrentTimestamp(context,0L);
            logout();
        }else if (AppPreferences.getPauseTime(context)!=null&&!AppPreferences.getPauseTime(context).isEmpty()&&
                !AppPreferences.getResumeTime(context).isEmpty()&&
                AppPreferences.getResumeTime(context)!=null) {
            String time = AppPreferences.getPauseTime(context);
            String time1 = AppPreferences.getResumeTime(context);
            // The arguments are the resume time and then the pause time, which matches
            // checkSessionExpired's parameter order.
            checkSessionExpired(time1, time);
        }

    }

    /**
     * Every touch is forwarded so that MyApp1 reschedules the logout task from the full session
     * time.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        ((MyApp1) getApplication()).onUserInteraction();
    }

    @Override
    public void logout() {
        // When OstaService2 reports itself initialized, logout does nothing.
        if (!OstaService2.getInitialized()){
            if (AppPreferences.getCifNumber(context)!=null){
                // A stored user status of "1", compared ignoring case, also suppresses logout.
                // Otherwise LA is started with autologout extras, and the task is cleared so the
                // back stack cannot return here.
                if (!AppPreferences.getUserStatus(context).equalsIgnoreCase("1")){
                    AppPreferences.setFingerPrintPopup(context,"1");
                    Intent intent1 = new Intent(context,LA.class);
                    intent1.putExtra("session","autologout");
                    intent1.putExtra("status","fromothers");
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                    finish();
                }
            }else {
                // Without a stored CIF number, SSS is started instead, without the task-clearing
                // flags.
                startActivity(new Intent(context,SSS.class));
                finish();
            }
        }

    }
}
