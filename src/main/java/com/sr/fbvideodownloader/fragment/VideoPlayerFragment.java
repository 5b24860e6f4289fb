/*
 * Plays one media file whose path comes from the arguments, with a MediaController attached.
 * onCreateView sets the URI and starts playback; onStop saves the position and releases the
 * player, and onStart loads the file again and seeks back to that position. Below API 24 playback
 * also pauses in onPause.
 */
package com.sr.fbvideodownloader.fragment;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sr.fbvideodownloader.R;

public class VideoPlayerFragment extends Fragment {

    String filePath;
    String fileType;
    VideoView videoView;
    /**
     * Playback position in milliseconds, saved in stopVideo and restored in onStart; it is 0 on
     * the first start.
     */
    int position;

    /**
     * The path is parsed as a URI, so it must be a form Uri.parse and VideoView can open.
     */
    public static VideoPlayerFragment newInstance(String filePath, String fileType) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle args = new Bundle();
        args.putString("FILE_PATH", filePath);
        args.putString("FILE_TYPE", fileType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_video_and_image, container, false);
        videoView = view.findViewById(R.id.vvShowVideo);

        Bundle data = getArguments();
        if (data != null) {
            fileType = data.getString("FILE_TYPE");
            filePath = data.getString("FILE_PATH");

            MediaController controller = new MediaController(getActivity());
            controller.setMediaPlayer(videoView);

            videoView.setVideoURI(Uri.parse(filePath));

            videoView.setMediaController(controller);
            videoView.start();
        }
        return view;
    }

   @Override
    public void onPause(){
        super.onPause();
        // From API 24 a paused fragment can still be visible, for example in multi-window, so
        // playback continues there until onStop.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            videoView.pause();
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        // Loads the file again after a stop released the player, and plays on from where it was.
        if (filePath != null) {
            videoView.setVideoURI(Uri.parse(filePath));
            videoView.seekTo(position);
            videoView.start();
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        // Stops playback and releases the player each time this step runs; onStart loads it again.
        stopVideo();
    }

    /**
     * The position is read before stopPlayback, because the player it comes from is released by
     * that call.
     */
    private void stopVideo() {
        position = videoView.getCurrentPosition();
        videoView.stopPlayback();
    }
}
