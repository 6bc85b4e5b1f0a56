/*
 * Keeps one process-wide loading dialog in a static field: showLoading builds it on first use and
 * shows it, hideLoading dismisses and forgets it, and isShowingDialog reports whether it is on
 * screen.
 */
package kr.ac.privemex.kentech;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.ProgressBar;

public class CDialog {

    private static Dialog m_loadingDialog = null;

    public static void showLoading(Context context) {

        // An existing dialog is shown again, not rebuilt, so a later call keeps the context of the
        // first.
        if (m_loadingDialog == null) {

            m_loadingDialog = new Dialog(context,R.style.TransDialog);
            ProgressBar progressBar = new ProgressBar(context);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT);
            m_loadingDialog.addContentView(progressBar, layoutParams);
            m_loadingDialog.setCancelable(true);

        }
        m_loadingDialog.show();
    }

    public static void hideLoading() {

        if (!(m_loadingDialog == null)) {
            m_loadingDialog.dismiss();
            // Clearing the field makes the next showLoading build a new dialog for that caller's
            // context.
            m_loadingDialog = null;
            Log.i("tag", "다이얼로그 != null");
        }else{
            Log.i("tag", "다이얼로그 == null");
        }

    }

    public static Boolean isShowingDialog() {
        // Stays false when no dialog exists.
        boolean flag = false;
        if (!(m_loadingDialog == null)) {
            if(m_loadingDialog.isShowing()){
                flag = true;
            }else {
                flag = false;
            }
        }
        return flag;
    }

}
