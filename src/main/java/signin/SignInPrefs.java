/*
 * Keeps one process-wide SignInPrefs over a private preferences file, created by the first
 * getInstance call while a static lock is held. Each instance also carries its own lock for
 * guarding access to those preferences.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RecentlyNonNull;

import common.Checks;

import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.concurrent.GuardedBy;

public final class SignInPrefs
{
    public static final ReentrantLock instanceLock;
    @GuardedBy("sLk")
    public static SignInPrefs instance;
    public final ReentrantLock lock;
    @GuardedBy("mLk")
    public final SharedPreferences prefs;
    
    static {
        instanceLock = new ReentrantLock();
    }
    
    public SignInPrefs(final Context context) {
        this.lock = new ReentrantLock();
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }
    
    @RecentlyNonNull
    public static SignInPrefs getInstance(@RecentlyNonNull final Context context) {
        Checks.checkNotNull(context);
        // The static lock makes the null check and the creation one step, so concurrent first
        // calls still build a single instance.
        SignInPrefs.instanceLock.lock();
        try {
            if (SignInPrefs.instance == null) {
                // The application context is stored instead of the caller's, so the long-lived
                // instance keeps no shorter-lived context alive.
                SignInPrefs.instance = new SignInPrefs(context.getApplicationContext());
            }
            return SignInPrefs.instance;
        }
        finally {
            SignInPrefs.instanceLock.unlock();
        }
    }
}
