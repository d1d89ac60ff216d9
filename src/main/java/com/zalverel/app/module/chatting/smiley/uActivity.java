/*
 * Base activity that screens extend to share a title bar, dialogs, keyboard and toast helpers,
 * background task handling and a message-change hook. onCreate caches an inflater and registers an
 * observer on the message content URI and its descendants. Each change is forwarded to the
 * overridable onIMChange. onDestroy unregisters that observer and passes the root view to
 * ViewUtil. Tasks started through executeTask report back to this class, whose onTaskStart checks
 * the access token and cancels the most recent task when a needed refresh fails.
 */
package com.zalverel.app.module.chatting.smiley;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalverel.app.R;
import com.zalverel.app.framework.provider.MetaData;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.task.ExecuteAsyncTask;
import com.zalverel.app.framework.utils.FormatUtil;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.Utility;
import com.zalverel.app.framework.utils.ViewUtil;

public abstract class uActivity extends FragmentActivity implements ExecuteAsyncTask.TaskListener, View.OnClickListener {

    protected static final int JUMPING_ACTIVITY = 10;
    /**
     * Dialog ids built by onCreateDialog; any other id goes to the superclass.
     */
    protected static final int DIALOG_PLEASE_WAIT = 1000;
    protected static final int DIALOG_SHOW_EXIST_CONFIRM = 1001;
    private static final String TAG = uActivity.class.getSimpleName();
    protected LayoutInflater mLayoutInflater;
    protected Button mTitlebarLeftButton;
    protected Button mTitlebarRightButton;
    protected TextView mTitlebarText;

    private ExecuteAsyncTask mAsynctask;
    /**
     * Built with the field so it already exists when onCreate registers it; the same instance must
     * be passed to both register and unregister.
     */
    private ContentObserver mIMObserver = new IMObserver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps an inflater a subclass set before calling super.onCreate.
        if (mLayoutInflater == null) {
            mLayoutInflater = getLayoutInflater();
        }
        // Paired with unregisterContentObserver in onDestroy.
        registerContentObserver();
    }

    @Override
    public void onClick(View v) {
        // Only the left title button is handled; a subclass that overrides onClick keeps the back
        // behaviour only by calling super.
        switch (v.getId()) {
            case R.id.sdk_title_bar_btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskFinished(Object object) {

    }

    /**
     * Must run after the content view is set, because the three views are looked up by id and a
     * missing one makes the next calls throw. The right button is looked up but given no listener
     * here.
     */
    protected void initTitlebar(String title) {
        mTitlebarLeftButton = (Button) findViewById(R.id.sdk_title_bar_btn_left);
        mTitlebarRightButton = (Button) findViewById(R.id.sdk_title_bar_btn_right);
        mTitlebarText = (TextView) findViewById(R.id.sdk_title_bar_tv_title);
        mTitlebarLeftButton.setOnClickListener(this);
        mTitlebarText.setText(FormatUtil.parseTitle(title));
    }

    protected String getCurrentUserId() {
        return UserManager.getInstance().getUser().getId();
    }

    protected boolean isCurrentUser(String userId) {
        // Needs a logged-in user with a non-null id; a null userId simply compares false.
        return getCurrentUserId().equalsIgnoreCase(userId);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case DIALOG_PLEASE_WAIT:
                ProgressDialog pProgressDialog = new ProgressDialog(this);
                dialog = pProgressDialog;
                pProgressDialog.setMessage(getString(R.string.please_waiting));
                pProgressDialog.setIndeterminate(true);
                // Cancelable, so the back key dismisses the spinner.
                pProgressDialog.setCancelable(true);
                break;
            case DIALOG_SHOW_EXIST_CONFIRM:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.sdk_exit_app);
                builder.setMessage(R.string.sdk_exit_app_tips);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                // The empty listener lets the button just close the dialog.
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * When nothing has focus, the decor view supplies the window token; if the window is not
     * attached, the token is null and nothing is hidden.
     */
    protected void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View vCurrentFocus = getCurrentFocus();
        if (vCurrentFocus == null) {
            vCurrentFocus = getWindow().getDecorView();
        }
        if (vCurrentFocus != null) {
            IBinder wToken = vCurrentFocus.getWindowToken();
            if (wToken != null) {
                imm.hideSoftInputFromWindow(wToken, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View vCurrentFocus = getCurrentFocus();
        if (vCurrentFocus == null) {
            vCurrentFocus = getWindow().getDecorView();
        }
        if (vCurrentFocus != null) {
            IBinder wToken = vCurrentFocus.getWindowToken();
            if (wToken != null) {
                // Hides first, then asks for an implicit show on the focused view, or the decor
                // view when nothing has focus.
                imm.hideSoftInputFromWindow(wToken, InputMethodManager.HIDE_NOT_ALWAYS);
                imm.showSoftInput(vCurrentFocus, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    protected void showToast(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }

    protected void showToast(String msg) {
        // Same as showToast(msg, Toast.LENGTH_SHORT).
        showToast(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onTaskStart(Object object) {
        BaseTask task = (BaseTask) object;
        int taskID = task.getTaskId();
        // tasks 16, 0 and 10 run without a valid access token
        boolean needValidateAccessToken = (taskID != 16 && taskID != 0 && taskID != 10);
        if (needValidateAccessToken) {
            // A refresh is tried only when the stored token is invalid; cancel(true) also
            // interrupts the background thread if it has started.
            if (!UserManager.getInstance().getAccessToken().isAccessTokenValid()) {
                if (!Utility.refreshAccessToken()) {
                    mAsynctask.cancel(true);
                    LogUtil.log(TAG, "cancel Fansbook AsyncTask");
                }
            }
        }
    }

    protected void executeTask(BaseTask task, ExecuteAsyncTask.TaskListener taskListener) {
        // This replaces the previous reference, so only the latest task can be cancelled from
        // onTaskStart. The task goes to the constructor, so execute gets no arguments (a BaseTask
        // argument, being a Runnable, would pick the static AsyncTask.execute(Runnable)).
        mAsynctask = new ExecuteAsyncTask(task, taskListener);
        mAsynctask.execute();
    }

    private class IMObserver extends ContentObserver {

        public IMObserver() {
            // The Handler binds to the looper of the thread that builds the activity, so onChange
            // runs on that thread.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Also asks for changes made through this same observer.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            LogUtil.log(TAG, "mIMObserver,onChange,selfChange=" + selfChange);
            // The notification carries no message id, so an empty string is passed and overrides
            // must accept it.
            onIMChange("");
        }
    }

    /**
     * Does nothing by default; subclasses override it to refresh message views.
     */
    protected void onIMChange(String msgId) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the observer stops receiving changes once the activity is
        // gone.
        unregisterContentObserver();
        ViewUtil.destoryView(findViewById(R.id.root_view));
        // Only a request; the runtime may ignore it.
        System.gc();
    }

    private void unregisterContentObserver() {
        getContentResolver().unregisterContentObserver(mIMObserver);
    }

    private void registerContentObserver() {
        getContentResolver().registerContentObserver(MetaData.CONTENT_URI_MESSAGE, true, mIMObserver);
    }

}
