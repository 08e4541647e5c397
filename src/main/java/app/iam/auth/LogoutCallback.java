/*
 * Completion listener for the Google sign-out task that reports logout success without checking
 * whether the task succeeded; the AuthManager argument is not kept.
 */
package app.iam.auth;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class LogoutCallback implements OnCompleteListener<Void> {

    public final AuthManager.AuthListener callback;

    public LogoutCallback(AuthManager authManager, AuthManager.AuthListener AuthListener) {
        this.callback = AuthListener;
    }

    @Override
    public void onComplete(Task<Void> task) {
        AuthManager.AuthListener callback = this.callback;
        if (callback != null) {
            callback.onLogoutSuccess();
        }
    }

}
