/*
 * Checks that a fetch reply carrying no emoji data, passed through a merge callback, still reaches
 * the waiting caller, so the caller is answered rather than left waiting.
 */
package com.ixdetec.bqmmsdk.cache;

import static org.junit.Assert.assertEquals;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.manager.WebEmojiCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EmojiFetchCallbackTest {

    @Test
    public void aReplyWithoutEmojisStillAnswersTheWaitingCaller() {
        // Records which callback method fired; the test counts entries only, so success or empty
        // both count as an answer.
        final List<String> answers = new ArrayList<String>();
        WebEmojiCallback<Emoji> caller = new WebEmojiCallback<Emoji>() {
            @Override
            public void onSuccess(List<Emoji> emojis) {
                answers.add("success");
            }

            @Override
            public void onEmpty() {
                answers.add("empty");
            }
        };
        ArrayList<String> codes = new ArrayList<String>();
        codes.add("unknown");
        // As EmojiBatchLoader chains them; an empty "data_list" arrives as null data.
        new EmojiFetchCallback(new EmojiMergeCallback(new ArrayList<Emoji>(), caller, codes))
                .onSuccess(null, 0);

        // Exactly one: zero means the caller was never answered, two means it was answered twice.
        assertEquals(1, answers.size());
    }
}
