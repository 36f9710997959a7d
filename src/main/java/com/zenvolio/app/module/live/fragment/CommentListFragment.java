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

import java.util.List;

/**
 * 直播的评论面板（参数"live_id"为直播id）：评论列表（新的在前）、提问勾选框、带表情键盘的输入框；
 * 发表成功后刷新列表并让页面显示新的评论数。
 */
public class CommentListFragment extends SuperFragment {

    private LiveInfo liveInfo;
    private long liveId;
    private CheckBox cbQuestion;
    private EmojiconEditText etComment;
    private CommentAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        liveId = getArguments().getLong("live_id");
        rootView = inflater.inflate(R.layout.fragment_comment_list, container, false);
        cbQuestion = (CheckBox) rootView.findViewById(R.id.cbQuestion);
        etComment = (EmojiconEditText) rootView.findViewById(R.id.etComment);
        rootView.findViewById(R.id.tvCommentClose).setOnClickListener(this);
        rootView.findViewById(R.id.tvSend).setOnClickListener(this);
        adapter = new CommentAdapter();
        ((ListView) rootView.findViewById(R.id.lvComment)).setAdapter(adapter);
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
            if (!TextUtils.isEmpty(text)) {
                addComment(text, "", 0, 0, cbQuestion.isChecked() ? "1" : null);
                etComment.getText().clear();
            }
        }
    }

    /**
     * 隐藏提问勾选框。
     */
    public void hideCheckBox() {
        cbQuestion.setVisibility(View.GONE);
    }

    /**
     * 设置直播信息，可在界面创建之前调用。
     */
    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    /**
     * 发表评论；img为附图（可为""），subKeyPoint为"1"表示提问。
     */
    public void addComment(String comment, String img, int imgWidth, int imgHeight, String subKeyPoint) {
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
                    if (liveInfo != null) {
                        liveInfo.setComments(liveInfo.getComments() + 1);
                        ((LiveContentListActivity) activity).showCommentNumber();
                    }
                    getComments();
                } else {
                    BaseUtils.showToast(activity, "评论失败");
                }
            }
        }, new MyResponseErrorListener(activity)));
    }

    private void getComments() {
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

    /**
     * 评论行：头像和内容，提问带提问图标。
     */
    private class CommentAdapter extends SuperAdapter<Comment> {

        CommentAdapter() {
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
            tvContent.setCompoundDrawablesWithIntrinsicBounds("1".equals(comment.getSubKeyPoint())
                    ? R.drawable.live_chat_icon_barrage_ask : 0, 0, 0, 0);
            Glide.with(context).load(BaseUtils.transformImageUrl(comment.getImgPath(), 36, 36))
                    .into((ImageView) convertView.findViewById(R.id.ivAvatar));
            return convertView;
        }
    }
}
