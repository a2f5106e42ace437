/*
 * Holds the listener and the minimum segment length for turning streamed answers into speech. The
 * nested OutTextSeg carries a text piece, its tag and a first-segment flag. The Listener receives
 * text segments, audio bytes with their parameters, and the final full answer.
 */
package com.ao.supermanager.aiui.tts;

import org.json.JSONObject;

/**
 * 流式语义结果转合成：把流式返回的回答文本按段交给Listener合成播报。
 * 每段文本至少textMinLimit个字符才单独合成，避免过短的片段频繁打断播放。
 */
public class StreamNlpTtsHelper {

    /**
     * Set once in the constructor; nothing here checks it for null.
     */
    private Listener mListener;
    /**
     * 单段送合成的最少字符数
     */
    private int mTextMinLimit;

    public StreamNlpTtsHelper(Listener listener) {
        mListener = listener;
    }

    public void setTextMinLimit(int textMinLimit) {
        mTextMinLimit = textMinLimit;
    }

    /**
     * 一段待合成的文本。tag标识该段合成结果，begin表示是一轮回答中的第一段。
     */
    public static class OutTextSeg {
        /**
         * Public fields are written directly; the getters cover only tag and begin, so the text is
         * read through the field or toString.
         */
        public String mText;
        public String mTag;
        public boolean mBegin;

        public String getTag() {
            return mTag;
        }

        public boolean isBegin() {
            return mBegin;
        }

        @Override
        public String toString() {
            // Includes the full text, so logging a segment logs the answer content.
            return "OutTextSeg{tag=" + mTag + ", begin=" + mBegin + ", text=" + mText + "}";
        }
    }

    public interface Listener {
        /**
         * 一段文本可以送去合成
         */
        void onText(OutTextSeg textSeg);

        /**
         * 合成音频数据，contentObject为该段音频的参数
         */
        void onTtsData(JSONObject contentObject, byte[] data);

        /**
         * 整轮回答结束，answerText为完整回答
         */
        void onFinish(String answerText);
    }
}
