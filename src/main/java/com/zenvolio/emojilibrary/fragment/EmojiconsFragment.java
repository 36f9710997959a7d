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

/**
 * 表情键盘：一格格表情和退格键；点击表情通知OnEmojiconClickedListener，点击退格通知
 * 实现OnEmojiconBackspaceClickedListener的宿主Activity。
 */
public class EmojiconsFragment extends EmojiconBaseFragment {

    /** 表情从U+1F600起连续40个。 */
    private static final int FIRST_EMOJI = 0x1F600;
    private static final int EMOJI_COUNT = 40;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emojicons, container, false);
        final String[] emojis = new String[EMOJI_COUNT];
        for (int i = 0; i < EMOJI_COUNT; i++) {
            emojis[i] = new String(Character.toChars(FIRST_EMOJI + i));
        }
        GridView gvEmoji = (GridView) view.findViewById(R.id.gvEmoji);
        gvEmoji.setAdapter(new ArrayAdapter<String>(inflater.getContext(), R.layout.emojicon_item, emojis));
        gvEmoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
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

    /**
     * 把表情插入输入框的光标处（替换选中的文字）。
     */
    public static void input(EditText editText, Emojicon emojicon) {
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /**
     * 在输入框上按一次删除键，删掉光标前的一个字符（表情算一个）。
     */
    public static void backspace(EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * 退格键点击回调。
     */
    public interface OnEmojiconBackspaceClickedListener {

        void onEmojiconBackspaceClicked(View v);
    }
}
