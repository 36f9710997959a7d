/*
 * Serializable holder for one emoji's string, returned unchanged by getEmoji.
 */
package com.zenvolio.emojilibrary.emoji;

import java.io.Serializable;

/** One emoji character. */
public class Emojicon implements Serializable {

    private static final long serialVersionUID = 1L;

    private String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
