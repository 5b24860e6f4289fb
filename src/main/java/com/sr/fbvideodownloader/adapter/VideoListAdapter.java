/*
 * RecyclerView adapter that shows one row per VideoItem, with its name, formatted size, a
 * thumbnail loaded through Picasso and a selection icon. Tapping the selection area flips the
 * item's selected flag, swaps the icon and reports the new state and the file path to
 * selectionListener. The play area and the play button both place a VideoPlayerFragment in
 * fragment_container1, and the repost button scans the file before sharing the resulting Uri.
 * Playback requires the context to be an AppCompatActivity, and updateVideos replaces the list and
 * redraws every row.
 */
package com.sr.fbvideodownloader.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.sr.fbvideodownloader.R;
import com.sr.fbvideodownloader.fragment.VideoPlayerFragment;
import com.sr.fbvideodownloader.c.ResultCallback;
import com.sr.fbvideodownloader.c.VideoItem;
import com.sr.fbvideodownloader.d.FileUtils;
import com.sr.fbvideodownloader.d.VideoThumbnailHandler;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<VideoItem> allVideos;
    private Context context;
    ResultCallback selectionListener;
    private Picasso picasso;
    private VideoThumbnailHandler thumbnailHandler;
    /**
     * This is the list being displayed. Both the constructor and updateVideos store the caller's
     * list object itself, so later changes the caller makes to it appear after the next notify.
     */
    private ArrayList<VideoItem> videos;

    public VideoListAdapter(Context context, ArrayList<VideoItem> videos, ResultCallback selectionListener) {
        this.context = context;
        this.selectionListener = selectionListener;

        this.videos = videos;
        // allVideos is a separate copy, so it keeps the original members and order even if videos
        // is later changed or replaced.
        this.allVideos = new ArrayList<>(this.videos);

        this.thumbnailHandler = new VideoThumbnailHandler();
        // Built on the application context with thumbnailHandler registered, so thumbnail requests
        // below go through it.
        this.picasso = new Picasso.Builder(context.getApplicationContext()).addRequestHandler(this.thumbnailHandler).build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false));
    }

    public void updateVideos(ArrayList<VideoItem> videos) {
        // notifyDataSetChanged rebinds every visible row, with no per-item diff or animation.
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VideoItem video = this.videos.get(position);
        final VideoViewHolder viewHolder = (VideoViewHolder) holder;
        viewHolder.nameText.setText(video.getName());
        viewHolder.sizeText.setText(FileUtils.formatFileSize(video.getSize()));
        // The thumbnail URI is the handler's videoScheme, a colon, then the path, so /x/a.mp4
        // becomes videoScheme + ":/x/a.mp4", carrying the scheme the handler was created with.
        // fit() waits until the ImageView is measured, and the placeholder shows in the meantime.
        this.picasso.load(this.thumbnailHandler.videoScheme + ":" + video.getPath()).placeholder(R.drawable.video_icon).fit().into(viewHolder.thumbnailImage);
        // Icon follows the item's own selected flag, so it stays right when views are recycled.
        if (video.isSelected()) {
            viewHolder.selectionImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.selection_white_tick_icon));
        } else {
            viewHolder.selectionImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.selection_disable_icon));
        }
        // Listeners are created again on every bind and capture this position's video, so a
        // recycled row acts on the item it currently shows.
        viewHolder.selectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag changes before the callback runs, so the listener already sees the
                // updated item. It receives true when the item becomes selected and false when it
                // is cleared.
                if (video.isSelected()) {
                    video.setSelected(false);
                    viewHolder.selectionImage.setImageDrawable(ContextCompat.getDrawable(VideoListAdapter.this.context, R.drawable.selection_disable_icon));
                    VideoListAdapter.this.selectionListener.onCompleted(false, video.getPath());
                } else {
                    video.setSelected(true);
                    viewHolder.selectionImage.setImageDrawable(ContextCompat.getDrawable(VideoListAdapter.this.context, R.drawable.selection_white_tick_icon));
                    VideoListAdapter.this.selectionListener.onCompleted(true, video.getPath());
                }
            }
        });
        viewHolder.playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayerFragment displayVideoFragment = VideoPlayerFragment.newInstance(video.getPath(), "video");
                // This cast throws ClassCastException if the adapter was built with a context that
                // is not an AppCompatActivity, such as the application context.
                FragmentManager fragmentManager = ((AppCompatActivity) VideoListAdapter.this.context).getSupportFragmentManager();
                fragmentManager.beginTransaction().remove(displayVideoFragment).commit();
                fragmentManager.beginTransaction().replace(R.id.fragment_container1, displayVideoFragment).commit();
            }
        });
        // Same action as tapping playLayout.
        viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayerFragment displayVideoFragment = VideoPlayerFragment.newInstance(video.getPath(), "video");
                FragmentManager fragmentManager = ((AppCompatActivity) VideoListAdapter.this.context).getSupportFragmentManager();
                fragmentManager.beginTransaction().remove(displayVideoFragment).commit();
                fragmentManager.beginTransaction().replace(R.id.fragment_container1, displayVideoFragment).commit();
            }
        });
        viewHolder.repostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scan the file first so a content Uri is available for sharing.
                MediaScannerConnection.scanFile(VideoListAdapter.this.context, new String[]{video.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // The scan callback is not delivered on the main thread, and uri can be
                        // null when the scan fails. Any exception while building or starting the
                        // chooser is caught and shown as a toast.
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            // Restricts the share to a single app package.
                            shareIntent.setPackage("com.facebook.katana");
                            VideoListAdapter.this.context.startActivity(Intent.createChooser(shareIntent, "Share.."));
                        } catch (Exception e) {
                            Toast.makeText(VideoListAdapter.this.context, VideoListAdapter.this.context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so an id follows the row slot rather than the video when the
        // list changes.
        return position;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated rather than on every
     * bind.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        Button playButton;
        RelativeLayout playLayout;
        Button repostButton;
        ImageView selectionImage;
        RelativeLayout selectionLayout;
        TextView sizeText;
        ImageView thumbnailImage;

        VideoViewHolder(View viewObj) {
            super(viewObj);
            this.nameText = viewObj.findViewById(R.id.video_name);
            this.sizeText = viewObj.findViewById(R.id.video_size);
            this.thumbnailImage = viewObj.findViewById(R.id.video_thumbnail_image);
            this.selectionImage = viewObj.findViewById(R.id.iv_selection);
            this.selectionLayout = viewObj.findViewById(R.id.rl_selection);
            this.playLayout = viewObj.findViewById(R.id.rl_play);
            this.repostButton = viewObj.findViewById(R.id.btn_repost);
            this.playButton = viewObj.findViewById(R.id.btn_play);
        }
    }
}
