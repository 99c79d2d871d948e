/*
 * Carries the audio configuration for one page of one book.
 */
package com.dravaren.vtbrsdk.audio.event;

import com.dravaren.vtbrsdk.audio.base.AudioConfig;

public class PageAudioEvent {
    public int bookId;
    public int pageId;
    public AudioConfig audioConfig;
}
