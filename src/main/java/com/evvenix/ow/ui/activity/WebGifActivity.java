/*
 * Shows an animated image from a URL passed in the launching intent, with a title and detail text,
 * after first checking that the URL answers an HTTP HEAD request with status 200. A background
 * thread runs getRespStatus and posts a Message to handler, which either shows the retry text or
 * loads a small HTML page embedding the image into the WebView. The WebViewClient callbacks switch
 * the progress bar and the retry text as the page starts, finishes or fails. Tapping the retry
 * text repeats the same check, and tapping the outer layout leaves the screen.
 */
package com.evvenix.ow.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvenix.ow.R;
import com.evvenix.support.component.util.ActivityUtils;

import java.io.IOException;
import java.net.ProxySelector;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;

/**
 * 查看Gif图
 */
public class WebGifActivity extends Activity implements View.OnClickListener {

	private WebView gif_view;

	private String gif_url, gif_title, gif_detail;

	private TextView tv_title, tv_detail;

	private TextView tv_retry;

	private ProgressBar progressBar;

	private Thread thread;

	private int result_code;

	/**
	 * Built with the no-argument constructor while the activity is being constructed, so it is
	 * bound to the main thread's looper and handleMessage may touch views.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			// 404 is a local marker that the worker threads set for any status other than 200,
			// including -1 from a failed request. A default Message has what 0 and so takes the
			// load branch.
			if (msg.what == 404) {
				progressBar.setVisibility(View.GONE);
				tv_retry.setVisibility(View.VISIBLE);
			} else if (gif_view != null) {
				// The img tag points straight at gif_url, so the WebView fetches the image itself
				// after the HEAD check has passed.
				gif_view.loadDataWithBaseURL(null, "<center><img src='" + gif_url + "' style = 'width: 100%;hight:100%'></center>", "text/html", "utf-8", "about:blank");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_gif);

		gif_url = getIntent().getStringExtra("gif_url");
		gif_title = getIntent().getStringExtra("gif_title");
		gif_detail = getIntent().getStringExtra("gif_detail");

		findViewById(R.id.layout).setOnClickListener(this);

		gif_view = (WebView) findViewById(R.id.gif_view);
		// Transparent so the activity layout shows behind the centred image.
		gif_view.setBackgroundColor(Color.TRANSPARENT);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_detail = (TextView) findViewById(R.id.tv_detail);

		tv_retry = (TextView) findViewById(R.id.tv_retry);
		tv_retry.setOnClickListener(this);

		tv_title.setText(gif_title);
		tv_detail.setText(gif_detail);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);

		gif_view.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				progressBar.setVisibility(View.GONE);
				tv_retry.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				tv_retry.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			// Any load error shows the same retry state as a non-200 status from the HEAD check.
			@Override
			public void onReceivedError(WebView view, int errorCode,
			        String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);
				progressBar.setVisibility(View.GONE);
				tv_retry.setVisibility(View.VISIBLE);
			}

		});
		// The HEAD request runs off the main thread, and its outcome returns to the UI only
		// through handler.
		thread = new Thread(new Runnable() {
			@Override
			public void run() {

				Message msg = new Message();
				if (getRespStatus(gif_url) != 200)
					msg.what = 404;
				handler.sendMessage(msg);
			}
		});
		thread.start();

	}

	/**
	 * Makes the same decision as the handler, but performs the HEAD request on whatever thread
	 * calls it and stores the status in result_code.
	 */
	private void loadUrl() {

		result_code = getRespStatus(gif_url);

		if (result_code != 200) {

			progressBar.setVisibility(View.GONE);
			tv_retry.setVisibility(View.VISIBLE);

		} else {
			gif_view.loadDataWithBaseURL(null, "<center><img src='" + gif_url + "' style = 'width: 100%;hight:100%'></center>", "text/html", "utf-8",
			        "about:blank");
		}

	}

	/**
	 * Returns the HEAD response status, or -1 when execute throws an IOException. Each call builds
	 * a new client and shuts its connection manager down in finally, whether or not the request
	 * succeeded.
	 */
	private int getRespStatus(String url) {

		int result_code = -1;
		DefaultHttpClient client = new DefaultHttpClient();

		try {

			HttpResponse response = null;
			HttpHead request = null;
			request = new HttpHead(url);

			// the JVM's proxy setting, which DefaultHttpClient alone does not read
			client.setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()));

			response = client.execute(request);

			result_code = response.getStatusLine().getStatusCode();

		} catch (IOException e) {
		} finally {
			client.getConnectionManager().shutdown();
		}

		return result_code;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// Loads a blank page and stops loading before dropping the reference, so any image fetch
		// still in progress ends.
		gif_view.loadUrl("about:blank");
		gif_view.stopLoading();
		gif_view = null;

		// Drops messages that are already queued. A message sent later by a still-running thread
		// still reaches handleMessage, where the null check on gif_view stops the load.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.layout:
			ActivityUtils.goBack(this);
			break;

		case R.id.tv_retry:

			// Puts the screen back into the loading state before a fresh check, whose result goes
			// through the same handler path as the one started in onCreate.
			tv_retry.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				@Override
				public void run() {

					Message msg = new Message();
					if (getRespStatus(gif_url) != 200)
						msg.what = 404;
					handler.sendMessage(msg);
				}
			}).start();

			break;
		}

	}

}
