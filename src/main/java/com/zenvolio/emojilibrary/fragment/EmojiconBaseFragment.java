/*
 * Lets emoji pages report a tapped emoji to their host activity. The host receives it only if it
 * implements OnEmojiconClickedListener. Otherwise the click is dropped.
 */
package com.zenvolio.emojilibrary.fragment;

import android.support.v4.app.Fragment;

import com.zenvolio.emojilibrary.emoji.Emojicon;

/** Base emoji page: tells a host implementing OnEmojiconClickedListener of a click. */
public class EmojiconBaseFragment extends Fragment {

    protected void notifyEmojiconClicked(Emojicon emojicon) {
        if (getActivity() instanceof OnEmojiconClickedListener) {
            ((OnEmojiconClickedListener) getActivity()).onEmojiconClicked(emojicon);
        }
    }

    public interface OnEmojiconClickedListener {

        void onEmojiconClicked(Emojicon emojicon);
    }
}
