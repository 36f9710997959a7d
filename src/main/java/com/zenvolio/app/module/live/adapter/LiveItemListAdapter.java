/*
 * Binds each LiveItem to a reused row. The item's content string is parsed as JSON on every bind,
 * and the type decides which of the text, audio, image and video parts show. Reward and delete
 * clicks go back to the hosting LiveContentListActivity, while audio is played here by one player
 * owned by the adapter. playingItem marks the row that shows the stop label, and every play or
 * stop calls notifyDataSetChanged to relabel the rows. The host calls onPause and onDestroy to
 * release the player.
 */
package com.zenvolio.app.module.live.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.app.module.live.activity.LiveContentListActivity;
import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.app.module.live.bean.LiveItem;
import com.zenvolio.app3074.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Live content rows: sender, time, content by LiveItem type and a reward button; the live's owner also gets delete.
 */
public class LiveItemListAdapter extends RecyclerView.Adapter<LiveItemListAdapter.ItemViewHolder> {

    private static final String TAG = "LiveItemListAdapter";

    private List<LiveItem> list;
    private LiveInfo liveInfo;
    private LiveContentListActivity activity;
    /**
     * One shared formatter, used only while binding; createTime is read as epoch milliseconds.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * mediaPlayer and playingItem are set and cleared together in playOrStop and stopAudio; both
     * are null when nothing plays.
     */
    private MediaPlayer mediaPlayer;
    private LiveItem playingItem;

    public LiveItemListAdapter(List<LiveItem> list, LiveInfo liveInfo, LiveContentListActivity activity) {
        this.list = list;
        this.liveInfo = liveInfo;
        this.activity = activity;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final LiveItem item = list.get(position);
        JSONObject content;
        try {
            // Invalid JSON falls back to an empty object, so every opt call below returns its
            // default ("", 0 or null) and the row shows no body instead of failing.
            content = new JSONObject(item.getContent());
        } catch (JSONException e) {
            content = new JSONObject();
        }
        final int type = item.getType();
        holder.tvName.setText(item.getSenderName());
        holder.tvTime.setText(timeFormat.format(new Date(item.getCreateTime())));
        Glide.with(activity).load(item.getSenderImg()).placeholder(R.drawable.placeholder_me_avatar).into(holder.ivAvatar);
        holder.tvReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.rewardDialog(item);
            }
        });
        // Delete shows only when the live's rid equals the current role's rid for the activity's
        // bound iid; because rows are reused, the else branch must hide it again.
        if (liveInfo.getRid() == BaseApplication.getRoleIdByInterestId(activity.getBindIid())) {
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.delLiveItem(item);
                }
            });
        } else {
            holder.tvDelete.setVisibility(View.GONE);
        }

        // optString gives "" for a missing key, so the text view hides; any type may show text
        // alongside its media.
        String text = content.optString("text");
        holder.tvText.setText(text);
        holder.tvText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);

        holder.tvAudio.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        if (type == 2) {
            final String audio = content.optString("audio");
            // Compared by reference, so a row counts as playing only while it holds the same
            // LiveItem object. The duration is shown as whole seconds followed by a double quote,
            // for example 12 becomes 12".
            holder.tvAudio.setText((item == playingItem ? "停止 " : "播放 ") + content.optInt("duration") + "\"");
            holder.tvAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playOrStop(item, audio);
                }
            });
        }

        // Cleared on every bind because rows are reused; otherwise a previous item's images would
        // stay in the row.
        holder.llImages.removeAllViews();
        JSONArray images = content.optJSONArray("images");
        if (type == 3 && images != null) {
            for (int i = 0; i < images.length(); i++) {
                ImageView iv = new ImageView(activity);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each image is a full-width view 160 dp high with an 8 dp top gap, stacked in
                // llImages; three images take 3 × 168 = 504 dp.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(160));
                lp.topMargin = DeviceUtils.dip2px(8);
                holder.llImages.addView(iv, lp);
                Glide.with(activity).load(images.optString(i)).placeholder(R.drawable.placeholder_rounded_corners_16px).into(iv);
            }
        }

        holder.flVideo.setVisibility(type == 4 || type == 5 ? View.VISIBLE : View.GONE);
        // Cleared first so a reused row that showed a type 4 video does not keep that click
        // handler for a type 5 item.
        holder.flVideo.setOnClickListener(null);
        if (type == 4) {
            final String video = content.optString("video");
            Glide.with(activity).load(content.optString("image")).placeholder(R.drawable.placeholder_rounded_corners_16px).into(holder.ivCover);
            holder.tvVideoInfo.setText(CommonDateUtils.formatSeconds(content.optInt("duration")));
            holder.flVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(video), "video/*");
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        BaseUtils.showToast(activity, "没有可以播放视频的应用");
                    }
                }
            });
        } else if (type == 5) {
            Glide.with(activity).load(content.optString("cover")).placeholder(R.drawable.placeholder_rounded_corners_16px).into(holder.ivCover);
            holder.tvVideoInfo.setText("直播中 房间号：" + content.optString("roomNo"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Tapping the playing audio stops it; otherwise the current audio stops and this one plays.
     */
    private void playOrStop(LiveItem item, String audio) {
        // Read before stopAudio clears playingItem. Tapping the playing row therefore only stops
        // it, and tapping another row stops the old audio and starts the new one.
        boolean playing = item == playingItem;
        stopAudio();
        if (!playing) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(audio);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // When playback ends, the player is released and playingItem cleared, so
                        // the row goes back to its play label.
                        stopAudio();
                        notifyDataSetChanged();
                    }
                });
                // Preparation is asynchronous; playingItem is set right away, so the row shows the
                // stop label before sound starts.
                mediaPlayer.prepareAsync();
                playingItem = item;
            } catch (IOException e) {
                // Only IOException from setDataSource is caught here; the new player is released
                // and no row stays marked as playing.
                LogUtils.e(TAG, "play audio failed: " + e.getMessage());
                stopAudio();
                BaseUtils.showToast(activity, "语音播放失败");
            }
        }
        // Rebinds every row so both the old and the new audio rows get their labels updated.
        notifyDataSetChanged();
    }

    private void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingItem = null;
    }

    /**
     * Releases the player when the host is destroyed, so it does not outlive the screen.
     */
    public void onDestroy() {
        stopAudio();
    }

    public void onPause() {
        // Stops playback while the host is paused and relabels rows as not playing.
        stopAudio();
        notifyDataSetChanged();
    }

    /**
     * The views of one row.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView ivAvatar;
        TextView tvName;
        TextView tvTime;
        TextView tvReward;
        TextView tvDelete;
        TextView tvText;
        TextView tvAudio;
        LinearLayout llImages;
        View flVideo;
        ImageView ivCover;
        TextView tvVideoInfo;

        ItemViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.ivAvatar);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvReward = (TextView) itemView.findViewById(R.id.tvReward);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            tvText = (TextView) itemView.findViewById(R.id.tvText);
            tvAudio = (TextView) itemView.findViewById(R.id.tvAudio);
            llImages = (LinearLayout) itemView.findViewById(R.id.llImages);
            flVideo = itemView.findViewById(R.id.flVideo);
            ivCover = (ImageView) itemView.findViewById(R.id.ivCover);
            tvVideoInfo = (TextView) itemView.findViewById(R.id.tvVideoInfo);
        }
    }
}
