/*
 * Sends each media command as a publish to the selected speaker. Commands with text go through
 * publish, which adds a trailing 0, while seek, volume and list index pass their number straight
 * to the four-argument publishMedia. Each method returns publishMedia's result unchanged.
 */
package com.garrafen.support.jdplay.api;

/**
 * Media commands to the selected speaker (type 2 publishes); the speaker answers with events.
 */
public class JdPlayMediaPlayer {

    /**
     * Shared by the commands that carry text; play, pause, next and prev send an empty string as
     * the value.
     */
    private static int publish(int action, String value) {
        return JdPlay.publishMedia(JdPlay.TARGET_DEFAULT, JdPlay.TOPIC_TYPE_DC, action, value, 0);
    }

    public static int play() {
        return publish(JdPlay.MEDIA_PLAY, "");
    }

    public static int pause() {
        return publish(JdPlay.MEDIA_PAUSE, "");
    }

    public static int next() {
        return publish(JdPlay.MEDIA_NEXT, "");
    }

    public static int prev() {
        return publish(JdPlay.MEDIA_PREV, "");
    }

    public static int seek(int position) {
        return JdPlay.publishMedia(JdPlay.TARGET_DEFAULT, JdPlay.TOPIC_TYPE_DC, JdPlay.MEDIA_SEEK, position);
    }

    public static int setVolume(int percent) {
        return JdPlay.publishMedia(JdPlay.TARGET_DEFAULT, JdPlay.TOPIC_TYPE_DC, JdPlay.MEDIA_VOLUME, percent);
    }

    public static int setPlayMode(String mode) {
        return publish(JdPlay.MEDIA_PLAYMODE, mode);
    }

    public static int setDatasourceIndex(int index) {
        return JdPlay.publishMedia(JdPlay.TARGET_DEFAULT, JdPlay.TOPIC_TYPE_DC, JdPlay.MEDIA_DATASOURCE_INDEX, index);
    }

    public static int setDatasource(String datasource) {
        return publish(JdPlay.MEDIA_DATASOURCE, datasource);
    }
}
