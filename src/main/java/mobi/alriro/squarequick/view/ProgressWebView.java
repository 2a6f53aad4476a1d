/*
 * Wraps a WebView with a horizontal ProgressBar, 6 px high and as wide as the view, that shows
 * load progress and hides once a page reaches 100. An inner chrome client drives the bar and
 * stores each received page title, which getTitle returns instead of the WebView's own.
 */
package mobi.alriro.squarequick.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {

    private ProgressBar progressbar;

    private String title;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 6));
        addView(progressbar);
        setWebChromeClient(new WebChromeClent());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // WebView is an AbsoluteLayout, so the params given at addView become AbsoluteLayout
        // params; setting y to the scroll offset keeps the bar at the top of the visible area.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
        lp.x = 1;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public String getTitle() {
        // Null until the chrome client receives a title.
        return title;
    }

    public class WebChromeClent extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                // A new load after a finished one shows the bar again.
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String titles) {
            ProgressWebView.this.title = titles;
            super.onReceivedTitle(view, titles);
        }
    }
}
