/*
 * Each entry holds up to three sources, set separately. getText labels it by the first non-null
 * one in the order audio, media server item, external media, and gives an empty string when none
 * is set.
 */
package com.me.app.mediacast.model;

/**
 * One entry of the TV queue: a song, a media server item or external media.
 */
public class PlayListItem
{
    private Audio audio;
    private ContainerText msContainerText;
    private ExternalMedia externalMedia;

    public Audio getAudio()
    {
        return audio;
    }

    public void setAudio(Audio audio)
    {
        this.audio = audio;
    }

    public ContainerText getMsContainerText()
    {
        return msContainerText;
    }

    public void setMsContainerText(ContainerText msContainerText)
    {
        this.msContainerText = msContainerText;
    }

    public ExternalMedia getExternalMedia()
    {
        return externalMedia;
    }

    public void setExternalMedia(ExternalMedia externalMedia)
    {
        this.externalMedia = externalMedia;
    }

    /**
     * For example, an item with both audio and external media set shows the song title, never the
     * external name.
     */
    public String getText()
    {
        if (audio != null)
        {
            return audio.toString();
        }
        if (msContainerText != null)
        {
            return msContainerText.toString();
        }
        return externalMedia != null ? externalMedia.getName() : "";
    }
}
