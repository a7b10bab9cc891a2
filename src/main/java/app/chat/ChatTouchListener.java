/*
 * Touch handler for the chat touch area. When online, it tells the current container fragment that
 * chat was opened, builds the chat WebView and spinner in recyclerLayout on the first touch only,
 * and expands the sheet when the gesture detector reports a tap. When offline, it only shows an
 * error toast. The touch is consumed in both cases.
 */
package app.chat;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.language.data.repository.StringResolver;

import com.valbedor.customViews.CustomWebview;
import com.valbedor.fragments.PaymentDetailFragment;
import com.valbedor.testing_profiles.ui.fragment.CustomerInformationFragment;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

class ChatTouchListener implements View.OnTouchListener {

    final Activity activity;
    final GestureDetector detector;
    final BaseChatActivity chat;

    ChatTouchListener(BaseChatActivity chat, Activity activity, GestureDetector detector) {
        this.chat = chat;
        this.activity = activity;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The connection is checked on every touch, so nothing opens while offline.
        if (AppPrefs.isConnected(chat.getBaseContext())) {
            try {
                // Only the two fragment types below are notified; an exception here is printed and
                // does not stop the chat from opening.
                androidx.fragment.app.Fragment fragment = chat.getSupportFragmentManager().findFragmentById(R.id.container);
                if (fragment instanceof CustomerInformationFragment) {
                    ((CustomerInformationFragment) fragment).onChatOpened();
                } else if (fragment instanceof PaymentDetailFragment) {
                    ((PaymentDetailFragment) fragment).onChatOpened();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // webInitialized makes this block run once per activity instance, however many touches
            // follow.
            if (!chat.webInitialized) {
                chat.webInitialized = true;
                chat.webProgress = new ProgressBar(activity);
                chat.webView = CustomWebview.getInstance(activity);
                RelativeLayout.LayoutParams params = new RelativeLayout.
                        LayoutParams(RelativeLayout
                        .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                // CustomWebview.getInstance may return a view still attached elsewhere, and a view
                // that has a parent cannot be added again.
                if (chat.webView.getParent() != null) {
                    ((ViewGroup) chat.webView.getParent()).removeView(chat.webView);
                }

                chat.recyclerLayout.addView(chat.webView, params);
                if (chat.webProgress.getParent() != null) {
                    ((ViewGroup) chat.webProgress.getParent()).removeView(chat.webProgress);
                }
                // The spinner is a 100 x 100 px square centered over the WebView, and it is added
                // after the WebView so it draws on top.
                params = new RelativeLayout.LayoutParams(100, 100);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                chat.recyclerLayout.addView(chat.webProgress, params);
                chat.webProgress.setVisibility(View.GONE);
                chat.webView.setWebViewClient(new WebErrorClient(this));

                chat.webView.setWebChromeClient(new ChatChromeClient(this));
            }

            // The detector returns true when TapListener reports a single tap up; other gestures
            // leave the sheet as it is.
            if (detector.onTouchEvent(event)) {
                if (chat.sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    chat.showChat();
                    // When setupSheetHeight left expandedHeight at 0, the sheet's measured height
                    // is used instead.
                    if (chat.expandedHeight == 0) {
                        chat.expandedHeight = chat.sheetView.getHeight();
                    }
                }
            }

            return true;
        } else {
            StringResolver resolver = new StringResolver();
            Toast.makeText(chat.getBaseContext(), resolver.resolve(chat.getString(R.string.tagapi_error_toast)), Toast.LENGTH_LONG).show();
        }

        return true;
    }
}
