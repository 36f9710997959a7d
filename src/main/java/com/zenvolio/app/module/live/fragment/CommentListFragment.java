/*
 * Shows and posts comments for one live. onCreateView reads live_id, wires the close and send
 * buttons, attaches CommentAdapter and an EmojiconsFragment, then loads the comments; loading and
 * posting both use the key point "live_" + liveId. A successful post bumps the comment count on
 * the LiveInfo given to setLiveInfo, asks the host LiveContentListActivity to show that count, and
 * reloads the whole list. Emoji keys reach the comment box through onEmojiconClicked and
 * onEmojiconBackspaceClicked. The host activity is cast to LiveContentListActivity for close and
 * count updates.
 */
package com.zenvolio.app.module.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.live.activity.LiveContentListActivity;
import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.app3074.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.adapter.SuperAdapter;
import com.zenvolio.core.bean.Role;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.BaseResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.feed.Comment;
import com.zenvolio.core.network.restful.api.request.livevideo.ComponentCommentGetParam;
import com.zenvolio.core.network.restful.api.request.livevideo.ComponentCommentGetResponse;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.emojilibrary.emoji.Emojicon;
import com.zenvolio.emojilibrary.fragment.EmojiconsFragment;
import com.zenvolio.emojilibrary.view.EmojiconEditText;

/** A live's comment panel (argument "live_id"): newest first, a question box and an emoji keyboard. */
public class CommentListFragment extends SuperFragment {

    private LiveInfo liveInfo;
    private long liveId;
    private CheckBox cbQuestion;
    private EmojiconEditText etComment;
    private CommentAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be set before the view is built; a missing "live_id" reads as 0,
        // which gives the key point "live_0".
        liveId = getArguments().getLong("live_id");
        rootView = inflater.inflate(R.layout.fragment_comment_list, container, false);
        cbQuestion = (CheckBox) rootView.findViewById(R.id.cbQuestion);
        etComment = (EmojiconEditText) rootView.findViewById(R.id.etComment);
        rootView.findViewById(R.id.tvCommentClose).setOnClickListener(this);
        rootView.findViewById(R.id.tvSend).setOnClickListener(this);
        adapter = new CommentAdapter();
        ((ListView) rootView.findViewById(R.id.lvComment)).setAdapter(adapter);
        // Added through the child fragment manager, so the emoji keyboard in flEmoji lives and
        // dies with this fragment.
        getChildFragmentManager().beginTransaction().replace(R.id.flEmoji, new EmojiconsFragment()).commit();
        getComments();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCommentClose) {
            ((LiveContentListActivity) activity).closeCommentLayout();
        } else if (v.getId() == R.id.tvSend) {
            String text = etComment.getText().toString();
            // Only an empty box is skipped; the text is sent untrimmed, exactly as typed.
            if (!TextUtils.isEmpty(text)) {
                // Comments from the box carry no image ("" and a 0×0 size), and subKeyPoint is "1"
                // only when the question box is checked, otherwise null.
                addComment(text, "", 0, 0, cbQuestion.isChecked() ? "1" : null);
                // Cleared as soon as the request is queued, not when the reply succeeds.
                etComment.getText().clear();
            }
        }
    }

    public void hideCheckBox() {
        // Hides the question option; checked state stays as it was, so a hidden but checked box
        // still marks comments as questions.
        cbQuestion.setVisibility(View.GONE);
    }

    /** May be called before the view exists; a posted comment then bumps its count. */
    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    /** img: attached image or ""; subKeyPoint "1" marks a question. */
    public void addComment(String comment, String img, int imgWidth, int imgHeight, String subKeyPoint) {
        // The role is read for the activity's bound iid at send time; its id, nickname and image
        // path are sent with the comment.
        Role role = BaseApplication.getCurrentUserRole(activity.getBindIid());
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.COMMENT_ADD);
        apiParam.setResponseClazz(BaseResponse.class);
        apiParam.putParam("accessToken", BaseApplication.getAccessToken());
        apiParam.putParam("keyPoint", "live_" + liveId);
        apiParam.putParam("subKeyPoint", subKeyPoint);
        apiParam.putParam("comment", comment);
        apiParam.putParam("img", img);
        apiParam.putParam("imgWidth", imgWidth);
        apiParam.putParam("imgHeight", imgHeight);
        apiParam.putParam("rid", role.getId());
        apiParam.putParam("nickname", role.getNickname());
        apiParam.putParam("imgPath", role.getImgPath());
        executeRequest(new ApiRequest(apiParam, new MyResponseListener<BaseResponse>(activity) {
            @Override
            public void onResponse(BaseResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    // liveInfo is null until setLiveInfo is called; the local count is then left
                    // alone, but the list still reloads.
                    if (liveInfo != null) {
                        liveInfo.setComments(liveInfo.getComments() + 1);
                        ((LiveContentListActivity) activity).showCommentNumber();
                    }
                    // Reloads the whole list rather than adding the comment locally, so the new
                    // comment shows in the order the server returns.
                    getComments();
                } else {
                    BaseUtils.showToast(activity, "评论失败");
                }
            }
        }, new MyResponseErrorListener(activity)));
    }

    private void getComments() {
        // Asks for one page of up to 50 comments with ctime 0 and lt set; only this page is ever
        // loaded.
        ComponentCommentGetParam apiParam = new ComponentCommentGetParam(BaseApplication.getAccessToken());
        apiParam.setApiIid(activity.getBindIid());
        apiParam.setApiCtime(0l);
        apiParam.setApiKeyPoint("live_" + liveId);
        apiParam.setLt(true);
        apiParam.setPageSize(50);
        activity.executeRequest(new ApiRequest(apiParam, new MyResponseListener<ComponentCommentGetResponse>(activity, false) {
            @Override
            public void onResponse(ComponentCommentGetResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    // Replaces the adapter's whole entity list; on failure the earlier list stays
                    // on screen.
                    adapter.setEntities(response.getComments());
                    adapter.notifyDataSetChanged();
                }
            }
        }, new MyResponseErrorListener(activity, false)), false);
    }

    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(etComment, emojicon);
    }

    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(etComment);
    }

    /** Avatar and text; a question shows the question icon. */
    private class CommentAdapter extends SuperAdapter<Comment> {

        CommentAdapter() {
            // Starts with no entities until the first load returns.
            super(activity, null);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.list_item_comment, parent, false);
            }
            Comment comment = getItem(position);
            TextView tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            tvContent.setText(comment.getComment());
            // Question comments get the ask icon on the left; 0 clears any icon left over from a
            // reused row.
            tvContent.setCompoundDrawablesWithIntrinsicBounds("1".equals(comment.getSubKeyPoint())
                    ? R.drawable.live_chat_icon_barrage_ask : 0, 0, 0, 0);
            // The avatar URL is first transformed for a 36 by 36 size, then loaded.
            Glide.with(context).load(BaseUtils.transformImageUrl(comment.getImgPath(), 36, 36))
                    .into((ImageView) convertView.findViewById(R.id.ivAvatar));
            return convertView;
        }
    }
}
