/*
 * Shows the live's publish menu as a dropdown under an anchor and turns a tap on one of its six
 * options into the matching SelectListener call. One shared click listener, attached to every id
 * in IDS, closes the popup and then picks the callback by the tapped view's id. The business
 * option is shown only when isOwner is true. Each call builds a new popup, so no state is kept
 * between showings.
 */
package com.zenvolio.app.module.live.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenvolio.app3074.R;

/** The live's publish menu; "recommend" changes the live itself, so only its owner gets it. */
public class LiveContentPublishPop {

    /**
     * Every id here gets the shared listener, so each one must exist in the layout or findViewById
     * returns null. tvPublishLive has no case of its own and reaches addLiveListener through the
     * default branch.
     */
    private static final int[] IDS = {R.id.tvPublishImage, R.id.tvPublishAudio, R.id.tvPublishVideo,
            R.id.tvPublishText, R.id.tvPublishBusiness, R.id.tvPublishLive};

    public static void initPopupWindow(boolean isOwner, LayoutInflater inflater, View anchor,
                                       final SelectListener listener) {
        View view = inflater.inflate(R.layout.pop_live_content_publish, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Gives the focusable popup a transparent background so that a touch outside it dismisses
        // it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // GONE hides the business option and takes its space, so non-owners cannot tap it even
        // though it still gets a listener.
        view.findViewById(R.id.tvPublishBusiness).setVisibility(isOwner ? View.VISIBLE : View.GONE);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed on every pick before the callback runs.
                popupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.tvPublishImage:
                        listener.addImageListener();
                        break;
                    case R.id.tvPublishAudio:
                        listener.addAudioListener();
                        break;
                    case R.id.tvPublishVideo:
                        listener.addVideoListener();
                        break;
                    case R.id.tvPublishText:
                        listener.addTextListener();
                        break;
                    case R.id.tvPublishBusiness:
                        listener.addBusinessListener();
                        break;
                    // Any id that is not matched above ends here, which includes tvPublishLive.
                    default:
                        listener.addLiveListener();
                        break;
                }
            }
        };
        for (int id : IDS) {
            view.findViewById(id).setOnClickListener(onClickListener);
        }
        popupWindow.showAsDropDown(anchor);
    }

    public interface SelectListener {

        void addImageListener();

        void addAudioListener();

        void addVideoListener();

        void addTextListener();

        void addBusinessListener();

        void addLiveListener();
    }
}
