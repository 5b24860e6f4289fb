/*
 * Lists saved videos found by FileUtils.listVideoFiles in a RecyclerView, or shows an empty-state
 * layout when there are none. onCreateView finds the views, onActivityCreated fills them the first
 * time, and refreshList re-reads the files later. The host activity must implement ResultCallback,
 * which is handed to VideoListAdapter.
 */
package com.sr.fbvideodownloader.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sr.fbvideodownloader.R;
import com.sr.fbvideodownloader.adapter.VideoListAdapter;
import com.sr.fbvideodownloader.c.VideoItem;
import com.sr.fbvideodownloader.c.ResultCallback;
import com.sr.fbvideodownloader.d.FileUtils;

import java.util.ArrayList;

public class HistoryFragment extends Fragment {
    RecyclerView recyclerView;
    RelativeLayout noVideosLayout;
    VideoListAdapter adapter;
    ResultCallback listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement ResultCallback.
        listener = (ResultCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public static HistoryFragment newInstance(String title) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putString("arg", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        recyclerView = view.findViewById(R.id.rv_video_list);
        noVideosLayout = view.findViewById(R.id.no_internetContent);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so both views exist; the adapter is only created when files
        // exist, which is why refreshList may have to create it.
        ArrayList<VideoItem> items = FileUtils.listVideoFiles(getActivity());
        if (items.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noVideosLayout.setVisibility(View.GONE);
            adapter = new VideoListAdapter(getActivity(), items, listener);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            noVideosLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be called after onCreateView, since it uses recyclerView and noVideosLayout directly.
     */
    public void refreshList() {
        ArrayList<VideoItem> items = FileUtils.listVideoFiles(getActivity());
        if (items.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noVideosLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noVideosLayout.setVisibility(View.VISIBLE);
        }
        // Creates the adapter lazily when the first listing was empty.
        if (adapter == null) {
            adapter = new VideoListAdapter(getActivity(), items, listener);
            recyclerView.setAdapter(adapter);
        }
        // The adapter receives a fresh listing read again here, not the items list checked above.
        adapter.updateVideos(FileUtils.listVideoFiles(getActivity()));
    }
}
