/*
 * Posts a chat-message notification that opens the main chatting screen, or plays an alert sound
 * instead when a sub chatting screen is already on top of a running task. One shared instance
 * holds the application context and the time of the last sound. Both the notification path and the
 * sound-only path read and update that time, so a sound plays at most once per minute.
 * updateNotification first cancels any earlier notification with the same id, then builds the new
 * one, decides whether it is silent, and posts it.
 */
package com.zalverel.app.framework.view;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.module.chatting.MainChattingActivity;
import com.zalverel.app.module.chatting.SubChattingActivity;

import java.util.List;

/**
 * 自定义消息通知器
 * 
 */
public class CustomNotification
{
    /**
     * Notification id and switch case for chat messages; any other id only cancels the existing
     * notification and returns null.
     */
    public final static int SHOW_MESSAGE = 0;

    private static final String TAG = CustomNotification.class.getSimpleName();

    /**
     * Minimum gap between two sounds, 60 000 ms, shared by both sound paths.
     */
    private static final long MAX_NOTIFY_ALERT_TIME = 60 * 1000L;
    
    private static CustomNotification mInstance;

    private Context mContext;

    /**
     * Time of the last sound in epoch milliseconds; it starts at zero, so the first message always
     * sounds because now minus 0 is far above 60 000.
     */
    private long mLastNotificationTime = 0L;

    private MediaPlayer mMediaPlayer;
    
    /**
     * Creates the one shared instance lazily on first call.
     */
    public static CustomNotification getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new CustomNotification();
        }
        return mInstance;
    }
    
    private CustomNotification() 
    {
        if (mContext == null ) {
            mContext = FansbookApp.getContext();
        }
    }
    
    /**
     * 显示消息通知
     * 
     * @param notificationId
     *            通知ID
     */
    public Notification updateNotification(int notificationId, String tickerContent,
            String messageContent)
    {   
        NotificationManager nm = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
         // Cancelling first makes a repeat message replace the earlier notification with this id
         // rather than sit beside it.
         dismissNotification(notificationId);

        Notification noticed = null;
        switch (notificationId)
        {
            case SHOW_MESSAGE:
                // When a chatting screen is already showing, only a sound is attempted and noticed
                // stays null, so nothing is posted.
                if (!checkIfChattingIsRunning()) {
                    Intent intent = new Intent(mContext, MainChattingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // FLAG_UPDATE_CURRENT reuses the one PendingIntent with request code 0 and
                    // refreshes it, and SINGLE_TOP reuses the chat activity if it is already on
                    // top.
                    PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent,
                                                    PendingIntent.FLAG_UPDATE_CURRENT);
     
                    noticed = new Notification.Builder(mContext)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setTicker(tickerContent)
                            .setWhen(System.currentTimeMillis())
                    // Set the info for the views that show in the notification panel.
                            .setContentTitle(mContext.getString(R.string.app_name))
                            .setContentText(messageContent)
                            .setContentIntent(contentIntent).build();
                } else {
                    playAlertSound();
                }
                break;

            default:
                break;
        }

        if (noticed != null )
        {
            // Auto-cancel removes the entry once it is tapped.
            noticed.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
            long now = System.currentTimeMillis();
            // Example: with the last sound at t=10 000 and a message at t=40 000, the gap is 30
            // 000 < 60 000, so it posts silently and the timestamp stays 10 000; at t=75 000 the
            // gap is 65 000, so the default sound is added and the timestamp becomes 75 000.
            if (now - mLastNotificationTime < MAX_NOTIFY_ALERT_TIME )
            {
                noticed.sound = null;
            } else {
                noticed.defaults |= Notification.DEFAULT_SOUND; 
                mLastNotificationTime = now;
            }
            nm.notify(notificationId, noticed);
        }
        // Null for unknown ids and when only a sound was played.
        return noticed;
   }

    /**
     * Plays the default notification sound, or the default ringtone if there is none, on the alarm
     * stream, under the same one-minute limit as posted notifications.
     */
    private void playAlertSound()
    {
        long now = System.currentTimeMillis();
        if (now - mLastNotificationTime < MAX_NOTIFY_ALERT_TIME)
        {
            return;
        } else {
            // The timestamp moves before playback is tried, so even a failed attempt blocks sounds
            // for the next minute.
            mLastNotificationTime = now;
            // Play the default notification sound.
            Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (alert == null) {
            	alert =RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
            mMediaPlayer = new MediaPlayer();

            try {
                mMediaPlayer.setDataSource(mContext, alert);
            } catch (Exception e) {
                LogUtil.log(TAG, e.toString());
                mMediaPlayer.release();
                return;
            }

            final AudioManager audioManager = (AudioManager) mContext
                            .getSystemService(Context.AUDIO_SERVICE);

            // Plays only when the alarm stream volume is above zero; otherwise the player is
            // released at once without preparing.
            if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                try {
                    mMediaPlayer.prepare();
                } catch (Exception e) {
                    LogUtil.log(TAG, e.toString());
                    mMediaPlayer.release();
                    return;
                }
                // The player releases itself when playback ends, while the field still refers to
                // it.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });

                mMediaPlayer.start();
            } else {
                mMediaPlayer.release();
            }
        }
    }

    private void dismissNotification(int notificationId)
    {
        NotificationManager nm = (NotificationManager) mContext
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notificationId);
    }

    private boolean checkIfChattingIsRunning()
    {
        String subChattingActivityName = SubChattingActivity.class.getSimpleName();
        return checkIfActivityIsRunning(subChattingActivityName);
    }
    
    private boolean checkIfActivityIsRunning(String activityName)
    {
        boolean isRunning = false;
        ActivityManager manager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top activity of at most the ten most recent tasks is checked, with a substring
        // test on the full class name.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(10);
        for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos)
        {
            ComponentName componentName = taskInfo.topActivity;
            String name = componentName.getClassName();
            if (name.contains(activityName))
            {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
