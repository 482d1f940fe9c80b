/*
 * Shows the page at the static url full screen in a WebView, with a progress dialog over the first
 * load. The WebViewClient loads http links in place, hands any other scheme to an external app via
 * ACTION_VIEW and then closes the screen. It also closes the screen on an error that arrives
 * before any page has finished. pageLoaded is the state shared between onPageFinished and
 * onReceivedError. The dialog is shown after loadUrl and dismissed on page finish, on error or on
 * pause.
 */
package com.draronor.indiansherwaniphotosuit.vq1;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class AppWall extends Activity {
	
	private ProgressDialog progressDialog;
	/**
	 * Public, static and not final, so other code can change it before this activity starts; it is
	 * read only once, in onCreate.
	 */
	public static  String url = "https://appwall.example/appt/appads/adapi.php";
	/**
	 * Stays false until the first onPageFinished; after that, errors no longer hide the view or
	 * close the activity.
	 */
	private boolean pageLoaded;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.appwall);
		
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient() {
			
			// Links that are not web pages are handed to an external app
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link such as "mailto:" or "market:" fails this test and goes to whichever app
				// handles the scheme.
				if (!url.startsWith("http") && !url.startsWith("https")) {					
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						finish();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(AppWall.this, "Not supported on your device.",
								Toast.LENGTH_LONG).show();
						finish();
					}
					// Returning true stops the WebView from loading the link itself; false below
					// lets it load http(s) links in place.
					return true;
				}
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if(pageLoaded == false){
					view.setVisibility(View.INVISIBLE);
					hideProgress();
					super.onReceivedError(view, errorCode, description, failingUrl);
					finish();
				}
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {				
				hideProgress();
				pageLoaded = true;
			}
			
		});
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setInitialScale(1);
		webView.loadUrl(url);
		showProgress();
	}
	
	private void showProgress() {
		// The dialog is created on the first call and reused after that.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Loading...");
		}
		progressDialog.show();
	}
	
	private void hideProgress() {
		// This does nothing if the dialog was never created or is already hidden, so the repeated
		// calls from finish, error and pause are all allowed.
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		hideProgress();
	}
	
	public void onClose(View v) {
		finish();
	}
	
}
