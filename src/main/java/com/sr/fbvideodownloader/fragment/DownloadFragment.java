/*
 * Takes a pasted video link, resolves it to a direct media URL and hands that URL to
 * DownloadService while a progress dialog is shown. startDownload fetches the page on a background
 * thread with Jsoup and reads its og:video meta tag. When that tag gives nothing, fetchPage
 * requests a rewritten mobile-site address with AsyncHttpClient, and DownloadResponseHandler
 * passes the body to extractVideoUrl, which tries three patterns in turn. Both routes end in
 * startDownloadService, whose ProgressResultReceiver drives a progress bar and, at 100, records
 * the file and calls the host's BooleanCallback. The pd field is shared by every step, so each
 * stage replaces or dismisses the dialog the previous one left open.
 */
package com.sr.fbvideodownloader.fragment;

import cz.msebera.android.httpclient.Header;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.os.ResultReceiver;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sr.fbvideodownloader.R;
import com.sr.fbvideodownloader.activity.GetStartedActivity;
import com.sr.fbvideodownloader.activity.HomeActivity;
import com.sr.fbvideodownloader.c.BooleanCallback;
import com.sr.fbvideodownloader.d.FileUtils;
import com.sr.fbvideodownloader.d.RegexUtils;
import com.sr.fbvideodownloader.network.DownloadService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class DownloadFragment extends Fragment implements View.OnClickListener {

    Button paste_button;
    EditText url_text;

    /**
     * Last page fetched by Jsoup in startDownload's background thread.
     */
    Document page;
    /**
     * The link as typed in the field, set in startDownload; the fallbacks and the failure events
     * report this value, not a resolved media URL.
     */
    String videoUrl;

    /**
     * Set by setVideoFile once the receiver sees progress 100.
     */
    File videoFile;
    /**
     * Host activity cast in onAttach and cleared in onDetach; the receiver calls onResult(true) on
     * it after a completed download.
     */
    BooleanCallback listener;

    /**
     * One dialog at a time: startDownload creates an indeterminate one and startDownloadService
     * dismisses it and creates a horizontal bar.
     */
    ProgressDialog pd;

    /**
     * Built in onCreateView and shown by extractVideoUrl only when no media URL could be found.
     */
    AlertDialog helpDialog;

    /**
     * Stores the title under "arg"; nothing in this class reads it back.
     */
    public static DownloadFragment newInstance(String title) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putString("arg", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host activity does not implement BooleanCallback.
        listener = (BooleanCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A link passed to the activity under the extra "URL" prefills the field; this runs after
        // onCreateView, so url_text already exists for setUrl.
        if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {

            Log.d("DEVLOG", "intent");
            String URL_val = getActivity().getIntent().getExtras().getString("URL");
            if (URL_val != null) {
                setUrl(URL_val);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        Button downloadButton = view.findViewById(R.id.downloadVideoButton);
        Button browseButton = view.findViewById(R.id.browseFacebookButton);
        ImageView iv_share_app = view.findViewById(R.id.image_share_app);
        ImageView iv_rate_us = view.findViewById(R.id.image_rate_us);
        ImageView iv_more_app = view.findViewById(R.id.image_more_app);
        paste_button = view.findViewById(R.id.iv_paste);
        url_text = view.findViewById(R.id.editText);

        paste_button.setOnClickListener(this);
        iv_share_app.setOnClickListener(this);
        iv_rate_us.setOnClickListener(this);
        iv_more_app.setOnClickListener(this);

        paste_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipBoard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the first clip item is read, and text without "facebook" clears the field
                // instead of pasting it.
                if (clipBoard != null && clipBoard.getPrimaryClip() != null) {
                    ClipData.Item clipData = clipBoard.getPrimaryClip().getItemAt(0);
                    if (clipData.getText() != null && clipData.getText().toString().contains("facebook")) {
                        url_text.setText(clipData.getText().toString());
                    } else {
                        Toast.makeText(getActivity(), "Please copy Facebook video or gif link.", Toast.LENGTH_SHORT).show();
                        url_text.setText("");
                    }
                } else {
                    Toast.makeText(getActivity(), "Please copy Facebook video or gif link.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks connectivity first so startDownload never opens its dialog when offline.
                if (FileUtils.isNetworkConnected(getActivity())) {
                    startDownload();
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection, Please retry later !!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        browseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing unless that package is installed and has a launch intent.
                if (getActivity() != null && isPackageInstalled(getActivity(), "com.facebook.katana")) {
                    Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                    }
                }
            }
        });

         // Not cancelable, so only HELP or CLOSE dismisses it; HELP opens GetStartedActivity with
         // the extra isFromDownloadFragment set to true.
         helpDialog = new AlertDialog.Builder(getActivity())
                .setMessage("Due to some security reason we are unable to download. To download this video, save it on Facebook and copy link of this video from saved video section.\nFor more detail click on Help button")
                .setCancelable(false)
                .setPositiveButton("HELP", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), GetStartedActivity.class);
                        intent.putExtra("isFromDownloadFragment", true);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        return view;
    }

    /**
     * getApplicationInfo throws when the package is absent, and any exception is turned into
     * false.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        try {
            context.getPackageManager().getApplicationInfo(packagename, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Guards against calls made before onCreateView has created the field.
     */
    public void setUrl(String url) {
        if (url_text != null) {
            url_text.setText(url);
        }
    }

    /**
     * The dialog is shown before the link check, so the non-matching branch at the end must
     * dismiss it again.
     */
    public void startDownload() {
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Initializing Download, Please wait...");
        pd.setCancelable(false);
        pd.show();

        if (url_text.getText().toString().contains("facebook")) {
            videoUrl = url_text.getText().toString();

            HashMap<String, String> props = new HashMap<>();
            props.put("model", Build.MODEL);
            props.put("country", getResources().getConfiguration().locale.getCountry());
            props.put("url", videoUrl);
            com.a.a.a_2.a("downloadVideoButton_clicked", props);
            // Jsoup's get blocks on the network, so the fetch runs on a new thread and every UI
            // step goes back through runOnUiThread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Requests the page with a desktop browser user agent.
                        page = Jsoup.connect(videoUrl)
                                .userAgent("Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36")
                                .get();
                        // Only the first og:video tag is used; its content attribute is
                        // URL-decoded and downloaded directly without the mobile-site fallback.
                        Elements elements = page.select("meta[property=og:video]");
                        if (elements.size() > 0) {
                            String metaTag = elements.get(0).attr("content");

                            if (metaTag != null && metaTag.length() > 0) {
                                // This local shadows the field, which is why the fallbacks below
                                // name DownloadFragment.this.videoUrl to pass the pasted link to
                                // fetchPage.
                                String videoUrl = URLDecoder.decode(metaTag, "UTF-8");
                                if (videoUrl != null && videoUrl.length() > 0) {
                                    startDownloadService(videoUrl);
                                } else {
                                    // fetchPage shows toasts and dismisses the dialog, so it is
                                    // run on the main thread.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            fetchPage(DownloadFragment.this.videoUrl);
                                        }
                                    });
                                }
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        fetchPage(DownloadFragment.this.videoUrl);
                                    }
                                });
                            }
                        } else if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fetchPage(videoUrl);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any exception from fetching, parsing or decoding ends here: the event is
                        // recorded with the link and message, the dialog is closed and a generic
                        // error toast is shown.
                        HashMap<String, String> props = new HashMap<>();
                        props.put("video_url", videoUrl);
                        props.put("error_message", e.getMessage());
                        com.a.a.a_2.a("video_download_fail_exception", props);
                        e.printStackTrace();
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            });
            thread.start();
        } else {
            Toast.makeText(getActivity(), "Please paste Facebook video or gif link.", Toast.LENGTH_SHORT).show();
            pd.dismiss();
        }
    }

    /**
     * Does nothing once the fragment is detached; otherwise swaps the indeterminate dialog for a 0
     * to 100 horizontal bar and starts the service.
     */
    void startDownloadService(final String url) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd.dismiss();
                    pd = new ProgressDialog(getActivity());
                    pd.setMessage("Downloading file, Please wait...");
                    pd.setIndeterminate(false);
                    pd.setMax(100);
                    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pd.setCancelable(false);
                    pd.show();

                    Intent intent = new Intent(getActivity(), DownloadService.class);
                    intent.putExtra("url", url);
                    // The Handler is created inside runOnUiThread, so it binds to the main looper
                    // and onReceiveResult runs on the main thread where it may touch pd and the
                    // views.
                    intent.putExtra("receiver", new ProgressResultReceiver(new Handler()));
                    getActivity().startService(intent);
                }
            });
        }
    }

    /**
     * Casts the host to HomeActivity, so any other host throws here; it also replaces the
     * activity's selectedFiles with a new empty list.
     */
    public void setVideoFile(File file) {
        HomeActivity activity = (HomeActivity) getActivity();
        activity.selectedFiles = new ArrayList<>();
        videoFile = file;
    }

    /**
     * Handles the three image views; the paste button gets its own listener in onCreateView. Rate
     * and more-apps open store pages by URL, and share sends a text through a chooser.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_more_app:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                break;
            case R.id.image_rate_us:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                break;
            case R.id.image_share_app:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Awesome! App, using this app you can download any" +
                        " Facebook Videos and GIF with in a second. https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                startActivity(Intent.createChooser(sendIntent, "Share fSave App via"));

        }
    }

    /**
     * Receives DownloadService results under a Handler and maps them onto the shared dialog.
     */
    private class ProgressResultReceiver extends ResultReceiver {

        @SuppressLint("RestrictedApi")
        ProgressResultReceiver(Handler handler) {
            super(handler);
        }

        @SuppressLint("RestrictedApi")
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // DownloadService reports progress, completion and errors under this code.
            if (resultCode == DownloadService.UPDATE_PROGRESS) {
                // A result with the error flag closes the dialog and shows a toast, unless the
                // activity is already gone.
                int progress = resultData.getInt("progress");
                if (resultData.getBoolean("error")) {
                    if (pd != null && pd.isShowing()) {
                        if (getActivity() == null || getActivity().isDestroyed()) {
                        } else {
                            pd.dismiss();
                            Toast.makeText(getActivity(), DownloadFragment.this.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    pd.setProgress(progress);
                    // At exactly 100 the dialog is closed; if the activity was destroyed while the
                    // dialog was showing, the method returns before clearing the field or calling
                    // the listener.
                    if (progress == 100) {
                        if (pd != null && pd.isShowing()) {
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                return;
                            } else {
                                pd.dismiss();
                            }
                        }

                        url_text.setText("");
                        String fileName = resultData.getString("filename");
                        // The file is located from the external storage root, the FacebookVideos
                        // folder and the "filename" extra, then passed to setVideoFile before the
                        // listener is told of success.
                        String path = Environment.getExternalStorageDirectory().toString() + "/FacebookVideos/" + fileName;
                        setVideoFile(new File(path));
                        listener.onResult(true);
                    }
                }
            }
        }
    }

    /**
     * Proceeds only when the text contains an http or https address matching the pattern;
     * otherwise it toasts and closes the dialog.
     */
    public void fetchPage(String url) {
        if (!RegexUtils.findGroup(url, "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)").isEmpty()) {
            String host = "";
            // Facebook links are fetched from the mobile site
            if (url.contains("facebook")) {
                String domain = RegexUtils.findGroup(url, "(((?!.com).)+$)");
                url = "https://m.facebook." + domain;
                // Despite the name, host holds the whole matched address, path included, and is
                // both the request target and the handler's requestUrl.
                host = RegexUtils.findGroup(url, "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)");
            } else {
                host = RegexUtils.findGroup(url, "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)");
            }

            // The mobile-site page is requested with a desktop user agent, and the result arrives
            // in DownloadResponseHandler.
            AsyncHttpClient client = new AsyncHttpClient();
            client.setUserAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.109 Safari/537.36");
            client.get(host, new DownloadResponseHandler(host));
        } else {
            Toast.makeText(getActivity(), "Please Check Url. if correct!", Toast.LENGTH_SHORT).show();
            pd.dismiss();
        }
    }

    /**
     * Keeps the requested address so onSuccess only parses bodies from facebook.com or fb.com
     * addresses; m.facebook.com also contains facebook.com.
     */
    class DownloadResponseHandler extends TextHttpResponseHandler {
        String requestUrl;

        DownloadResponseHandler(String url) {
            requestUrl = url;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseBody) {
            // Logs each response header name.
            for(Header e : headers){
                Log.e("header : ",e.getName());
            }


            if (requestUrl.contains("facebook.com") || requestUrl.contains("fb.com")) {
                extractVideoUrl(responseBody);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
            pd.dismiss();
            Toast.makeText(getActivity(), "Connection Failed, Try Again!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tries three sources in priority order, and the else-if chain parses only the first that
     * matched: the quoted attribute before data-sigil="inlineVideo" as JSON with "src", then the
     * url parameter in an element of class _4o54, then a data-store attribute containing imgsrc as
     * JSON. If the inlineVideo object has no "src", getString throws, every candidate stays empty
     * and the method falls into the no-result branch without trying the other two.
     */
    public void extractVideoUrl(String responseBody) {
        // Attribute values carry HTML entities, so they are unescaped before JSONObject can read
        // braces and quotes.
        String videoObjectString = unescapeHtml(RegexUtils.findGroup(responseBody, "\"([^\"]+)\" data-sigil=\"inlineVideo\""));
        String sdStoreObjectString = unescapeHtml(RegexUtils.findGroup(responseBody, "data-store=\"([^\"]+imgsrc[^\"]+)\""));
        String videoUrl = RegexUtils.findGroup(responseBody, "class=\"_4o54\".+?&amp;url=(.+?)&");
        String srcUrl = "";
        String decodedVideoUrl = "";
        String imageUrl = "";
        try {
            if (!videoObjectString.isEmpty()) {
                JSONObject videoObject = new JSONObject(videoObjectString);
                srcUrl = videoObject.getString("src");
            } else if (!videoUrl.isEmpty()) {
                decodedVideoUrl = URLDecoder.decode(videoUrl, "UTF-8");
            } else if (!sdStoreObjectString.isEmpty()) {
                JSONObject sdStoreObject = new JSONObject(sdStoreObjectString);
                imageUrl = sdStoreObject.getString("imgsrc");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Downloads the first non-empty candidate in the same order; when all are empty it closes
        // the dialog, records the failure with the pasted link, shows a toast and opens the help
        // dialog.
        if (srcUrl != null && srcUrl.length() > 0) {
            startDownloadService(srcUrl);
        } else if (decodedVideoUrl != null && decodedVideoUrl.length() > 0) {
            startDownloadService(decodedVideoUrl);
        } else if (imageUrl != null && imageUrl.length() > 0) {
            startDownloadService(imageUrl);
        } else {
            pd.dismiss();
            HashMap<String, String> props = new HashMap<>();
            props.put("video_url", this.videoUrl);
            props.put("error_message", "No result found");
            com.a.a.a_2.a("video_download_fail_due_to_security", props);
            Toast.makeText(getActivity(), R.string.no_result_found, Toast.LENGTH_LONG).show();
            helpDialog.show();
        }
    }

    /**
     * Each replaceAll decodes one entity, with &amp; handled after the brace codes; for example
     * &#123;&quot;src&quot;:&quot;v&quot;&#125; becomes {"src":"v"}.
     */
    public String unescapeHtml(String str) {
        return str.replaceAll("&#123;", "{")
                .replaceAll("&#125;", "}")
                .replaceAll("&amp;", "&")
                .replaceAll("&gt;", ">")
                .replaceAll("&lt;", "<")
                .replaceAll("&quot;", "\"")
                .replaceAll("&apos;", "'");
    }
}
