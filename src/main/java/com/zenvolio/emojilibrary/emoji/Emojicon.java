package com.zenvolio.emojilibrary.emoji;

import java.io.Serializable;

/**
 * 一个表情：它的文字（Unicode表情字符）。
 */
public class Emojicon implements Serializable {

    private static final long serialVersionUID = 1L;

    private String emoji;

    public Emojicon() {
    }

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
