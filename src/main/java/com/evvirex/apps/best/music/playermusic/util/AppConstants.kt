/*
 * Holds app-wide constants: request and result codes, intent and preference keys, folder paths,
 * string formats, a time pattern and the list of supported language codes.
 */
package com.evvirex.apps.best.music.playermusic.util

object AppConstants {

    const val REQ_QUEUE = 100
    const val RES_CLEARED_QUEUE = 101

    const val LAUNCH_FROM = "launch_from"
    const val SEEK_POS = "seek_pos"
    const val FIREBASE_MESSAGE = "FIREBASE_MESSAGE"
    const val SUBSCRIBE = "subscribe"
    const val IS_PRIVACY = "is_privacy"
    const val IS_FONT = "is_font"
    const val EQUALIZER_ENABLE_DISABLE = "equalizer_enable_disable"
    const val BOTTOM_POS = "BOTTOM_POS"
    const val JOB_SCHEDULE = "job_schedule"

    // Ints
    const val ALL_SONGS_PLAYLIST_ID = 1
    const val ENGLISH = 0
    const val MIN_INITIAL_DURATION = 30
    const val SEARCH_TEXT_LENGTH = 30


    // Strings
    const val SCREEN_NAME = "screen_name"
    const val APP_NAME = "DefaultMusicPlayer"
    const val CUSTOM = "Custom"
    const val FILE = "Files"
    /**
     * Built at compile time from the constants above, giving "DefaultMusicPlayer/Files/Recorder";
     * TRIM_FOLDER likewise gives "DefaultMusicPlayer/Files/Trim".
     */
    const val RECORDER_FOLDER = "$APP_NAME/$FILE/Recorder"
    const val TRIM_FOLDER = "$APP_NAME/$FILE/Trim"
    const val AUDIO_TYPE_MP3 = "mp3"
    const val AUDIO_TYPE_AMR = "amr"
    const val AD_MOB_ID = "YOUR_ADMOB_APP_ID"
    const val DATA = "data"
    const val NATIVE_ADS_ID = "ca-app-pub-3940256099942544/1033173712"
    const val PERMISSION_BODY = "Application cannot function without permission to access photos, media and files on your device."
    const val RECORDER_TIME_RESET = "00:00:00"
    /**
     * With String.format, the %s here and in TRIMMED_SONG takes the given text, so TRIMMED_SONG
     * with "song" gives "song_Trimmed".
     */
    const val RECORDER_FILENAME = "Recording-%s"
    /**
     * Needs exactly two-digit minutes and seconds, each starting with 0-5: "05:30" matches, while
     * "60:00", "5:30" and "1:02:03" do not.
     */
    const val TIME_REG = "^[0-5][0-9]:[0-5][0-9]$"
    const val TRIMMED_SONG = "%s_Trimmed"
    const val UNKNOWN_ARTIST_TITLE = "Unknown artist"
    const val USER_REGISTER = "users"

    /**
     * Regional variants use Android resource qualifier style, such as "zh-rTW" and "pt-rBR".
     */
    private val SUPPORTED_LANGUAGES = arrayListOf(
            "en", "hi", "gu", "ta", "pa",
            "bn", "kn", "te", "ml", "mai",  "ar",
            "lv", "zh", "zh-rTW", "da", "nl", "fi", "fr-rBE", "fr-rCA", "fr-rFR",
            "fr-rCH", "de", "it", "nb", "pl", "th", "tr", "uk", "vi","bg",
            "ca", "hr", "cs", "nl-rNL", "de-rAT", "de-rCH", "el", "iw", "hu",
            "in", "ja", "ko", "lt", "pt-rBR",  "pt-rPT", "ro",
            "ru", "sr", "sk", "sl", "es-rUS", "es-rES", "sv", "tl"
    )

    /**
     * Both accessors return the same mutable list instance, so a change made through either one is
     * seen by every caller.
     */
    fun getSupportedLanguages() = SUPPORTED_LANGUAGES

    val LANGUAGES get() = SUPPORTED_LANGUAGES


}
