/*
 * Shows a grid of consecutive emoji built from code points, plus a backspace key. It also offers
 * static helpers that insert an emoji into an EditText or delete from one. Grid taps reach the
 * host through notifyEmojiconClicked. Backspace taps reach a host that implements the backspace
 * listener, and are dropped otherwise.
 */
package com.zenvolio.emojilibrary.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import com.zenvolio.app3074.R;
import com.zenvolio.emojilibrary.emoji.Emojicon;

/** Emoji keyboard: a grid and a backspace key for a host implementing OnEmojiconBackspaceClickedListener. */
public class EmojiconsFragment extends EmojiconBaseFragment {

    /** 40 emoji from U+1F600. */
    private static final int FIRST_EMOJI = 0x1F600;
    /**
     * The grid shows code points FIRST_EMOJI through FIRST_EMOJI + 39.
     */
    private static final int EMOJI_COUNT = 40;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emojicons, container, false);
        final String[] emojis = new String[EMOJI_COUNT];
        for (int i = 0; i < EMOJI_COUNT; i++) {
            // These code points lie above U+FFFF, so Character.toChars returns a surrogate pair
            // and each string has length 2.
            emojis[i] = new String(Character.toChars(FIRST_EMOJI + i));
        }
        GridView gvEmoji = (GridView) view.findViewById(R.id.gvEmoji);
        // The adapter shows the same array the click handler reads, so positions match.
        gvEmoji.setAdapter(new ArrayAdapter<String>(inflater.getContext(), R.layout.emojicon_item, emojis));
        gvEmoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Wraps the tapped cell's string in a new Emojicon on each click.
                notifyEmojiconClicked(new Emojicon(emojis[position]));
            }
        });
        view.findViewById(R.id.tvBackspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof OnEmojiconBackspaceClickedListener) {
                    ((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
                }
            }
        });
        return view;
    }

    /** Replaces the selection with the emoji. */
    public static void input(EditText editText, Emojicon emojicon) {
        // Selection indices are -1 when the field has no selection, so they are clamped to 0 and
        // the emoji then goes at the start.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // min and max handle a backwards selection, where start is after end. An empty range
        // inserts at the cursor.
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /** One delete key press: removes the character (or emoji) before the cursor. */
    public static void backspace(EditText editText) {
        // Only an ACTION_DOWN event is dispatched, with no matching key-up.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    public interface OnEmojiconBackspaceClickedListener {

        void onEmojiconBackspaceClicked(View v);
    }
}
