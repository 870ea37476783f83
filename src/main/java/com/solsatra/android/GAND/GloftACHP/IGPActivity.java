/*
 * Shows the promotion page in a web view and sends every non-web link out as a view intent. Before
 * closing, it raises a static flag that the game activity checks when it regains focus, and that
 * flag tells it to open this page again.
 */
package com.solsatra.android.GAND.GloftACHP;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the in-game promotion page for the language in the extra "language". A link to another app
 * or the market leaves through the browser and asks the game to reopen this page on its return.
 */
public class IGPActivity extends Activity {

	/**
	 * Static, so it outlives this activity. It is raised on each link-out and cleared whenever a
	 * new page is created, so one link-out leads to one reopen.
	 */
	public static boolean reopenRequested = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		reopenRequested = false;

		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Pages of the promotion itself stay in the view.
				if (url.startsWith("http:") || url.startsWith("https:"))
					return false;

				// Returning true keeps the web view from loading the link itself. Finishing closes
				// the page, so the game activity gets focus back when the user returns.
				AssassinsCreed.openBrowserInActionView(url);
				reopenRequested = true;
				finish();
				return true;
			}
		});
		setContentView(webView);
		// The extra defaults to 0. LinksTest expects extra 2 to load a URL ending in lang=2.
		webView.loadUrl(getString(R.string.igp_url, getIntent().getIntExtra("language", 0)));
	}

}
